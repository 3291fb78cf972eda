/*
 * Shows one video full screen in a PolyvVideoView, with its title taken from the starting intent,
 * and ties playback to the activity's lifecycle. initData uses the view that initView looks up, so
 * initView must run first. Playback pauses in onPause, starts again in onResume, and is released
 * in onDestroy before the activity itself is torn down.
 */
package com.valrira.ptolympiad.activity;

import android.widget.TextView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;

/**
 * Plays one free video (extra "pl_id") full screen under its "title". "shareId" and "picUrl"
 * name the video and its picture for sharing.
 */
public class VideoFullActivity extends BaseActivity {
    private PolyvVideoView videoView;
    private String shareId;
    private String picUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_full;
    }

    @Override
    public void initView() {
        videoView = findViewById(R.id.video_full_view);
        ((TextView) findViewById(R.id.tv_video_full_title)).setText(getIntent().getStringExtra("title"));
    }

    @Override
    public void initData() {
        shareId = getIntent().getStringExtra("shareId");
        picUrl = getIntent().getStringExtra("picUrl");
        // getStringExtra gives null when "pl_id" is absent. The bit rate passed is the number of
        // PolyvBitRate.ziDong.
        videoView.setVid(getIntent().getStringExtra("pl_id"), PolyvBitRate.ziDong.getNum());
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, so it is let go while the activity is
        // still in place.
        videoView.release(false);
        super.onDestroy();
    }
}
