// Stand-in for the Polyv SDK's IPolyvOnGestureSwipeRightListener: a swipe to the right.
// callback(start, end): start on its first step, end when the finger lifts.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureSwipeRightListener {
    void callback(boolean start, boolean end);
}
