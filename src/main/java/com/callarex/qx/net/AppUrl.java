/*
 * Builds the server URLs once, at class load, from the qx.domain system property. Reassigning
 * DOMAN afterwards changes neither derived URL.
 */
package com.callarex.qx.net;

/**
 * 地址管理类
 */

public class AppUrl {
    public static String DOMAN = System.getProperty("qx.domain", "www.app-server.example");
    public static String APP_BASE_URL = "https://" + DOMAN + "/qwz/";

    public static String APP_LOG_URL = APP_BASE_URL + "minfo/call.action";


}
