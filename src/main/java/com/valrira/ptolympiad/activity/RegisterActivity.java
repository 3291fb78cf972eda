/*
 * Shows the "account" extra in the tv_account text as the screen is set up, and loads no data and
 * sets no listeners. If the extra is absent, getStringExtra returns null and the text shows empty.
 */
package com.valrira.ptolympiad.activity;

import android.widget.TextView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;

/**
 * Shown for a phone number that has no account yet (the "account" extra).
 */
public class RegisterActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_account)).setText(getIntent().getStringExtra("account"));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
