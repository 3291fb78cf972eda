/*
 * Runs the app's main screen: four tab layouts swap NewHostFragment, MyCourseFragmentWithTab,
 * OrbitFragment and MineFragment in one container, and the activity layers several popups on top.
 * initView starts app services, asks for phone-state permission and builds the FragmentSwitcher.
 * initData checks for a newer version, reads launch extras to show the new-user coupon or a
 * once-a-day login tip, and stores contact and personal data in preferences and AppConfig.
 * onNewIntent reuses the same switcher and dialogs, so onActivityResult and onNewIntent expect
 * initView to have run. Back must be pressed twice within two seconds to leave.
 */
package com.valrira.ptolympiad.activity;

import utils.VersionUtils;
import helper.FragmentSwitcher;

import app.permission.MainPhoneStatePermission;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import storage.PreferenceHelper;

import butterknife.BindView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.application.MyApplication;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.AppUpdateBean;
import com.valrira.ptolympiad.bean.ContactBean;
import com.valrira.ptolympiad.bean.CouponCheckBean;
import com.valrira.ptolympiad.bean.ExchangeAllCourseBean;
import com.valrira.ptolympiad.bean.PersonalBean;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.fragment.MineFragment;
import com.valrira.ptolympiad.fragment.MyCourseFragment;
import com.valrira.ptolympiad.fragment.MyCourseFragmentWithTab;
import com.valrira.ptolympiad.fragment.NewHostFragment;
import com.valrira.ptolympiad.fragment.OrbitFragment;
import com.valrira.ptolympiad.service.UpDataService;
import com.valrira.ptolympiad.utils.dialog.MyDailogBuilder;
import com.valrira.ptolympiad.view.IconTextView;

import java.util.Calendar;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

import config.AppConfig;

@RuntimePermissions
public class MainActivity extends BaseActivity {

    @BindView(R.id.ll_host)
    public LinearLayout llHost;
    @BindView(R.id.ll_my_course)
    public LinearLayout llMyCourse;
    @BindView(R.id.ll_orbit)
    public LinearLayout llOrbit;
    @BindView(R.id.ll_mine)
    public LinearLayout llMine;
    @BindView(R.id.view_read)
    public View viewRead;
    @BindView(R.id.flContainer)
    public FrameLayout flContainer;
    @BindView(R.id.iv_find)
    public ImageView ivFind;
    @BindView(R.id.tv_find)
    public TextView tvFind;
    @BindView(R.id.ll_find)
    public LinearLayout llFind;
    @BindView(R.id.iv_host)
    public ImageView ivHost;
    @BindView(R.id.tv_host)
    public TextView tvHost;
    @BindView(R.id.iv_my_course)
    public ImageView ivMyCourse;
    @BindView(R.id.tv_my_course)
    public TextView tvMyCourse;
    @BindView(R.id.iv_orbit)
    public ImageView ivOrbit;
    @BindView(R.id.tv_orbit)
    public TextView tvOrbit;
    @BindView(R.id.iv_mine)
    public ImageView ivMine;
    @BindView(R.id.tv_mine)
    public TextView tvMine;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast, because any current time is far more than 2000 ms after 0.
     */
    private long mExitTime = 0;
    /**
     * Built on the first showCouponDialog call and only re-shown after that; a successful
     * exchangeAllCourse dismisses it.
     */
    private AlertDialog couponDialog;

    /**
     * Replaced by a new dialog on every showLoginTipDialog call; the delayed dismiss reads this
     * field when it fires.
     */
    private AlertDialog loginTipDialog;
    /**
     * Created in initView and shared by tab switches, onNewIntent and onActivityResult, which use
     * it without a null check.
     */
    private FragmentSwitcher fragmentSwitcher;
    //获取个人消息
    private PersonalBean personalInfo;
    private AlertDialog updateDialog;
    private AlertDialog eightyCouponDialog;
    /**
     * Days returned by a successful exchange; it is set before showCouponSuccessDialog runs,
     * because that method reads it to build its text.
     */
    private String couponDays;
    private AlertDialog couponSuccessDialog;
    private String changeLevel;

