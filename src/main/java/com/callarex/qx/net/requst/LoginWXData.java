/*
 * Request body for a WeChat login: the constructor takes the code, phone, fingerprint, upline id
 * and channel, while os, wxid and appName are fixed for each instance.
 */
package com.callarex.qx.net.requst;

public class LoginWXData{
    String wxcode;
        String mobileplus; // 电话号码
        String userMobileUUID; // 指纹码
        String upopenid; // 上级发展人id
    /**
     * Set here and again in the constructor to the same value; setOs is the only way to change it
     * afterwards.
     */
    String os = "android"; // 移动端操作系统，比如android ios
    /**
     * wxid, appName and channel have no accessors, so after construction only code in this package
     * can change them.
     */
    String wxid = "YOUR_WX_APP_ID";
    String appName = "qx";
    String channel;

    public LoginWXData(String wxcode, String mobileplus, String userMobileUUID, String upopenid, String channel) {
        this.wxcode = wxcode;
        this.mobileplus = mobileplus;
        this.userMobileUUID = userMobileUUID;
        this.upopenid = upopenid;
        this.os = "android";
        this.channel = channel;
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

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
