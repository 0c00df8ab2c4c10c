/*
 * Plays one video whose address arrives as the "video_url" intent extra, inside a resizable area
 * with a media controller and a toolbar that has an up button. onCreate reads any saved seek
 * position, then setVideoAreaSize posts a task that runs after layout, sizes the video area, loads
 * the URI and starts playback from that position. onPause records the position only while the
 * video is playing, and onResume seeks back to it. onSaveInstanceState carries the position across
 * recreation. The player's scale callback switches between a full-screen layout, which hides the
 * bottom panel and title bar, and a windowed layout whose height comes from the shared
 * cachedHeight.
 */
package com.lanridor.garrmmarapp.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanridor.garrmmarapp.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class VideoViewActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {

    /**
     * Bundle key under which mSeekPosition is saved in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    private UniversalVideoView mVideoView;
    private View mVideoLayout;

    private UniversalMediaController mMediaController;

    private View mBottomLayout;
    /**
     * Static, so the value is shared by every instance of the activity; it is set in the posted
     * layout task and read when leaving full screen.
     */
    private static int cachedHeight;
    private boolean isFullscreen;
    VideoViewActivity appContext;
    Toolbar mToolbar;
    private String video_url;
    /**
     * Playback position to resume from; zero means start from the beginning, and it also makes
     * onResume skip restarting.
     */
    private int mSeekPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        if (savedInstanceState != null) mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);

        mToolbar= findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Video");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mVideoLayout = findViewById(R.id.video_layout);
        mBottomLayout = findViewById(R.id.bottom_layout);
        video_url=getIntent().getStringExtra("video_url");

        // This call comes before mVideoView is assigned below, which works because the player
        // calls happen in a posted task that runs only after onCreate returns.
        changeVideo(video_url);

        mVideoView = findViewById(R.id.videoView);
        mMediaController = findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoViewCallback(this);

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }

public void changeVideo(String video_url) {
    setVideoAreaSize(video_url);
}



    @Override
    public void onPause() {
        super.onPause();
        // Reset first, so that a pause while the video is stopped or finished leaves zero and
        // onResume does not restart playback.
        mSeekPosition = 0;

        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a positive position recorded by onPause triggers a restart; on a fresh start, the
        // posted task in setVideoAreaSize starts playback instead.
        if (mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
            mVideoView.start();
        }
    }

    private void setVideoAreaSize(final String video_url) {
        mVideoLayout.setVisibility(View.VISIBLE);
        // Runs after layout so the view's width is known
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
               // Height for the windowed layout, computed from the laid-out width; for example, a
               // width of 1080 gives 1080 × 405 / 720 = 607.5, truncated to 607.
               cachedHeight = (int) (mVideoLayout.getWidth() * 405f / 720f);

                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                mVideoLayout.setLayoutParams(videoLayoutParams);
         // Seeking to mSeekPosition right after loading resumes from a position restored in
         // onCreate, or from zero on a first launch.
         mVideoView.setVideoURI(Uri.parse(video_url));
               mVideoView.requestFocus();
                mVideoView.seekTo(mSeekPosition);
                mVideoView.start();

            }
        });
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After onPause this holds the paused position, so a recreated activity reads it back in
        // onCreate and the posted task resumes there.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        // In full screen the video area fills its parent and the bottom panel is removed from the
        // layout.
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            mBottomLayout.setVisibility(View.GONE);
        } else {
            // In windowed mode the height returns to cachedHeight, which is still zero if the
            // posted layout task has not run yet.
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height =  cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            mBottomLayout.setVisibility(View.VISIBLE);
        }

        // The toolbar is shown only when the video is not full screen.
        switchTitleBar(!isFullscreen);

    }

    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
