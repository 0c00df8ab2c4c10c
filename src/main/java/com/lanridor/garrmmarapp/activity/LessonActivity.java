/*
 * Shows the lessons of one category for one student. onCreate reads the category name, student id
 * and category id from the launching intent and titles the toolbar, then either fetches lessons or
 * shows the no-internet layout. getLesson sends a GET with the shared token, cat_id and std_id,
 * parses the JSON reply into LessonObject items and hands them to a LessonAdapter on a vertical
 * list. An empty list, a response code other than "200" or any parse exception shows the
 * no-category layout instead. Pull-to-refresh repeats the network check and the fetch.
 */
package com.lanridor.garrmmarapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.adapter.LessonAdapter;
import com.lanridor.garrmmarapp.model.LessonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class LessonActivity extends BaseActivity {
    private RecyclerView rviewlesson;
    private RecyclerView.LayoutManager layoutManager;
    private ProgressDialog pDialog;
    private GridLayoutManager gridLayoutManager;
    private LessonAdapter adapter;
    /**
     * Replaced by a new ArrayList on every successful response, so an adapter from an earlier
     * fetch keeps its own older list.
     */
    private ArrayList<LessonObject> list;
    /**
     * catid and stdid are sent as request parameters by getLesson, so they must be read here
     * before the first fetch; catname only titles the toolbar.
     */
    String catname,stdid,catid;
    private SwipeRefreshLayout swipeViewHome;
    private LinearLayout noInternetCategoryLayout,noCategoryLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);

        Intent intent = getIntent();
        catname = intent.getStringExtra("cat_Name");
        stdid = intent.getStringExtra("std_id");
        catid = intent.getStringExtra("cat_id");

        rviewlesson = findViewById(R.id.rviewlesson);
        noInternetCategoryLayout = findViewById(R.id.noInternetCategoryLayout);
        noCategoryLayout = findViewById(R.id.noCategoryLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        swipeViewHome = findViewById(R.id.swipeViewHome);


        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed by the line above, which is why
        // setSupportActionBar must come first.
        getSupportActionBar().setTitle(catname);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(isNetworkAvailable()){
            getLesson();
        }
        else {
            noInternetCategoryLayout.setVisibility(View.VISIBLE);
            rviewlesson.setVisibility(View.GONE);

        }

        swipeViewHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if(isNetworkAvailable()){
                    // Clears a previous offline state before fetching; noCategoryLayout keeps
                    // whatever visibility the last response gave it until the new one arrives.
                    noInternetCategoryLayout.setVisibility(View.GONE);
                    rviewlesson.setVisibility(View.VISIBLE);
                    getLesson();
                    // The fetch is asynchronous, so the swipe spinner stops right away; the
                    // progress dialog opened in getLesson shows the wait instead.
                    swipeViewHome.setRefreshing(false);
                }
                else {
                    noInternetCategoryLayout.setVisibility(View.VISIBLE);
                    rviewlesson.setVisibility(View.GONE);
                    swipeViewHome.setRefreshing(false);
                }
            }
        });
    }
    private void getLesson() {
        // The dialog is shown indeterminate, then its content is swapped for the custom progress
        // layout on a transparent window, so only that layout is visible.
        pDialog = ProgressDialog.show(LessonActivity.this,null,null,true);
        pDialog.setContentView(R.layout.progress_dialog);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", WebUtils.token);
        params.put("cat_id", catid);
        params.put("std_id", stdid);
        System.out.println("params: "+params);
        // AsyncHttpClient encodes the params as a query string on WebUtils.URL + WebUtils.Lesson
        // and calls back to one of the two methods below.
        client.get(WebUtils.URL + WebUtils.Lesson, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // On failure only the dialog and a toast change; the list and layouts keep their
                // previous state.
                pDialog.dismiss();
                Toast.makeText(LessonActivity.this, "Try again", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                pDialog.dismiss();
                try {
                    // Decodes the body with the platform default charset.
                    String str = new String(responseBody);
                    list = new ArrayList<LessonObject>();
                    System.out.println("Lession_List: " + str);
                    JSONObject jobj = new JSONObject(str);
                    // A missing "responsecode" key throws JSONException, which the catch below
                    // turns into the no-category layout.
                    String responseCode = jobj.getString("responsecode");
                    // The code is compared as a string, so {"responsecode":"404"} takes the else
                    // branch and shows the no-category layout.
                    if (responseCode.equals("200")) {
                        JSONArray jsonArray = jobj.getJSONArray("lesson_data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            LessonObject lobj = new LessonObject();
                            // Every key is required: one item missing "media_title" throws, and
                            // the catch discards the whole list even if earlier items parsed.
                            lobj.std_id = obj.getString("std_id");
                            lobj.cat_id = obj.getString("cat_id");
                            lobj.less_id = obj.getString("less_id");
                            lobj.less_name = obj.getString("less_name");
                            lobj.media_title = obj.getString("media_title");
                            list.add(lobj);
                        }
                        // A "200" reply with an empty lesson_data array lands here rather than in
                        // the else branch below.
                        if(list.isEmpty()){
                            noCategoryLayout.setVisibility(View.VISIBLE);
                            rviewlesson.setVisibility(View.GONE);
                        }
                        else {
                            // rviewlesson's visibility isn't set on this branch; it stays as the
                            // layout or onRefresh left it.
                            noCategoryLayout.setVisibility(View.GONE);
                            rviewlesson.setHasFixedSize(true);
                            // A new layout manager and adapter are built on every successful
                            // fetch, replacing the ones from the previous fetch.
                            layoutManager = new LinearLayoutManager(getApplicationContext());
                            rviewlesson.setLayoutManager(layoutManager);
                            rviewlesson.setItemAnimator(new DefaultItemAnimator());
                            adapter = new LessonAdapter(LessonActivity.this,list);
                            rviewlesson.setAdapter(adapter);
                        }

                    } else {
                        noCategoryLayout.setVisibility(View.VISIBLE);
                        rviewlesson.setVisibility(View.GONE);

                    }

                } catch (Exception e) {
                    Log.e("", "lesson_list_exception: " + e.getMessage());
                    noCategoryLayout.setVisibility(View.VISIBLE);
                    rviewlesson.setVisibility(View.GONE);
                } finally {
                    // Runs after every path through onSuccess, after the dismiss at its start.
                    pDialog.dismiss();
                }
            }
        });


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
