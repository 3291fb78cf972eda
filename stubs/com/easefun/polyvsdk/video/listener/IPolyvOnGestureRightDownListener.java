// Stand-in for the Polyv SDK's IPolyvOnGestureRightDownListener: a swipe down on the right half.
// callback(start, end): start on its first step, end when the finger lifts.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightDownListener {
    void callback(boolean start, boolean end);
}
