// Stand-in for the Polyv SDK's IPolyvOnCompletionListener2: the video played to its end.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnCompletionListener2 {
    void onCompletion();
}
