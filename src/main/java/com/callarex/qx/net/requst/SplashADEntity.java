/*
 * Carries only openId, fixed in the constructor, with no getter or setter.
 */
package com.callarex.qx.net.requst;

/**
 * INF_AD query.
 */
public class SplashADEntity {
    private String openId;

    public SplashADEntity(String openId) {
        this.openId = openId;
    }
}
