/*
 * Loads the signed-in user's profile from the server into an editable form and posts the edited
 * form back. onCreate reads the user id through prefManager, fills the standard spinner, binds the
 * views in Init, then starts fetchProfile. The save button copies every field into the U* string
 * fields and hands them to UpdateProfile. Both requests run asynchronously through AsyncHttpClient
 * and share the pDialog field, which each callback dismisses. The birth date field opens a date
 * picker built in onCreateDialog, whose listener writes the chosen date back into that field and
 * into mYear, mMonth and mDay.
 */
package com.lanridor.garrmmarapp.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.Utils;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.model.UserDetailsOblect;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity {
    /**
     * Progress spinner shared by fetchProfile and UpdateProfile; each call replaces it, and its
     * callbacks dismiss whatever dialog the field holds at that moment.
     */
    private ProgressDialog pDialog;
    private EditText updFirstName, updLastName, updMobno, updUpdateAddr, updemail, edtbirthdate, edtStandard,
            edtSchool;
    private RadioButton rbtMale, rbtFemale;
    private Button btnSave, btnselectDate;
    private String uid, UFirstName, ULastName, UAddr, UMobno, Uemail, Ubirthdate, Ustandard, Uschool;
    private String gender = null;
    /**
     * Date the picker opens on: today at first, then the last date the user picked.
     */
    private int mYear, mMonth, mDay;
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    static final int BIRTH_DATE = 2;
    private HomeActivity appContext;
    Spinner spinner;
    /**
     * Standard labels shown in the spinner; fetchProfile looks the saved standard up in this same
     * array to pick a spinner position, so the array and the adapter's list must keep the same
     * order.
     */
    String[] std;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("My Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinner = findViewById(R.id.spinner);

        // Seeds the picker with today's date; onCreateDialog separately caps the latest selectable
        // day at five years ago.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // connectDB must come before the read and closeDB follows it at once; uid is read only
        // here and is used by both the fetch and the update request.
        prefManager.connectDB();
        uid = prefManager.getString("u_id");
        prefManager.closeDB();

        std = new String[]{"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th"};
        ArrayList<CharSequence> wordList;

        wordList = new ArrayList<CharSequence>(Arrays.asList(std));
        ArrayAdapter adapter = new ArrayAdapter(ProfileActivity.this, R.layout.spinner_item, wordList);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);

        // Init must run before the listeners below and before fetchProfile's callbacks, since all
        // of them use the views it binds.
        Init();

        fetchProfile();

        edtbirthdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog calls onCreateDialog with this id the first time and shows that same
                // dialog again on later taps.
                showDialog(BIRTH_DATE);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UFirstName = updFirstName.getText().toString();
                ULastName = updLastName.getText().toString();

                // If neither button is checked, gender keeps its earlier value, which is null
                // until one button has been checked at least once.
                if (rbtMale.isChecked()) {
                    gender = "Male";
                } else if (rbtFemale.isChecked()) {
                    gender = "Female";
                }
                UAddr = updUpdateAddr.getText().toString();
                UMobno = updMobno.getText().toString();
                Uemail = updemail.getText().toString();
                // The standard sent is the spinner's label, not the edtStandard text that
                // fetchProfile fills.
                Ustandard = spinner.getSelectedItem().toString();
                Uschool = edtSchool.getText().toString();
                Ubirthdate = edtbirthdate.getText().toString();

                // Offline, only a toast is shown and nothing is sent.
                if (isNetworkAvailable())
                    UpdateProfile(uid, UFirstName, ULastName, gender, Ubirthdate, Ustandard, Uschool, UAddr, UMobno, Uemail);
                else
                    Toast.makeText(ProfileActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();


            }
        });

    }

    /**
     * Builds the birth-date picker for BIRTH_DATE and returns null for any other id.
     */
    @Override
    @SuppressLint("NewApi")
    // init. date picker dialog
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case BIRTH_DATE:
                DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Keep the picked date so the picker reopens on it.
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;


                        // Display Selected date in textbox
                        String sdate = (new StringBuilder().append(mDay)
                                .append("-").append(mMonth + 1).append("-")
                                .append(mYear).append(" ")).toString();
                        // DatePicker months count from 0, hence mMonth + 1: day 5 with month index
                        // 2 gives "5-3-" followed by the year and a trailing space, and this text
                        // is what the save button later sends as birthdate.
                        edtbirthdate.setText(sdate);

                    }


                };

                DatePickerDialog dialog = new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
                // The maximum is the current moment minus five years, so no later day can be
                // picked; earlier days stay open.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 5);
                dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                return dialog;
        }
        return null;
    }

    /**
     * Posts the edited fields with the shared token and a fixed status of 1; the email field's
     * text is sent under the key user_name.
     */
    private void UpdateProfile(String u_id, String first_name, String last_name,
                               String gender, String birthdate, String standard,
                               String school, String address, String mobile,
                               String user_name) {
        // A second connectivity check; when it fails, no request is made and no message is shown.
        if (Utils.isInternet(this)) {

            // The indeterminate dialog covers the form until a callback dismisses it; its content
            // is swapped for the progress_dialog layout on a transparent window.
            pDialog = ProgressDialog.show(ProfileActivity.this, null, null, true);
            pDialog.setContentView(R.layout.progress_dialog);
            pDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            RequestParams param = new RequestParams();
            param.put("token", WebUtils.token);
            param.put("u_id", u_id);
            param.put("first_name", first_name);
            param.put("last_name", last_name);
            param.put("gender", gender);
            param.put("birthdate", birthdate);
            param.put("standard", standard);
            param.put("school", school);
            param.put("address", address);
            param.put("mobile", mobile);
            param.put("user_name", user_name);
            param.put("status", 1);

            final AsyncHttpClient client = new AsyncHttpClient();
            client.post(WebUtils.URL + WebUtils.UpdateProfile, param,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            pDialog.dismiss();
                            try {
                                System.out.println("registration= " + new String(responseBody));

                                JSONObject jobj = new JSONObject(new String(responseBody));

                                // This reply reports its status under "error code", unlike the
                                // fetch reply's "responsecode"; only "200" counts as saved, and
                                // the activity then closes, while any other code shows the message
                                // and keeps the form open.
                                if (jobj.getString("error code").equals("200")) {
                                    Toast.makeText(ProfileActivity.this, jobj.getString("message"), Toast.LENGTH_LONG).show();
                                    ProfileActivity.this.finish();
                                } else {
                                    Toast.makeText(ProfileActivity.this, jobj.getString("message"), Toast.LENGTH_LONG).show();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any parse failure, such as a missing key, lands here and shows
                                // the exception text after "Try again".
                                Toast.makeText(ProfileActivity.this, "Try again " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            // Network or HTTP failure: the dialog closes and the form keeps its
                            // edits.
                            pDialog.dismiss();
                            Toast.makeText(ProfileActivity.this, "Try again", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Loads the profile for uid and fills the form; when Utils.isInternet reports no connection,
     * nothing is requested and the form stays empty.
     */
    private void fetchProfile() {
        if (Utils.isInternet(this)) {

            pDialog = ProgressDialog.show(ProfileActivity.this, null, null,
                    true);
            pDialog.setContentView(R.layout.progress_dialog);
            pDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            RequestParams params = new RequestParams();
            params.put("token", WebUtils.token);
            params.put("u_id", uid);


            final AsyncHttpClient client = new AsyncHttpClient();
            client.post(WebUtils.URL + WebUtils.FetchProfile, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] response) {

                            try {
                                JSONObject jobj = new JSONObject(new String(
                                        response));

                                // Status is read under "responsecode"; the dialog is dismissed
                                // inside each branch, and a missing key jumps to the catch block,
                                // which dismisses it too.
                                if (jobj.getString("responsecode").equals("200")) {
                                    pDialog.dismiss();

                                    JSONArray jsonArray = jobj.getJSONArray("reg_data");
                                    // Each entry of reg_data writes into the same views, so when
                                    // several are returned the form ends up showing the last one.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json_data = jsonArray
                                                .getJSONObject(i);

                                        System.out.println("profile: " + new String(response));
                                        UserDetailsOblect user = new UserDetailsOblect();
                                        user.first_name = json_data.getString("first_name");
                                        user.last_name = json_data.getString("last_name");
                                        user.address = json_data.getString("address");
                                        user.mobile = json_data.getString("mobile");
                                        user.gender = json_data.getString("gender");
                                        user.standard = json_data.getString("standard");
                                        user.school = json_data.getString("school");
                                        user.birthdate = json_data
                                                .getString("birthdate");
                                        user.user_name = json_data.getString("user_name");


                                        updFirstName.setText(user.first_name);
                                        updLastName.setText(user.last_name);
                                        updMobno.setText(user.mobile);

                                        updemail.setText(user.user_name);
                                        updUpdateAddr.setText(user.address);

                                        // Every run of four dashes is removed from the stored
                                        // birth date before it is shown.
                                        edtbirthdate.setText(user.birthdate.replace("----", ""));


                                        edtStandard.setText(user.standard);
                                        edtSchool.setText(user.school);

                                        System.out.println("gender:" + user.gender);
                                        // Selects the position whose label equals the stored
                                        // standard exactly; with no match, the spinner keeps its
                                        // current item, the first one after onCreate.
                                        for (int i1 = 0; i1 < std.length; i1++) {
                                            if (std[i1].equals(user.standard))
                                                spinner.setSelection(i1);
                                        }

                                        // Any non-null gender other than "Male" checks the female
                                        // button.
                                        if (user.gender != null) {
                                            if (user.gender.equals("Male"))
                                                rbtMale.setChecked(true);
                                            else
                                                rbtFemale.setChecked(true);
                                        }


                                    }
                                } else {
                                    pDialog.dismiss();
                                    Toast.makeText(ProfileActivity.this,
                                            jobj.getString("responsemessage"),
                                            Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                // Parse errors close the dialog without any message to the user.
                                pDialog.dismiss();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            pDialog.dismiss();
                            Toast.makeText(ProfileActivity.this, "Try again", Toast.LENGTH_LONG).show();
                        }
                    });
        }

    }

    /**
     * Binds the form views read by fetchProfile's callbacks, the save listener and the date
     * listener.
     */
    private void Init() {
        updFirstName = findViewById(R.id.updFirstName);
        updLastName = findViewById(R.id.updLastName);
        updUpdateAddr = findViewById(R.id.updUpdateAddr);
        updMobno = findViewById(R.id.updMobno);
        updemail = findViewById(R.id.updemail);
        btnSave = findViewById(R.id.btnSave);
        edtbirthdate = findViewById(R.id.edtbirthdate);
        rbtMale = findViewById(R.id.rbtMale);
        rbtFemale = findViewById(R.id.rbtFemale);
        edtStandard = findViewById(R.id.edtStandard);
        edtSchool = findViewById(R.id.edtSchool);
        btnselectDate = findViewById(R.id.btnselectDate);
        spinner = findViewById(R.id.spinner);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