    public void showUnreadDot() {
        viewRead.setVisibility(View.VISIBLE);
    }

    public void hideUnreadDot() {
        viewRead.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The day text is written only when the dialog is first inflated; later calls take the else
     * branch and re-show the existing dialog as it is.
     */
    private void showCouponSuccessDialog(){
        if(couponSuccessDialog==null){
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_dialog_success,null,false);
            ImageView ivClose = view.findViewById(R.id.iv_coupon_dialog_success_cancel);
            TextView tvTime = view.findViewById(R.id.tv_coupon_dialog_success_time);
            // Appends the day unit, so a couponDays of "30" is shown as "30天".
            tvTime.setText(couponDays+"天");
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    couponSuccessDialog.dismiss();
                }
            });

            // What the chain's final show() returns is stored here and reused by the else branch
            // on later calls.
            couponSuccessDialog = new MyDailogBuilder(mContext)
                    .setView(view, true)
                    .setWidthRatio(1f)
                    .setCancelable(false)
                    .applyDefaultStyle()
                    .create().show();
        }else {
            couponSuccessDialog.show();
        }
    }

    /**
     * Builds the new-user coupon dialog once. Its enter button calls exchangeAllCourse, which
     * closes this dialog only on success; a failed exchange leaves it open and shows a toast.
     */
    private void showCouponDialog() {
        if (couponDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.coupon_dialog_layout, null, false);
            ImageView iv_coupon_dialog_enter = (ImageView) view.findViewById(R.id.iv_coupon_dialog_enter);
            ImageView iv_coupon_dialog_cancel = (ImageView) view.findViewById(R.id.iv_coupon_dialog_cancel);

            //点击关闭按钮
            iv_coupon_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    couponDialog.dismiss();
                }
            });

            //点击去领取，兑换所有课程
            iv_coupon_dialog_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exchangeAllCourse();

                }
            });

            couponDialog = new MyDailogBuilder(mContext)
                    .setView(view, true)
                    .setWidthRatio(0.78f)
                    .setCancelable(false)
                    .applyDefaultStyle()
                    .create().show();
        } else {
            couponDialog.show();
        }
    }

    /**
     * 登录成功，启动提示框
     */
    private void showLoginTipDialog(int days, int cridits) {
        // The layout is set on the window after show(), because showing an AlertDialog installs
        // its own content first and would replace a view set earlier.
        loginTipDialog = new AlertDialog.Builder(this, R.style.dialog_center).create();
        Window loginTipDialogWindow = loginTipDialog.getWindow();
        loginTipDialog.show();
        loginTipDialogWindow.setContentView(R.layout.alertdialog_logintip);
        TextView tv_days = (TextView) loginTipDialogWindow.findViewById(R.id.tv_days);
        TextView tv_cridits = (TextView) loginTipDialogWindow.findViewById(R.id.tv_cridits);
        // Both values are turned into strings by concatenation; an int passed to setText would be
        // read as a resource id instead.
        tv_days.setText(days + "");
        tv_cridits.setText(cridits + "");
        // The tip closes itself 3500 ms later through a Handler on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                loginTipDialog.dismiss();
            }
        }, 3500);
    }

    //判断是否获取80元卡券
    private void checkEightyCoupon(){
        // Any nonzero coupon value from the server opens the coupon dialog, zero shows nothing,
        // and an error shows the server's message as a toast.
        apiService.checkHaveCoupon()
                .enqueue(new HttpCallback<BaseResponse<CouponCheckBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<CouponCheckBean>> call, BaseResponse<CouponCheckBean> response) {
                        CouponCheckBean couponCheckBean = response.getData();
                        if (couponCheckBean.getCoupon()!=0){
                            createEightyCouponDialog();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     *  判断版本是否更新，
     */
    private void checkAppUpdate(){

        // Only a strictly higher server versionCode goes on, and changeLevel "1" then shows
        // nothing. For example, server 12 against installed 11 at level "3" opens the dialog with
        // only the force button, while server 11 against installed 11 does nothing.
        apiService.getAppUpdateData()
                .enqueue(new HttpCallback<BaseResponse<AppUpdateBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<AppUpdateBean>> call, BaseResponse<AppUpdateBean> response) {
                        AppUpdateBean data = response.getData();
                        // A response without data is treated as no update available.
                        if (data==null){
                            return;
                        }
                        int versionCode = data.getVersionCode();
                        int currentVersionCode = VersionUtils.getVersionCode(mContext);
                        if (versionCode>currentVersionCode){
                            String changeLevel = data.getChangeLevel();
                            if (!changeLevel.equals("1")){
                                String changeLog = data.getChangeLog();
                                String url = data.getUrl();
                                String versionName = data.getVersionName();
                                createAppUpdateDialog(changeLevel,changeLog, versionName,url);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });

    }


    @Override
    public void initView() {
        // initServices runs here and again from each permission callback below, so it starts
        // whatever the permission answer is.
        MyApplication.getInstance().initServices();
        // The result comes back through onRequestPermissionsResult, which passes it to
        // MainPhoneStatePermission.
        MainPhoneStatePermission.requestPhoneState(this);
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.flContainer);
        // The four tab views and the four fragment classes are given in the same order;
        // onNewIntent likewise puts its course bundle in the second slot, the slot of llMyCourse.
        fragmentSwitcher.setTabViews(llFind, llMyCourse, llOrbit, llMine);
        fragmentSwitcher.setFragmentClasses(
                NewHostFragment.class,
                MyCourseFragmentWithTab.class,
                OrbitFragment.class,
                MineFragment.class);
        //设置默认选中首页fragment
        fragmentSwitcher.switchTo(llFind);

    }


    /**
     * 兑换所有课程
     */
    private void exchangeAllCourse() {
        // On a response with data the steps run in order: store the days, switch to the course
        // tab, show the success dialog with those days, then close the coupon dialog. An error
        // shows a fixed toast asking the user to retry.
        apiService.exchangeAllCouese("326")
                .enqueue(new HttpCallback<BaseResponse<ExchangeAllCourseBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<ExchangeAllCourseBean>> call, BaseResponse<ExchangeAllCourseBean> response) {
                        ExchangeAllCourseBean data = response.getData();
                        if (data!=null){
                            couponDays = data.getDays();
                            showMyCourseTab();
                            showCouponSuccessDialog();
                            couponDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(mContext, "兑换失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }



    //跳转至我的课程页面
    public void showMyCourseTab() {
        // If initView has not created the switcher yet, the call does nothing.
        if (fragmentSwitcher != null) {
            fragmentSwitcher.switchTo(llMyCourse);
        }
    }

    //跳转至轨迹页面
    public void showOrbitTab() {
        if (fragmentSwitcher != null) {
            fragmentSwitcher.switchTo(llOrbit);
        }
    }


    @Override
    public void initData() {

        checkAppUpdate();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        //如果新用户首次登录，显示优惠券弹窗
        if (bundle != null && bundle.getBoolean("newUser", false)) {
            showCouponDialog();
        }
        //从启动页进入时
        if (bundle != null && bundle.getString("from") != null) {
            // The tip appears only when the splash screen passed loginCode 0 and days above 1, and
            // at most once per stored day of the month. For example, a stored 14 with today 14
            // skips it, while today 15 shows it and stores 15.
            String from = bundle.getString("from");
            if (from != null && from.equals("SplashActivity")) {
                int loginCode = bundle.getInt("loginCode", -1);
                if (loginCode == 0) {//登陆成功才会显示
                    int days = bundle.getInt("days");
                    int credits = bundle.getInt("credits");
                    if (days > 1) {
                        int lastTipDay = PreferenceHelper.getInt(mContext, "LAST_TIPS_SHOW_TIME");//上次弹出日期
                        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        if (day != lastTipDay) {
                            showLoginTipDialog(days, credits);
                            PreferenceHelper.putInt(mContext, "LAST_TIPS_SHOW_TIME", day);//写入当前提示弹出日期
                        }
                    }
                }

            }
        }
        //微信id信息传入
        apiService.getContactInfo()
                .enqueue(new HttpCallback<BaseResponse<ContactBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<ContactBean>> call, BaseResponse<ContactBean> response) {
                        // Writes the contact's wx value under "wx_id"; a response without data or
                        // an error leaves any earlier value in place.
                        ContactBean data = response.getData();
                        if (data!=null){
                            PreferenceHelper.putString(mContext,"wx_id",data.getWx());
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
        // loadUserInfo sends a second contact request that fills AppConfig.wechatId, apart from
        // the preference written above.
        loadUserInfo();

    }


    /**
     * 连接网络---》获取用户信息
     */
    private void loadUserInfo() {
        //连接网络->获取个人信息
        apiService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {

            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                // The profile is kept both in personalInfo and in preferences under "USER_DATA";
                // an error leaves both as they were.
                personalInfo = response.getData();
                PreferenceHelper.putObject(mContext, "USER_DATA", personalInfo);
            }

            @Override
            public void onError(int id, String msg) {
            }
        });
        // 微信号
        apiService.getContactInfo().enqueue(new HttpCallback<BaseResponse<ContactBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ContactBean>> call, BaseResponse<ContactBean> response) {
                ContactBean contactBean = response.getData();
                if (contactBean != null) {
                    // Only the in-memory AppConfig value is updated here; the preference copy
                    // comes from the request in initData.
                    AppConfig.wechatId = contactBean.getWx();
                }

            }

            @Override
            public void onError(int code, String msg) {

            }
        });

    }

    /**
     * 创建一个对话框，提醒用户更新
     */
    private void createAppUpdateDialog(String changeLevel, String changeLog, String versionName,String url) {
        // Built once, so later calls re-show the first dialog with the first level, text and url.
        // Level "2" hides the force button, "3" leaves only the force button, and any other level
        // keeps the layout's own visibility.
        if (updateDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_app_update, null, false);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView tv_force_update_sure = (TextView) view.findViewById(R.id.tv_force_update_sure);
            TextView tv_normal_update_cancel = (TextView) view.findViewById(R.id.tv_normal_update_cancel);
            TextView tv_normal_update_sure = (TextView) view.findViewById(R.id.tv_normal_update_sure);
            if (changeLevel.equals("2")){//2为普通更新
                tv_force_update_sure.setVisibility(View.GONE);
            }else if (changeLevel.equals("3")){
                tv_force_update_sure.setVisibility(View.VISIBLE);
                tv_normal_update_cancel.setVisibility(View.GONE);
                tv_normal_update_sure.setVisibility(View.GONE);
            }
            tv_content.setText(changeLog);
            // The force and normal update buttons do the same thing: dismiss, then start
            // UpDataService with the apk url and version name as extras.
            tv_force_update_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    Intent intent = new Intent(mContext, UpDataService.class);
                    intent.putExtra("apkUrl",url);
                    intent.putExtra("versionName",versionName);
                    mContext.startService(intent);
                }
            });
            tv_normal_update_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    Intent intent = new Intent(mContext, UpDataService.class);
                    intent.putExtra("apkUrl",url);
                    intent.putExtra("versionName",versionName);
                    mContext.startService(intent);
                }
            });
            tv_normal_update_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog, and later calls to this method show it again.
                    updateDialog.dismiss();
                }
            });
            updateDialog = new MyDailogBuilder(mContext)
                    .setView(view, true)
                    .setWidthRatio(0.78f)
                    .setCancelable(false)
                    .applyDefaultStyle()
                    .create().show();
        }else {
            updateDialog.show();
        }

    }

    /**
     * 创建送80元卡券的弹框
     */
    private void createEightyCouponDialog() {
        // Built on first use and re-shown afterwards. Its enter button opens UseCouponActivity,
        // and its close icon only dismisses it.
        if (eightyCouponDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_eighty_coupon_dialog, null, false);
            ImageView iv_eighty_coupon_dialog_cancel = (ImageView) view.findViewById(R.id.iv_eighty_coupon_dialog_cancel);
            // The view is cast to IconTextView but held as a TextView, and only its click listener
            // is used.
            TextView itv_eighty_coupon_dialog_enter = (IconTextView) view.findViewById(R.id.itv_eighty_coupon_dialog_enter);
            iv_eighty_coupon_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eightyCouponDialog.dismiss();
                }
            });
            itv_eighty_coupon_dialog_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到我的优惠券页面
                    eightyCouponDialog.dismiss();
                    Intent intent = new Intent(mContext, UseCouponActivity.class);
                    startActivity(intent);
                    eightyCouponDialog.dismiss();
                }
            });
            eightyCouponDialog = new MyDailogBuilder(mContext)
                    .setView(view, true)
                    .setWidthRatio(1f)
                    .setCancelable(false)
                    .applyDefaultStyle()
                    .create().show();
        }else {
            eightyCouponDialog.show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards a result to the course fragment only when the switcher holds one and resultCode
        // is 5016, before the default handling; other results go only to super.
        MyCourseFragmentWithTab myCourseFragment = fragmentSwitcher.getCourseFragment();
        if (myCourseFragment != null && resultCode == 5016) {
            myCourseFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // For example, presses at 10000 and 11500 ms exit the whole app through MyApplication,
        // while presses at 10000 and 12500 ms show the toast again and reset the window to 12500.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstance().exitApp();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any value other than -1 opens the course tab with "module" (default 0) and "needSelect"
        // (default false).
        int subjectId = intent.getIntExtra("TabFragment", -1);
        if (subjectId != -1) {
            Bundle bundle = new Bundle();
            bundle.putInt("module", intent.getIntExtra("module", 0));
            bundle.putBoolean("needSelect", intent.getBooleanExtra("needSelect", false));
            // The arguments are set before switchTo, so they are in place when the course tab is
            // shown.
            fragmentSwitcher.setFragmentArguments(null, bundle, null, null);
            fragmentSwitcher.switchTo(llMyCourse);
        }
        // newUser and showEightyCoupon are checked separately, so one intent can open both popups.
        if (intent.getBooleanExtra("newUser", false)) {
            showCouponDialog();
        }
        if (intent.getBooleanExtra("showEightyCoupon", false)) {
            //判断是否是80领劵页面
            checkEightyCoupon();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first, then MainPhoneStatePermission handles the grant results for the
        // phone-state request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainPhoneStatePermission.handleRequestResult(this, requestCode, grantResults);
    }

    /**
     * Granted, never-ask-again and denied all end in initServices, so the app's services start
     * whatever the user answers.
     */
    @NeedsPermission("android.permission.READ_PHONE_STATE")
    public void onPhoneStateNeedsPermission() {
        MyApplication.getInstance().initServices();
    }

    @OnNeverAskAgain("android.permission.READ_PHONE_STATE")
    public void onPhoneStateNeverAskAgain() {
        MyApplication.getInstance().initServices();
    }

    /**
     * Only a denial also stores the current time in preferences under "READ_PHONE_STATE".
     */
    @OnPermissionDenied("android.permission.READ_PHONE_STATE")
    public void onPhoneStatePermissionDenied() {
        PreferenceHelper.putLong(mContext, "READ_PHONE_STATE", System.currentTimeMillis());
        MyApplication.getInstance().initServices();
    }

    @OnShowRationale("android.permission.READ_PHONE_STATE")
    public void onPhoneStatePermissionRationale(PermissionRequest request) {
        // Goes straight on to the system prompt without showing any explanation first.
        request.proceed();
    }
}
