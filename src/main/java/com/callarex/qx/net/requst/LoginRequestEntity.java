/*
 * Models a phone-and-password login request: an envelope with app_id, app_token, the app version
 * read at construction, a fixed appName and an optional opt_type wraps a LoginMBData body.
 * LoginMBData carries mobile and password and sets os to "android" in its constructor. The nested
 * LoginWXData holds WeChat-login fields, but this envelope never refers to it, since pars is typed
 * LoginMBData.
 */
package com.callarex.qx.net.requst;

import com.callarex.qx.util.DeviceUtils;

import java.io.Serializable;

public class LoginRequestEntity implements Serializable {
    private String app_id;
    private String app_token;
    private String version = DeviceUtils.getVersionName();
    private String appName = "qx";
    /**
     * No constructor parameter covers opt_type, so it stays null until setOpt_type is called.
     */
    private String opt_type;
    private LoginMBData pars;



    /**
     * This is the only constructor, so every instance gets its id, token and body up front; the
     * values are stored exactly as given, null included.
     */
    public LoginRequestEntity(String app_id, String app_token, LoginMBData pars) {
        this.app_id = app_id;
        this.app_token = app_token;
        this.pars = pars;
    }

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

    public String getOpt_type() {
        return opt_type;
    }

    public void setOpt_type(String opt_type) {
        this.opt_type = opt_type;
    }



    public LoginMBData getPars() {
        return pars;
    }

    public void setPars(LoginMBData pars) {
        this.pars = pars;
    }


    /**
     * os has no accessor, so outside this package it keeps the "android" that the constructor
     * assigns.
     */
    public static class LoginMBData{
        String mobile;
        String pwd;
        String os; // 移动端操作系统，比如android ios

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public LoginMBData(String mobile, String pwd) {
            this.mobile = mobile;
            this.pwd = pwd;
            this.os = "android";
        }
    }

    /**
     * This nested class is distinct from the top-level LoginWXData in this package: it lacks os,
     * wxid, appName and channel. Code that imports one must be sure it picked the right one.
     */
    public static class LoginWXData{
        String wxcode;
        String mobileplus; // 电话号码
        String userMobileUUID; // 指纹码
        String upopenid; // 上级发展人id

        public LoginWXData(String wxcode, String mobileplus, String userMobileUUID, String upopenid) {
            this.wxcode = wxcode;
            this.mobileplus = mobileplus;
            this.userMobileUUID = userMobileUUID;
            this.upopenid = upopenid;

        }

        public String getWxcode() {
            return wxcode;
        }

        public void setWxcode(String wxcode) {
            this.wxcode = wxcode;
        }

        public String getMobileplus() {
            return mobileplus;
        }

        public void setMobileplus(String mobileplus) {
            this.mobileplus = mobileplus;
        }

        public String getUserMobileUUID() {
            return userMobileUUID;
        }

        public void setUserMobileUUID(String userMobileUUID) {
            this.userMobileUUID = userMobileUUID;
        }

        public String getUpopenid() {
            return upopenid;
        }

        public void setUpopenid(String upopenid) {
            this.upopenid = upopenid;
        }

    }
}
