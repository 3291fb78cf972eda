// Stand-in for the Polyv SDK's IPolyvOnGestureClickListener: a tap on the player.
// callback(start, end): start on its first step, end when the finger lifts.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureClickListener {
    void callback(boolean start, boolean end);
}
