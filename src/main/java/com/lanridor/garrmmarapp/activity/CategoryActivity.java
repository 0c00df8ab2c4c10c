/*
 * Shows the categories of one standard, read from the web API, in a vertical list. onCreate reads
 * the standard's name and id from the intent. loadCategory then checks the network, and when there
 * is one, getCategory posts the token and id and fills the list from the JSON reply. A swipe down
 * repeats the same load. The handlers choose which of the list, the empty-state layout and the
 * no-connection layout is visible.
 */
package com.lanridor.garrmmarapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.adapter.CategoryAdapter;
import com.lanridor.garrmmarapp.model.CategoryOject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The categories of the standard passed in the extras "Std_Name" and "stdid".
 */
public class CategoryActivity extends BaseActivity {
    private RecyclerView rviewcategory;
    private ProgressDialog pDialog;
    /**
     * Both come from the intent extras; stdid is sent as std_id and is also handed to the row
     * adapter.
     */
    private String stdname, stdid;
    private SwipeRefreshLayout swipeViewHome;
    private LinearLayout noInternetCategoryLayout, noCategoryLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        stdname = getIntent().getStringExtra("Std_Name");
        stdid = getIntent().getStringExtra("stdid");

        rviewcategory = findViewById(R.id.rviewcategory);
        noInternetCategoryLayout = findViewById(R.id.noInternetCategoryLayout);
        noCategoryLayout = findViewById(R.id.noCategoryLayout);
        swipeViewHome = findViewById(R.id.swipeViewHome);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(stdname);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadCategory();

        swipeViewHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategory();
                // The refresh spinner is cleared at once, before the reply arrives; when there is
                // a network, the progress dialog from getCategory covers the wait.
                swipeViewHome.setRefreshing(false);
            }
        });
    }

    private void loadCategory() {
        if (isNetworkAvailable()) {
            noInternetCategoryLayout.setVisibility(View.GONE);
            // The success handler never makes the list visible again, so this line is what brings
            // it back after an earlier empty or failed result.
            rviewcategory.setVisibility(View.VISIBLE);
            getCategory();
        } else {
            noInternetCategoryLayout.setVisibility(View.VISIBLE);
            rviewcategory.setVisibility(View.GONE);
        }
    }

    private void getCategory() {
        // Blocks the screen with a progress dialog whose own layout replaces the default one, on a
        // transparent window, until a handler dismisses it.
        pDialog = ProgressDialog.show(CategoryActivity.this, null, null, true);
        pDialog.setContentView(R.layout.progress_dialog);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RequestParams params = new RequestParams();
        params.put("token", WebUtils.token);
        params.put("std_id", stdid);
        // Posts token and std_id to the Category endpoint; each of the two handlers below
        // dismisses the dialog.
        new AsyncHttpClient().post(WebUtils.URL + WebUtils.Category, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pDialog.dismiss();
                try {
                    ArrayList<CategoryOject> list = new ArrayList<CategoryOject>();
                    JSONObject jobj = new JSONObject(new String(responseBody));
                    // Only responsecode "200" reads cat_data; any other code leaves the list
                    // empty, and the empty-state layout shows below.
                    if (jobj.getString("responsecode").equals("200")) {
                        JSONArray jsonArray = jobj.getJSONArray("cat_data");
                        // Each entry needs cat_id, cat_name and status; a missing key throws, and
                        // the catch shows the empty layout instead of a partial list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            CategoryOject cobj = new CategoryOject();
                            cobj.cat_id = obj.getString("cat_id");
                            cobj.cat_name = obj.getString("cat_name");
                            cobj.status = obj.getString("status");
                            list.add(cobj);
                        }
                    }
                    if (list.isEmpty()) {
                        noCategoryLayout.setVisibility(View.VISIBLE);
                        rviewcategory.setVisibility(View.GONE);
                    } else {
                        noCategoryLayout.setVisibility(View.GONE);
                        rviewcategory.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        rviewcategory.setAdapter(new CategoryAdapter(CategoryActivity.this, list, stdid));
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing field is treated the same as having no
                    // categories.
                    noCategoryLayout.setVisibility(View.VISIBLE);
                    rviewcategory.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pDialog.dismiss();
                // A network or HTTP error only dismisses the dialog and shows a toast; the layouts
                // stay as loadCategory left them.
                Toast.makeText(CategoryActivity.this, "Try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow acts like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
