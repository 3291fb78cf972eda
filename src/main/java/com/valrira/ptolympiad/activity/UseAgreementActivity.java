/*
 * Loads the user agreement into the web_view view during initView, from the bundled
 * user-agreement.html in the app's assets. No network request is involved, and the data and
 * listener hooks do nothing.
 */
package com.valrira.ptolympiad.activity;

import android.webkit.WebView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;

/**
 * The user agreement, a page bundled in the app's assets.
 */
public class UseAgreementActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_use_agreement;
    }

    @Override
    public void initView() {
        ((WebView) findViewById(R.id.web_view)).loadUrl("file:///android_asset/user-agreement.html");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
