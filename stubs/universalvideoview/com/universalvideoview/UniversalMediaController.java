/*
 * Stand-in for the com.universalvideoview library's controller: the place in the layout that
 * UniversalVideoView anchors Android's own media controls to.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
