/*
 * Binds the tab strip and view pager of the bind-account layout into BindAccountActivity's fields,
 * and clears them again. The one-argument constructor searches from the window's decor view.
 * unbind nulls target first, so a second call throws IllegalStateException.
 */
package com.valrira.ptolympiad.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.view.TabLayout.TabLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.internal.Utils;

public class BindAccountActivity_ViewBinding implements Unbinder {
    private BindAccountActivity target;

    @UiThread
    public BindAccountActivity_ViewBinding(BindAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindAccountActivity_ViewBinding(BindAccountActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class, so a layout without these ids fails when binding, not later.
        target.tlBindAccount = Utils.findRequiredViewAsType(source, R.id.tl_bind_account, "field 'tlBindAccount'", TabLayout.class);
        target.vpBindAccount = Utils.findRequiredViewAsType(source, R.id.vp_bind_account, "field 'vpBindAccount'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindAccountActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlBindAccount = null;
        target.vpBindAccount = null;
    }
}
