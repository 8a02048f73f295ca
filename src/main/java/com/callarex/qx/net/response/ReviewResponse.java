package com.callarex.qx.net.response;

/**
 * Reply to APP_TYPE; auth "1" means the installed version is under review.
 */
public class ReviewResponse {
    private String ret;
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String auth;

        public String getAuth() {
            return auth;
        }
    }
}
