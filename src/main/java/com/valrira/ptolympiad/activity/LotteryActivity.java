/*
 * Provides the lottery screen's layout and declares public fields for its views. The view, data
 * and listener hooks are empty, so nothing here fills the views or reacts to input.
 */
package com.valrira.ptolympiad.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.view.IconTextView;
import com.valrira.ptolympiad.view.MyListView;

/**
 * The lottery screen with its bound views: the wheel and the winners' list.
 */
public class LotteryActivity extends BaseActivity {
    /**
     * These fields are public and never assigned in this class, so each stays null unless code
     * outside it sets it.
     */
    public ImageView imageBg;
    public IconTextView iconClose;
    public ImageView imagePan;
    public ImageView imageStart;
    public RelativeLayout layoutPan;
    public MyListView ListViewLotteryname;
    public LinearLayout layoutNamelist;
    public ScrollView scrollView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lottery;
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
