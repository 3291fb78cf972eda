// Stand-in for the Polyv SDK's IPolyvOnGestureLeftUpListener: a swipe up on the left half.
// callback(start, end): start on its first step, end when the finger lifts.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureLeftUpListener {
    void callback(boolean start, boolean end);
}
