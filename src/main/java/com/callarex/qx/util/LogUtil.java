package com.callarex.qx.util;

import android.util.Log;

/**
 * Log output, switched on or off once at start.
 */
public class LogUtil {
    private static boolean debug = false;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String msg) {
        if (debug) {
            Log.i("qx", msg);
        }
    }
}
