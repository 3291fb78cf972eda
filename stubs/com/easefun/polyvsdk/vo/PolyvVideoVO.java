// Stand-in for the Polyv video SDK's PolyvVideoVO: loads a video's info and hands it to the
// listener on the main thread, as the SDK does once its request returns.
package com.easefun.polyvsdk.vo;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.Video;

public class PolyvVideoVO {
    public static void loadVideo(final String vid, final Video.OnVideoLoaded listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onloaded(new Video(vid));
            }
        });
    }
}
