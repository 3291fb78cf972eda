/*
 * Connects SettingActivity's fields to views in its layout and routes eight clickable views to the
 * activity's onViewClicked. The one-argument constructor searches the window's decor view, while
 * the two-argument one takes any root. The constructor looks up every field by id and throws if a
 * view is missing or of the wrong type. It then attaches a debouncing click listener to each
 * clickable view and keeps those views in clickViews. unbind nulls every field on the activity,
 * detaches the listeners and drops both references, and a second call throws.
 */
package com.valrira.ptolympiad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.view.IconTextView;
import com.valrira.ptolympiad.view.PersonalItemView;
import com.valrira.ptolympiad.view.SwitchButton;
import com.valrira.ptolympiad.view.TopBar;

/**
 * Binds SettingActivity's views; the user row, account safety, cache, update, rating, about,
 * download path and logout views all click through to onViewClicked.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * This is the bound activity. unbind sets it to null, and that is how a second unbind is
   * detected.
   */
  private SettingActivity target;
  /**
   * Holds the views that got click listeners, in the same order as ids, so unbind can remove the
   * listeners again.
   */
  private View[] clickViews;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the failure message, so a missing or wrongly typed view
    // reports which field broke. rlUser is looked up again below as a click target, and that
    // lookup yields this same view.
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", TopBar.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.iconUserSet = Utils.findRequiredViewAsType(source, R.id.icon_user_set, "field 'iconUserSet'", IconTextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvUnlogin = Utils.findRequiredViewAsType(source, R.id.tv_unlogin, "field 'tvUnlogin'", TextView.class);
    target.tvPhonenum = Utils.findRequiredViewAsType(source, R.id.tv_phonenum, "field 'tvPhonenum'", TextView.class);
    target.rlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    target.rlNet = Utils.findRequiredViewAsType(source, R.id.rl_net, "field 'rlNet'", RelativeLayout.class);
    target.rlPush = Utils.findRequiredViewAsType(source, R.id.rl_push, "field 'rlPush'", RelativeLayout.class);
    target.pivAccountSafe = Utils.findRequiredViewAsType(source, R.id.piv_account_safe, "field 'pivAccountSafe'", PersonalItemView.class);
    target.pivCancellation = Utils.findRequiredViewAsType(source, R.id.piv_cancellation, "field 'pivCancellation'", PersonalItemView.class);
    target.sbNetSet = Utils.findRequiredViewAsType(source, R.id.sb_net_set, "field 'sbNetSet'", SwitchButton.class);
    target.sbPush = Utils.findRequiredViewAsType(source, R.id.sb_push, "field 'sbPush'", SwitchButton.class);
    target.pivClearCache = Utils.findRequiredViewAsType(source, R.id.piv_clear_cache, "field 'pivClearCache'", PersonalItemView.class);
    target.pivCheckUpdata = Utils.findRequiredViewAsType(source, R.id.piv_check_updata, "field 'pivCheckUpdata'", PersonalItemView.class);
    target.pivEvaluate = Utils.findRequiredViewAsType(source, R.id.piv_evaluate, "field 'pivEvaluate'", PersonalItemView.class);
    target.pivAbout = Utils.findRequiredViewAsType(source, R.id.piv_about, "field 'pivAbout'", PersonalItemView.class);
    target.pivDirStore = Utils.findRequiredViewAsType(source, R.id.piv_dir_store, "field 'pivDirStore'", PersonalItemView.class);
    target.cvLogout = Utils.findRequiredViewAsType(source, R.id.cv_logout, "field 'cvLogout'", CardView.class);

    // Eight ids share one handler. onViewClicked receives the clicked view itself, so it can read
    // that view's id to tell the rows apart.
    int[] ids = {R.id.rl_user, R.id.piv_account_safe, R.id.piv_clear_cache, R.id.piv_check_updata,
        R.id.piv_evaluate, R.id.piv_about, R.id.piv_dir_store, R.id.cv_logout};
    // Sized to ids, so index i holds the view for ids[i].
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // findRequiredView throws if the id is absent, and its message names onViewClicked as the
      // method that needed the view.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
      // re-enables it, so a fast double tap reaches onViewClicked once.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // This uses the final constructor parameter, not the field, so nulling the field in
          // unbind does not affect it; unbind detaches these listeners instead.
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local before clearing it, so the nulling below still has the
    // activity.
    SettingActivity target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tb = null;
    target.sv = null;
    target.iconUserSet = null;
    target.ivAvatar = null;
    target.tvNick = null;
    target.tvUnlogin = null;
    target.tvPhonenum = null;
    target.rlUser = null;
    target.rlNet = null;
    target.rlPush = null;
    target.pivAccountSafe = null;
    target.pivCancellation = null;
    target.sbNetSet = null;
    target.sbPush = null;
    target.pivClearCache = null;
    target.pivCheckUpdata = null;
    target.pivEvaluate = null;
    target.pivAbout = null;
    target.pivDirStore = null;
    target.cvLogout = null;

    // Detaching the listeners stops the views from holding anonymous listeners that reference the
    // activity.
    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
  }
}
