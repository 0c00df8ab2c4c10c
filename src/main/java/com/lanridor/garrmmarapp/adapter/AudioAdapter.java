/*
 * Lists the audio attachments of a lesson as cards, each showing the item's audio field rendered
 * as HTML. Tapping a card hands the row position to AudioFragment.getAudioUrl, which is where
 * playback is driven; the adapter itself only binds the label text and the click.
 */
package com.lanridor.garrmmarapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.activity.LessonBottomNavigation;
import com.lanridor.garrmmarapp.fragment.AudioFragment;
import com.lanridor.garrmmarapp.model.LessiondetailsObject;

import java.util.ArrayList;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHolder> {
    String AudioURL="https://www.android-examples.com/wp-content/uploads/2016/04/Thunder-rumble.mp3";
    /**
     * Backing list shared with the caller; getItemCount and each bind read it directly, so changes
     * to it show once the adapter is notified.
     */
    private ArrayList<LessiondetailsObject> listdata;
   private Boolean flag = true;
   String audioUrl;
    // MediaPlayer
    private MediaPlayer mediaPlayer;
    MediaPlayer mPlayer;
    Context context;
    int mediaMax;
    int mediaPos=0;
    SharedPreferences sp;
    Handler seekHandler = new Handler();
    // constructor


    public AudioAdapter(LessonBottomNavigation context,ArrayList<LessiondetailsObject> listdata) {
        this.listdata = listdata;
this.context=context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.row_lessonaudio, parent, false);
        return new ViewHolder(view);
    }
    /**
     * Overwritten on every bind, so it holds the address of the most recently bound row, not of
     * any particular visible one.
     */
    private String URL;
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The full address is the stored audio path appended directly after the WebUtils.ImagePath
        // prefix, with no separator added.
        URL= WebUtils.ImagePath+listdata.get(position).audio;

        System.out.println("URL"+URL);

        holder.txt_AudioUrl.setText(Html.fromHtml(listdata.get(position).audio));
        holder.cv_adudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position rather than the URL, so the fragment looks the item up
                // itself; the position is the one captured when the row was bound.
                AudioFragment.getAudioUrl(position);
            }
            
        });

    }
    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Holds the row's card, label, play and stop icons, seek bar and timer texts; only the label
     * and the card are used by this adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_AudioUrl,timerStart,timerEnd;
        CardView cv_adudio;
        ImageView play,stop;
        SeekBar  seekbar;
        LinearLayout lyt_seekbar;
        public ViewHolder(View view) {
            super(view);
            txt_AudioUrl = view.findViewById(R.id.txt_AudioUrl);
            cv_adudio = view.findViewById(R.id.cv_adudio);
            play = view.findViewById(R.id.play);
            stop = view.findViewById(R.id.stop);
            seekbar = view.findViewById(R.id.seekbar);
            lyt_seekbar = view.findViewById(R.id.lyt_seekbar);
            timerStart = view.findViewById(R.id.timerStart);
            timerEnd = view.findViewById(R.id.timerEnd);
        }
    }


}
