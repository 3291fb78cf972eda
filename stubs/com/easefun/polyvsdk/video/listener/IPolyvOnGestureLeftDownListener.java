// Stand-in for the Polyv SDK's IPolyvOnGestureLeftDownListener: a swipe down on the left half.
// callback(start, end): start on its first step, end when the finger lifts.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureLeftDownListener {
    void callback(boolean start, boolean end);
}
