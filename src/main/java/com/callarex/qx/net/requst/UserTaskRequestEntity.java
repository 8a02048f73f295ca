package com.callarex.qx.net.requst;

/**
 * ART_ACT query: the user's current task.
 */
public class UserTaskRequestEntity {
    private String openId;
    private String channel;

    public UserTaskRequestEntity(String openId, String channel) {
        this.openId = openId;
        this.channel = channel;
    }
}
