// Stand-in for the Polyv video SDK's PolyvDownloader: downloads one video at one bit rate into the
// SDK's download folder, reporting progress on its own thread. With no Polyv server behind it, the
// file is made here: Video.getFileSize(bitRate) bytes, resumed from what an earlier start wrote.
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PolyvDownloader {
    private final String vid;
    private final int bitRate;
    private volatile boolean running;
    private volatile PolyvDownloadProgressListener listener;

    PolyvDownloader(String vid, int bitRate) {
        this.vid = vid;
        this.bitRate = bitRate;
    }

    public void setPolyvDownloadProressListener(PolyvDownloadProgressListener listener) {
        this.listener = listener;
    }

    public boolean isDownloading() {
        return running;
    }

    public void stop() {
        running = false;
    }

    /** Starts on the next turn of the main loop, so a listener set right after start() hears all. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download();
                    }
                }).start();
            }
        });
    }

    private void download() {
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        File file = new File(dir, vid + "_" + bitRate + ".mp4");
        long total = new Video(vid).getFileSize(bitRate);
        byte[] chunk = new byte[16 * 1024];
        try {
            dir.mkdirs();
            long done = file.length();
            FileOutputStream out = new FileOutputStream(file, true);
            try {
                while (done < total && running) {
                    int n = (int) Math.min(chunk.length, total - done);
                    out.write(chunk, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onDownload(done, total);
                    }
                }
            } finally {
                out.close();
            }
            if (done >= total && listener != null) {
                listener.onDownloadSuccess();
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onDownloadFail(new PolyvDownloaderErrorReason());
            }
        }
        running = false;
    }
}
