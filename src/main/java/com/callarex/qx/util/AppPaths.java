package com.callarex.qx.util;

import android.os.Environment;

/**
 * Folders the app writes to.
 */
public class AppPaths {
    public static String shareImageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qx/";
}
