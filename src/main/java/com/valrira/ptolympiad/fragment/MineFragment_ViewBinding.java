/*
 * Looks up each of MineFragment's views in the given root by id and stores it in the matching
 * field, then clears those fields again on unbind. The constructor fills the fields. unbind
 * releases them and works once per instance: a second call finds the target already null and
 * throws.
 */
package com.valrira.ptolympiad.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.ptolympiad.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.internal.Utils;

public class MineFragment_ViewBinding implements Unbinder{
  private MineFragment target;
  @UiThread
  public MineFragment_ViewBinding(MineFragment target,View source){
    this.target = target;
    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted field name appears in that error. One failure stops the constructor, so later
    // fields stay unassigned.
    target.ivSetting = Utils.findRequiredViewAsType(source,R.id.iv_setting,"field 'ivSetting'",ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source,R.id.iv_avatar,"field 'ivAvatar'",ImageView.class);
    target.tvUserNick = Utils.findRequiredViewAsType(source,R.id.tv_user_nick,"field 'tvUserNick'",TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source,R.id.tv_account,"field 'tvAccount'",TextView.class);
    target.llWallet = Utils.findRequiredViewAsType(source,R.id.ll_wallet,"field 'llWallet'",LinearLayout.class);
    target.llMyOrder = Utils.findRequiredViewAsType(source,R.id.ll_my_order,"field 'llMyOrder'",LinearLayout.class);
    target.llShoppingCart = Utils.findRequiredViewAsType(source,R.id.ll_shopping_cart,"field 'llShoppingCart'",LinearLayout.class);
    target.ivMyCourse = Utils.findRequiredViewAsType(source,R.id.iv_my_course,"field 'ivMyCourse'",ImageView.class);
    target.rlMyCourse = Utils.findRequiredViewAsType(source,R.id.rl_my_course,"field 'rlMyCourse'",RelativeLayout.class);
    target.ivQuestionBank = Utils.findRequiredViewAsType(source,R.id.iv_question_bank,"field 'ivQuestionBank'",ImageView.class);
    target.rlQuestionBank = Utils.findRequiredViewAsType(source,R.id.rl_question_bank,"field 'rlQuestionBank'",RelativeLayout.class);
    target.ivInvite = Utils.findRequiredViewAsType(source,R.id.iv_invite,"field 'ivInvite'",ImageView.class);
    target.rlInvite = Utils.findRequiredViewAsType(source,R.id.rl_invite,"field 'rlInvite'",RelativeLayout.class);
    target.rlCustomService = Utils.findRequiredViewAsType(source,R.id.rl_custom_service,"field 'rlCustomService'",RelativeLayout.class);
    target.rlMyCoupon = Utils.findRequiredViewAsType(source,R.id.rl_my_coupon,"field 'rlMyCoupon'",RelativeLayout.class);
    target.tvContracUnreadNum = Utils.findRequiredViewAsType(source,R.id.tv_contract_unread_num,"field 'tvContracUnreadNum'",TextView.class);
    target.rlCommentReward = Utils.findRequiredViewAsType(source,R.id.rl_comment_reward,"field 'rlCommentReward'",RelativeLayout.class);
    target.rlFeedback = Utils.findRequiredViewAsType(source,R.id.rl_feedback,"field 'rlFeedback'",RelativeLayout.class);
  }
  @Override
  @CallSuper
  public void unbind(){
    MineFragment target = this.target;
    // A repeated unbind call ends here, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first so this binding no longer holds the fragment. The list of
    // fields below mirrors the constructor's list, so a view added there must also be nulled here.
    this.target = null;
    target.ivSetting = null;
    target.ivAvatar = null;
    target.tvUserNick = null;
    target.tvAccount = null;
    target.llWallet = null;
    target.llMyOrder = null;
    target.llShoppingCart = null;
    target.ivMyCourse = null;
    target.rlMyCourse = null;
    target.ivQuestionBank = null;
    target.rlQuestionBank = null;
    target.ivInvite = null;
    target.rlInvite = null;
    target.rlCustomService = null;
    target.rlMyCoupon = null;
    target.tvContracUnreadNum = null;
    target.rlCommentReward = null;
    target.rlFeedback = null;
  }
}
