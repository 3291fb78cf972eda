/*
 * Runs the settings screen: a profile header, two switches kept in preferences, cache size and
 * clearing, an update check, store rating, download path, account cancellation and logout. Profile
 * data comes either from the intent's UserData extra or from apiService.getPersonal(), and
 * updateUserInfoViews() writes whichever arrives into the header views. initData runs again on
 * onRestart and on each RefreshStateListener callback. The cancellation and customer-service
 * dialogs are built on first use and then reused, and confirming cancellation leads into the
 * customer-service dialog.
 */
package com.valrira.ptolympiad.activity;

import utils.AppUtils;
import utils.ToastUtils;
import utils.VersionUtils;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import helper.CacheUtils;
import storage.PreferenceHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.AppUpdateBean;
import com.valrira.ptolympiad.bean.PersonalBean;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.net.TokenStore;
import com.valrira.ptolympiad.utils.dialog.DialogHelper;
import com.valrira.ptolympiad.utils.dialog.MyDailogBuilder;
import com.valrira.ptolympiad.view.IconTextView;
import com.valrira.ptolympiad.view.PersonalItemView;
import com.valrira.ptolympiad.view.SwitchButton;
import com.valrira.ptolympiad.view.TopBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;

import config.AppConfig;

import listener.RefreshStateListener;

