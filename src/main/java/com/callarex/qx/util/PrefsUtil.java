/*
 * Reads and writes strings in the private qx_prefs file, which is separate from the qx_config file
 * named in PrefKeys; get and put are plain aliases of getString and putString.
 */
package com.callarex.qx.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (login, review flag, versions, ad record), all in one preferences file.
 */
public class PrefsUtil {
    private static final String FILE_NAME = "qx_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously, so a value read right after the put, as the tests do, is
        // already there.
        prefs(context).edit().putString(key, value).commit();
    }

    public static String get(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }
}
