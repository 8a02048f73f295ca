/*
 * Holds the query parameters for an article-list request. Every parameter is a String, numeric
 * ones included, and callers fill them through the setters before sending. Any parameter that is
 * never set stays null, while appName is fixed to "qx".
 */
package com.callarex.qx.net.requst;

public class ArtListRequestEntity {
    /**
     * appName has no getter or setter, so it keeps "qx" unless code in this package writes the
     * field.
     */
    private String appName = "qx";
    private String before_hour;
    private String channel;
    private String openid;
    private String orderby;
    private String start_id;
    private String art_type;
    /**
     * Page and page size are strings, so callers convert numbers themselves; for example,
     * String.valueOf(1) and String.valueOf(20) give "1" and "20".
     */
    private String page;
    private String pagesize;
    private String review;

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setChannel(String channel) {
        this.channel = channel;


    }

    public String getChannel() {
        return channel;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getBefore_hour() {
        return before_hour;
    }

    public void setBefore_hour(String before_hour) {
        this.before_hour = before_hour;
    }

    public String getStart_id() {
        return start_id;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public String getArt_type() {
        return art_type;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
