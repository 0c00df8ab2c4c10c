/*
 * Shows the quizzes of one lesson, whose id and name arrive as the intent extras "less_id" and
 * "less_name". onCreate binds the views, then either starts getQuizDetails or, offline, shows the
 * no-internet layout in place of the list. getQuizDetails posts the lesson id, parses each quiz
 * into a FetchQuizParserList and hands the list, with the lesson id and name, to
 * QuizDetailsAdapter. When the reply cannot be parsed, the no-description layout replaces the
 * list.
 */
package com.lanridor.garrmmarapp.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.adapter.QuizDetailsAdapter;
import com.lanridor.garrmmarapp.parser.FetchQuizParserList;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class QuizActivity extends BaseActivity {
    private RecyclerView rv_quizDetails;
    private QuizDetailsAdapter quizDetailsAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Rebuilt from scratch on each successful reply before parsing starts.
     */
    private ArrayList<FetchQuizParserList> list;
    private String less_id, less_name, description, mResponce;
    private FetchQuizParserList obj;
    private Toolbar mToolbar;
    private ProgressDialog pDialog;
    private int score;
    private LinearLayout noInternetDescriptionLayout, noDescriptionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // getIds must run before the connectivity check, since both branches touch the views it
        // binds.
        getIds();
        less_id = getIntent().getStringExtra("less_id");
        less_name = getIntent().getStringExtra("less_name");
        if (isNetworkAvailable()) {
            getQuizDetails();
        } else {
            noInternetDescriptionLayout.setVisibility(View.VISIBLE);
            rv_quizDetails.setVisibility(View.GONE);
        }
        // The toolbar is set up after the request has started; the reply arrives asynchronously,
        // so the list is filled later, once a callback runs.
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(less_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));

    }

    private void getIds() {
        rv_quizDetails = findViewById(R.id.rv_quizDetails);
        noInternetDescriptionLayout = findViewById(R.id.noInternetDescriptionLayout);
        noDescriptionLayout = findViewById(R.id.noDescriptionLayout);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up simply closes this screen and returns to whatever opened it.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Posts the shared token with the lesson id and fills the list from the fetch_data array; the
     * progress dialog covers the screen until a callback runs.
     */
    private void getQuizDetails() {
        pDialog = ProgressDialog.show(QuizActivity.this, null, null, true);
        pDialog.setContentView(R.layout.progress_dialog);
        pDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        RequestParams params = new RequestParams();
        params.put("token", WebUtils.token);
        params.put("less_id", less_id);
        System.out.println("Param:" + params);

        final AsyncHttpClient client = new AsyncHttpClient();
        client.post(WebUtils.URL + WebUtils.FetchQuizDetails, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {
                        // Dismissed first, so every outcome below, the non-200 toast included,
                        // leaves the dialog closed.
                        pDialog.dismiss();

                        try {
                            list = new ArrayList<>();
                            JSONObject jobj = new JSONObject(new String(response));

                            // Only "200" counts as success; any other code shows the server's
                            // responsemessage and leaves the list area as it was.
                            if (jobj.getString("responsecode").equals("200")) {
                                JSONArray jsonArray = jobj.getJSONArray("fetch_data");
                                int questions = 0;

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    System.out.println("QuizResponase: " + new String(response));
                                    JSONObject json_data = jsonArray
                                            .getJSONObject(i);
                                    obj = new FetchQuizParserList();
                                    obj.QuizName = json_data.getString("QuizName");
                                    obj.DetailDescription = json_data
                                            .getString("DetailDescription");
                                    // Question holds a count that is added to questions below: for
                                    // two quizzes with 3 and 0 questions the total is 3, so the
                                    // list is shown with both entries, the one without questions
                                    // included.
                                    obj.Question = json_data.getInt("Question");
                                    obj.PointsPerMarks = json_data.getInt("PointsPerMarks");
                                    list.add(obj);
                                    questions += obj.Question;

                                }
                                // The empty layout is shown when no quiz has any question, an empty
                                // fetch_data included.
                                if (questions == 0) {
                                    noDescriptionLayout.setVisibility(View.VISIBLE);
                                    rv_quizDetails.setVisibility(View.GONE);
                                } else {
                                    // The layout manager, animator and adapter are attached only
                                    // here, so the list stays without an adapter until a reply
                                    // with at least one question arrives.
                                    rv_quizDetails.setHasFixedSize(true);

                                    layoutManager = new LinearLayoutManager(QuizActivity.this.getApplicationContext());
                                    rv_quizDetails.setLayoutManager(layoutManager);
                                    rv_quizDetails.setItemAnimator(new DefaultItemAnimator());
                                    quizDetailsAdapter = new QuizDetailsAdapter(QuizActivity.this, list, less_id, less_name);
                                    rv_quizDetails.setAdapter(quizDetailsAdapter);
                                }

                            } else {
                                Toast.makeText(QuizActivity.this,
                                        jobj.getString("responsemessage"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Any missing key or wrong type in the reply lands here and shows the
                            // empty layout instead of a message.
                            pDialog.dismiss();
                            System.out.println("QuizResponaseError" + e.getMessage());
                            noDescriptionLayout.setVisibility(View.VISIBLE);
                            rv_quizDetails.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Network or HTTP failure: only a toast is shown, and the list stays
                        // visible but empty.
                        pDialog.dismiss();
                        Toast.makeText(QuizActivity.this, "Try again", Toast.LENGTH_LONG).show();
                    }
                });
    }

}
