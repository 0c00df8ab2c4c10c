/*
 * Shows the description of the current lesson inside LessonBottomNavigation. When its view is
 * built, it reads the lesson id stored under "lessid". With a network it posts the token and that
 * id to the lesson endpoint; without one it swaps the text for the no-internet panel. The answer
 * arrives later in a callback: code "200" fills the text with the description rendered from HTML,
 * any other code or an unreadable body shows the no-description panel, and a failed request only
 * shows a toast. A progress dialog covers the request, and each callback dismisses it.
 */
package com.lanridor.garrmmarapp.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.activity.LessonBottomNavigation;
import com.lanridor.garrmmarapp.data.SharedPreferenceManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The lesson's first tab: its description, read from "0" in "reg_data".
 */
@SuppressLint("ValidFragment")
public class DescriptionFragment extends Fragment {
    /**
     * Host activity, set by the one-argument constructor or by onAttach. onAttach casts its
     * context, so attaching to any other activity throws ClassCastException.
     */
    private LessonBottomNavigation appContext;
    private TextView txtDescription;
    private ProgressDialog pDialog;
    private SharedPreferenceManager prefManager;
    private String less_id;
    private LinearLayout noInternetDescriptionLayout, noDescriptionLayout;

    @SuppressLint("ValidFragment")
    public DescriptionFragment(LessonBottomNavigation appContext) {
        this.appContext = appContext;
    }

    /**
     * The framework uses this no-argument form when it recreates the fragment; onAttach then fills
     * in appContext.
     */
    public DescriptionFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = (LessonBottomNavigation) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_description, container, false);
        // The store is opened, read once and closed again, so less_id holds the value from the
        // time this view was built.
        prefManager = new SharedPreferenceManager(appContext);
        prefManager.connectDB();
        less_id = prefManager.getString("lessid");
        prefManager.closeDB();

        txtDescription = view.findViewById(R.id.txtDescription);
        noInternetDescriptionLayout = view.findViewById(R.id.noInternetDescriptionLayout);
        noDescriptionLayout = view.findViewById(R.id.noDescriptionLayout);
        // Only the request path shows the dialog; without a network the text view is hidden and
        // nothing is sent.
        if (appContext.isNetworkAvailable()) {
            getLessondetails();
        } else {
            noInternetDescriptionLayout.setVisibility(View.VISIBLE);
            txtDescription.setVisibility(View.GONE);
        }
        return view;
    }

    private void getLessondetails() {
        // Shown with no title or message, then given a custom layout on a transparent window.
        pDialog = ProgressDialog.show(appContext, null, null, true);
        pDialog.setContentView(R.layout.progress_dialog);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RequestParams params = new RequestParams();
        params.put("token", WebUtils.token);
        params.put("less_id", less_id);
        new AsyncHttpClient().post(WebUtils.URL + WebUtils.GetLession, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                pDialog.dismiss();
                try {
                    // Any parse failure or missing key below throws and lands in the catch, which
                    // shows the same panel as a non-200 code.
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    if (jsonObject.getString("responsecode").equals("200")) {
                        String description = jsonObject.getJSONObject("reg_data").getJSONObject("0").getString("description");
                        txtDescription.setText(Html.fromHtml(description));
                    } else {
                        noDescriptionLayout.setVisibility(View.VISIBLE);
                        txtDescription.setVisibility(View.GONE);
                        Toast.makeText(appContext, jsonObject.getString("responsemessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    noDescriptionLayout.setVisibility(View.VISIBLE);
                    txtDescription.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On transport failure neither panel is shown, so the text view stays visible and
                // empty.
                pDialog.dismiss();
                Toast.makeText(appContext, "Try again", Toast.LENGTH_LONG).show();
            }
        });
    }
}
