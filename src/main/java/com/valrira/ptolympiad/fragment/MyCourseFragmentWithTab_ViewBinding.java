/*
 * Connects the five view fields of MyCourseFragmentWithTab to views looked up by id in the
 * inflated layout, and sets them back to null when unbound.
 */
package com.valrira.ptolympiad.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.view.TabLayout.TabLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.internal.Utils;

public class MyCourseFragmentWithTab_ViewBinding implements Unbinder {
    private MyCourseFragmentWithTab target;

    @UiThread
    public MyCourseFragmentWithTab_ViewBinding(MyCourseFragmentWithTab target, View source) {
        this.target = target;

        target.ivHistory = Utils.findRequiredViewAsType(source, R.id.iv_history, "field 'ivHistory'", ImageView.class);
        target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
        target.tlCourse = Utils.findRequiredViewAsType(source, R.id.tl_course, "field 'tlCourse'", TabLayout.class);
        target.vpCourse = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'vpCourse'", ViewPager.class);
        target.layoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'layoutBlank'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCourseFragmentWithTab target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHistory = null;
        target.ivDownload = null;
        target.tlCourse = null;
        target.vpCourse = null;
        target.layoutBlank = null;
    }
}
