/*
 * Login screen. Tapping login first runs LoginPhoneStatePermission, and each handler of its
 * outcome calls login(). login posts the phone and password to postUserNameLogin behind a load
 * window. On success it merges the new token into TokenStore and replaces itself with
 * MainActivity.
 */
package com.valrira.ptolympiad.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.LoginResponseBean;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.net.RefreshTokenData;
import com.valrira.ptolympiad.net.TokenStore;
import com.valrira.ptolympiad.utils.dialog.MyDailogBuilder;

import app.permission.LoginPhoneStatePermission;
import permissions.dispatcher.PermissionRequest;
import retrofit2.Call;

/**
 * Password login: the "account" extra fills the phone. The login asks for the phone-state
 * permission first and goes on whatever the answer. A right password stores the token and opens
 * the main screen; a wrong one shows the server's message.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Looked up in initView and read only when login runs, so their latest text is sent.
     */
    private EditText etPhone;
    private EditText etPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        // An absent extra leaves the phone field empty.
        etPhone.setText(getIntent().getStringExtra("account"));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // The tap never logs in directly; login waits for the permission outcome.
        findViewById(R.id.tv_login).setOnClickListener(v -> LoginPhoneStatePermission.requestPhoneState(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first so that fragments still get their results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LoginPhoneStatePermission.handleRequestResult(this, requestCode, grantResults);
    }

    public void onPhoneStateGranted() {
        login();
    }

    /**
     * proceed continues to the system prompt; cancel ends the request.
     */
    public void showPhoneStateRationale(final PermissionRequest request) {
        new MyDailogBuilder(mContext).setTitle("温馨提示").setContent("开启手机号权限，登录更加便捷")
                .setPositiveButton("开启", dialog -> request.proceed())
                .setNegativeButton("拒绝", dialog -> request.cancel())
                .create().show();
    }

    /**
     * Refusal doesn't block login; the permission only helps it.
     */
    public void onPhoneStateDenied() {
        login();
    }

    public void onPhoneStateNeverAskAgain() {
        // Tells the user where to turn the permission on, then logs in anyway.
        Toast.makeText(mContext, "可在系统设置中开启手机号权限", Toast.LENGTH_SHORT).show();
        login();
    }

    private void login() {
        showLoadWindow("登录中...");
        // The field text is read at the moment login runs.
        apiService.postUserNameLogin("android", "username", etPhone.getText().toString(),
                etPassword.getText().toString(), null, null, null)
                .enqueue(new HttpCallback<BaseResponse<LoginResponseBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<LoginResponseBean>> call, BaseResponse<LoginResponseBean> response) {
                        hideLoadWindow();
                        // Reads the stored token data and writes it back with only the token
                        // changed, so its other fields stay.
                        RefreshTokenData tokenData = TokenStore.getTokenStore().getRefreshTokenData();
                        tokenData.setToken(response.getData().getToken());
                        TokenStore.getTokenStore().setRefreshTokenData(tokenData);
                        // finish removes the login screen, so going back from MainActivity doesn't
                        // return here.
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Stays on the screen after a failure so the user can correct the input.
                        hideLoadWindow();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
