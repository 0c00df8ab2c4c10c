/*
 * Lists a lesson's videos in a RecyclerView, one row per LessiondetailsObject. Each row shows the
 * entry's video value rendered as HTML. Tapping a row's card opens VideoViewActivity with a full
 * URL built from WebUtils.ImagePath followed by that value. The list is held by reference and read
 * live for the count and for each bind or click.
 */
package com.lanridor.garrmmarapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.activity.LessonBottomNavigation;
import com.lanridor.garrmmarapp.activity.VideoViewActivity;
import com.lanridor.garrmmarapp.model.LessiondetailsObject;

import java.util.ArrayList;

public class VideoAdapter extends  RecyclerView.Adapter<VideoAdapter.ViewHolder>{
    private Context context;
    private ArrayList<LessiondetailsObject> lessondatalist;
    /**
     * Overwritten on every bind, so it holds the URL of the most recently bound row only.
     */
    String videoUrl;

    /**
     * The activity is kept as a plain Context and is later used to start VideoViewActivity. The
     * list must be non-null here because its size is read and printed.
     */
    public VideoAdapter(LessonBottomNavigation lessonBottomNavigation, ArrayList<LessiondetailsObject> lessondatalist) {
        this.context=lessonBottomNavigation;
        this.lessondatalist=lessondatalist;
        System.out.println("Array "+lessondatalist.size());
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_lessonvideo,viewGroup,false);

        return new VideoAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        videoUrl = WebUtils.ImagePath+lessondatalist.get(position).video;
        // The row shows the relative video value as HTML, not the full URL built above.
        viewHolder.txt_VideoUrl.setText(Html.fromHtml(lessondatalist.get(position).video));

        // The listener captures the bound position and rebuilds the URL at tap time instead of
        // reading the shared videoUrl field.
        viewHolder.cv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoViewActivity.class);
                // The URL is plain concatenation. For example, a prefix P and a video value
                // "a.mp4" give P followed directly by "a.mp4", so any separator must already be in
                // one of the two parts.
                intent.putExtra("video_url",WebUtils.ImagePath+lessondatalist.get(position).video);
                context.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {
        return lessondatalist.size();
    }

    /**
     * Returns the position as the id, which RecyclerView consults only when stable ids are
     * enabled.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds the row's looked-up views; only txt_VideoUrl and cv_video are assigned here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_VideoUrl ,txt_AudioUrl;
        CardView cv_video;

        public ViewHolder(View itemView)
        {
            super(itemView);
            txt_VideoUrl = itemView.findViewById(R.id.txt_VideoUrl);
            cv_video = itemView.findViewById(R.id.cv_video);

        }
    }
}
