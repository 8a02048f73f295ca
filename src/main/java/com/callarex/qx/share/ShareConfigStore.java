package com.callarex.qx.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.callarex.qx.util.PrefKeys;

/**
 * Reads and writes only KEY_CONFIG in the preferences file that AppPrefs also uses;
 * getConfigValue() returns "" when unset.
 */
public class ShareConfigStore {
    private Context mContext;
    public ShareConfigStore(Context c) {
        mContext = c;
    }

    public void setConfigValue(String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.KEY_CONFIG, value);
        editor.commit();
    }

    public String getConfigValue() {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PrefKeys.KEY_CONFIG, "");
    }
}
