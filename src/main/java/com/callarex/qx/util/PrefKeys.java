package com.callarex.qx.util;

/**
 * Name and keys of the preferences file that AppPrefs and ShareConfigStore share.
 */
public class PrefKeys {
    public static final String PREF_NAME = "qx_config";
    public static final String KEY_SHARE_CODE = "share_code";
    public static final String KEY_VALID_SHARE = "valid_share";
    public static final String KEY_INVALID_SHARE = "invalid_share";
    public static final String KEY_VALID_PATH = "valid_path";
    public static final String KEY_ARTICLE_MODEL = "article_model";
    public static final String KEY_SHARE_APP_ID = "share_app_id";
}
