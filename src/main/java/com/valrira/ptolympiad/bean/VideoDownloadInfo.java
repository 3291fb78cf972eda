/*
 * Holds one row of the video download list. The eight fields fixed when a download is recorded
 * come in through the constructor and are only read back by getters, while title, percent and flag
 * are set afterwards by whoever fills the list. An entry made with the no-argument constructor,
 * with only setFlag called, serves as a section header.
 */
package com.valrira.ptolympiad.bean;

/**
 * One video download. In the download list, an entry with only a flag marks a section (0 for
 * downloading, 2 for finished).
 */
public class VideoDownloadInfo {
    private String vid;
    private String duration;
    private long filesize;
    private int questionNum;
    private int bitrate;
    private String savePath;
    private String extra;
    private String dateline;
    private String title;
    /**
     * Starts at 0 from either constructor, and nothing here keeps it within 0 to 100.
     */
    private int percent;
    /**
     * Also starts at 0, so a fresh entry reads as the downloading flag until setFlag changes it.
     */
    private int flag;

    public VideoDownloadInfo() {
    }

    public VideoDownloadInfo(String vid, String duration, long filesize, int questionNum, int bitrate,
                             String savePath, String extra, String dateline) {
        this.vid = vid;
        this.duration = duration;
        this.filesize = filesize;
        this.questionNum = questionNum;
        this.bitrate = bitrate;
        this.savePath = savePath;
        this.extra = extra;
        this.dateline = dateline;
    }

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }

    public long getFilesize() {
        return filesize;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getExtra() {
        return extra;
    }

    public String getDateline() {
        return dateline;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
