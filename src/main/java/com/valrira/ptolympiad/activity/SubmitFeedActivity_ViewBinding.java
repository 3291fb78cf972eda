/*
 * Binds ten of SubmitFeedActivity's view fields by id and clears them again; it attaches no click
 * handlers. The constructor looks up each view under the given root, or under the window's decor
 * view, and throws if a view is absent or of the wrong type. unbind nulls the same fields and its
 * target reference, and throws if it is called twice.
 */
package com.valrira.ptolympiad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.view.TopBar;

public class SubmitFeedActivity_ViewBinding implements Unbinder {
  /**
   * Set to null once unbind has run; unbind checks this to refuse a second call.
   */
  private SubmitFeedActivity target;

  /**
   * Searches the window's whole decor view, so the activity's layout must be set before this
   * constructor runs.
   */
  @UiThread
  public SubmitFeedActivity_ViewBinding(SubmitFeedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitFeedActivity_ViewBinding(SubmitFeedActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
    target.tv_pic_num = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tv_pic_num'", TextView.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.etQq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'etQq'", EditText.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.llIvs = Utils.findRequiredViewAsType(source, R.id.ll_ivs, "field 'llIvs'", LinearLayout.class);
    // vpPhotos, llIvs and rlPhoto must all be present in the layout, because every lookup here is
    // required and throws when its view is absent.
    target.vpPhotos = Utils.findRequiredViewAsType(source, R.id.vp_photos, "field 'vpPhotos'", ViewPager.class);
    // btnRemove is requested as a TextView, so any view under btn_remove that is a TextView passes
    // the type check.
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", TextView.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitFeedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, and the nulling below works on the local copy.
    this.target = null;

    // After this the activity holds none of these views, and any later access to the fields sees
    // null.
    target.topbar = null;
    target.editFeedback = null;
    target.tv_pic_num = null;
    target.tvLength = null;
    target.etQq = null;
    target.ivAdd = null;
    target.llIvs = null;
    target.vpPhotos = null;
    target.btnRemove = null;
    target.rlPhoto = null;
  }
}
