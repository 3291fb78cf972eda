/*
 * Reuses HomeDataBean's ad and free-course types, so banners and taste videos on the find page are
 * read the same way as on the home page; only the hot list has a type of its own.
 */
package com.valrira.ptolympiad.bean;

import java.util.List;

/**
 * The find page: ads, free taste courses and the hot courses.
 */
public class HostDataBean {
    private List<HomeDataBean.AdsEntity> ads;
    private List<HomeDataBean.FreesEntity> frees;
    private List<HotsBean> hots;

    public List<HomeDataBean.AdsEntity> getAds() {
        return ads;
    }

    public List<HomeDataBean.FreesEntity> getFrees() {
        return frees;
    }

    public List<HotsBean> getHots() {
        return hots;
    }

    public static class HotsBean {
        private String id;
        private String title;
        private String img;
        private String price;
        /**
         * buyers is an int here, while ChaptersEntity carries its buyer count as a string.
         */
        private int buyers;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public int getBuyers() {
            return buyers;
        }
    }
}
