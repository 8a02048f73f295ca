package com.callarex.qx.net.requst;

/**
 * Reply to INF_QQ: the support QQ group and the login banner.
 */
public class KefuEntity {
    private String ret;
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String kfqq;
        private String loginTopPic;

        public String getKfqq() {
            return kfqq;
        }

        public String getLoginTopPic() {
            return loginTopPic;
        }
    }
}
