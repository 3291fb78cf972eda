// Stand-in for the Polyv SDK's IPolyvOnInfoListener2: player info (701 buffering, 702 done).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnInfoListener2 {
    boolean onInfo(int what, int extra);
}
