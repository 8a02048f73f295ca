/*
 * Write-only model of the bottom menu query: three top-level strings set through setters, plus
 * pars, which nests openid and channel.
 */
package com.callarex.qx.entity;

/**
 * BAR_BOTTOM query.
 */
public class BottomMenuRequest {
    private String app_id;
    private String app_token;
    private String version;
    private BottomMenuRequestParams pars;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPars(BottomMenuRequestParams pars) {
        this.pars = pars;
    }

    public static class BottomMenuRequestParams {
        private String openid;
        private String channel;

        /**
         * There are no setters, so the openid and channel of an instance stay as constructed.
         */
        public BottomMenuRequestParams(String openid, String channel) {
            this.openid = openid;
            this.channel = channel;
        }
    }
}
