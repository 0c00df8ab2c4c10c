/*
 * Lists a lesson's quiz questions with their answers. onCreate takes less_id and less_name from
 * the intent and shows the name as the title. When online, it posts the token and less_id to the
 * FetchQuizAnswers endpoint. Gson maps the whole reply onto a QuizAllQueAnsParser, and that object
 * goes as a whole to the list adapter.
 */
package com.lanridor.garrmmarapp.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.adapter.QuizQueAnsAdapter;
import com.lanridor.garrmmarapp.parser.QuizAllQueAnsParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Lists each question of the lesson's quiz with its right answer.
 */
public class QuizViewAnswereActivity extends BaseActivity {
    private ListView listViewAns;
    private ProgressDialog pDialog;
    /**
     * Both come from the intent extras; less_id is sent to the web API and less_name is used only
     * as the title.
     */
    private String less_id, less_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_view_answere);
        listViewAns = findViewById(R.id.listViewAns);
        less_id = getIntent().getStringExtra("less_id");
        less_name = getIntent().getStringExtra("less_name");
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(less_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (isNetworkAvailable()) {
            getQuizAnswers();
        } else {
            // When offline, the list stays empty and nothing is requested.
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getQuizAnswers() {
        // A blocking progress dialog with the app's layout on a transparent window; each handler
        // below dismisses it.
        pDialog = ProgressDialog.show(QuizViewAnswereActivity.this, null, null, true);
        pDialog.setContentView(R.layout.progress_dialog);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RequestParams params = new RequestParams();
        params.put("token", WebUtils.token);
        params.put("less_id", less_id);
        new AsyncHttpClient().post(WebUtils.URL + WebUtils.FetchQuizAnswers, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                pDialog.dismiss();
                try {
                    // Gson fills the fields from the JSON by name; a body that is not JSON throws
                    // and lands in the catch.
                    QuizAllQueAnsParser parser = new Gson().fromJson(new String(bytes), QuizAllQueAnsParser.class);
                    // Only code "200" fills the list; any other code shows the server's
                    // responsemessage as a toast.
                    if (parser.responsecode.equals("200")) {
                        listViewAns.setAdapter(new QuizQueAnsAdapter(QuizViewAnswereActivity.this, parser));
                    } else {
                        Toast.makeText(QuizViewAnswereActivity.this, parser.responsemessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse errors only reach the log; the dialog is already gone and the list
                    // stays empty.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pDialog.dismiss();
                // Network and HTTP errors show a generic toast.
                Toast.makeText(QuizViewAnswereActivity.this, "Try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this screen directly with finish().
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
