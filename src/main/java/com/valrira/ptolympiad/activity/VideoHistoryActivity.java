/*
 * Shows only the history layout. initView, initData and initListener do nothing, so the screen
 * holds whatever the layout draws by itself.
 */
package com.valrira.ptolympiad.activity;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;

/** The viewing history screen (no history is kept yet). */
public class VideoHistoryActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_video_history;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
