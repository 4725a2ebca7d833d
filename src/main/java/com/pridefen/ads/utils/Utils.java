/*
 * Checks on the active network connection, plus a view id helper.
 */
package com.pridefen.ads.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

public class Utils {
    public static boolean isNetEnable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // False when no network is active.
        return info != null && info.isConnected();
    }

    public static boolean isMobileNet(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only the type is checked, so a mobile network that is still connecting also counts.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active; both callers treat that as
        // false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
