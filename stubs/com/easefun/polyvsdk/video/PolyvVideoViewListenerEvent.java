// Stand-in for the Polyv video SDK's PolyvVideoViewListenerEvent: the player view's listeners.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;

/**
 * None of these listeners is ever called in this stub: it plays no video and detects no gestures,
 * so each setter only stores its listener. The Polyv SDK's video view calls them on player events
 * (prepared, info, completion, playback start) and on taps and swipes over the player.
 */
public class PolyvVideoViewListenerEvent extends FrameLayout {
    IPolyvOnPreparedListener2 onPrepared;
    IPolyvOnInfoListener2 onInfo;
    IPolyvOnCompletionListener2 onCompletion;
    IPolyvOnPreloadPlayListener onPreloadPlay;
    IPolyvOnGestureClickListener onClick;
    IPolyvOnGestureLeftUpListener onLeftUp;
    IPolyvOnGestureLeftDownListener onLeftDown;
    IPolyvOnGestureRightUpListener onRightUp;
    IPolyvOnGestureRightDownListener onRightDown;
    IPolyvOnGestureSwipeLeftListener onSwipeLeft;
    IPolyvOnGestureSwipeRightListener onSwipeRight;

    public PolyvVideoViewListenerEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener2 l) {
        onPrepared = l;
    }

    public void setOnInfoListener(IPolyvOnInfoListener2 l) {
        onInfo = l;
    }

    public void setOnCompletionListener(IPolyvOnCompletionListener2 l) {
        onCompletion = l;
    }

    public void setOnPreloadPlayListener(IPolyvOnPreloadPlayListener l) {
        onPreloadPlay = l;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener l) {
        onClick = l;
    }

    public void setOnGestureLeftUpListener(IPolyvOnGestureLeftUpListener l) {
        onLeftUp = l;
    }

    public void setOnGestureLeftDownListener(IPolyvOnGestureLeftDownListener l) {
        onLeftDown = l;
    }

    public void setOnGestureRightUpListener(IPolyvOnGestureRightUpListener l) {
        onRightUp = l;
    }

    public void setOnGestureRightDownListener(IPolyvOnGestureRightDownListener l) {
        onRightDown = l;
    }

    public void setOnGestureSwipeLeftListener(IPolyvOnGestureSwipeLeftListener l) {
        onSwipeLeft = l;
    }

    public void setOnGestureSwipeRightListener(IPolyvOnGestureSwipeRightListener l) {
        onSwipeRight = l;
    }
}
