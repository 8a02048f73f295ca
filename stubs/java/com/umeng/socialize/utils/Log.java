// Stand-in for the Umeng social sharing SDK (not served on Maven Central): its logger.
package com.umeng.socialize.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
