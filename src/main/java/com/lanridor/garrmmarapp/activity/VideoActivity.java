/*
 * Shows the activity_video layout and nothing more. It reads no extras and attaches no listeners.
 */
package com.lanridor.garrmmarapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanridor.garrmmarapp.R;

public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
    }
}
