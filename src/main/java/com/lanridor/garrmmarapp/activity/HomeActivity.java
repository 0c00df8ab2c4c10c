/*
 * Loads two things from the web API into the home screen: a pager of video slides and a two-column
 * grid of standards. onCreate binds the views and, only if a network is available, starts the
 * Slider and Standard requests together. Neither request waits for the other, so their replies can
 * arrive in any order. Only the Standard request shows a progress dialog. The toolbar menu opens
 * the profile screen.
 */
package com.lanridor.garrmmarapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.adapter.SlidingImage_Adapter;
import com.lanridor.garrmmarapp.adapter.StandardAdapter;
import com.lanridor.garrmmarapp.model.ImageSliderObject;
import com.lanridor.garrmmarapp.model.StandardObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The slider of videos over the grid of standards.
 */
public class HomeActivity extends BaseActivity {
    private ViewPager pager;
    private RecyclerView rviewStandard;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The views must be found before the requests start, because the handlers write into pager
        // and rviewStandard.
        Init();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        if (isNetworkAvailable()) {
            getSlider();
            getStandard();
        } else {
            // When offline, nothing is requested, and the pager and grid stay empty.
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void Init() {
        pager = findViewById(R.id.pager);
        rviewStandard = findViewById(R.id.rviewStandard);
    }

    /**
     * Posts only the token and shows no progress dialog, so this load runs without blocking the
     * screen.
     */
    private void getSlider() {
        RequestParams params = new RequestParams();
        params.put("token", WebUtils.token);
        new AsyncHttpClient().post(WebUtils.URL + WebUtils.Slider, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jobj = new JSONObject(new String(bytes));
                    // Any code other than "200" leaves the pager without an adapter, and no
                    // message is shown.
                    if (jobj.getString("responsecode").equals("200")) {
                        ArrayList<ImageSliderObject> list = new ArrayList<ImageSliderObject>();
                        JSONArray jsonArray = jobj.getJSONArray("slider_data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            ImageSliderObject obj = new ImageSliderObject();
                            // Each slide needs the VideoUrl and Thumbnail strings; one missing key
                            // throws and drops the whole slider, not just that slide.
                            obj.VideoUrl = jsonArray.getJSONObject(j).getString("VideoUrl");
                            obj.Thumbnail = jsonArray.getJSONObject(j).getString("Thumbnail");
                            list.add(obj);
                        }
                        pager.setAdapter(new SlidingImage_Adapter(HomeActivity.this, list));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(HomeActivity.this, "Try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getStandard() {
        // Blocks input with the progress dialog on a transparent window; only the Standard
        // handlers dismiss it.
        pDialog = ProgressDialog.show(HomeActivity.this, null, null, true);
        pDialog.setContentView(R.layout.progress_dialog);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RequestParams params = new RequestParams();
        params.put("token", WebUtils.token);
        new AsyncHttpClient().post(WebUtils.URL + WebUtils.Standard, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                pDialog.dismiss();
                try {
                    JSONObject jobj = new JSONObject(new String(bytes));
                    // On "200" the std_data entries fill the grid; any other code shows the
                    // server's responsemessage as a toast.
                    if (jobj.getString("responsecode").equals("200")) {
                        ArrayList<StandardObject> list = new ArrayList<StandardObject>();
                        JSONArray jsonArray = jobj.getJSONArray("std_data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject obj = jsonArray.getJSONObject(j);
                            StandardObject sobj = new StandardObject();
                            // std_id, std_name and status are read as strings; a missing key
                            // throws, and the catch leaves the grid empty without a message.
                            sobj.std_id = obj.getString("std_id");
                            sobj.std_name = obj.getString("std_name");
                            sobj.status = obj.getString("status");
                            list.add(sobj);
                        }
                        // The grid has two columns: for example, five standards fill three rows,
                        // and the last row holds one item.
                        rviewStandard.setLayoutManager(new GridLayoutManager(HomeActivity.this, 2));
                        rviewStandard.setAdapter(new StandardAdapter(HomeActivity.this, list));
                    } else {
                        Toast.makeText(HomeActivity.this, jobj.getString("responsemessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // The dialog has already been dismissed, so a bad body just leaves the grid
                    // empty.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pDialog.dismiss();
                // An HTTP or network failure dismisses the dialog and shows a generic toast.
                Toast.makeText(HomeActivity.this, "Try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the home menu, which holds the profile action handled below.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_profile) {
            // Opens the profile screen on top of this one; any other item goes to the default
            // handling.
            startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
