// Stand-in for the Polyv SDK's IPolyvOnGestureRightUpListener: a swipe up on the right half.
// callback(start, end): start on its first step, end when the finger lifts.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightUpListener {
    void callback(boolean start, boolean end);
}
