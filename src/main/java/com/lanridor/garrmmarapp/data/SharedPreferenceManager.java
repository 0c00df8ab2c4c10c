/*
 * Wraps one private SharedPreferences file for the app. connectDB must come before any get or set,
 * since pref and editor are null until then. closeDB writes the pending changes synchronously.
 */
package com.lanridor.garrmmarapp.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values; connectDB() opens them, closeDB() saves what was set in between.
 */
public class SharedPreferenceManager {
    private static final String PREF_NAME = "garrmmarapp";
    private Context context;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    public SharedPreferenceManager(Context context) {
        this.context = context;
    }

    public void connectDB() {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void closeDB() {
        editor.commit();
    }

    public String getString(String key) {
        // A missing key falls back to the empty string here, and to false in getBoolean.
        return pref.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return pref.getBoolean(key, false);
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    /**
     * Nothing is saved until closeDB commits the editor.
     */
    public void setInt(String key, int value) {
        editor.putInt(key, value);
    }
}
