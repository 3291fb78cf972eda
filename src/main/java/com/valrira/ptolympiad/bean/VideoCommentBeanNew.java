/*
 * data feeds the discuss adapters, and page.total counts comments across all pages; for example,
 * 20 loaded of a total of 45 leaves 25 still on the server.
 */
package com.valrira.ptolympiad.bean;

import java.util.List;

/**
 * One page of a video's comments, newest first, and the total count.
 */
public class VideoCommentBeanNew {
    private List<DataBean> data;
    private PageBean page;

    public List<DataBean> getData() {
        return data;
    }

    public PageBean getPage() {
        return page;
    }

    /**
     * The row type that VideoDetailHotDiscussAdapter binds; id has no getter.
     */
    public static class DataBean {
        private String id;
        private String nick;
        private String avatar;
        private String content;
        /**
         * Shown as received by VideoDetailHotDiscussAdapter, so the time's format is whatever the
         * server sends.
         */
        private String dateline;

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getDateline() {
            return dateline;
        }
    }

    public static class PageBean {
        private int total;

        public int getTotal() {
            return total;
        }
    }
}
