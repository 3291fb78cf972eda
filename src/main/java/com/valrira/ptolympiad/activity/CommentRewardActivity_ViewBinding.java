/*
 * Finds the review and support buttons in CommentRewardActivity's layout and assigns them to the
 * activity's fields for use in initListener. The one-argument constructor searches from the window
 * decor view. unbind clears both fields and throws IllegalStateException if called again.
 */
package com.valrira.ptolympiad.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.valrira.ptolympiad.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.internal.Utils;

public class CommentRewardActivity_ViewBinding implements Unbinder {
  private CommentRewardActivity target;

  @UiThread
  public CommentRewardActivity_ViewBinding(CommentRewardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentRewardActivity_ViewBinding(CommentRewardActivity target, View source) {
    this.target = target;

    target.btnComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'btnComment'", Button.class);
    target.btnCustom = Utils.findRequiredViewAsType(source, R.id.btn_custom, "field 'btnCustom'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentRewardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails at the null check above.
    this.target = null;

    target.btnComment = null;
    target.btnCustom = null;
  }
}
