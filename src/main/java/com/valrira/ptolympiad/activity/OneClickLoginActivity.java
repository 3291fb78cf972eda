/*
 * Runs the phone-number login screen. It fills the number field from the last saved account or,
 * over a mobile connection, from the SIM number that PhoneNumberAuthHelper reports, and enables
 * login only while PhoneNumberValidator accepts the text. Pressing login needs the stored
 * agreement flag, then goes through PermissionHelper with this activity as its PhoneHost. The SDK
 * token, or an empty string when the request fails, goes to the one-click verify call, whose reply
 * opens MainActivity or routes to the login or register screen. A CSRF token is fetched at start
 * and, like the login token, written into the shared TokenStore.
 */
package com.valrira.ptolympiad.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.application.MyApplication;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.CsrfTokenBean;
import com.valrira.ptolympiad.bean.LoginResponseData;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.net.RefreshTokenData;
import com.valrira.ptolympiad.net.TokenStore;
import com.valrira.ptolympiad.utils.dialog.MyDailogBuilder;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMShareAPI;

import config.AppConfig;

import java.util.HashMap;

import o3.ApiEnvironment;
import o3.PhoneNumberValidator;
import utils.NetworkUtil;

import permissions.dispatcher.PermissionRequest;

import retrofit2.Call;

import f3.PermissionHelper;
import storage.PreferenceHelper;
import statusbar.StatusBarUtil;

//一键登录界面
public class OneClickLoginActivity extends BaseActivity implements PermissionHelper.PhoneHost {

    //url更改
    public EditText etUrlChange;
    /**
     * Shows the current server choice, 测试服 (test) or 正式服 (production); tapping it flips the
     * choice.
     */
    public TextView tvUrlChange;
    public EditText etPhone;
    public TextView tvLogin;
    public TextView tvAgreement;
    public LinearLayout layoutLogin;
    public TextView tvPolice;
    public CheckBox cbAgreement;
    /**
     * Registered in initData and unregistered in onDestroy; it re-runs fillSimPhoneNumber whenever
     * a mobile connection comes up.
     */
    public NetworkChangeReceiver networkReceiver;
    public PhoneNumberAuthHelper authHelper;
    /**
     * Last result of checkAuthEnvEnable, kept so verifyOneClick can report whether the SIM number
     * was obtained; null until fillSimPhoneNumber runs with a non-null authHelper.
     */
    public InitResult initResult;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    public long lastBackPressTime = 0;

