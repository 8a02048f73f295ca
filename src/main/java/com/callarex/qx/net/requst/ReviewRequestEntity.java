package com.callarex.qx.net.requst;

/**
 * APP_TYPE query: is this channel and version under review.
 */
public class ReviewRequestEntity {
    private String channel;
    private String version;

    public ReviewRequestEntity(String channel, String version) {
        this.channel = channel;
        this.version = version;
    }
}
