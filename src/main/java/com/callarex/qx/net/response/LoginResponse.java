/*
 * Read-only reply model: ret and return_msg at the top, and three user strings under datas. Every
 * field has a getter and none has a setter, so values come only from parsing.
 */
package com.callarex.qx.net.response;

/**
 * Reply to LOGIN_MB and LOGIN_WX.
 */
public class LoginResponse {
    private String ret;
    private String return_msg;
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String openid;
        private String usercode;
        private String umengShareId;

        public String getOpenid() {
            return openid;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getUmengShareId() {
            return umengShareId;
        }
    }
}
