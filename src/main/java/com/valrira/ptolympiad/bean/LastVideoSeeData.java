/*
 * Which fields matter depends on have: with 1, the title, chapter id, video id and position
 * describe where to resume; with 0, ad carries an image and its link.
 */
package com.valrira.ptolympiad.bean;

/**
 * The video the user watched last (have 1; position in seconds), or an ad (have 0).
 */
public class LastVideoSeeData {
    private int have;
    private AdBean ad;
    private int position;
    private String video_title;
    /**
     * chapter_id and video_id are ints here, though most other beans carry ids as strings.
     */
    private int chapter_id;
    private int video_id;

    public int getHave() {
        return have;
    }

    public AdBean getAd() {
        return ad;
    }

    public int getPosition() {
        return position;
    }

    public String getVideo_title() {
        return video_title;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public int getVideo_id() {
        return video_id;
    }

    public static class AdBean {
        private String img;
        private String linkurl;

        public String getImg() {
            return img;
        }

        public String getLinkurl() {
            return linkurl;
        }
    }
}
