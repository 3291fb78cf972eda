/*
 * Hosts one MyCouponFragment in the fl_use_coupon container and gives it the argument "type" with
 * the value "coupon"; this screen loads no data itself.
 */
package com.valrira.ptolympiad.activity;

import android.os.Bundle;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.fragment.MyCouponFragment;

/** The user's coupons: MyCouponFragment with type "coupon". */
public class UseCouponActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_use_coupon;
    }

    @Override
    public void initView() {
        MyCouponFragment fragment = new MyCouponFragment();
        Bundle args = new Bundle();
        args.putString("type", "coupon");
        fragment.setArguments(args);
        // commit schedules the transaction, so the fragment is attached after initView returns,
        // not during it.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_use_coupon, fragment).commit();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
