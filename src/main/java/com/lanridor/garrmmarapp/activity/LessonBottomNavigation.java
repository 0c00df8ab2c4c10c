/*
 * Shows one lesson's content behind a bottom navigation bar. onCreate reads less_id and less_name
 * from the intent, saves them in prefManager under "lessid" and "lessname", and loads a
 * DescriptionFragment into fragmentContainer. Each of the five tabs builds a new fragment with
 * this activity as its constructor argument, replaces the container and adds the transaction to
 * the back stack. Back from any tab but description swaps description back in and reselects its
 * tab; back from description finishes. The quiz menu item opens QuizActivity with the same lesson
 * id and name.
 */
package com.lanridor.garrmmarapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.BottomNavigationViewHelper;
import com.lanridor.garrmmarapp.fragment.AudioFragment;
import com.lanridor.garrmmarapp.fragment.DescriptionFragment;
import com.lanridor.garrmmarapp.fragment.DocFragment;
import com.lanridor.garrmmarapp.fragment.ImageFragment;
import com.lanridor.garrmmarapp.fragment.VideoFragment;
import com.lanridor.garrmmarapp.model.LessiondetailsObject;

public class LessonBottomNavigation extends BaseActivity {

    private Toolbar mToolbar;
    private TextView mTextMessage;
    private String less_id,less_name;
    private ProgressDialog pDialog;
    private BottomNavigationView navigation;
    /**
     * Holds the fragment most recently created by a tab selection or by onBackPressed; each of
     * those reassigns it.
     */
    private Fragment fragment;
    private LessiondetailsObject obj;
    /**
     * Being a field initializer, the listener exists before onCreate registers it. Returning true
     * lets the bar mark the tapped item selected; an unknown id returns false and the selection
     * stays put.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_description:

                    // A fresh instance on every tap, so nothing from a fragment shown earlier is
                    // reused.
                    fragment = new DescriptionFragment(LessonBottomNavigation.this);
                    FragmentManager frgManager = getSupportFragmentManager();
                    FragmentTransaction ftTransaction = frgManager.beginTransaction();
                    ftTransaction.replace(R.id.fragmentContainer,fragment);
                    // onBackPressed below never calls super, so the back key does not pop these
                    // back-stack entries.
                    ftTransaction.addToBackStack(null);
                    ftTransaction.commit();
                    // Each tab resets the title to the lesson name, so a fragment that changed it
                    // is overridden on the next switch.
                    getSupportActionBar().setTitle(less_name);
                    return true;

                case R.id.nav_audio:

                    fragment = new AudioFragment(LessonBottomNavigation.this);
                    FragmentManager audioFragmentManager = getSupportFragmentManager();
                    FragmentTransaction audiotransaction = audioFragmentManager.beginTransaction();
                    audiotransaction.replace(R.id.fragmentContainer,fragment);
                    audiotransaction.addToBackStack(null);
                    audiotransaction.commit();
                    getSupportActionBar().setTitle(less_name);

                    return true;

                case R.id.nav_video:

                    fragment = new VideoFragment(LessonBottomNavigation.this);
                    FragmentManager mfragmentManager = getSupportFragmentManager();
                    FragmentTransaction videotransaction = mfragmentManager.beginTransaction();
                    videotransaction.replace(R.id.fragmentContainer,fragment);
                    videotransaction.addToBackStack(null);
                    videotransaction.commit();
                    getSupportActionBar().setTitle(less_name);

                    return true;

                case R.id.nav_images:

                    fragment = new ImageFragment(LessonBottomNavigation.this);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragmentContainer,fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    getSupportActionBar().setTitle(less_name);

                    return true;

                case R.id.nav_doc:

                    fragment = new DocFragment(LessonBottomNavigation.this);
                    FragmentManager fragmentManagerdoc = getSupportFragmentManager();
                    FragmentTransaction transactiondoc = fragmentManagerdoc.beginTransaction();
                    transactiondoc.replace(R.id.fragmentContainer,fragment);
                    transactiondoc.addToBackStack(null);
                    transactiondoc.commit();
                    getSupportActionBar().setTitle(less_name);

                    return true;
            }
            return false;
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesson_bottom_navigation);

        Intent intent = getIntent();
        less_id = intent.getStringExtra("less_id");
        less_name = intent.getStringExtra("less_name");

        // Writes the lesson id and name bracketed by connectDB and closeDB, the same pattern the
        // other activities use with the inherited prefManager.
        prefManager.connectDB();
        prefManager.setString("lessid",less_id);
        prefManager.setString("lessname",less_name);
        prefManager.closeDB();
        System.out.println("less_name:"+less_name);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(less_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));


        mTextMessage =findViewById(R.id.message);
        navigation = findViewById(R.id.navigation);

        // Applied to the bar before the listener is attached.
        BottomNavigationViewHelper.disableShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // The first description fragment is committed directly, not through a tab selection, so
        // the listener does not run for it.
        DescriptionFragment mfragment = new DescriptionFragment(this);
        FragmentManager frgManager = getSupportFragmentManager();
        FragmentTransaction mftTransaction = frgManager.beginTransaction();
        mftTransaction.replace(R.id.fragmentContainer,mfragment);
        mftTransaction.addToBackStack(null);
        mftTransaction.commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.quize, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up calls finish directly, so it leaves even from a non-description tab, unlike the back
        // key.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            // This case breaks to the super call instead of returning true like the home case.
            case R.id.action_quiz:
                Intent quiz = new Intent(LessonBottomNavigation.this,QuizActivity.class);
                quiz.putExtra("less_id",less_id);
                quiz.putExtra("less_name",less_name);
                startActivity(quiz);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Rule: back leaves the screen only when the description tab is selected; from any other
        // tab it first returns to description.
        if (navigation.getSelectedItemId() == R.id.nav_description) {
            finish();
        } else {
            fragment = new DescriptionFragment(LessonBottomNavigation.this);
            FragmentManager frgManager = getSupportFragmentManager();
            FragmentTransaction ftTransaction = frgManager.beginTransaction();
            ftTransaction.replace(R.id.fragmentContainer,fragment);
            // This replace is not added to the back stack, unlike the tab switches.
            ftTransaction.commit();
            // setSelectedItemId runs the listener as a tap would, so the nav_description case
            // above also builds and commits a DescriptionFragment.
            navigation.setSelectedItemId(R.id.nav_description);
        }

    }
}
