/*
 * Shows the videos of the current lesson as a vertical list. The view reads the lesson id from
 * preferences and, when the host activity reports a network, posts the token and lesson id to the
 * lesson endpoint. The reply's "video" array fills a static list of LessiondetailsObject entries
 * that a VideoAdapter displays. No network, a non-200 code or an unreadable reply puts a panel in
 * place of the list.
 */
package com.lanridor.garrmmarapp.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.activity.LessonBottomNavigation;
import com.lanridor.garrmmarapp.adapter.VideoAdapter;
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
 * Lint is silenced because the fragment is built with the hosting activity as a constructor
 * argument. The system uses the empty one when it recreates it.
 */
@SuppressLint("ValidFragment")
public class VideoFragment extends Fragment {
    /**
     * Host activity, set by the constructor and again in onAttach; used as the context for
     * preferences, the dialog, the adapter and toasts.
     */
    LessonBottomNavigation appContext;
    private RecyclerView rviewVideo;
    private TextView videoName;
    /**
     * Static, so every VideoFragment shares one list; it is replaced on each 200 reply.
     */
    public static ArrayList<LessiondetailsObject> listdata;
    private ProgressDialog pDialog;
    /**
     * Last video object from the loop, used for the visibility choice.
     */
    LessiondetailsObject obj;
    private SwipeRefreshLayout swipeViewHome;
    /**
     * less_id is sent with the request; description is read but not used in it.
     */
    private  String description,less_id;
    SharedPreferenceManager prefManager;
    private VideoAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private LinearLayout noVideoLayout,noInternetVideoLayout;

    public VideoFragment(LessonBottomNavigation appContext) {
        // onAttach overwrites this with the attached context.
        this.appContext = appContext;
    }

    /**
     * Used on recreation by the system; appContext is then set only in onAttach.
     */
    public VideoFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host of any other type throws ClassCastException here.
        appContext = (LessonBottomNavigation) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_video, container, false);
        // Opened before and closed after the reads; the id is fixed for the life of this view.
        prefManager = new SharedPreferenceManager(appContext);
        prefManager.connectDB();
        description=prefManager.getString("description");
        less_id=prefManager.getString("lessid");
        prefManager.closeDB();
        videoName=view.findViewById(R.id.videoName);


        rviewVideo=view.findViewById(R.id.rviewVideo);
        noVideoLayout=view.findViewById(R.id.noVideoLayout);
        noInternetVideoLayout=view.findViewById(R.id.noInternetVideoLayout);

        // Without a network no request is made, and the no-internet panel replaces the list.
        if (appContext.isNetworkAvailable()){
            getLessondetails();
        }
        else {
            noInternetVideoLayout.setVisibility(View.VISIBLE);
            rviewVideo.setVisibility(View.GONE);
        }
        return view;
    }
    private void getLessondetails() {
        // Indeterminate dialog showing the custom layout on a transparent window; both callbacks
        // dismiss it.
        pDialog=ProgressDialog.show(appContext, null, null, true);
        pDialog.setContentView(R.layout.progress_dialog);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        RequestParams params = new RequestParams();

        params.put("token", WebUtils.token);
        params.put("less_id",less_id);

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(WebUtils.URL + WebUtils.GetLession, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                // Dismissed first so a parse failure cannot leave it open.
                pDialog.dismiss();
                try {


                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    if (jsonObject.getString("responsecode").equals("200")) {

                        listdata = new ArrayList<LessiondetailsObject>();
                        System.out.println("Description: "+new String(bytes));
                        JSONObject regData = jsonObject.getJSONObject("reg_data");

                        JSONArray jsonArray=regData.getJSONArray("video");
                        for(int j=0;j<jsonArray.length();j++) {
                            JSONObject jsonObjectVideo =jsonArray.getJSONObject(j);

                            obj = new LessiondetailsObject();
                            // Each element needs a "video" key; a missing one throws and the catch
                            // block shows the empty panel.
                            obj.video=jsonObjectVideo.getString("video");
                            listdata.add(obj);
                        }

                        // With an empty array, get(0) throws IndexOutOfBoundsException, so the
                        // catch block shows the empty panel before obj is read.
                        System.out.println("Video "+ WebUtils.ImagePath+listdata.get(0).video);



                        // Only the last video is checked. Example: videos "v", "" give two entries
                        // and the empty panel.
                        if (obj.video.equals("")){

                            rviewVideo.setVisibility(View.GONE);
                            noVideoLayout.setVisibility(View.VISIBLE);
                        }

                        else {

                            rviewVideo.setHasFixedSize(true);
                            layoutManager= new LinearLayoutManager(getContext());
                            rviewVideo.setLayoutManager(layoutManager);
                            // The adapter receives the shared static list, empty entries included.
                            adapter=new VideoAdapter(appContext,listdata);
                            rviewVideo.setAdapter(adapter);
                        }

                    } else {
                        // Non-200 reply: list hidden, empty panel shown, server "responsemessage"
                        // toasted; a missing message key throws into the catch block.
                        rviewVideo.setVisibility(View.GONE);
                        noVideoLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(appContext,jsonObject.getString("responsemessage"),Toast.LENGTH_SHORT).show();
                    }
                } catch(Exception e){
                    // The exception is logged with an empty tag and its message only, then the
                    // empty panel is shown.
                    Log.e("","viedoException: "+e.getMessage());
                    rviewVideo.setVisibility(View.GONE);
                    noVideoLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only closes the dialog and shows a toast; visibility stays as inflated.
                pDialog.dismiss();
                Toast.makeText(appContext, "Try again",Toast.LENGTH_LONG).show();

            }
        });



    }
}
