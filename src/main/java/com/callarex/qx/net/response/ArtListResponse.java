/*
 * Gson target for an article-list reply. @SerializedName binds each field to its JSON key. Status
 * text sits at the top, beside three lists: datas holds article rows (DatasBean), while scroll and
 * float hold banner-like entries that share the title, activitypic and url shape. Nested string
 * fields default to "" or a flag value and keep it when a key is missing. The top-level lists have
 * no default and stay null when their key is missing.
 */
package com.callarex.qx.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArtListResponse implements Serializable {

    /**
     * A JSON number such as 0 is read into these String fields as its text, "0", so compare ret
     * and err_code as strings.
     */
    @SerializedName("ret")
    private String ret;
    @SerializedName("err_code")
    private String err_code;
    @SerializedName("return_msg")
    private String return_msg;
    @SerializedName("version")
    private String version;
    /**
     * Without an initializer, a missing "datas" key leaves this list null; the same holds for
     * scroll and floatX, so check for null before iterating.
     */
    @SerializedName("datas")
    private List<DatasBean> datas;
    @SerializedName("scroll")
    private List<ScrollBean> scroll;
    /**
     * Named floatX because float is a Java keyword; the annotation maps it back to the JSON key
     * "float".
     */
    @SerializedName("float")
    private List<FloatBean> floatX;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public List<ScrollBean> getScroll() {
        return scroll;
    }

    public void setScroll(List<ScrollBean> scroll) {
        this.scroll = scroll;
    }

    public List<FloatBean> getFloatX() {
        return floatX;
    }

    public void setFloatX(List<FloatBean> floatX) {
        this.floatX = floatX;
    }

    /**
     * FloatBean and ScrollBean have identical fields and keys, but they are separate types, so a
     * List<FloatBean> cannot be passed where a List<ScrollBean> is expected.
     */
    public static class FloatBean implements Serializable {
        /**
         * Each "" default survives only when the key is absent; an explicit JSON null replaces it
         * with null.
         */
        @SerializedName("title")
        private String title = "";
        @SerializedName("activitypic")
        private String activitypic = "";
        @SerializedName("url")
        private String url = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getActivitypic() {
            return activitypic;
        }

        public void setActivitypic(String activitypic) {
            this.activitypic = activitypic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Also the element type of DatasBean.activitys, so any field added here appears in both
     * places.
     */
    public static class ScrollBean implements Serializable {
        @SerializedName("title")
        private String title = "";
        @SerializedName("activitypic")
        private String activitypic = "";
        @SerializedName("url")
        private String url = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getActivitypic() {
            return activitypic;
        }

        public void setActivitypic(String activitypic) {
            this.activitypic = activitypic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One article row. Traced through the defaults, the JSON {"art_id":"5"} gives art_id "5", ad
     * "1", art_ad "0", headers "0", activitys null and "" for every other string.
     */
    public static class DatasBean implements Serializable {

        /**
         * ad defaults to "1", whereas art_ad and headers default to "0", so a row without an "ad"
         * key reads as "1".
         */
        @SerializedName("ad")
        private String ad = "1";
        @SerializedName("art_id")
        private String art_id = "";
        @SerializedName("art_title")
        private String art_title = "";
        @SerializedName("art_typeid")
        private String art_typeid = "";
        @SerializedName("art_share_domain")
        private String art_share_domain = "";
        @SerializedName("art_preview_domain")
        private String art_preview_domain = "";
        @SerializedName("art_model")
        private String art_model = "";
        @SerializedName("art_url")
        private String art_url = "";
        @SerializedName("readprice")
        private String readprice = "";
        @SerializedName("art_picmode")
        private String art_picmode = "";
        @SerializedName("art_pic")
        private String art_pic = "";
        @SerializedName("art_source")
        private String art_source = "";
        @SerializedName("comments")
        private String comments = "";
        @SerializedName("art_time")
        private String art_time = "";
        @SerializedName("vistts")
        private String vistts = "";
        @SerializedName("art_ad")
        private String art_ad = "0";
        private List<ScrollBean> activitys;
        private String headers = "0";

        public String getArt_ad() {
            return art_ad;
        }

        public void setArt_ad(String art_ad) {
            this.art_ad = art_ad;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it also modifies this bean.
         */
        public List<ScrollBean> getActivitys() {
            return activitys;
        }

        public void setActivitys(List<ScrollBean> activitys) {
            this.activitys = activitys;
        }

        public String getHeaders() {
            return headers;
        }

        public void setHeaders(String headers) {
            this.headers = headers;
        }

        public String getAd() {
            return ad;
        }

        public void setAd(String ad) {
            this.ad = ad;
        }

        public String getArt_id() {
            return art_id;
        }

        public void setArt_id(String art_id) {
            this.art_id = art_id;
        }

        public String getArt_title() {
            return art_title;
        }

        public void setArt_title(String art_title) {
            this.art_title = art_title;
        }

        public String getArt_typeid() {
            return art_typeid;
        }

        public void setArt_typeid(String art_typeid) {
            this.art_typeid = art_typeid;
        }

        public String getArt_share_domain() {
            return art_share_domain;
        }

        public void setArt_share_domain(String art_share_domain) {
            this.art_share_domain = art_share_domain;
        }

        public String getArt_preview_domain() {
            return art_preview_domain;
        }

        public void setArt_preview_domain(String art_preview_domain) {
            this.art_preview_domain = art_preview_domain;
        }

        public String getArt_model() {
            return art_model;
        }

        public void setArt_model(String art_model) {
            this.art_model = art_model;
        }

        public String getArt_url() {
            return art_url;
        }

        public void setArt_url(String art_url) {
            this.art_url = art_url;
        }

        /**
         * readprice, comments and vistts are kept as raw text; a missing key leaves "", which
         * Integer.parseInt would reject, so parsing callers must handle that case.
         */
        public String getReadprice() {
            return readprice;
        }

        public void setReadprice(String readprice) {
            this.readprice = readprice;
        }

        public String getArt_picmode() {
            return art_picmode;
        }

        public void setArt_picmode(String art_picmode) {
            this.art_picmode = art_picmode;
        }

        public String getArt_pic() {
            return art_pic;
        }

        public void setArt_pic(String art_pic) {
            this.art_pic = art_pic;
        }

        public String getArt_source() {
            return art_source;
        }

        public void setArt_source(String art_source) {
            this.art_source = art_source;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        /**
         * Kept exactly as the server sent it; nothing here parses or validates the time format.
         */
        public String getArt_time() {
            return art_time;
        }

        public void setArt_time(String art_time) {
            this.art_time = art_time;
        }

        public String getVistts() {
            return vistts;
        }

        public void setVistts(String vistts) {
            this.vistts = vistts;
        }
    }
}
