/*
 * Account security screen that only displays the phone number from the intent.
 */
package com.valrira.ptolympiad.activity;

import android.widget.TextView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;

/**
 * Account and safety: shows the bound phone number passed as "phoneNum".
 */
public class AccountSafeActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void initView() {
    }

    /**
     * Reads the extra once at startup; if it is missing, the field stays blank.
     */
    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_phone)).setText(getIntent().getStringExtra("phoneNum"));
    }

    @Override
    public void initListener() {
    }
}
