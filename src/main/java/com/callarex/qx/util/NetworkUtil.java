/*
 * Both checks read the active network through one helper, which treats a network that is present
 * but not connected as no network.
 */
package com.callarex.qx.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.callarex.qx.base.MyApplication;

/**
 * State of the active network.
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null with no network at all; isConnected also filters out one
        // that is still connecting or was lost.
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetworkAvailable() {
        return activeNetwork() != null;
    }

    /**
     * The connected network's type (ConnectivityManager.TYPE_WIFI is 1), or -1 without one.
     */
    public static int getNetworkState() {
        NetworkInfo info = activeNetwork();
        return info != null ? info.getType() : -1;
    }
}
