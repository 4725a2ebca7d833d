package com.pridefen.ads.utils;

import android.content.Context;

/**
 * Keeps the application context that the SDK's static entry points and views use.
 */
public class ContextHolder {
    /**
     * Null until init is called. Each init replaces the stored context.
     */
    private static Context globalAppContext;

    public static void init(Context context) {
        globalAppContext = context.getApplicationContext();
    }

    public static Context getGlobalAppContext() {
        return globalAppContext;
    }
}
