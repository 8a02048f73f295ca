package com.callarex.qx.net.response;

import java.io.Serializable;

/**
 * Reply to INF_AD. DatasBean travels to SplashADActivity as an intent extra.
 */
public class SplashADResponse {
    private String ret;
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {
        private String picUrl;
        private String picLink;
        /**
         * "1" opens picLink in a browser, "0" in OpenWebActivity.
         */
        private String openType;

        public String getPicUrl() {
            return picUrl;
        }

        public String getPicLink() {
            return picLink;
        }

        public String getOpenType() {
            return openType;
        }
    }
}
