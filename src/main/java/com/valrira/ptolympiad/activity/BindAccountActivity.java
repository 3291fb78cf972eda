/*
 * Hosts a one-tab pager holding HaveAccountBindFragment, with the tab titled from the matching
 * title list.
 */
package com.valrira.ptolympiad.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.fragment.HaveAccountBindFragment;
import com.valrira.ptolympiad.view.TabLayout.TabLayout;

import java.util.Collections;
import java.util.List;

import pager.CourseFragmentAdapter;

/**
 * Binds a third-party login (extras openid, type, access_token, read by the page) to an account.
 */
public class BindAccountActivity extends BaseActivity {
    /**
     * Used in initView, so both must be set before it runs.
     */
    public TabLayout tlBindAccount;
    public ViewPager vpBindAccount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void initView() {
        // Titles pair with fragments by index, so both lists must keep the same length.
        List<Fragment> fragments = Collections.<Fragment>singletonList(new HaveAccountBindFragment());
        vpBindAccount.setAdapter(new CourseFragmentAdapter(getSupportFragmentManager(), fragments,
                Collections.singletonList("已有账号")));
        tlBindAccount.setupWithViewPager(vpBindAccount);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