    @Override
    public void initListener() {
        tvPolice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NetworkUtil returning -1 opens the policy page bundled in assets, with a title
                // extra; any other value opens the hosted page in WebDisActivity.
                if (NetworkUtil.getNetworkType(mContext)==-1){
                    Intent intent = new Intent(mContext, LoadAssetHtmlActivity.class);
                    intent.putExtra("jump_url","file:///android_asset/primary-school-thinking.html");
                    intent.putExtra("title","隐私保护政策");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, WebDisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jump_url", "https://www.edu-app.example/policy/primary-school-thinking.html");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });


        tvUrlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both directions set baseUrl the same way, from the edit field or the fixed
                // default when it is empty; only the label and the ApiEnvironment flag differ. For
                // example, a label of 测试服 becomes 正式服 with setTestServer(false).
                if(tvUrlChange.getText().toString().equals("测试服")){
                    tvUrlChange.setText("正式服");

                    if(!TextUtils.isEmpty(etUrlChange.getText())){
                        AppConfig.baseUrl=etUrlChange.getText().toString();
                    }else {
                        AppConfig.baseUrl="http://api.edu-app.example/";
                    }
                    ApiEnvironment.setTestServer(false);

                }else if(tvUrlChange.getText().toString().equals("正式服")){
                    tvUrlChange.setText("测试服");
                    if(!TextUtils.isEmpty(etUrlChange.getText())){
                        AppConfig.baseUrl=etUrlChange.getText().toString();
                    }else {
                        AppConfig.baseUrl="http://api.edu-app.example/";
                    }
                    ApiEnvironment.setTestServer(true);

                }
            }
        });
        etUrlChange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke rewrites AppConfig.baseUrl with the whole field text, so the URL
                // in use follows the field even without tapping the label.
                AppConfig.baseUrl=s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-validates the full text after each edit, so pasting or deleting also updates
                // the button; initView sets the starting state.
                if (PhoneNumberValidator.getInstance().isValid(etPhone.getText().toString())) tvLogin.setEnabled(true);
                else tvLogin.setEnabled(false);
            }
        });//监听,用于控制登录按钮是否不可用
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the stored flag rather than the checkbox; the checkbox listener below
                // keeps the two in step.
                if (PreferenceHelper.getBoolean(mContext, "IS_AGREE_USERAGREEMRNT")) {
                    requestPhonePermission();

                } else {
                    hideKeyboard();//隐藏键盘

                    Toast.makeText(mContext, "请先勾选用户协议和隐私保护政策", Toast.LENGTH_SHORT).show();

                }

            }
        });
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UseAgreementActivity.class);
                startActivity(intent);
            }
        });

        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The flag persists in preferences, so initView can re-check the box on the
                    // next launch.
                    PreferenceHelper.putBoolean(mContext, "IS_AGREE_USERAGREEMRNT", true);
                } else {
                    PreferenceHelper.putBoolean(mContext, "IS_AGREE_USERAGREEMRNT", false);
                }
            }
        });

    }

    @Override
    public void initData() {
        /*监听网络变化，移动网络连接时填充本机号码*/
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Paired with unregisterReceiver in onDestroy; connectivity broadcasts reach the inner
        // NetworkChangeReceiver.
        registerReceiver(networkReceiver, filter);
        // Runs on every start; success only replaces the csrf value in TokenStore, and errors are
        // ignored.
        fetchCsrfToken();
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(OneClickLoginActivity.this,  Color.WHITE);
        setFullScreen(true);

        // The server switch controls appear only when ApiEnvironment reports debug, labelled with
        // the environment currently selected.
        if (ApiEnvironment.isDebugEnabled()) {
            if(ApiEnvironment.isTestServer()){
                tvUrlChange.setText("测试服");
            }else {
                tvUrlChange.setText("正式服");
            }
            tvUrlChange.setVisibility(View.VISIBLE);
            etUrlChange.setVisibility(View.VISIBLE);
        } else {
            tvUrlChange.setVisibility(View.GONE);
            etUrlChange.setVisibility(View.GONE);
        }

        //自动填充上次登录的账号
        String myaccount = PreferenceHelper.getString(mContext, "account");
        // A saved account is used only if it still validates, and login is enabled here as well;
        // otherwise the button starts disabled.
        if (myaccount != null && PhoneNumberValidator.getInstance().isValid(myaccount)) {
            etPhone.setText(myaccount);
            tvLogin.setEnabled(true);
        } else {
            tvLogin.setEnabled(false);
        }
        // Only a stored true checks the box; otherwise it keeps its layout default.
        if (PreferenceHelper.getBoolean(mContext, "IS_AGREE_USERAGREEMRNT")) {
            cbAgreement.setChecked(true);
        }
        // This also tries to fill the SIM number once, which has effect only if no saved account
        // already filled the field.
        initAuthHelper();//初始化 运营商SDK
    }

    @TargetApi(Build.VERSION_CODES.M)
