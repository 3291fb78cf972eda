/*
 * Finds the fragment's only view, the RecyclerView with id rv_my_coupon, and stores it in
 * rvMyCoupon on construction. unbind clears that field and throws IllegalStateException if called
 * again after the target is cleared.
 */
package com.valrira.ptolympiad.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.valrira.ptolympiad.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.internal.Utils;

public class MyCouponFragment_ViewBinding implements Unbinder{
  private MyCouponFragment target;
  @UiThread
  public MyCouponFragment_ViewBinding(MyCouponFragment target,View source){
    this.target = target;
    target.rvMyCoupon = Utils.findRequiredViewAsType(source,R.id.rv_my_coupon,"field 'rvMyCoupon'",RecyclerView.class);
  }
  @Override
  @CallSuper
  public void unbind(){
    MyCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rvMyCoupon = null;
  }
}
