// Stand-in for the Polyv video SDK's PolyvDownloaderManager: one downloader for each video and bit
// rate, kept so a later call finds the running one.
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

public class PolyvDownloaderManager {
    private static final Map<String, PolyvDownloader> DOWNLOADERS = new HashMap<>();

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitRate) {
        String key = vid + "_" + bitRate;
        PolyvDownloader downloader = DOWNLOADERS.get(key);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid, bitRate);
            DOWNLOADERS.put(key, downloader);
        }
        return downloader;
    }
}
