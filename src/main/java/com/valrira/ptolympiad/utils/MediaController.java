/*
 * Overlays a PolyvVideoView. The hosting screen hands over the player and the listeners, and calls
 * onVideoPrepared, onScreenChanged or the orientation methods as the video changes. Showing the
 * bars starts a once-a-second loop that copies the player's position, duration and play state into
 * the seek bar, time text and play icon; hiding stops the loop. Button taps either drive the
 * player directly or go out to the listeners, and any tap while the bars are shown restarts the
 * hide timer.
 */
package com.valrira.ptolympiad.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.valrira.ptolympiad.R;

import java.util.Locale;

/**
 * The video player's controls over the video: a top bar (back, title and screencast in landscape,
 * share) and a bottom bar (play/pause, time, seek bar, bit rate in landscape, likes, screencast in
 * portrait, full screen). The bars show on a tap and hide by themselves after a few seconds.
 */
public class MediaController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * How long the bars stay after the last interaction before hideRunnable hides them.
     */
    private static final int HIDE_MS = 5000;
    /**
     * The seek bar works in thousandths of the duration, not in milliseconds.
     */
    private static final int SEEK_MAX = 1000;

    public interface OnShareListener {
        void onShare();
    }

    public interface OnBitRateChangeListener {
        void onBitRateChange();
    }

    public interface OnLikeClickListener {
        void onLikeClick();
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    /** Called when the full-screen button asks for landscape or back to portrait. */
    public interface OnBoardChangeListener {
        void onLandscape();

        void onPortrait();
    }

    private final View topBar, bottomBar, screencastSearch, screencastSearchLand;
    private final TextView title, time, bitRateView, likeView;
    private final ImageView playView, fullView;
    private final SeekBar seekBar;
    private final String[] bitRateNames;
    /** The video the controls drive. */
    private PolyvVideoView player;
    /**
     * Index into bitRateNames, also handed to changeBitRate; it starts at 0.
     */
    private int bitRate;
    /**
     * Decides which set of buttons updateMode shows; it is set by toLandscape, toPortrait and
     * onScreenChanged.
     */
    private boolean landscape;
    private OnShareListener shareListener;
    private OnBitRateChangeListener bitRateListener;
    private OnLikeClickListener likeListener;
    private OnBackClickListener backListener;
    private OnBoardChangeListener boardListener;

    /**
     * Posted by show with the timeout, and removed by hide, show and detach.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * Reschedules itself every second until show or hide removes it, so only one copy runs.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 1000);
        }
    };

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_media_controller, this);
        topBar = findViewById(R.id.mc_top);
        bottomBar = findViewById(R.id.mc_bottom);
        screencastSearch = findViewById(R.id.iv_screencast_search);
        screencastSearchLand = findViewById(R.id.iv_screencast_search_land);
        title = (TextView) findViewById(R.id.mc_title);
        time = (TextView) findViewById(R.id.mc_time);
        bitRateView = (TextView) findViewById(R.id.mc_bit_rate);
        likeView = (TextView) findViewById(R.id.mc_like);
        playView = (ImageView) findViewById(R.id.mc_play);
        fullView = (ImageView) findViewById(R.id.mc_full);
        seekBar = (SeekBar) findViewById(R.id.mc_seek);
        seekBar.setMax(SEEK_MAX);
        seekBar.setOnSeekBarChangeListener(this);
        bitRateNames = getResources().getStringArray(R.array.media_bit_rates);
        // The array must hold at least one name, because index 0 is read here.
        bitRateView.setText(bitRateNames[bitRate]);
        for (View v : new View[]{findViewById(R.id.mc_back), findViewById(R.id.mc_share), bitRateView, likeView, playView, fullView}) {
            v.setOnClickListener(this);
        }
        updateMode();
        // The bars start hidden until the video is prepared or the user taps.
        hide();
    }

    public void setMediaPlayer(PolyvVideoView player) {
        this.player = player;
    }

    public void setOnShareListener(OnShareListener listener) {
        shareListener = listener;
    }

    public void setOnBitRateChangeListener(OnBitRateChangeListener listener) {
        bitRateListener = listener;
    }

    public void setOnLikeClickListener(OnLikeClickListener listener) {
        likeListener = listener;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backListener = listener;
    }

    public void setOnBoardChangeListener(OnBoardChangeListener listener) {
        boardListener = listener;
    }

    /** Likes show only to buyers; liked marks the star. */
    public void setLikeInfo(boolean isBought, boolean liked, String likedNum) {
        // GONE takes the like button out of the bottom bar's layout, not just its image.
        likeView.setVisibility(isBought ? VISIBLE : GONE);
        likeView.setText(likedNum);
        likeView.setCompoundDrawablesWithIntrinsicBounds(liked ? android.R.drawable.star_on : android.R.drawable.star_off, 0, 0, 0);
    }

    /** The video has just been liked: its new count. */
    public void setVideoLikedNum(String likedNum) {
        // Always shows the row, with the star on.
        setLikeInfo(true, true, likedNum);
    }

    public void onVideoPrepared() {
        show(HIDE_MS);
    }

    /** The video plays on the screencast device now, so the phone pauses its own copy. */
    public void onScreencastPrepared() {
        if (player != null) {
            // Without a player nothing is paused, but the bars still show.
            player.pause();
        }
        show(HIDE_MS);
    }

    /** Shows the bars, or hides them when shown; keepShown leaves them up until the next toggle. */
    public void toggleVisibility(boolean keepShown) {
        if (isShowing()) {
            hide();
        } else {
            show(keepShown ? 0 : HIDE_MS);
        }
    }

    public void toLandscape(String videoTitle) {
        title.setText(videoTitle);
        landscape = true;
        updateMode();
    }

    public void toPortrait(String videoTitle) {
        title.setText(videoTitle);
        landscape = false;
        updateMode();
    }

    /** After a rotation: follows the screen's orientation. */
    public void onScreenChanged() {
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateMode();
        show(HIDE_MS);
    }

    public boolean isShowing() {
        return bottomBar.getVisibility() == VISIBLE;
    }

    /** Shows the bars; they hide after timeoutMs, or stay when it is 0. */
    public void show(int timeoutMs) {
        topBar.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
        // Removing before posting keeps a second show from starting a second progress loop.
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        removeCallbacks(hideRunnable);
        // A timeout of 0 or less posts no hide; any earlier pending hide was already removed just
        // above.
        if (timeoutMs > 0) {
            postDelayed(hideRunnable, timeoutMs);
        }
    }

    public void hide() {
        topBar.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
        removeCallbacks(progressRunnable);
        removeCallbacks(hideRunnable);
    }

    private void updateMode() {
        int land = landscape ? VISIBLE : GONE;
        screencastSearchLand.setVisibility(land);
        bitRateView.setVisibility(land);
        screencastSearch.setVisibility(landscape ? GONE : VISIBLE);
    }

    private void updateProgress() {
        if (player == null) {
            return;
        }
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        if (duration > 0) {
            // The long cast keeps position * 1000 from overflowing past about 35 minutes; for
            // example, 30,000 of 120,000 ms gives 250. With no duration yet, the bar keeps its
            // place.
            seekBar.setProgress((int) ((long) position * SEEK_MAX / duration));
        }
        time.setText(format(position) + "/" + format(duration));
        playView.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Formats minutes and seconds, with negative values shown as 0: 125,000 ms is 125 s and prints
     * 02:05. Past 99 minutes the minutes field simply grows.
     */
    private static String format(int ms) {
        int s = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mc_back) {
            if (backListener != null) {
                backListener.onBackClick();
            }
        } else if (id == R.id.mc_share) {
            if (shareListener != null) {
                shareListener.onShare();
            }
        } else if (id == R.id.mc_like) {
            if (likeListener != null) {
                likeListener.onLikeClick();
            }
        } else if (id == R.id.mc_full) {
            // The controller only asks here; landscape changes only when toLandscape, toPortrait
            // or onScreenChanged is called.
            if (boardListener != null) {
                if (landscape) {
                    boardListener.onPortrait();
                } else {
                    boardListener.onLandscape();
                }
            }
        } else if (id == R.id.mc_play && player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            // Updating at once shows the new play icon without waiting for the next tick.
            updateProgress();
        } else if (id == R.id.mc_bit_rate && player != null) {
            // Steps through the bit rates: auto, then each quality in turn.
            bitRate = (bitRate + 1) % bitRateNames.length;
            bitRateView.setText(bitRateNames[bitRate]);
            // The player receives the same index that picked the label.
            player.changeBitRate(bitRate);
            if (bitRateListener != null) {
                bitRateListener.onBitRateChange();
            }
        }
        // Any tap while the bars are up pushes the hide back by HIDE_MS.
        if (isShowing()) {
            show(HIDE_MS);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && player != null) {
            // While dragging, only the time text follows the thumb; the player seeks when the
            // touch ends. For example, progress 500 of a 600,000 ms video shows 05:00/10:00.
            time.setText(format((int) ((long) player.getDuration() * progress / SEEK_MAX)) + "/" + format(player.getDuration()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Keeps the bars up and stops the progress loop, so the loop doesn't pull the thumb back
        // during the drag.
        show(0);
        removeCallbacks(progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (player != null) {
            player.seekTo((int) ((long) player.getDuration() * bar.getProgress() / SEEK_MAX));
        }
        // show restarts both the progress loop and the hide timer.
        show(HIDE_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending callbacks would otherwise keep running the loop on a view that is gone.
        removeCallbacks(progressRunnable);
        removeCallbacks(hideRunnable);
    }
}
