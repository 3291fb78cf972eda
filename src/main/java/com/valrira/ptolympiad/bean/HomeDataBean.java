/*
 * Holds the home response as three lists reached by getters, each null when its key is missing
 * from the response. AdsEntity and FreesEntity are reused by HostDataBean and SubjectData, and
 * ChaptersEntity is the parent of SubjectData's ChaptersBean, so changing a field name or type
 * here changes how those responses are read too. Of these types only ChaptersEntity has setters,
 * so a chapter's fields, such as have_buy or in_cart, can be changed in place after it arrives.
 */
package com.valrira.ptolympiad.bean;

import java.util.List;

/**
 * The home page: banner ads, free taste courses and the course modules with their chapters.
 */
public class HomeDataBean {
    private List<AdsEntity> ads;
    private List<FreesEntity> frees;
    private List<ModuleEntity> module;

    public List<AdsEntity> getAds() {
        return ads;
    }

    public List<FreesEntity> getFrees() {
        return frees;
    }

    public List<ModuleEntity> getModule() {
        return module;
    }

    /**
     * A banner. type is "webpage" (linkurl), "chapter" or "package" (id). An entry made by the app
     * has no id.
     */
    public static class AdsEntity {
        /**
         * id is a string and is null on an entry the app makes, so code keyed on it must allow
         * null.
         */
        private String id;
        private String type;
        private String title;
        private String img;
        private String linkurl;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getLinkurl() {
            return linkurl;
        }
    }

    /**
     * A free taste video: pl_id names it for the player.
     */
    public static class FreesEntity {
        private String id;
        private String pl_id;
        private String title;
        private String img;

        public String getId() {
            return id;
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
    }

    /**
     * A named group of chapters; chapters is null when its key is absent and keeps the server's
     * order.
     */
    public static class ModuleEntity {
        private String id;
        private String name;
        private List<ChaptersEntity> chapters;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChaptersEntity> getChapters() {
            return chapters;
        }

        /**
         * A chapter (course) of a module, with the user's have_buy and in_cart flags.
         */
        public static class ChaptersEntity {
        private String id;
        /**
         * buyers, posts, q_num, total_videos and videos arrive as strings, so any count that is
         * compared or summed must be parsed first, for example "1200" to 1200.
         */
        private String buyers;
        /**
         * Like id, cid, mid and sid are plain strings with no check on their format.
         */
        private String cid;
        private String desc;
        /**
         * have_buy and in_cart are the only ints here, and read 0 when their key is missing.
         */
        private int have_buy;
        private String img2;
        private int in_cart;
        private String mid;
        private String pic_url;
        private String posts;
        /**
         * price and yprice are text, so arithmetic needs parsing first; for example "39.9" plus
         * "59" gives 98.9.
         */
        private String price;
        private String q_num;
        private String sid;
        private String title;
        private String total_videos;
        private String version;
        private String videos;
        private String yprice;

        public String getId() {
            return id;
        }

        /**
         * Every field has a setter, so a chapter can be built in code as well as read from a
         * response.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getBuyers() {
            return buyers;
        }

        public void setBuyers(String buyers) {
            this.buyers = buyers;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getHave_buy() {
            return have_buy;
        }

        /**
         * Only sets the field; nothing is sent to the server, so the change lasts for this object
         * alone.
         */
        public void setHave_buy(int have_buy) {
            this.have_buy = have_buy;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public int getIn_cart() {
            return in_cart;
        }

        /**
         * Like setHave_buy, this changes the cart flag here without any request being made.
         */
        public void setIn_cart(int in_cart) {
            this.in_cart = in_cart;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getPosts() {
            return posts;
        }

        public void setPosts(String posts) {
            this.posts = posts;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getQ_num() {
            return q_num;
        }

        public void setQ_num(String q_num) {
            this.q_num = q_num;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTotal_videos() {
            return total_videos;
        }

        public void setTotal_videos(String total_videos) {
            this.total_videos = total_videos;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVideos() {
            return videos;
        }

        public void setVideos(String videos) {
            this.videos = videos;
        }

        public String getYprice() {
            return yprice;
        }

        public void setYprice(String yprice) {
            this.yprice = yprice;
        }
        }
    }
}
