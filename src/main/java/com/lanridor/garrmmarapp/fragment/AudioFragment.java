/*
 * Lists the audio files of the lesson whose id is stored under "lessid" in preferences, and plays
 * the one tapped. onCreateView reads that id and, when online, posts it with the token to the
 * GetLession endpoint, then fills the list from reg_data.audio. The parsed rows and the player are
 * static, so the static getAudioUrl works from a row position alone. It stops and releases the
 * current player before it streams the new file.
 */
package com.lanridor.garrmmarapp.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import com.lanridor.garrmmarapp.adapter.AudioAdapter;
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
 * The lesson's audio files; a tap on one plays it, stopping the one before.
 */
@SuppressLint("ValidFragment")
public class AudioFragment extends Fragment {
    /**
     * Set by the constructor or by onAttach; onAttach casts the host, so this fragment only works
     * inside LessonBottomNavigation.
     */
    private LessonBottomNavigation appContext;
    private RecyclerView rviewAudio;
    private ProgressDialog pDialog;
    private SharedPreferenceManager prefManager;
    private String less_id;
    private LinearLayout noAudioLayout, noInternetAudioLayout;
    /**
     * Shared by every instance and read by getAudioUrl; each successful load replaces it.
     */
    private static ArrayList<LessiondetailsObject> listdata;
    /**
     * The one player in use; it is null before the first play and after onDestroyView.
     */
    static MediaPlayer mediaPlayer;

    @SuppressLint("ValidFragment")
    public AudioFragment(LessonBottomNavigation appContext) {
        this.appContext = appContext;
    }

    public AudioFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = (LessonBottomNavigation) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio, container, false);
        prefManager = new SharedPreferenceManager(appContext);
        prefManager.connectDB();
        less_id = prefManager.getString("lessid");
        prefManager.closeDB();

        rviewAudio = view.findViewById(R.id.rviewAudio);
        noAudioLayout = view.findViewById(R.id.noAudioLayout);
        noInternetAudioLayout = view.findViewById(R.id.noInternetAudioLayout);
        if (appContext.isNetworkAvailable()) {
            getLessondetails();
        } else {
            noInternetAudioLayout.setVisibility(View.VISIBLE);
            rviewAudio.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * position indexes listdata, so it must come from the list built by the last successful load.
     */
    public static void getAudioUrl(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // The previous player is stopped and released first, so only one file plays at a time.
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // The file name is appended to ImagePath; for example, audio "a.mp3" streams from
            // ImagePath followed by a.mp3.
            mediaPlayer.setDataSource(WebUtils.ImagePath + listdata.get(position).audio);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation runs in the background and the listener starts playback once it is
            // ready, so this call returns at once.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad position or data source is only logged, and nothing plays.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            // Releasing the player and clearing the field stops playback when the view goes, and
            // lets the next getAudioUrl build a new player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void getLessondetails() {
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
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    if (jsonObject.getString("responsecode").equals("200")) {
                        // The list is replaced only for code "200"; otherwise the earlier rows
                        // stay in place for getAudioUrl.
                        listdata = new ArrayList<LessiondetailsObject>();
                        // Audio entries sit under reg_data.audio, each with an audio string; a
                        // missing key throws into the catch.
                        JSONArray jsonArray = jsonObject.getJSONObject("reg_data").getJSONArray("audio");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            LessiondetailsObject obj = new LessiondetailsObject();
                            obj.audio = jsonArray.getJSONObject(j).getString("audio");
                            listdata.add(obj);
                        }
                        // The list counts as empty when it has no rows or when its last row's
                        // audio is empty, for example [{audio: ""}].
                        if (listdata.isEmpty() || listdata.get(listdata.size() - 1).audio.equals("")) {
                            rviewAudio.setVisibility(View.GONE);
                            noAudioLayout.setVisibility(View.VISIBLE);
                        } else {
                            rviewAudio.setLayoutManager(new LinearLayoutManager(getContext()));
                            rviewAudio.setAdapter(new AudioAdapter(appContext, listdata));
                        }
                    } else {
                        rviewAudio.setVisibility(View.GONE);
                        noAudioLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(appContext, jsonObject.getString("responsemessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    rviewAudio.setVisibility(View.GONE);
                    noAudioLayout.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pDialog.dismiss();
                // Network and HTTP errors show a toast and leave both layouts unchanged.
                Toast.makeText(appContext, "Try again", Toast.LENGTH_LONG).show();
            }
        });
    }
}
