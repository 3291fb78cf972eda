// Stand-in for the Polyv SDK's IPolyvOnPreloadPlayListener: playback of a loaded video has begun.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreloadPlayListener {
    void onPlay();
}
