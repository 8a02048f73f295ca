package com.callarex.qx.util;

import android.content.Context;

public class CommonUtils {

    /**
     * The stored login: {openid, token}, or null while either is missing.
     */
    public static String[] getLoginInfo(Context context) {
        String openId = PrefsUtil.getString(context, "username", "");
        String token = PrefsUtil.getString(context, "phone_token", "");
        if ("".equals(openId) || "".equals(token)) {
            return null;
        }
        return new String[]{openId, token};
    }
}
