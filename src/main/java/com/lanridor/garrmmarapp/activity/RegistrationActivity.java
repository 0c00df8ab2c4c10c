/*
 * Collects the sign-up form into a UserObject, checks it when the button is clicked, and posts it
 * to the Registration endpoint. The checks run in a fixed order and stop at the first failure, so
 * only one error shows per tap. When responsecode is "200" the login screen starts and this one
 * finishes; any other code just shows the server's message.
 */
package com.lanridor.garrmmarapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.lanridor.garrmmarapp.model.UserObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Creates an account on the web API, then goes back to the login screen.
 */
public class RegistrationActivity extends BaseActivity {
    private EditText edtFirstName, edtLastName, edtAddress, edtEmail, edtMobNumber, edtPassword, edtConfirmPassword;
    private Button btnRegister;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Init();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Register");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new UserObject is built on every tap from the current text of the fields.
                UserObject user = new UserObject();
                user.firstname = edtFirstName.getText().toString();
                user.lastname = edtLastName.getText().toString();
                user.address = edtAddress.getText().toString();
                user.email = edtEmail.getText().toString();
                user.mobile = edtMobNumber.getText().toString();
                user.password = edtPassword.getText().toString();
                user.confirmpassword = edtConfirmPassword.getText().toString();
                // Last name, address and email are not checked here and may be sent empty.
                if (user.firstname.equals("")) {
                    edtFirstName.setError("Enter first name");
                } else if (user.mobile.length() != 10) {
                    Toast.makeText(RegistrationActivity.this, "Please enter 10 digit mobile number.", Toast.LENGTH_LONG).show();
                } else if (user.password.equals("")) {
                    edtPassword.setError("Enter password");
                } else if (!user.password.equals(user.confirmpassword)) {
                    edtConfirmPassword.setError("Passwords do not match");
                } else if (isNetworkAvailable()) {
                    RegistrationCall(user);
                } else {
                    Toast.makeText(RegistrationActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Binds every form field and the button; it must run before the click listener is set, because
     * that step uses btnRegister.
     */
    private void Init() {
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtAddress = findViewById(R.id.edtAddress);
        edtEmail = findViewById(R.id.edtEmail);
        edtMobNumber = findViewById(R.id.edtMobNumber);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        btnRegister = findViewById(R.id.btnRegister);
    }

    private void RegistrationCall(UserObject user) {
        // A blocking progress dialog with the app's layout on a transparent window; each handler
        // below dismisses it.
        pDialog = ProgressDialog.show(RegistrationActivity.this, null, null, true);
        pDialog.setContentView(R.layout.progress_dialog);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RequestParams params = new RequestParams();
        params.put("token", WebUtils.token);
        params.put("first_name", user.firstname);
        params.put("last_name", user.lastname);
        params.put("address", user.address);
        params.put("email", user.email);
        params.put("mobile", user.mobile);
        // confirmpassword is left out of the request.
        params.put("password", user.password);
        new AsyncHttpClient().post(WebUtils.URL + WebUtils.Registration, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                pDialog.dismiss();
                try {
                    JSONObject jobj = new JSONObject(new String(bytes));
                    // The server's message is shown for every reply that parses, success or not.
                    Toast.makeText(RegistrationActivity.this, jobj.getString("responsemessage"), Toast.LENGTH_SHORT).show();
                    if (jobj.getString("responsecode").equals("200")) {
                        // Login starts before finish(), so the user lands there and Back does not
                        // return to this form.
                        startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    // A body that is not JSON or lacks those keys is only logged; the form stays
                    // as filled.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pDialog.dismiss();
                // Network and HTTP errors keep the form filled so the user can tap again.
                Toast.makeText(RegistrationActivity.this, "Try again", Toast.LENGTH_LONG).show();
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
