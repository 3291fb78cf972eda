/*
 * Links an existing phone-and-password account to a third-party login and signs the user in.
 * loadData reads the openid, type and access token from the hosting activity's intent extras. The
 * bind button then validates both inputs, locks itself and shows a loading window, and
 * loginWithUsername posts the credentials together with those three values. On success the
 * returned token is written into the shared TokenStore and MainActivity is started. On either
 * outcome the button is unlocked and the loading window is hidden.
 */
package com.valrira.ptolympiad.fragment;

import a4.InputChecker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.MainActivity;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.LoginResponseBean;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.net.RefreshTokenData;
import com.valrira.ptolympiad.net.TokenStore;

import retrofit2.Call;

import base.BaseFragment;

public class HaveAccountBindFragment extends BaseFragment {
    @BindView(R.id.et_phone)
    public  EditText etPhone;
    @BindView(R.id.et_password)
    public  EditText etPassword;
    @BindView(R.id.tv_bind_login)
    public  TextView tvBindLogin;
    /**
     * These three stay null if the intent carried no extras, and are then passed to
     * postUserNameLogin as null.
     */
    private String   type;
    private String   accessToken;
    private String   openId;

    @Override
    public void initView(View view) {

    }

    @Override
    public void loadData() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            openId = bundle.getString("openid");
            type = bundle.getString("type");
            accessToken = bundle.getString("access_token");
        }
    }

    @Override
    public void setListener() {
        tvBindLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass; because && short-circuits, the password is checked only
                // once the phone number is accepted.
                if (InputChecker.getInstance().checkPhone(etPhone.getText().toString(), context)
                        && InputChecker.getInstance().checkPassword(etPassword.getText().toString(), context)) {
                    tvBindLogin.setText("绑定中");
                    // Disabling the button stops repeated taps from sending a second request while
                    // one is pending; both callbacks enable it again.
                    tvBindLogin.setClickable(false);
                    showLoadWindow("绑定登录中....");
                    loginWithUsername(type, accessToken, openId);
                }

            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflates with a null parent, so the layout's root parameters are not resolved against a
        // container.
        return inflater.inflate(R.layout.fragment_haveaccount, null);
    }

    /**
     * Sends the typed phone and password with the fixed client and login-type values; the three
     * parameters are the values loadData read from the intent.
     */
    public void loginWithUsername(String type, String accessToken, String openId) {
        apiService.postUserNameLogin("android", "username", etPhone.getText().toString(),
                              etPassword.getText().toString(), accessToken, openId, type)
           .enqueue(new HttpCallback<BaseResponse<LoginResponseBean>>() {
               @Override
               public void onSuccess(Call<BaseResponse<LoginResponseBean>> call,
                                     BaseResponse<LoginResponseBean> response) {
                   String token = response.getData().getToken();
                   int credit = response.getData().getCridits();
                   // Only the token is replaced: the stored RefreshTokenData is fetched, its token
                   // set and the same object stored back, leaving its other fields as they were.
                   RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                   refreshTokenData.setToken(token);
                   TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);
                   // A credit of 0 or less shows the plain success message; a credit of 5, for
                   // example, appends +5 and the points label to it.
                   if (credit > 0) {
                       Toast.makeText(context, "登录成功,+" + credit + "积分", Toast.LENGTH_SHORT).show();
                   } else {
                       Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                   }
                   hideLoadWindow();
                   tvBindLogin.setText("绑定账号");
                   tvBindLogin.setClickable(true);
                   Intent intent = new Intent(context, MainActivity.class);
                   startActivity(intent);
               }

               @Override
               public void onError(int code, String message) {

                   tvBindLogin.setText("绑定账号");
                   tvBindLogin.setClickable(true);
                   hideLoadWindow();
                   Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
               }
           });
    }
}
