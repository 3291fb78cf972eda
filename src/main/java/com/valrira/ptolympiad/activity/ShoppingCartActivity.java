/*
 * Shows the activity_shopping_cart layout and does nothing more: its view, data and listener hooks
 * are all empty.
 */
package com.valrira.ptolympiad.activity;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;

public class ShoppingCartActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
