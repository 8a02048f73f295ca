package com.callarex.qx.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.callarex.qx.util.PrefKeys;

/**
 * Thin accessor over the PrefKeys.PREF_NAME preferences file, which ShareConfigStore also uses.
 * Each call fetches the file again through the stored context.
 */
public class AppPrefs {
    private Context mContext;
    public AppPrefs(Context c) {
        mContext = c;
    }

    /**
     * Returns "" when the key was never written, so an unset value and a stored empty string look
     * the same.
     */
    public String getValueOne() {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PrefKeys.KEY_VALUE_ONE, "");
    }

    public void setValueOne(String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A null value removes the key, so the matching getter returns "" afterwards.
        editor.putString(PrefKeys.KEY_VALUE_ONE, value);
        // commit() writes to disk synchronously, so every setter blocks the calling thread until
        // the write finishes.
        editor.commit();
    }

    public String getValueTwo() {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PrefKeys.KEY_VALUE_TWO, "");
    }

    public void setValueTwo(String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.KEY_VALUE_TWO, value);
        editor.commit();
    }

    /**
     * Values three and four can be written here but not read back.
     */
    public void setValueThree(String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.KEY_VALUE_THREE, value);
        editor.commit();
    }

    public void setValueFour(String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.KEY_VALUE_FOUR, value);
        editor.commit();
    }
    public String getValueFive() {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PrefKeys.KEY_VALUE_FIVE, "");
    }
    public void setValueFive(String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.KEY_VALUE_FIVE, value);
        editor.commit();
    }
}
