/*
 * Shows the cast state over the player and drives the local player around a cast. cast() starts
 * playback on the helper's device, hides the media controller and pauses the local video. stop()
 * disconnects and, unless the screen is closing, gives back the controller and local playback. The
 * video view, media controller and both search panels are set by the host before use, and the
 * switch button picks a panel by the current orientation. Orientation changes go to an optional
 * listener.
 */
package com.valrira.ptolympiad.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.valrira.ptolympiad.R;

import c4.ScreencastHelper;
import screencast.ScreencastDevice;

/**
 * Shown over the player while a video is cast: names the device, pauses the video here and hides
 * its controller. Its buttons open the device list (the landscape one in landscape) and end the
 * cast. It tells its listener when the screen turns.
 */
public class PolyvScreencastStatusLayout extends FrameLayout {
    public interface OnLandChangeListener {
        void onLandscape();

        void onPortrait();
    }

    /**
     * Package-private so that PolyvScreencastSearchLayout can reach the portrait panel and route
     * every cast through it.
     */
    PolyvScreencastSearchLayout searchLayout;
    private PolyvScreencastSearchLayout landSearchLayout;
    private PolyvVideoView videoView;
    private View mediaController;
    /**
     * Set by cast(); stays null until the first cast, which is why stop() checks it.
     */
    private ScreencastHelper helper;
    private OnLandChangeListener landChangeListener;
    private final TextView tvStatus;

    public PolyvScreencastStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_screencast_status, this);
        tvStatus = findViewById(R.id.tv_screencast_status);
        findViewById(R.id.btn_screencast_switch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean land = getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
                (land ? landSearchLayout : searchLayout).show();
            }
        });
        findViewById(R.id.btn_screencast_exit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // false: the user leaves the cast but not the screen, so local playback resumes.
                stop(false);
            }
        });
        setVisibility(GONE);
    }

    /** Casts the video of the player to the helper's device. */
    void cast(ScreencastHelper helper, ScreencastDevice.OnPlayEndListener onEnd) {
        this.helper = helper;
        helper.play(videoView.getVid(), onEnd);
        // Reads the device name, so the helper must already hold a connected device;
        // playCurrentVideo checks that before calling.
        tvStatus.setText(getContext().getString(R.string.screencast_playing, helper.getDevice().name));
        setVisibility(VISIBLE);
        mediaController.setVisibility(GONE);
        // Posted, so that a video still loading here has started before it is paused.
        post(new Runnable() {
            @Override
            public void run() {
                videoView.pause();
            }
        });
    }

    /** Ends the cast; unless the screen is closing, the video plays on here. */
    public void stop(boolean closing) {
        // stop() can come before any cast, for example from a closing screen, and then there is
        // nothing to disconnect.
        if (helper != null) {
            helper.disconnect();
        }
        setVisibility(GONE);
        // With closing true the view is only hidden: the controller stays hidden and the local
        // video stays paused.
        if (!closing) {
            mediaController.setVisibility(VISIBLE);
            videoView.start();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (landChangeListener == null) {
            return;
        }
        // Only landscape maps to onLandscape; portrait and any other orientation value go to
        // onPortrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landChangeListener.onLandscape();
        } else {
            landChangeListener.onPortrait();
        }
    }

    public void setOnLandChangeListener(OnLandChangeListener l) {
        landChangeListener = l;
    }

    public void setScreencastSearchLayout(PolyvScreencastSearchLayout layout) {
        searchLayout = layout;
    }

    public void setLandScreencastSearchLayout(PolyvScreencastSearchLayout layout) {
        landSearchLayout = layout;
    }

    public void setVideoView(PolyvVideoView videoView) {
        this.videoView = videoView;
    }

    public void setMediaController(View mediaController) {
        this.mediaController = mediaController;
    }
}
