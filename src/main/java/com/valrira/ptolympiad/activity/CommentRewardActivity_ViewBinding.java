package com.valrira.ptolympiad.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.valrira.ptolympiad.R;

import h.i_2;
import h.u0_2;

import h0.e_2;

/**
 * Binds the comment and customer-service buttons of CommentRewardActivity. Unbind clears them and
 * rejects a second call.
 */
public class CommentRewardActivity_ViewBinding implements Unbinder {
  private CommentRewardActivity target;

  @u0_2
  public CommentRewardActivity_ViewBinding(CommentRewardActivity target) {
    // The decor view is the root under which the button ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @u0_2
  public CommentRewardActivity_ViewBinding(CommentRewardActivity target, View source) {
    this.target = target;

    target.btnComment = e_2.g(source, R.id.btn_comment, "field 'btnComment'", Button.class);
    target.btnCustom = e_2.g(source, R.id.btn_custom, "field 'btnCustom'", Button.class);
  }

  @Override
  @i_2
  public void unbind() {
    CommentRewardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnComment = null;
    target.btnCustom = null;
  }
}
