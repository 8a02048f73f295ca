/*
 * Generic request envelope: app credentials, the app version read when the instance is built and a
 * fixed appName wrap a request-specific body of type T.
 */
package com.callarex.qx.net.requst;

import com.callarex.qx.util.DeviceUtils;

public class BaseRequestEntity<T> {
    private String app_id = "YOUR_APP_ID";
    private String app_token = "YOUR_APP_TOKEN";
    private String version = DeviceUtils.getVersionName();
    /**
     * The body stays null until setPars is called; appName below has no accessor, so it stays
     * "qx".
     */
    private T pars;
    private String appName = "qx";

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public T getPars() {
        return pars;
    }

    public void setPars(T pars) {
        this.pars = pars;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
