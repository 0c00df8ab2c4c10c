/*
 * Stand-in for the com.universalvideoview library, which no registry serves: only the members
 * that VideoViewActivity calls, playing through Android's own VideoView.
 */
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Android's own controls, shown over the controller's place in the layout. */
    public void setMediaController(UniversalMediaController controller) {
        MediaController mediaController = new MediaController(getContext());
        mediaController.setAnchorView(controller);
        super.setMediaController(mediaController);
    }

    /** Nothing is called back: this stand-in has no full-screen switch and reports no buffering. */
    public void setVideoViewCallback(VideoViewCallback callback) {
    }

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }
}
