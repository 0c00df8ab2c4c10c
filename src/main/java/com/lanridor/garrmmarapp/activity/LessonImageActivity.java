/*
 * Inflates the lesson image layout and reads the "image" extra from the launching intent, printing
 * it to standard output.
 */
package com.lanridor.garrmmarapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.adapter.ImageAdapter;

public class LessonImageActivity extends AppCompatActivity {
    private RecyclerView rviewLessionImages;
    private ProgressDialog pDialog;
    private ImageAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private String image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lession_image);
        Intent intent=getIntent();
        // getStringExtra yields null when the launching intent carries no "image" extra, and the
        // print then shows "image:null".
        image=intent.getStringExtra("image");
        System.out.println("image:"+image);


    }
}
