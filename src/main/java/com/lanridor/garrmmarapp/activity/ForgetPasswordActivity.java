/*
 * Asks for a mobile number and posts it with the token to the ForgetPassword endpoint. The click
 * handler checks the length and then the network before it calls ForgetPasswordCall. The reply's
 * responsemessage is shown whatever its code, and only code "200" closes the screen.
 */
package com.lanridor.garrmmarapp.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Sends the mobile number to the web API, which sends a new password to it.
 */
public class ForgetPasswordActivity extends BaseActivity {
    private EditText edtMobNumber;
    private Button btnSubmit;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        edtMobNumber = findViewById(R.id.edtMobNumber);
        btnSubmit = findViewById(R.id.btnSubmit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Forgot password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobileno = edtMobNumber.getText().toString();
                // This checks the length only, so any ten characters pass here.
                if (mobileno.length() != 10) {
                    Toast.makeText(ForgetPasswordActivity.this, "Please enter 10 digit mobile number.", Toast.LENGTH_LONG).show();
                } else if (isNetworkAvailable()) {
                    ForgetPasswordCall(mobileno);
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void ForgetPasswordCall(String mobileno) {
        // Shows a blocking progress dialog with the app's own layout on a transparent window until
        // a handler dismisses it.
        pDialog = ProgressDialog.show(ForgetPasswordActivity.this, null, null, true);
        pDialog.setContentView(R.layout.progress_dialog);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RequestParams params = new RequestParams();
        params.put("token", WebUtils.token);
        params.put("mobile", mobileno);
        new AsyncHttpClient().post(WebUtils.URL + WebUtils.ForgetPassword, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                pDialog.dismiss();
                try {
                    JSONObject jobj = new JSONObject(new String(bytes));
                    // The server's message is shown for every reply that parses, whether it
                    // succeeded or not.
                    Toast.makeText(ForgetPasswordActivity.this, jobj.getString("responsemessage"), Toast.LENGTH_LONG).show();
                    if (jobj.getString("responsecode").equals("200")) {
                        // On success the screen closes and the user returns to the previous
                        // screen.
                        finish();
                    }
                } catch (Exception e) {
                    // If the body is not JSON or lacks responsemessage, the dialog is already gone
                    // and nothing is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pDialog.dismiss();
                // Network and HTTP errors only show a generic toast; the screen stays open for
                // another try.
                Toast.makeText(ForgetPasswordActivity.this, "Try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
