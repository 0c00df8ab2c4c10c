/*
 * Base for the app's screens: each one gets a preferences wrapper in onCreate and a network check.
 */
package com.lanridor.garrmmarapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanridor.garrmmarapp.Utils.Utils;
import com.lanridor.garrmmarapp.data.SharedPreferenceManager;

public class BaseActivity extends AppCompatActivity {
    protected SharedPreferenceManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrapper is only built here; callers must call connectDB before reading or writing
        // through it.
        prefManager = new SharedPreferenceManager(this);
    }

    public boolean isNetworkAvailable() {
        return Utils.isInternet(this);
    }
}
