/*
 * Persists the downloading and the finished download lists. Each list is serialized whole to one
 * JSON string in a private preferences file; saving replaces the stored list and reading rebuilds
 * it.
 */
package dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrira.ptolympiad.bean.VideoDownloadInfo;

import java.util.LinkedList;
import java.util.List;

/** The store of video downloads: the downloading and the finished list, kept as JSON. */
public class VideoDownloadDao {
    private static final String DOWNLOADING = "downloading";
    private static final String FINISHED = "finished";
    private static final Gson GSON = new Gson();
    private final SharedPreferences sp;

    public VideoDownloadDao(Context context) {
        sp = context.getSharedPreferences("video_downloads", Context.MODE_PRIVATE);
    }

    public LinkedList<VideoDownloadInfo> getDownloadingVideos() {
        return read(DOWNLOADING);
    }

    public LinkedList<VideoDownloadInfo> getFinishedVideos() {
        return read(FINISHED);
    }

    public void saveDownloadingVideos(List<VideoDownloadInfo> list) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // string.
        sp.edit().putString(DOWNLOADING, GSON.toJson(list)).apply();
    }

    public void saveFinishedVideos(List<VideoDownloadInfo> list) {
        sp.edit().putString(FINISHED, GSON.toJson(list)).apply();
    }

    private LinkedList<VideoDownloadInfo> read(String key) {
        String json = sp.getString(key, null);
        // A missing key gives a new empty list. The TypeToken keeps the element type, so Gson
        // builds VideoDownloadInfo objects rather than maps.
        return json == null ? new LinkedList<VideoDownloadInfo>()
                : GSON.<LinkedList<VideoDownloadInfo>>fromJson(json, new TypeToken<LinkedList<VideoDownloadInfo>>() {
                }.getType());
    }
}
