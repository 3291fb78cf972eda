/*
 * Screen for one discussion's replies: a refreshable reply list above an input row with a send
 * button and a face panel. Its lifecycle steps do nothing here.
 */
package com.valrira.ptolympiad.activity;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.view.IconTextView;
import com.valrira.ptolympiad.view.TopBar;

/**
 * A discussion's detail screen with its bound views: the reply list and the input row.
 */
public class DiscussDetailActivity extends BaseActivity {
    public RelativeLayout rootView;
    public ListView lvNormalDiscuss;
    public CanRefreshLayout refreshLayout;
    public EditText etDiscuss;
    public TopBar topbar;
    public TextView tvSendComment;
    public IconTextView iconFace;
    /**
     * The face pager, its dots row and etDiscuss have the types that FaceInputHelper's constructor
     * takes.
     */
    public ViewPager faceViewpager;
    public LinearLayout faceDotsContainer;
    public LinearLayout llFaceContainer;
    public LinearLayout layoutInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_discuss_detail;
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
