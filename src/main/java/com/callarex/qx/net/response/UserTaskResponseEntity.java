package com.callarex.qx.net.response;

/**
 * Reply to ART_ACT: whether to show the task icon, its picture and link.
 */
public class UserTaskResponseEntity {
    private String ret;
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String display;
        private String picUrl;
        private String linkUrl;

        public String getDisplay() {
            return display;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
