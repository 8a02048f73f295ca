/*
 * Persists several string settings under separate keys in one private SharedPreferences file named
 * by PrefKeys.PREF_NAME. Each getter reads its key with "" as the default, so an unset key and a
 * stored empty string look alike to callers. Each setter opens an editor, puts one key and commits
 * it. Nothing is cached, so every call goes back to the preferences.
 */
package com.callarex.qx.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.callarex.qx.util.PrefKeys;

public class AppPrefs {
    /**
     * Held for the object's lifetime and used on every call to look up the preferences file;
     * passing an Activity keeps that Activity reachable for as long as this object is.
     */
    private Context mContext;
    public AppPrefs(Context c) {
        mContext = c;
    }

    public String getShareCode() {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PrefKeys.KEY_SHARE_CODE, "");
    }

    public void setShareCode(String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.KEY_SHARE_CODE, value);
        // commit() writes synchronously on the calling thread before returning, so a value set
        // here is on disk when the setter returns.
        editor.commit();
    }

    public String getValidShare() {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PrefKeys.KEY_VALID_SHARE, "");
    }

    public void setValidShare(String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.KEY_VALID_SHARE, value);
        editor.commit();
    }

    /**
     * The invalid share and the valid path can be written here but not read back.
     */
    public void setInvalidShare(String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.KEY_INVALID_SHARE, value);
        editor.commit();
    }

    public void setValidPath(String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.KEY_VALID_PATH, value);
        editor.commit();
    }
    public String getArticleModel() {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PrefKeys.KEY_ARTICLE_MODEL, "");
    }
    public void setArticleModel(String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.KEY_ARTICLE_MODEL, value);
        editor.commit();
    }
}
