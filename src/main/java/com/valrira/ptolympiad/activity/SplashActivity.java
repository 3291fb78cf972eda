/*
 * Launch screen that starts a request for the app's permissions in initData and forwards the
 * system's answer to SplashPermission. onAllPermissionsGranted then opens the home screen if a
 * token is stored, or else the one-click login, and closes this screen.
 */
package com.valrira.ptolympiad.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.net.TokenStore;

import app.permission.SplashPermission;

/**
 * The launcher: asks for the app's permissions, then opens the home screen when a login is stored,
 * else the one-click login.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        SplashPermission.requestAll(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SplashPermission.handleRequestResult(this, requestCode, grantResults);
    }

    public void onAllPermissionsGranted() {
        Intent intent;
        // Only a null token sends the user to the one-click login.
        if (TokenStore.getTokenStore().getToken() != null) {
            intent = new Intent(this, MainActivity.class);
            Bundle bundle = new Bundle();
            // Only the home-screen launch carries the "from" extra, set to "SplashActivity".
            bundle.putString("from", "SplashActivity");
            intent.putExtras(bundle);
        } else {
            intent = new Intent(this, OneClickLoginActivity.class);
        }
        startActivity(intent);
        // finish drops the splash from the back stack, so pressing back on the next screen does
        // not return here.
        finish();
    }
}
