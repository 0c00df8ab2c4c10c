/*
 * Shows the list of documents for the current lesson. When the view is created it reads the lesson
 * id from preferences and asks the host activity whether the network is up. If it is, it posts the
 * token and lesson id to the lesson endpoint, turns the returned "document" array into
 * LessiondetailsObject entries that share the lesson description, and hands them to a
 * DescriptionAdapter. Otherwise, or when the reply is unusable, it shows the no-internet or
 * no-description panel in place of the list.
 */
package com.lanridor.garrmmarapp.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.activity.LessonBottomNavigation;
import com.lanridor.garrmmarapp.adapter.DescriptionAdapter;
import com.lanridor.garrmmarapp.data.SharedPreferenceManager;
import com.lanridor.garrmmarapp.model.LessiondetailsObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint is silenced because the fragment is built through a constructor that takes the hosting
 * activity. The empty constructor is the one the system uses when it recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class DocFragment extends Fragment {
    private boolean show = false;

    /**
     * Host activity, set by the constructor and again in onAttach. It serves as the context for
     * preferences, the dialog, the adapter and toasts, and supplies the network check.
     */
    private LessonBottomNavigation appContext;
    private RecyclerView rviewDesc;
    private DescriptionAdapter adapter;
    private ProgressDialog pDialog;
    /**
     * Replaced on each successful response, so entries from an earlier request are not kept.
     */
    private ArrayList<LessiondetailsObject> list;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the last object built in the response loop, which is read afterwards to choose between
     * the list and the empty panel.
     */
    private LessiondetailsObject obj;
    private SharedPreferenceManager prefManager;
    private Context context;
    /**
     * Lesson id read from preferences in onCreateView and sent with the request.
     */
    private String less_id;
    private LinearLayout noInternetDescriptionLayout,noDescriptionLayout;

    @SuppressLint("ValidFragment")
    public DocFragment(LessonBottomNavigation appContext) {
        // onAttach overwrites this with the attached context, so both construction paths end with
        // the same value.
        this.appContext = appContext;
    }

    /**
     * Used when the system recreates the fragment; appContext is then set only by onAttach, which
     * runs before onCreateView.
     */
    public DocFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity type.
        appContext = (LessonBottomNavigation) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dac, container, false);
        // The preference store must be opened with connectDB before getString and closed
        // afterwards. The id is read once per view creation, so a newly stored lesson id is only
        // seen when the view is built again.
        prefManager = new SharedPreferenceManager(appContext);
        prefManager.connectDB();
        less_id=prefManager.getString("lessid");
        prefManager.closeDB();



        // Looked up before the network check because both branches change the visibility of these
        // views.
        rviewDesc=view.findViewById(R.id.rviewDesc);
        noInternetDescriptionLayout=view.findViewById(R.id.noInternetDescriptionLayout);
        noDescriptionLayout=view.findViewById(R.id.noDescriptionLayout);

        if (appContext.isNetworkAvailable()){
            getLessondetails();
        }
        else {
            // No request and no dialog in this branch; the no-internet panel takes the list's
            // place.
            noInternetDescriptionLayout.setVisibility(View.VISIBLE);
            rviewDesc.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Shows a blocking dialog, then posts the request; the dialog is dismissed first thing in both
     * callbacks.
     */
    private void getLessondetails() {
        // Indeterminate dialog with no title or message; its content is replaced by the custom
        // layout and the window background is made transparent so only that layout shows.
        pDialog=ProgressDialog.show(appContext, null, null, true);
        pDialog.setContentView(R.layout.progress_dialog);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        RequestParams params = new RequestParams();

        params.put("token", WebUtils.token);
        // The image and video tabs post the same two parameters to the same endpoint and each read
        // a different array from the reply.
        params.put("less_id",less_id);

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(WebUtils.URL + WebUtils.GetLession, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Dismissed before parsing so the dialog closes even when parsing throws.
                pDialog.dismiss();
                try {

                    list = new ArrayList<LessiondetailsObject>();
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    if (jsonObject.getString("responsecode").equals("200")) {
                        System.out.println("Description: " + new String(bytes));
                        JSONObject regData = jsonObject.getJSONObject("reg_data");
                        // Lesson fields sit under the key "0" inside reg_data; only its
                        // description is used, and it is copied into every document entry.
                        JSONObject lessonData = regData.getJSONObject("0");
                        String description = lessonData.getString("description");

                        // Each document gets its own object, holding the description too.
                        JSONArray jsonArray = regData.getJSONArray("document");
                        // Each array element needs a "document" key; a missing one throws
                        // JSONException and the catch block shows the empty panel.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObjectDoc = jsonArray.getJSONObject(j);
                            obj = new LessiondetailsObject();
                            obj.description = description;
                            obj.document = jsonObjectDoc.getString("document");

                            list.add(obj);
                        }

                        // With an empty array, obj keeps what an earlier request left there, null
                        // on the first request, so this line throws and the catch block shows the
                        // empty panel. Example: entries "a" then "" make the check below hide the
                        // list even though the first entry has a value.
                        System.out.println("desc: " + obj.document);

                        // Whether the list is shown depends only on the document value of the
                        // last object.
                        if (obj.document.equals("")) {
                            rviewDesc.setVisibility(View.GONE);
                            noDescriptionLayout.setVisibility(View.VISIBLE);
                        } else {
                            rviewDesc.setHasFixedSize(true);
                            layoutManager = new LinearLayoutManager(getContext());
                            rviewDesc.setLayoutManager(layoutManager);
                            // The adapter gets the whole list, including entries whose document is
                            // empty.
                            adapter=new DescriptionAdapter(appContext,list);
                            rviewDesc.setAdapter(adapter);


                        }
                    } else {
                        // A non-200 code shows the empty panel and the server's "responsemessage"
                        // as a toast; a reply without that key throws into the catch block.
                        noDescriptionLayout.setVisibility(View.VISIBLE);
                        rviewDesc.setVisibility(View.GONE);

                        Toast.makeText(appContext, jsonObject.getString("responsemessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Reached on parse errors, missing keys and the null obj case; each leads to
                    // the empty panel.
                    pDialog.dismiss();
                    noDescriptionLayout.setVisibility(View.VISIBLE);
                    rviewDesc.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only closes the dialog and shows a toast; visibility is left as inflated.
                pDialog.dismiss();
                Toast.makeText(appContext, "Try again",Toast.LENGTH_LONG).show();

            }
        });



    }


}
