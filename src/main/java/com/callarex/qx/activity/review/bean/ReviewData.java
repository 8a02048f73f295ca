/*
 * Read-only model of the feed reply: ret plus a list of items, each with a posting time, text, top
 * comments, four counters and two flags. There are no setters, so values come only from parsing a
 * reply.
 */
package com.callarex.qx.activity.review.bean;

import java.util.List;

/**
 * REVIEW_LIST reply of the feed tabs, read by Gson.
 */
public class ReviewData {

    private String ret;
    private List<ReviewItem> datas;

    public String getRet() {
        return ret;
    }

    public List<ReviewItem> getDatas() {
        return datas;
    }

    public static class ReviewItem {
        private UserBean u;
        private String passtime;
        private String text;
        private List<CommentItem> top_comments;
        /**
         * When the reply omits a counter or flag, the parsed value stays at its Java default of 0
         * or false.
         */
        private int up;
        private int down;
        private int forward;
        private int comment;
        private boolean upAdd;
        private boolean downAdd;

        public UserBean getU() {
            return u;
        }

        public String getPasstime() {
            return passtime;
        }

        public String getText() {
            return text;
        }

        public List<CommentItem> getTop_comments() {
            return top_comments;
        }

        public int getUp() {
            return up;
        }

        public int getDown() {
            return down;
        }

        public int getForward() {
            return forward;
        }

        public int getComment() {
            return comment;
        }

        public boolean isUpAdd() {
            return upAdd;
        }

        public boolean isDownAdd() {
            return downAdd;
        }

        public static class UserBean {
            /**
             * Parsed from a JSON array of strings, and null when the key is absent.
             */
            private List<String> header;
            private String name;

            public List<String> getHeader() {
                return header;
            }

            public String getName() {
                return name;
            }
        }

        public static class CommentItem {
            private UserBean u;
            private String content;

            public UserBean getU() {
                return u;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
