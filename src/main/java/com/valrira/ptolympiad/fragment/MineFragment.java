/*
 * Shows the signed-in user from the profile stored in preferences and routes taps to the user's
 * screens. showUser runs when data loads, when the tab is shown again, and on a logout reported
 * through RefreshStateListener. It never fetches; it only reads PreferenceHelper's USER_DATA and
 * TokenStore's token. onClick either picks an activity class to start once at the end, or acts
 * directly, as the course tab switch, the invite page and the service dialog do.
 */
package com.valrira.ptolympiad.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.CommentRewardActivity;
import com.valrira.ptolympiad.activity.MainActivity;
import com.valrira.ptolympiad.activity.SettingActivity;
import com.valrira.ptolympiad.activity.ShoppingCartActivity;
import com.valrira.ptolympiad.activity.SubmitFeedActivity;
import com.valrira.ptolympiad.activity.UseCouponActivity;
import com.valrira.ptolympiad.activity.WebDisActivity;
import com.valrira.ptolympiad.bean.PersonalBean;
import com.valrira.ptolympiad.net.TokenStore;
import com.valrira.ptolympiad.utils.dialog.MyDailogBuilder;

import base.BaseFragment;
import config.AppConfig;
import listener.RefreshStateListener;
import storage.PreferenceHelper;
import utils.WechatUtil;

/**
 * The fourth tab (我的): the stored user's nick, avatar and phone, and the entries to the user's
 * screens.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, RefreshStateListener {
    /**
     * Bound by ButterKnife from these ids, which needs the fields to be non-private; setListener
     * and showUser assume they are already bound.
     */
    @BindView(R.id.iv_setting)
    public ImageView ivSetting;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.tv_user_nick)
    public TextView tvUserNick;
    @BindView(R.id.tv_account)
    public TextView tvAccount;
    @BindView(R.id.ll_wallet)
    public LinearLayout llWallet;
    @BindView(R.id.ll_my_order)
    public LinearLayout llMyOrder;
    @BindView(R.id.ll_shopping_cart)
    public LinearLayout llShoppingCart;
    @BindView(R.id.iv_my_course)
    public ImageView ivMyCourse;
    @BindView(R.id.rl_my_course)
    public RelativeLayout rlMyCourse;
    @BindView(R.id.iv_question_bank)
    public ImageView ivQuestionBank;
    @BindView(R.id.rl_question_bank)
    public RelativeLayout rlQuestionBank;
    @BindView(R.id.iv_invite)
    public ImageView ivInvite;
    @BindView(R.id.rl_invite)
    public RelativeLayout rlInvite;
    @BindView(R.id.rl_custom_service)
    public RelativeLayout rlCustomService;
    @BindView(R.id.rl_my_coupon)
    public RelativeLayout rlMyCoupon;
    @BindView(R.id.tv_contract_unread_num)
    public TextView tvContracUnreadNum;
    @BindView(R.id.rl_comment_reward)
    public RelativeLayout rlCommentReward;
    @BindView(R.id.rl_feedback)
    public RelativeLayout rlFeedback;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void loadData() {
        showUser();
    }

    @Override
    public void setListener() {
        // Only these eight views get clicks, and each must be bound, since a null here would fail
        // the loop.
        for (View v : new View[]{ivSetting, rlMyCourse, rlMyCoupon, rlCustomService, rlInvite,
                llShoppingCart, rlCommentReward, rlFeedback}) {
            v.setOnClickListener(this);
        }
    }

    /** The tabs are hidden and shown, so the user is shown again each time this tab comes back. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    /** A logout empties the tab at once; a login's user shows once the home tab stores their profile. */
    @Override
    public void onRefreshStateChanged(boolean changed) {
        if (TokenStore.getTokenStore().getToken() == null) showUser();
    }

    void showUser() {
        // Read before the token check but used only when a token exists.
        PersonalBean user = PreferenceHelper.getObject(context, "USER_DATA", PersonalBean.class);
        // With no token the views are blanked whatever is stored, and the default avatar drawable
        // is shown.
        if (TokenStore.getTokenStore().getToken() == null) {
            // Logged out: the stored user is the one who left.
            tvUserNick.setText(null);
            tvAccount.setText(null);
            imageManager.loadImage(R.drawable.pic_custom_avatar, ivAvatar);
        } else if (user != null) {
            tvUserNick.setText(user.getNick());
            tvAccount.setText(user.getPhone());
            imageManager.loadImage(user.getAvatar(), ivAvatar);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the entries that act on their own, so at most one startActivity runs at
        // the end.
        Class<?> screen = null;
        // My course starts no activity: it asks the host to switch to its course tab, and the host
        // must be MainActivity or the cast fails.
        if (v == ivSetting) {
            screen = SettingActivity.class;
        } else if (v == rlMyCourse) {
            ((MainActivity) getActivity()).showMyCourseTab();
        } else if (v == rlMyCoupon) {
            screen = UseCouponActivity.class;
        } else if (v == rlCustomService) {
            showServiceDialog();
        } else if (v == rlInvite) {
            // The invite page opens in WebDisActivity with its address in the jump_url extra.
            Intent intent = new Intent(context, WebDisActivity.class);
            intent.putExtra("jump_url", "http://activity.example/inviteReceive/#/");
            startActivity(intent);
        } else if (v == llShoppingCart) {
            screen = ShoppingCartActivity.class;
        } else if (v == rlCommentReward) {
            screen = CommentRewardActivity.class;
        } else if (v == rlFeedback) {
            screen = SubmitFeedActivity.class;
        }
        if (screen != null) {
            // For example, tapping rlFeedback sets SubmitFeedActivity, which starts here.
            startActivity(new Intent(context, screen));
        }
    }

    /** Shows the service WeChat id; "前往微信" copies it and opens WeChat. */
    private void showServiceDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.service_dialog_layout2, null, false);
        // A wx_id saved in preferences wins; otherwise AppConfig.wechatId is shown.
        final String wxId = PreferenceHelper.getString(context, "wx_id", AppConfig.wechatId);
        ((TextView) view.findViewById(R.id.tv_wechat)).setText("微信号 " + wxId);
        // Kept final so both buttons below can close it.
        final AlertDialog dialog = new MyDailogBuilder(context).setView(view, true).setWidthRatio(0.65f)
                .create().show();
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_to_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copied before the install check, so the id is on the clipboard even when WeChat
                // is missing and has to be installed first.
                cm.setPrimaryClip(ClipData.newPlainText("Label", wxId));
                if (WechatUtil.isWechatInstalled(context)) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK starts WeChat's launcher activity in a task of its own rather than
                    // on this app's stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();
                }
                // Closes the dialog whether or not WeChat opened.
                dialog.dismiss();
            }
        });
    }
}
