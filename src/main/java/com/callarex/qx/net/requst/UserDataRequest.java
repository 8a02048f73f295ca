/*
 * Holds the openid for a user-info query. os is set to "android" by both its initializer and the
 * constructor, and appName has no accessor, so it stays "qx".
 */
package com.callarex.qx.net.requst;

/**
 * 查询用户信息
 */

public class UserDataRequest {

    private String os = "android";        // 移动端操作系统，比如android ios
    private String openid;
    private String appName = "qx";

    public UserDataRequest(String openid) {
        this.openid = openid;
        this.os = "android";
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