public class SettingActivity extends BaseActivity implements RefreshStateListener {
    @BindView(R.id.tb)
    public TopBar tb;
    @BindView(R.id.sv)
    public ScrollView sv;
    @BindView(R.id.icon_user_set)
    public IconTextView iconUserSet;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.tv_nick)
    public TextView tvNick;
    @BindView(R.id.tv_unlogin)
    public TextView tvUnlogin;
    @BindView(R.id.tv_phonenum)
    public TextView tvPhonenum;
    @BindView(R.id.rl_user)
    public RelativeLayout rlUser;

    @BindView(R.id.rl_net)
    public RelativeLayout rlNet;

    @BindView(R.id.rl_push)
    public RelativeLayout rlPush;
    @BindView(R.id.piv_account_safe)
    public PersonalItemView pivAccountSafe;
    @BindView(R.id.piv_cancellation)
    public PersonalItemView pivCancellation;
    @BindView(R.id.sb_net_set)
    public SwitchButton sbNetSet;
    @BindView(R.id.sb_push)
    public SwitchButton sbPush;
    @BindView(R.id.piv_clear_cache)
    public PersonalItemView pivClearCache;
    @BindView(R.id.piv_check_updata)
    public PersonalItemView pivCheckUpdata;
    @BindView(R.id.piv_evaluate)
    public PersonalItemView pivEvaluate;
    @BindView(R.id.piv_about)
    public PersonalItemView pivAbout;
    @BindView(R.id.piv_dir_store)
    public PersonalItemView pivDirStore;

    @BindView(R.id.cv_logout)
    public CardView cvLogout;

    /**
     * Null until the intent extra or a successful profile request supplies it; the account-safety
     * click and updateUserInfoViews read it.
     */
    private PersonalBean personalBean;

    private AlertDialog cancellationDialog;//注销账号弹窗

    private AlertDialog serviceDialog;//联系客服弹窗

    /**
     * The first call inflates the layout, wires the listeners and stores the dialog. Later calls
     * only show the stored instance again, so none of the setup below is repeated.
     */
    private void showServiceDialog() {
        if (serviceDialog == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
            ImageView ivClose = contentView.findViewById(R.id.iv_close);
            TextView tvWexinId = contentView.findViewById(R.id.tv_wechat_id);
            tvWexinId.setText("微信号：" + AppConfig.WECHAT_ID + " 已复制");

            LinearLayout llJumpQq = contentView.findViewById(R.id.ll_jump_qq);
            LinearLayout llJumpWechat = contentView.findViewById(R.id.ll_jump_wechat);
            // The WeChat id is copied while the dialog is being built, so only the first opening
            // writes it to the clipboard.
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText("Label", AppConfig.WECHAT_ID);
            // Set the clipboard's primary clip.
            cm.setPrimaryClip(clip);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners read the serviceDialog field at click time. The field is
                    // assigned further down, before the dialog is shown and can receive a tap.
                    serviceDialog.dismiss();
                }
            });
            llJumpWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This API instance is used only for the installed check; the launch goes
                    // through an explicit component naming WeChat's launcher activity.
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                    boolean wxInstalled = iwxapi.isWXAppInstalled();
                    if(wxInstalled) {
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // NEW_TASK starts WeChat in its own task, apart from this app's back
                        // stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                        serviceDialog.dismiss();
                    } else {
                        ToastUtils.show(mContext,"请先安装微信应用",Toast.LENGTH_SHORT);
                    }
                }
            });

            llJumpQq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Either of the two package names counts as installed; the chat link is then
                    // opened with ACTION_VIEW.
                    boolean qqInstalled = AppUtils.isAppInstalled(mContext, "com.tencent.mobileqq") || AppUtils.isAppInstalled(mContext, "com.tencent.tim");
                    if(qqInstalled) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));
                        mContext.startActivity(intent);
                        serviceDialog.dismiss();
                    } else {
                        Toast.makeText(mContext,"未检测到QQ，请先安装QQ~",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Because the dialog is not cancelable, back presses and outside taps leave it open;
            // the close icon and a successful jump are the ways to dismiss it.
            serviceDialog = new MyDailogBuilder(mContext)
                    .setView(contentView, true)
                    .setWidthRatio(0.86f)
                    .setCancelable(false)
                    .create().show();
        } else {
            serviceDialog.show();
        }

    }

    // 注销账号弹窗
    private void showCancellationDialog(){
       // Built once, like the service dialog; later calls re-show the same instance.
       if(cancellationDialog == null){
           View contentView = LayoutInflater.from(this).inflate(R.layout.cancellation_dialog_layout,null,false);
           TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
           TextView tvConfirm = contentView.findViewById(R.id.tv_confirm);
           tvCancel.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   cancellationDialog.dismiss();
               }
           });
           tvConfirm.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Confirming makes no server call here. It opens the customer-service dialog
                   // and then dismisses this one.
                   showServiceDialog();
                   cancellationDialog.dismiss();
               }
           });
           cancellationDialog = new MyDailogBuilder(this)
                   .setView(contentView, true)
                   .setWidthRatio(0.86f)
                   .setCancelable(false)
                   .create().show();
       }else {
           cancellationDialog.show();
       }
    }

    @Override
    public void initData() {
        // A PersonalBean passed in the intent takes priority. Because onRestart and onRefreshStateChanged
        // also call initData, an activity started with this extra keeps showing that data and
        // never fetches it from the server.
        personalBean = (PersonalBean) this.getIntent().getSerializableExtra("UserData");
        if (personalBean!=null){
            updateUserInfoViews();
        }else{
            loadPersonalData();
        }
    }

    @Override
    public void initView() {
        // The switches start from the stored values; their listeners in initListener write each
        // change back under the same keys.
        boolean isConfigCardNetSwitchOn
                = PreferenceHelper.getBoolean(mContext, "CARD_NET_SWITCH");//获取非WIFI网络播放开关状态

        sbNetSet.setChecked(isConfigCardNetSwitchOn);

        boolean isConfigPushSwitchOn = PreferenceHelper.getBoolean(mContext, "PUSH_SWITCH");
        sbPush.setChecked(isConfigPushSwitchOn);

        try {
            // Any exception while measuring the cache is only printed, leaving the row's describe
            // text unchanged.
            pivClearCache.setTvDescribe(CacheUtils.getCacheSize(mContext)+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_systemsetting;
    }

    @Override
    public void initListener() {
        sbNetSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saves the new checked state under the key that initView reads at startup.
                if(b){
                    PreferenceHelper.putBoolean(mContext,"CARD_NET_SWITCH",true);
                }else{
                    PreferenceHelper.putBoolean(mContext,"CARD_NET_SWITCH",false);
                }
            }
        });
        sbPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    PreferenceHelper.putBoolean(mContext,"PUSH_SWITCH",true);
                }else{
                    PreferenceHelper.putBoolean(mContext,"PUSH_SWITCH",false);
                }
            }
        });
        // Cancellation is wired here rather than in the @OnClick list on onViewClicked.
        pivCancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancellationDialog();
            }
        });
    }

    //获取用户信息
    private void loadPersonalData() {
        // The request is asynchronous. A null data field or an error leaves the header views as
        // they were.
        apiService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                personalBean = response.getData();
                if (personalBean!=null){
                    updateUserInfoViews();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }


    private void checkAppUpdate(){
        // Runs only when the update row is tapped; the result is reported by a dialog or a toast.
        Call<BaseResponse<AppUpdateBean>> call = apiService.getAppUpdateData();
        call.enqueue(new HttpCallback<BaseResponse<AppUpdateBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<AppUpdateBean>> call, BaseResponse<AppUpdateBean> response) {
                AppUpdateBean appUpdateBean = response.getData();
                // Shows the update dialog only when the server's versionCode is strictly higher
                // than the installed one. For example, server 12 against installed 11 shows the
                // changelog dialog, while 11 against 11, or a null data field, shows the
                // no-new-version toast.
                if(appUpdateBean!=null && appUpdateBean.getVersionCode()> VersionUtils.getVersionCode(mContext))
                    new DialogHelper(SettingActivity.this).show(appUpdateBean.getChangeLog(),appUpdateBean.getVersionName(),appUpdateBean.getUrl());
                else
                    Toast.makeText(SettingActivity.this,"暂未发现新版本",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                // Shows the message passed to onError unchanged.
                Toast.makeText(SettingActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs the profile load again when the user returns from another activity.
        this.initData();
    }

    @Override
    public void onRefreshStateChanged(boolean changed) {
        this.initData();
    }

    /**
     * One handler serves every listed id. rl_net and rl_push are not listed, so taps on those rows
     * do nothing here.
     */
    @OnClick({R.id.rl_user,R.id.piv_account_safe,R.id.piv_clear_cache,R.id.piv_check_updata, R.id.piv_evaluate, R.id.piv_about, R.id.piv_dir_store, R.id.cv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_user:
                // intent is declared in this case and reused in the next, which Java allows
                // because all cases share the switch block's scope.
                Intent intent = new Intent(mContext, UserSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.piv_account_safe: // 账号与安全
                intent = new Intent(mContext, AccountSafeActivity.class);
                Bundle bundle = new Bundle();
                // Reads the phone number from personalBean, which is set either from the intent
                // extra or from the server response; before either there is none.
                bundle.putString("phoneNum",personalBean == null ? null : personalBean.getPhone());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.piv_check_updata: // 检查更新
                checkAppUpdate();
                break;
            case R.id.piv_clear_cache:  // 清除缓存
               clearCache();
                break;
            case R.id.piv_evaluate:  // 去评价
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                } catch (Exception e) {
                    Toast.makeText(mContext,"未检测到应用市场",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.piv_about:  // 关于我们
                startActivity(new Intent(mContext, AboutCJKTActivity.class));
                break;
            case R.id.piv_dir_store:  // 下载路径
                startActivity(new Intent(mContext, SetDownloadPathActivity.class));
                break;
            case R.id.cv_logout:  // 退出登录
                logout();
                break;
            default:break;
        }
    }

    private void logout() {
        // 清除token信息
        TokenStore.getTokenStore().setRefreshTokenData(null);
        // Result code 1 tells a caller that started this activity for a result that the user
        // logged out; LoginActivity is then opened and this screen finishes.
        setResult(1);
        startActivity(new Intent(mContext,LoginActivity.class));
        finish();

    }

    private void clearCache() {
        // Nothing is deleted until the positive button is pressed. After clearing, the size is
        // measured again so the row shows the new value.
        new MyDailogBuilder(mContext,R.style.dialog_center)
                .setTitle("清除缓存")
                .setContent("确认清除所有缓存？")
                .setCancelButton()
                .setPositiveButton("确定", new MyDailogBuilder.ConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        CacheUtils.clearCache(mContext);
                        dialog.dismiss();
                        try {
                            pivClearCache.setTvDescribe(CacheUtils.getCacheSize(mContext)+"");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .create().show();
    }

    private void updateUserInfoViews(){
        // Requires personalBean to be non-null, which both callers check first. The version text
        // does not depend on the profile but is refreshed here as well.
        imageManager.loadImage(personalBean.getAvatar(),ivAvatar);
        tvNick.setText( personalBean.getNick() );
        tvPhonenum.setText( "手机："+personalBean.getPhone() );
        pivCheckUpdata.setTvDescribe("V" + VersionUtils.getVersionName(this));
    }
}
