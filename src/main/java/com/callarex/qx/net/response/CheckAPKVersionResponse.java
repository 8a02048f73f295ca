/*
 * Read-only reply model; ApkUpdateHandler shows datas.version in its dialog and downloads from
 * datas.url, and both are kept as strings.
 */
package com.callarex.qx.net.response;

/**
 * Reply to APP_UPDATE: the newest version code and its APK.
 */
public class CheckAPKVersionResponse {
    private String ret;
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
