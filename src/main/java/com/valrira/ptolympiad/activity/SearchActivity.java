/*
 * Supplies the course search screen's layout and declares public fields for its views. The view,
 * data and listener hooks are empty, so this class fills in nothing and handles no input.
 */
package com.valrira.ptolympiad.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.view.IconTextView;
import com.valrira.ptolympiad.view.MyGridView;
import com.valrira.ptolympiad.view.MyListView;

/**
 * The course search screen with its bound views.
 */
public class SearchActivity extends BaseActivity {
    /**
     * None of these public fields is assigned in this class; each stays null unless set from
     * outside.
     */
    public IconTextView itvBack;
    public View viewSearch;
    public EditText editCourse;
    public ImageView imageClear;
    public TextView tvBack;
    public RelativeLayout layoutTitle;
    public IconTextView iconDelete;
    /**
     * gridSearchHistory holds a MyListView despite its name, while gridSearchHot holds a
     * MyGridView.
     */
    public MyListView gridSearchHistory;
    public LinearLayout layoutHistory;
    public MyGridView gridSearchHot;
    public LinearLayout layoutUnsearch;
    public RelativeLayout layoutChapter;
    public MyListView listviewChapter;
    public RelativeLayout layoutVideo;
    public MyListView listviewVideo;
    public ScrollView scrollView;
    public IconTextView iconCourse;
    /**
     * Neither RecyclerView field gets an adapter or a layout manager in this class.
     */
    public RecyclerView rvHotSearch;
    public RecyclerView rvSuggest;
    public RelativeLayout layoutBlank;
    public RelativeLayout RelativeLayout1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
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