//动态申请手机号权限
    public final void requestPhonePermission(){
        // PermissionHelper drives the request with this activity as PhoneHost;
        // showPermissionDialog and onRequestPermissionsResult are how it returns here.
        PermissionHelper.requestPhonePermission(this);
    }




  /*获取csrf*/
    public final void fetchCsrfToken() {
        Call<BaseResponse<CsrfTokenBean>> csrfToken = apiService.getCsrfToken();
        csrfToken.enqueue(new HttpCallback<BaseResponse<CsrfTokenBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CsrfTokenBean>> call, BaseResponse<CsrfTokenBean> response) {
                // Reading, changing and storing back the shared RefreshTokenData keeps its other
                // fields, such as the login token, while replacing the csrf value.
                RefreshTokenData tokenData = TokenStore.getTokenStore().getRefreshTokenData();
                tokenData.setCsrf_code_value((response.getCsrf_token()));
                TokenStore.getTokenStore().setRefreshTokenData(tokenData);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
    /*填充本机号码到界面*/
    public final void fillSimPhoneNumber() {
        if(authHelper!=null){
            // Re-queried on every call, so initResult reflects the latest check used by
            // verifyOneClick's analytics.
            initResult = authHelper.checkAuthEnvEnable();

            if (initResult != null &&
                    initResult.isCan4GAuth() && !TextUtils.isEmpty(initResult.getSimPhoneNumber())) {
                // Never overwrites text already in the field, whether typed or restored. The
                // cursor moves to the end, and login is enabled without running the validator.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    etPhone.setText(initResult.getSimPhoneNumber());
                    etPhone.setSelection(initResult.getSimPhoneNumber().length());
                    tvLogin.setEnabled(true);
                }
            }
        }


    }

    /*关闭键盘*/
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide from, so nothing is done.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //跳到登录界面
    public final void openLoginActivity() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        Bundle bundle = new Bundle();
        // Passes the current field text so the next screen can prefill the account.
        bundle.putString("account", etPhone.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //初始化 运营商SDK
    public final void initAuthHelper() {
        // Both callbacks hop to the UI thread before touching views or starting the verify call.
        authHelper = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {

            @Override
            public void onTokenSuccess(final String token) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        verifyOneClick(token);
                    }
                });
            }

            @Override
            public void onTokenFailed(final String errorCode) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadWindow();
                        // A failed token still reaches verifyOneClick, as an empty string, so the
                        // server reply decides between the login and register screens; the load
                        // window is hidden here and again in verifyOneClick's callbacks.
                        verifyOneClick("");
                    }
                });

            }
        });

        if (ApiEnvironment.isDebugEnabled()) {
            authHelper.setDebugMode(true);
        }

        // Runs once right after creation, so a SIM number can appear without waiting for a
        // connectivity broadcast.
        fillSimPhoneNumber();
    }

    public void startTokenRequest() {
        // The load window stays up until the token listener or verifyOneClick's callbacks hide it;
        // the token arrives through the listener set in initAuthHelper.
        showLoadWindow("验证中...");
        authHelper.getAuthToken(5000);
    }

    //一键登录 验证接口
    public final void verifyOneClick(String token) {
        // The analytics channel is sent with the typed number and token; the remaining arguments
        // are fixed.
        String channel = AnalyticsConfig.getChannel(this);
        Call<BaseResponse<LoginResponseData>> call = apiService.postOneClickVerify(
                etPhone.getText().toString(),
                token,
                "1",
                channel,
                null,
                471
        );


        call.enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {

            @Override
            public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {

                hideLoadWindow();

                MobclickAgent.onEvent(mContext, "login_success");//登陆到主页面  +1
                //记录当前登录账号,用于自动填充
                PreferenceHelper.putString(mContext, "account", etPhone.getText().toString());
                LoginResponseData data = response.getData();

                // A positive value goes into the toast, e.g. 5 gives 登录成功,+5积分; zero or less shows
                // only 登录成功.
                int points = data.getCridits();

                if (points > 0) {
                    Toast.makeText(mContext, "登录成功,+" + points + "积分", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                }

                String token = data.getToken();
                String user_id = data.getUser_id();
                PushAgent mPushAgent = PushAgent.getInstance(mContext);//添加别名
                // The alias result is ignored; the same user_id is also stored under USER_ID.
                mPushAgent.addAlias(user_id, "cjkt_id", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                    }
                });
                PreferenceHelper.putString(mContext, "USER_ID", user_id);
                // Stores the login token in the shared RefreshTokenData, keeping the csrf value
                // written by fetchCsrfToken.
                RefreshTokenData tokenData = TokenStore.getTokenStore().getRefreshTokenData();
                tokenData.setToken(token);
                TokenStore.getTokenStore().setRefreshTokenData(tokenData);


                HashMap<String, String> map2 = new HashMap<>();

                // obtainSuatus is success only when the environment check ran, allowed 4G auth and
                // gave a SIM number; every other case, including a null initResult, reports
                // failed.
                if (initResult != null) {
                    if (initResult.isCan4GAuth()) {
                        if (!TextUtils.isEmpty(initResult.getSimPhoneNumber())) {
                            map2.put("obtainSuatus", "success");
                        } else {
                            map2.put("obtainSuatus", "failed");
                        }
                    } else {
                        map2.put("obtainSuatus", "failed");
                    }
                } else {
                    map2.put("obtainSuatus", "failed");
                }
                map2.put("confirmStatus", "success");
                MobclickAgent.onEvent(mContext, "fast_loginAndRegist", map2);
                // newUser is passed to MainActivity, and finish removes this screen so back does
                // not return to it.
                boolean newUser = data.isNewUser();
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("newUser", newUser);
                startActivity(intent);//登录成功进入主界面
                finish();//关闭登录界面

            }

            @Override
            public void onError(int code, String errorMsg) {
                HashMap<String, String> map1 = new HashMap<>();
                // Same obtain-status rules as the success path; only confirmStatus differs.
                if (initResult != null) {
                    if (initResult.isCan4GAuth()) {
                        if (!TextUtils.isEmpty(initResult.getSimPhoneNumber())) {
                            map1.put("obtainSuatus", "success");

                        } else {
                            map1.put("obtainSuatus", "failed");
                        }
                    } else {
                        map1.put("obtainSuatus", "failed");
                    }
                } else {
                    map1.put("obtainSuatus", "failed");
                }

                map1.put("confirmStatus", "failed");
                MobclickAgent.onEvent(mContext, "fast_loginAndRegist", map1);
                hideLoadWindow();
                // 50003 opens RegisterActivity with the typed number; 50002 and every other code
                // open LoginActivity with it.
                if (code == 50002) {
                    openLoginActivity();
                } else if (code == 50003) {
                    Intent intent = new Intent(mContext, RegisterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("account", etPhone.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else { //其他服务器错误统一转到登录界面
                    openLoginActivity();
                }

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionHelper, which decides what runs next for this requestCode.
        PermissionHelper.handleRequestResult(this, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to UMShareAPI before the base class handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Example: lastBackPressTime 0 and a press at 10000 ms gives a gap over 2000, so the toast
        // shows and 10000 is stored. A press at 11500 gives 1500, which is not over 2000, so the
        // app exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstance().exitApp();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from initData and releases the helper created in initAuthHelper.
        unregisterReceiver(networkReceiver);
        authHelper.onDestroy();

        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_oneclick_login;
    }


    @Override
    public void onPause() {
        // Pairs with onPageStart in onResume under the same page name.
        MobclickAgent.onPageEnd("OneClickLoginScreen");
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("OneClickLoginScreen");
        super.onResume();
    }


    /**
     * Refusing cancels the permission request but still runs the same steps as startTokenRequest,
     * so one-click login goes on without the permission; accepting continues the request.
     */
    public void showPermissionDialog(final PermissionRequest callback) {
        MyDailogBuilder builder = new MyDailogBuilder(mContext);
        builder.setTitle("温馨提示");
        builder.setContent("开启手机号权限，允许获取手机号码，登录更加便捷");
        builder.setPositiveButton("开启", new MyDailogBuilder.ConfirmListener() {
            @Override
            public void onConfirm(AlertDialog dialog) {

                callback.proceed();
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("拒绝", new MyDailogBuilder.CancelListener() {

            @Override
            public void onCancel(AlertDialog dialog) {
                callback.cancel();
                dialog.dismiss();

                showLoadWindow("验证中...");
                authHelper.getAuthToken(5000);
            }
        });
        builder.create();
        builder.show();

    }

    /**
     * Fills the SIM number only when a connectivity broadcast shows a connected mobile network.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        if (networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            fillSimPhoneNumber();
                        }
                    } else {//获取当前活动的网络连接信息  networkInfo为null的时候检测两次
                        // When no active network is reported, the check repeats once after 1000
                        // ms, reading the service again through the activity's mContext.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ConnectivityManager connectivityManager = (ConnectivityManager) OneClickLoginActivity.this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo networkInfo1 = connectivityManager.getActiveNetworkInfo();
                                if (networkInfo1 != null && networkInfo1.isConnected() && networkInfo1.getType() == ConnectivityManager.TYPE_MOBILE) {
                                    fillSimPhoneNumber();
                                }
                            }
                        }, 1000);
                    }
                } else {//获取移动网络连接信息

                    // Before Lollipop, the mobile network's own info is queried instead of the
                    // active network.
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        fillSimPhoneNumber();
                    }
                }
            }

        }
    }
}
