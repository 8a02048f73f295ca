package com.callarex.qx.util;

/**
 * Name and keys of the preferences file that AppPrefs and ShareConfigStore share.
 */
public class PrefKeys {
    public static final String PREF_NAME = "qx_config";
    public static final String KEY_VALUE_ONE = "share_code";
    public static final String KEY_VALUE_TWO = "valid_share";
    public static final String KEY_VALUE_THREE = "invalid_share";
    public static final String KEY_VALUE_FOUR = "valid_path";
    public static final String KEY_VALUE_FIVE = "article_model";
    public static final String KEY_CONFIG = "share_app_id";
}
