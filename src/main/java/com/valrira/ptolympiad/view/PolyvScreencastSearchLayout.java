/*
 * Lists the cast devices the helper finds and, on a tap, connects the chosen one, hides the panel
 * and casts through the portrait panel held by the status layout. Two instances work with one
 * PolyvScreencastStatusLayout: it opens either panel, but only the portrait panel is passed as the
 * play-end listener. The host must set the helper and the status layout before show() or a tap. It
 * feeds play info through updatePlayInfo so that onPlayEnd can ask for the next video.
 */
package com.valrira.ptolympiad.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.valrira.ptolympiad.R;

import java.util.List;

import c4.ScreencastHelper;
import screencast.ScreencastDevice;

/**
 * The panel that lists the devices to cast to; hidden until show(). Picking a device connects it
 * and casts the video playing. The portrait panel also keeps the place of that video in the list:
 * when a cast video ends, the next one follows if the course is bought and it was not the last.
 */
public class PolyvScreencastSearchLayout extends FrameLayout implements ScreencastDevice.OnPlayEndListener {
    public interface OnScreenCastVideoFinishListener {
        void onScreenCastVideoFinish(int position);
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(@NonNull View view, int visibility);
    }

    private final ArrayAdapter<String> adapter;
    private List<ScreencastDevice> devices;
    private ScreencastHelper helper;
    private PolyvScreencastStatusLayout statusLayout;
    private OnScreenCastVideoFinishListener finishListener;
    private OnVisibilityChangedListener visibilityListener;
    private boolean isBought;
    /**
     * Starts true, so onPlayEnd asks for nothing until updatePlayInfo has been called with isLast
     * false.
     */
    private boolean isLast = true;
    private int position;

    public PolyvScreencastSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_screencast_search, this);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.lv_screencast_devices);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // i indexes both the adapter and devices, which show() fills in the same order.
                // The play call goes to statusLayout.searchLayout, the portrait panel, even when
                // this is the landscape one. That makes the portrait panel the play-end listener,
                // so its play info decides what comes next.
                helper.connect(devices.get(i));
                hide(true);
                statusLayout.searchLayout.playCurrentVideo();
            }
        });
        findViewById(R.id.tv_screencast_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
        setVisibility(GONE);
    }

    /** Looks for devices and lists them. */
    public void show() {
        // Replaces the list from the last search; the adapter is cleared and refilled from it so
        // that its positions match devices.
        devices = helper.searchDevices();
        adapter.clear();
        for (ScreencastDevice device : devices) {
            adapter.add(device.name);
        }
        setVisibility(VISIBLE);
    }

    /** Hides the panel; with clearList the devices found are dropped too. */
    public void hide(boolean clearList) {
        setVisibility(GONE);
        if (clearList) {
            adapter.clear();
        }
    }

    /** Casts the video playing to the connected device, if one is. */
    public void playCurrentVideo() {
        if (helper.getDevice() != null) {
            statusLayout.cast(helper, this);
        }
    }

    public void updatePlayInfo(boolean isBought, boolean isLast, int position) {
        this.isBought = isBought;
        this.isLast = isLast;
        this.position = position;
    }

    @Override
    public void onPlayEnd() {
        // All three must hold. For example, a bought course at position 2 with isLast false tells
        // the listener 2; with isLast true, or a course not bought, the cast simply ends.
        if (isBought && !isLast && finishListener != null) {
            finishListener.onScreenCastVideoFinish(position);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes; the check passes
        // on only this panel's own changes.
        if (changedView == this && visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, visibility);
        }
    }

    public void setScreencastHelper(ScreencastHelper helper) {
        this.helper = helper;
    }

    public void setScreencastStatusLayout(PolyvScreencastStatusLayout statusLayout) {
        this.statusLayout = statusLayout;
    }

    public void setOnScreenCastVideoFinishListener(OnScreenCastVideoFinishListener l) {
        finishListener = l;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener l) {
        visibilityListener = l;
    }
}
