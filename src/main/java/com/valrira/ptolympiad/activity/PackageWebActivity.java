/*
 * Shows the page named by the "jump_url" extra in a web view with JavaScript turned on, and makes
 * the back key step through that page's history before it leaves the screen.
 */
package com.valrira.ptolympiad.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;

/** The package's web page (extra "jump_url"), opened inside the app. */
public class PackageWebActivity extends BaseActivity {
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_package_web;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.wv_package);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading in this view instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("jump_url"));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
