// Stand-in for the Umeng social sharing SDK (not served on Maven Central): keeps the platform keys.
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinId, weixinSecret, sinaKey, sinaSecret, qqZoneId, qqZoneKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setSinaWeibo(String key, String secret) {
        sinaKey = key;
        sinaSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}
