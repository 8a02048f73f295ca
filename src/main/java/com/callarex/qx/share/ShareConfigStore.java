package com.callarex.qx.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.callarex.qx.util.PrefKeys;

/**
 * Reads and writes only KEY_SHARE_APP_ID in the preferences file that AppPrefs also uses;
 * getShareAppId() returns "" when unset.
 */
public class ShareConfigStore {
    private Context mContext;
    public ShareConfigStore(Context c) {
        mContext = c;
    }

    public void setShareAppId(String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.KEY_SHARE_APP_ID, value);
        editor.commit();
    }

    public String getShareAppId() {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PrefKeys.KEY_SHARE_APP_ID, "");
    }
}
