/*
 * Mirrors the course detail response: course facts and the user's state at the top, a videos list,
 * and two nested objects, exercise and try_video, which read null when their key is absent, just
 * as ints read 0. Only VideosBean has setters, and only for like, liked and dateline, so these are
 * the fields code can change after the response arrives; everything else is read-only.
 */
package com.valrira.ptolympiad.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A course (chapter) with its videos, the user's progress, rating and purchase, and its final
 * exercise. Counts the server sends as text stay strings.
 */
public class VideoDetailBean {
    private String title;
    private String desc;
    private String author;
    private String pic_url;
    private String price;
    private String yprice;
    private int is_buy;
    private int in_cart;
    private int buyer_num;
    /**
     * star is text and user_star an int, so comparing the two means parsing star first.
     */
    private String star;
    private int user_star;
    private String video_num;
    private String total_video_num;
    private String question_num;
    /**
     * complete_video and complete_question are ints, while video_num, total_video_num and
     * question_num are strings.
     */
    private int complete_video;
    private int complete_question;
    private int last_study;
    /**
     * Kept in the server's order; null when its key is absent, so check before iterating.
     */
    private List<VideosBean> videos;
    private ExerciseBean exercise;
    private TryVideoBean try_video;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getAuthor() {
        return author;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getPrice() {
        return price;
    }

    public String getYprice() {
        return yprice;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public int getIn_cart() {
        return in_cart;
    }

    public int getBuyer_num() {
        return buyer_num;
    }

    public String getStar() {
        return star;
    }

    public int getUser_star() {
        return user_star;
    }

    public String getVideo_num() {
        return video_num;
    }

    public String getTotal_video_num() {
        return total_video_num;
    }

    public String getQuestion_num() {
        return question_num;
    }

    public int getComplete_video() {
        return complete_video;
    }

    public int getComplete_question() {
        return complete_question;
    }

    public int getLast_study() {
        return last_study;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public ExerciseBean getExercise() {
        return exercise;
    }

    public TryVideoBean getTry_video() {
        return try_video;
    }

    /**
     * A video; last_position is where the user stopped, in seconds.
     */
    public static class VideosBean {
        private String vid;
        private String pl_id;
        private String title;
        private String img;
        /**
         * isfree and is_complete are strings, so they are compared as text, not as numbers.
         */
        private String isfree;
        private String is_complete;
        /**
         * Seconds as text, so parse before seeking; for example "125" is 2 minutes 5 seconds.
         */
        private String last_position;
        private String question_num;
        private int complete_question;
        /**
         * like is text and liked an int; both have setters, so they can be updated in place.
         */
        private String like;
        private int liked;
        private String dateline;

        public String getVid() {
            return vid;
        }

        public String getPl_id() {
            return pl_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getIsfree() {
            return isfree;
        }

        public String getIs_complete() {
            return is_complete;
        }

        public String getLast_position() {
            return last_position;
        }

        public String getQuestion_num() {
            return question_num;
        }

        public int getComplete_question() {
            return complete_question;
        }

        public String getLike() {
            return like;
        }

        /**
         * Only sets the field; nothing is sent to the server.
         */
        public void setLike(String like) {
            this.like = like;
        }

        public int getLiked() {
            return liked;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
    }

    /**
     * The course's final exercise: q_num questions, "do" of them answered.
     */
    public static class ExerciseBean {
        private String id;
        private String q_num;
        @SerializedName("do")
        private String doX;

        public String getId() {
            return id;
        }

        /**
         * q_num and do are text, and the unanswered questions are their difference after parsing;
         * for example "10" and "4" leave 6.
         */
        public String getQ_num() {
            return q_num;
        }

        public String getDoX() {
            return doX;
        }
    }

    /**
     * The preview video shown before the course is bought.
     */
    public static class TryVideoBean {
        /**
         * Null when absent, and try_video itself is null when its key is missing.
         */
        private String pl_id;

        public String getPl_id() {
            return pl_id;
        }
    }
}
