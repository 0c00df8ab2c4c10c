/*
 * Reports whether the device has an active network that is connected.
 */
package com.lanridor.garrmmarapp.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    /*---------true when a network is connected----------*/
    public static boolean isInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null value means there is no default network; a network that is present but not
        // connected also yields false.
        return info != null && info.isConnected();
    }
}
