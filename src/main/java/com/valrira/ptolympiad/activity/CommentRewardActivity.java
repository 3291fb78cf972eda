/*
 * Review-reward screen with two buttons: one opens this package's page in an app market, and the
 * other shows a support dialog that copies a WeChat id and launches WeChat. initData fetches the
 * id through apiService and stores it in wechatId, which the dialog text and the copy action read.
 * The dialog is built lazily on the first support click, so the fetch callback may run before or
 * after it exists and handles both cases. If the market intent finds no handler, a toast is shown
 * instead of a crash.
 */
package com.valrira.ptolympiad.activity;

import utils.ToastUtils;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.ContactBean;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.utils.dialog.MyDailogBuilder;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import statusbar.StatusBarUtil;

import retrofit2.Call;

/* 好评返现页面 */
public class CommentRewardActivity extends BaseActivity {

    @BindView(R.id.btn_comment)
    public Button btnComment; // 去好评按钮

    @BindView(R.id.btn_custom)
    public Button btnCustom; // 联系客服按钮

    private AlertDialog customDialog; // 复制完微信号的弹窗
    /**
     * Holds its initial value until loadContactInfo succeeds and overwrites it with the response's
     * wx field. The copy action reads it at click time, so it copies whatever value is current
     * then.
     */
    private String wechatId = "EXAMPLE-001";

    @Override
    public void initView() {
        // Sets the status bar color from the white color resource.
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_reward;
    }

    @Override
    public void initListener() {
        // 点击去好评
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Starts the store in its own task rather than stacking it on this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "未检测到应用市场", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 联系客服点击事件
        btnCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built only on the first click and later clicks show the same
                // instance; a wechat id that arrives later is written into its text.
                if (customDialog == null) {
                    View customView = LayoutInflater.from(mContext).inflate(R.layout.custom_wechat_dialog_layout, null, false);
                    TextView tvWechatId = (TextView) customView.findViewById(R.id.tv_wechat_id);
                    TextView tvSure = (TextView) customView.findViewById(R.id.tv_sure);
                    ImageView ivFork = (ImageView) customView.findViewById(R.id.iv_fork);
                    ImageView ivAvatar = (ImageView) customView.findViewById(R.id.iv_avatar);
                    imageManager.loadImage(R.drawable.pic_custom_avatar,ivAvatar);
                    tvWechatId.setText("微信号:" + wechatId + " 已复制");
                    tvSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // tvSure never dismisses the dialog. With an empty id the click does
                            // nothing at all; otherwise it copies and tries to open WeChat while
                            // the dialog stays up.
                            if (!wechatId.equals("")) {
                                copyWechatIdAndOpenApp(wechatId);
                            }
                        }
                    });
                    ivFork.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is only hidden, not discarded, so the next support click
                            // reaches the else branch and shows this same instance.
                            customDialog.dismiss();
                        }
                    });
                    // The builder gets the inflated view, a 0.86f width ratio and non-cancelable
                    // mode. The result of create().show() is stored as customDialog, so that call
                    // yields the dialog itself.
                    customDialog = new MyDailogBuilder(mContext)
                        .setView(customView, true)
                        .setWidthRatio(0.86f)
                        .setCancelable(false)
                        .applyDefaultStyle()
                        .create().show();
                } else {
                    customDialog.show();
                }
            }
        });

    }

    @Override
    public void initData() {
        loadContactInfo();
    }

    // 请求服务器获取微信号供复制
    private void loadContactInfo() {
        // enqueue returns at once; onSuccess or onError runs later, when the response arrives or
        // the request fails.
        Call<BaseResponse<ContactBean>> call = apiService.getContactInfo();
        call.enqueue(new HttpCallback<BaseResponse<ContactBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ContactBean>> call, BaseResponse<ContactBean> response) {
                ContactBean contactBean = response.getData();
                // If the dialog already exists it was built with the older id, so its label is
                // rewritten below; otherwise the first click will build it with this new value.
                wechatId = contactBean.getWx();
                if (customDialog != null) {
                    ((TextView) customDialog.findViewById(R.id.tv_wechat_id)).setText("微信号:" + wechatId + " 已复制");
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On failure wechatId keeps its previous value, so the dialog and the copy action
                // go on using it.
                Toast.makeText(mContext, "获取客服信息失败,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 复制微信号并且打开微信适应当前版本
     */
    public void copyWechatIdAndOpenApp(String wechatId) {
        // The id is copied and the success toast shown before any WeChat check, so the clipboard
        // is filled even when WeChat cannot be opened.
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", wechatId);
        cm.setPrimaryClip(mClipData);
        Toast.makeText(mContext, "微信号已复制！", Toast.LENGTH_SHORT).show();

        // 1、判断是否安装微信开直接，2、检查是否支持微信api分享 3、打开微信
        if(!UMShareAPI.get(mContext).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show(mContext, "请先安装微信应用", Toast.LENGTH_SHORT);
        } else if(!UMShareAPI.get(mContext).isSupport(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show(mContext, "请先更新微信应用", Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent();
            // The explicit component names WeChat's launcher activity by package and class, so the
            // intent opens that app's start screen directly instead of showing a chooser.
            ComponentName componentName = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            startActivity(intent);
        }
    }
}
