/*
 * Connects the eleven view fields of NewHostFragment to views in its layout, among them the
 * refresh layout and header, the course tabs and pager, the banner, a snackbar container, a course
 * list and the customer-service views. unbind sets every one of those fields back to null. The
 * binding holds the target only between construction and unbind.
 */
package com.valrira.ptolympiad.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.view.TabLayout.TabLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.internal.Utils;

public class NewHostFragment_ViewBinding implements Unbinder {
    private NewHostFragment target;

    @UiThread
    public NewHostFragment_ViewBinding(NewHostFragment target, View source) {
        this.target = target;

        // The customer-service row is bound to the id ll_topbar_custom_service.
        target.llCustomerService = Utils.findRequiredViewAsType(source, R.id.ll_topbar_custom_service, "field 'llCustomerService'", LinearLayout.class);
        target.crlRefresh = Utils.findRequiredViewAsType(source, R.id.crl_refresh, "field 'crlRefresh'", CanRefreshLayout.class);
        target.tabCourse = Utils.findRequiredViewAsType(source, R.id.tab_course, "field 'tabCourse'", TabLayout.class);
        // The course pager is bound to the id can_scroll_view, so the ViewPager in the layout must
        // carry that id.
        target.vpCourse = Utils.findRequiredViewAsType(source, R.id.can_scroll_view, "field 'vpCourse'", ViewPager.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.cb_fragment_my_index, "field 'banner'", ConvenientBanner.class);
        target.clSnackbar = Utils.findRequiredViewAsType(source, R.id.cl_snackbar, "field 'clSnackbar'", CoordinatorLayout.class);
        target.canRefreshHeader = Utils.findRequiredViewAsType(source, R.id.can_refresh_header, "field 'canRefreshHeader'", CjktRefreshView.class);
        target.rvTasteCourse = Utils.findRequiredViewAsType(source, R.id.rv_taste_course, "field 'rvTasteCourse'", RecyclerView.class);
        // ivShowFreeCourseDialog is bound to the id iv_get_zero_price_course and must be an
        // ImageView.
        target.ivShowFreeCourseDialog = Utils.findRequiredViewAsType(source, R.id.iv_get_zero_price_course, "field 'ivShowFreeCourseDialog'", ImageView.class);
        target.flService = Utils.findRequiredViewAsType(source, R.id.fl_custom_service, "field 'flService'", FrameLayout.class);
        // tvCustomServiceNum is a TextView even though its id begins with iv_.
        target.tvCustomServiceNum = Utils.findRequiredViewAsType(source, R.id.iv_customer_service_num, "field 'tvCustomServiceNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewHostFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llCustomerService = null;
        target.crlRefresh = null;
        target.tabCourse = null;
        target.vpCourse = null;
        target.banner = null;
        target.clSnackbar = null;
        target.canRefreshHeader = null;
        target.rvTasteCourse = null;
        target.ivShowFreeCourseDialog = null;
        target.flService = null;
        target.tvCustomServiceNum = null;
    }
}
