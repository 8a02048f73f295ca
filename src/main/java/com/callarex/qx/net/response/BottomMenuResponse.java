/*
 * Read-only model of the bottom menu reply: ret, version and a flag string at the top, and under
 * datas a list of buttons with five strings each, one of them the tab's page.
 */
package com.callarex.qx.net.response;

import java.util.List;

/**
 * Reply to BAR_BOTTOM: the five tab buttons, their icons and pages.
 */
public class BottomMenuResponse {
    private String ret;
    private String version;
    private String isShowFXZQText;
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public String getVersion() {
        return version;
    }

    public String getIsShowFXZQText() {
        return isShowFXZQText;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        /**
         * Order matters: BottomFragmentManager reads entries 1 to 4 by index for its web tabs, so
         * the list must hold at least five entries.
         */
        private List<ButtonincBean> buttoninc;

        public List<ButtonincBean> getButtoninc() {
            return buttoninc;
        }

        public static class ButtonincBean {
            private String btitle;
            private String bpic;
            private String nonebpic;
            private String isnone;
            /**
             * The tab's page.
             */
            private String url;

            public String getBtitle() {
                return btitle;
            }

            public String getBpic() {
                return bpic;
            }

            public String getNonebpic() {
                return nonebpic;
            }

            public String getIsnone() {
                return isnone;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
