package z3;

import android.content.Context;

import com.valrira.ptolympiad.bean.VideoDownloadInfo;

import java.util.LinkedList;

import dao.VideoDownloadDao;

/** Writes the video screen's downloads into the store that the download list reads. */
public class VideoDownloadManager {
    private final VideoDownloadDao dao;

    public VideoDownloadManager(Context context) {
        dao = new VideoDownloadDao(context);
    }

    public boolean isDownloading(String vid) {
        return find(dao.getDownloadingVideos(), vid) != null;
    }

    public boolean isDownloaded(String vid) {
        return find(dao.getFinishedVideos(), vid) != null;
    }

    public VideoDownloadInfo getDownloadingInfo(String vid) {
        return find(dao.getDownloadingVideos(), vid);
    }

    public void addDownloading(VideoDownloadInfo info) {
        LinkedList<VideoDownloadInfo> list = dao.getDownloadingVideos();
        list.add(info);
        dao.saveDownloadingVideos(list);
    }

    public void removeDownloading(String vid) {
        LinkedList<VideoDownloadInfo> list = dao.getDownloadingVideos();
        list.remove(find(list, vid));
        dao.saveDownloadingVideos(list);
    }

    /** Adds a finished download (at 100 %). */
    public void addDownloaded(VideoDownloadInfo info) {
        info.setPercent(100);
        LinkedList<VideoDownloadInfo> list = dao.getFinishedVideos();
        list.add(info);
        dao.saveFinishedVideos(list);
    }

    /** Sets the percent of the downloading entry with this vid and bitrate. */
    public void updateProgress(String vid, int bitrate, int percent) {
        LinkedList<VideoDownloadInfo> list = dao.getDownloadingVideos();
        for (VideoDownloadInfo info : list) {
            if (info.getVid().equals(vid) && info.getBitrate() == bitrate) {
                info.setPercent(percent);
            }
        }
        dao.saveDownloadingVideos(list);
    }

    private static VideoDownloadInfo find(LinkedList<VideoDownloadInfo> list, String vid) {
        for (VideoDownloadInfo info : list) {
            if (info.getVid().equals(vid)) {
                return info;
            }
        }
        return null;
    }
}
