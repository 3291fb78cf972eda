/*
 * Wraps DataEntity, the element type of the list APIService.getFreeChapter returns; the outer
 * class itself holds nothing.
 */
package com.valrira.ptolympiad.bean;

/**
 * Courses that cost nothing and can be claimed.
 */
public class ZeroPriceCourseBean {

    public static class DataEntity {
        private String id;
        private String title;
        private String img;
        private int have_buy;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public int getHave_buy() {
            return have_buy;
        }

        /**
         * This is the one setter, so a screen can change have_buy on an entry that is already
         * loaded without fetching it again.
         */
        public void setHave_buy(int have_buy) {
            this.have_buy = have_buy;
        }
    }
}
