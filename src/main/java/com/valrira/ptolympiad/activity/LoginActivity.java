package com.valrira.ptolympiad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.LoginResponseBean;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.net.ApiClient;
import com.valrira.ptolympiad.net.RefreshTokenData;
import com.valrira.ptolympiad.net.TokenStore;

import retrofit2.Call;

/**
 * Password login: the "account" extra fills the phone. A right password stores the token and
 * opens the main screen; a wrong one shows the server's message.
 */
public class LoginActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText etPhone = (EditText) findViewById(R.id.et_phone);
        final EditText etPassword = (EditText) findViewById(R.id.et_password);
        etPhone.setText(getIntent().getStringExtra("account"));
        findViewById(R.id.tv_login).setOnClickListener(v -> ApiClient.getApiService()
                .postUserNameLogin("android", "username", etPhone.getText().toString(),
                        etPassword.getText().toString(), null, null, null)
                .enqueue(new HttpCallback<BaseResponse<LoginResponseBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<LoginResponseBean>> call, BaseResponse<LoginResponseBean> response) {
                        RefreshTokenData tokenData = TokenStore.getTokenStore().getRefreshTokenData();
                        tokenData.setToken(response.getData().getToken());
                        TokenStore.getTokenStore().setRefreshTokenData(tokenData);
                        // By name until MainActivity comes into the build.
                        startActivity(new Intent().setClassName(LoginActivity.this,
                                "com.valrira.ptolympiad.activity.MainActivity"));
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
