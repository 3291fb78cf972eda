// Stand-in for the Polyv video SDK's Video: a video's info (bit rates, length, file sizes), loaded
// through PolyvVideoVO.loadVideo. With no Polyv account behind it, every video lasts SECONDS and
// its file at bit rate n is n * BYTES_PER_RATE bytes, which PolyvDownloader writes.
package com.easefun.polyvsdk;

import com.easefun.polyvsdk.vo.PolyvVideoVO;

public class Video extends PolyvVideoVO {
    public static final int SECONDS = 60;
    static final long BYTES_PER_RATE = 256 * 1024;

    public interface OnVideoLoaded {
        void onloaded(Video video);
    }

    private final String vid;

    public Video(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    /** Number of bit rates the video has. */
    public int getDfNum() {
        return PolyvBitRate.values().length - 1;
    }

    /** Length as "hh:mm:ss". */
    public String getDuration() {
        return String.format("%02d:%02d:%02d", SECONDS / 3600, SECONDS / 60 % 60, SECONDS % 60);
    }

    public long getFileSize(int bitRate) {
        return bitRate * BYTES_PER_RATE;
    }
}
