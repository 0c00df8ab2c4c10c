/*
 * Signs a user in by mobile number and password. onCreate first reads the "isLogin" flag and, if
 * set, opens HomeActivity and finishes before any layout is inflated; otherwise it binds views,
 * requests storage permissions when either is missing, and wires the buttons. A login tap checks
 * the inputs, then LoginCall posts token, mobile and password. A "200" reply stores u_id and
 * passes otp_code, mobile and password to Verification_Activity, finishing this screen; other
 * replies show the server's responsemessage.
 */
package com.lanridor.garrmmarapp.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.Utils;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.model.LoginUserObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private Button btnLogin;
    private ProgressDialog pDialog;
    private String mobileno;
    private EditText edtMobNumber;
    private EditText edtPassword;
    private String RegMob,Regpas,password;
    private TextView btnRegistre;
    private TextView txt_forgotpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*---------a verified user goes straight on to home----------*/
        prefManager.connectDB();
        boolean isLogin = prefManager.getBoolean("isLogin");
        prefManager.closeDB();
        if (isLogin) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            // Returning here keeps setContentView and Init from running on an activity that is
            // already finishing.
            return;
        }
        setContentView(R.layout.activity_login);

        // Must run before the listeners below are set, since those calls use the views Init looks
        // up.
        Init();
        if (!checkPermission()) {
            requestPermission();
        }
       /*---------Call On Button Click to Call LoginPage----------*/
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileno=edtMobNumber.getText().toString();
                password=edtPassword.getText().toString();
                // The password is checked first: with mobile "12345" and an empty password only
                // the password error appears, not the length toast.
                if (password.equals("")) {
                    edtPassword.setError("Enter password");
                } else {
                    // Only the length is checked here, not whether the characters are digits.
                    if (mobileno.length() == 10) {
                        if (isNetworkAvailable()) {
                            LoginCall(mobileno, password);
                        } else {
                            Toast.makeText(LoginActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "Please enter 10 digit mobile number.", Toast.LENGTH_LONG).show();
                    }
                }
            }

        });
        btnRegistre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this,RegistrationActivity.class));
                // Finishing means back from the registration screen does not return to this one.
                finish();
            }
        });
       /*---------To Forgot Password Page----------*/
        txt_forgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                // Unlike registration, this screen stays on the stack, so back from the
                // forgot-password page returns here.
                startActivity(intent);
            }
        });

    }
    /*---------------------------------------Login Auth Step Web call------------------------*/
    private void LoginCall(final String mobileno,final String password) {
        // A second connectivity check; if Utils.isInternet reports none, the method returns with
        // no dialog or message.
        if (Utils.isInternet(LoginActivity.this)) {
            pDialog = ProgressDialog.show(LoginActivity.this,null,null,true);
            pDialog.setContentView(R.layout.progress_dialog);
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("token", WebUtils.token);
            params.put("mobile", mobileno);
            params.put("password", password);

            // Same dialog and client setup as other requests, but sent as a POST to WebUtils.URL +
            // WebUtils.Login.
            client.post(WebUtils.URL + WebUtils.Login, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {

                    /*---------on success the response body is parsed as JSON------------*/
                    pDialog.dismiss();
                    try {
                        String str = new String(bytes);
                        JSONObject jobj = new JSONObject(str);
                        // A reply without "responsecode" throws into the catch, which shows "Try
                        // again".
                        String responseCode = jobj.getString("responsecode");
                        System.out.println("LoginWebcall responsecode= "+responseCode);
                        if (responseCode.equals("200")) {
                            LoginUserObject obj = new LoginUserObject();
                            // On a "200" reply both otp_code and u_id are required; if either is
                            // missing the exception fires before anything is stored or started.
                            obj.otp_code = jobj.getString("otp_code");
                            obj.u_id = jobj.getString("u_id");
                            Intent intent = new Intent(LoginActivity.this, Verification_Activity.class);
                            /*---------store the user id----------*/
                            prefManager.connectDB();
                            prefManager.setString("u_id", obj.u_id);
                            prefManager.closeDB();
                            intent.putExtra("otp", obj.otp_code);
                            intent.putExtra("Mobile", mobileno);
                            intent.putExtra("password", password);
                            startActivity(intent);
                            finish();

                        }
                        else {
                            // A missing "responsemessage" throws into the catch, so the user sees
                            // "Try again" instead.
                            Toast.makeText(LoginActivity.this,jobj.getString("responsemessage"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(LoginActivity.this, "Try again", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    pDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "Try again", Toast.LENGTH_LONG).show();

                }
            });

        }
    }
    /*---------All Init Done Here from Id----------*/
    public void Init() {
        btnLogin =findViewById(R.id.btnLogin);
        edtMobNumber=findViewById(R.id.edtMobNumber);
        btnRegistre=findViewById(R.id.btnRegistre);
        edtPassword=findViewById(R.id.edtPassword);
        txt_forgotpassword = findViewById(R.id.txt_forgotpassword);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void requestPermission() {
        // Asks for both storage permissions in one prompt with request code 1.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 1);
    }
    public boolean checkPermission() {

        int first_result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int second_result = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);

        // True only when both are granted; if just one is missing, requestPermission asks for both
        // again.
        return first_result == PackageManager.PERMISSION_GRANTED &&
                second_result == PackageManager.PERMISSION_GRANTED;
    }

}
