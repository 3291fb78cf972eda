/*
 * Shows a title and loads one URL into a WebView, both taken from the intent.
 */
package com.valrira.ptolympiad.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;

/**
 * A page bundled in the app's assets (extra "jump_url", a file:///android_asset/ address) under
 * the extra "title"; used where there is no network.
 */
public class LoadAssetHtmlActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_load_asset_html;
    }

    /**
     * Both values are read once, when the view is set up; the title stays blank if its extra is
     * missing.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("jump_url"));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
