/*
 * Checks a one-time code against the one received with the sign-in data, then marks the user as
 * logged in and opens HomeActivity. The expected code lives in loginotp. It comes from the
 * launching intent and is replaced whenever a resend call succeeds, so only the most recent code
 * is accepted. While the screen is in the foreground, a local broadcast with action "otp" can fill
 * the code box from an SMS message. The user still has to tap verify.
 */
package com.lanridor.garrmmarapp.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.Utils;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class Verification_Activity extends BaseActivity {
    private ProgressDialog pDialog, pDialog1;
    private EditText edtOtp;
    private Button btnVerify;
    private TextView txtResend,txtmobno;
    /**
     * loginotp holds the code currently expected. mobileno and password are kept so that a resend
     * can repeat the login call.
     */
    private String loginotp, mobileno, FirstName, u_id, LastName, password, Name;
    private int otpstr, verifyotp;
    /**
     * Reported to the caller in onStop and onDestroy. Nothing here changes it from 0.
     */
    private int resultcode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        Init();
        Intent i = getIntent();
        loginotp = i.getStringExtra("otp");
        u_id = i.getStringExtra("uid");
        mobileno = i.getStringExtra("Mobile");
        FirstName = i.getStringExtra("FirstName");
        LastName = i.getStringExtra("LastName");
        password = i.getStringExtra("password");
        // If either name extra is missing, the literal text "null" ends up in the display name.
        Name = FirstName + " " + LastName;
        System.out.println("otpet==" + mobileno + " - login==" + FirstName);
        // The "otp" extra must be a numeric string. Integer.parseInt throws on null or non-digits,
        // which would end onCreate.
        verifyotp = Integer.parseInt(loginotp);
        txtmobno.setText(mobileno);
        btnVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // This is an exact string match, so surrounding spaces or a code from before a
                // resend make the check fail.
                if (loginotp.equals(edtOtp.getText().toString())) {
                    Intent intent = new Intent(Verification_Activity.this, HomeActivity.class);
                    intent.putExtra("mobileno", mobileno);
                    intent.putExtra("Name",Name);
                    // The login flag is written between connectDB and closeDB, before moving to
                    // the home screen.
                    prefManager.connectDB();
                    prefManager.setBoolean("isLogin", true);
                    prefManager.closeDB();
                    startActivity(intent);
                    // Finishing here keeps this screen out of the back stack once the code is
                    // verified.
                    finish();
                } else {
                    // An empty box gets its own prompt instead of the wrong-code message.
                    if (edtOtp.getText().toString().equals("")) {
                        Toast.makeText(Verification_Activity.this, "Please enter verification code", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(
                                Verification_Activity.this,
                                "It seems you have entered an incorrect verification code.",
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    // Resending repeats the login request with the stored mobile number and
                    // password, and the server replies with a new code.
                    LoginCall(mobileno, password);
                } else {
                    Toast.makeText(Verification_Activity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void Init() {
        edtOtp = findViewById(R.id.edtOtp);
        btnVerify = findViewById(R.id.btnVerify);
        txtResend = findViewById(R.id.txtResend);
        txtmobno= findViewById(R.id.txtmobno);
    }

    /**
     * Posts the token, mobile number and password to the login endpoint. On response code "200",
     * the returned otp_code becomes the new expected code. Any other code shows the server's
     * message. A parse error or a request failure shows "Try again". Nothing is sent when
     * Utils.isInternet reports no connection.
     */
    private void LoginCall(String Mobile, String Password) {
        if (Utils.isInternet(Verification_Activity.this)) {
            // The dialog is stored in pDialog so both callbacks can dismiss it.
            pDialog = ProgressDialog.show(Verification_Activity.this, null, null, true);
            pDialog.setContentView(R.layout.progress_dialog);
            pDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            RequestParams params = new RequestParams();
            params.put("token", WebUtils.token);
            params.put("mobile", Mobile);
            params.put("password", Password);
            AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
            mAsyncHttpClient.post(WebUtils.URL + WebUtils.Login, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            pDialog.dismiss();
                            try {
                                JSONObject response = new JSONObject(new String(responseBody));
                                System.out.println("LoginWebcall= " + response);
                                String responsecode = response.getString("responsecode");
                                if (responsecode.equals("200")) {
                                    pDialog.dismiss();
                                    // Only the stored code changes. The box and the other fields
                                    // are left as they are.
                                    loginotp = response.getString("otp_code");
                                } else {
                                    Toast.makeText(Verification_Activity.this, response.getString("responsemessage"), Toast.LENGTH_SHORT)
                                            .show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(Verification_Activity.this, "Try again", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            pDialog.dismiss();
                            Toast.makeText(Verification_Activity.this, "Try again", Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    @Override
    protected void onStop() {
        // Sets the activity result, which a caller that started this screen for a result receives
        // when it finishes.
        setResult(resultcode);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        setResult(resultcode);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means codes broadcast while the screen is
        // not in the foreground are not picked up.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }


    /**
     * Fills the code box from a broadcast with action "otp". The "message" extra must be at least
     * 36 characters long, or substring throws.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                // the verification code sits at a fixed offset in the SMS text
                String otp = message.substring(30, 36);
                edtOtp.setText(otp);
            }
        }
    };
}
