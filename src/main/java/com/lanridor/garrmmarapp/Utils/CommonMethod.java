/*
 * Shows a message in a dialog over the given activity, with a single OK button that only closes
 * it.
 */
package com.lanridor.garrmmarapp.Utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

public class CommonMethod {

    public static void showAlert(String message, Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
