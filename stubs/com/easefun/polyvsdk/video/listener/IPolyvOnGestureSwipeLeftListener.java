// Stand-in for the Polyv SDK's IPolyvOnGestureSwipeLeftListener: a swipe to the left.
// callback(start, end): start on its first step, end when the finger lifts.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureSwipeLeftListener {
    void callback(boolean start, boolean end);
}
