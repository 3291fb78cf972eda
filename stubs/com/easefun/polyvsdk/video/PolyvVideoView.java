// Stand-in for the Polyv video SDK's PolyvVideoView: the player view. It decodes no video, but keeps
// a player's state and clock: setVid loads a video (every stand-in video lasts Video.SECONDS), the
// prepared listener hears when it is ready, playback runs on the main looper's clock from start()
// to the completion listener, and pause/seek/bit-rate changes behave as on a player. Taps and
// swipes go to the gesture listeners; brightness is the window's, volume the music stream's.
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.easefun.polyvsdk.Video;

import java.util.HashMap;
import java.util.Map;

public class PolyvVideoView extends PolyvVideoViewListenerEvent {
    private static final int IDLE = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3, COMPLETED = 4;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> leftAt = new HashMap<>();
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            position = duration;
            state = COMPLETED;
            leftAt.remove(vid);
            if (onCompletion != null) {
                onCompletion.onCompletion();
            }
        }
    };
    private int state = IDLE;
    private String vid;
    private int duration;
    private int position;
    private long playedFrom;
    private boolean autoContinue;
    private View bufferingIndicator;
    private GestureDetector gestures;
    // 0 no gesture, 1 horizontal swipe, 2 vertical on the left half, 3 on the right half
    private int gesture;
    private boolean leftOrUp;

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVid(String vid, int bitRate) {
        // This stub ignores the bitRate argument and loads every video the same way, unlike the
        // Polyv player, which plays the video at the bit rate it is given.
        load(vid, 0);
    }

    public String getVid() {
        return vid;
    }

    /** Reloads the playing video at the new bit rate, from where it is. */
    public void changeBitRate(int bitRate) {
        if (vid != null) {
            // Only the position carries over here and the new bit rate is ignored, unlike the
            // Polyv player, which switches to the stream of that bit rate.
            load(vid, getCurrentPosition());
        }
    }

    private void load(String newVid, final int from) {
        stopPlayback();
        vid = newVid;
        state = PREPARING;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(GONE);
                }
                Integer last = leftAt.get(vid);
                duration = Video.SECONDS * 1000;
                position = from > 0 ? from : autoContinue && last != null ? last : 0;
                state = PAUSED;
                if (onPrepared != null) {
                    onPrepared.onPrepared();
                }
                start();
                if (onPreloadPlay != null) {
                    onPreloadPlay.onPlay();
                }
            }
        });
    }

    public void start() {
        if (state == PAUSED || state == COMPLETED) {
            if (position >= duration) {
                position = 0;
            }
            state = PLAYING;
            playedFrom = SystemClock.uptimeMillis();
            handler.removeCallbacks(end);
            handler.postDelayed(end, duration - position);
        }
    }

    public void pause() {
        if (state == PLAYING) {
            position = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(end);
        }
    }

    public void seekTo(int ms) {
        boolean playing = state == PLAYING;
        pause();
        position = Math.max(0, Math.min(ms, duration));
        if (playing) {
            if (onInfo != null) {
                onInfo.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                onInfo.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            }
            start();
        }
    }

    public void stopPlayback() {
        if (vid != null && state != IDLE && state != PREPARING) {
            leftAt.put(vid, getCurrentPosition());
        }
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        position = 0;
        duration = 0;
    }

    public void release(boolean isRemoveView) {
        stopPlayback();
    }

    public int getCurrentPosition() {
        if (state == PLAYING) {
            return (int) Math.min(duration, position + SystemClock.uptimeMillis() - playedFrom);
        }
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public boolean isPauseState() {
        return state == PAUSED;
    }

    public boolean isCompletedState() {
        return state == COMPLETED;
    }

    /** With auto-continue on, a video loaded again starts where it was left. */
    public void setAutoContinue(boolean autoContinue) {
        this.autoContinue = autoContinue;
    }

    /** Nothing to preload: the stand-in decodes no video. */
    public void setOpenPreload(boolean open, int seconds) {
    }

    /** The controller is driven by its activity, which hears this view's listeners. */
    public void setMediaController(View controller) {
    }

    /** Shown while a video loads. */
    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    public int getBrightness(Activity activity) {
        float b = activity.getWindow().getAttributes().screenBrightness;
        if (b < 0) {
            return Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 127) * 100 / 255;
        }
        return (int) (b * 100);
    }

    public void setBrightness(Activity activity, int percent) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = percent / 100f;
        activity.getWindow().setAttributes(lp);
    }

    public int getVolume() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100
                / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int percent) {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC,
                percent * am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, 0);
    }

    public void setNeedGestureDetector(boolean need) {
        gestures = !need ? null : new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        if (onClick != null) {
                            onClick.callback(true, true);
                        }
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        boolean start = gesture == 0;
                        if (start) {
                            gesture = Math.abs(dx) > Math.abs(dy) ? 1 : e2.getX() < getWidth() / 2f ? 2 : 3;
                        }
                        leftOrUp = gesture == 1 ? dx > 0 : dy > 0;
                        step(start, false);
                        return true;
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (gestures == null) {
            return super.onTouchEvent(e);
        }
        gestures.onTouchEvent(e);
        int action = e.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gesture != 0) {
            step(false, true);
            gesture = 0;
        }
        return true;
    }

    private void step(boolean start, boolean end) {
        if (gesture == 1) {
            if (leftOrUp && onSwipeLeft != null) {
                onSwipeLeft.callback(start, end);
            } else if (!leftOrUp && onSwipeRight != null) {
                onSwipeRight.callback(start, end);
            }
        } else if (gesture == 2) {
            if (leftOrUp && onLeftUp != null) {
                onLeftUp.callback(start, end);
            } else if (!leftOrUp && onLeftDown != null) {
                onLeftDown.callback(start, end);
            }
        } else if (leftOrUp && onRightUp != null) {
            onRightUp.callback(start, end);
        } else if (!leftOrUp && onRightDown != null) {
            onRightDown.callback(start, end);
        }
    }
}
