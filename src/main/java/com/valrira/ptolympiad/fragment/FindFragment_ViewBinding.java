/*
 * Fills the ten view fields of FindFragment from its inflated layout and clears them again,
 * following the ButterKnife Unbinder contract. The constructor resolves every view by id and
 * expected class, so a layout that lacks one of them fails at binding time rather than later.
 * After that, unbind must be called once. It leaves target null, and the fragment then holds no
 * references to the views.
 */
package com.valrira.ptolympiad.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.view.MyListView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.internal.Utils;

public class FindFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private FindFragment target;

    @UiThread
    public FindFragment_ViewBinding(FindFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view found is not
        // of the given class; the quoted field name is used in that error message.
        target.tvCustomerService = Utils.findRequiredViewAsType(source, R.id.tv_customer_service, "field 'tvCustomerService'", TextView.class);
        target.canRefreshHeader = Utils.findRequiredViewAsType(source, R.id.can_refresh_header, "field 'canRefreshHeader'", CjktRefreshView.class);
        target.rivPackageWeb = Utils.findRequiredViewAsType(source, R.id.riv_package_web, "field 'rivPackageWeb'", ImageView.class);
        target.rvTasteCourse = Utils.findRequiredViewAsType(source, R.id.rv_taste_course, "field 'rvTasteCourse'", RecyclerView.class);
        target.ivPractice = Utils.findRequiredViewAsType(source, R.id.iv_practice, "field 'ivPractice'", ImageView.class);
        target.mlvHotCourse = Utils.findRequiredViewAsType(source, R.id.mlv_hot_course, "field 'mlvHotCourse'", MyListView.class);
        target.canContentView = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'canContentView'", ScrollView.class);
        target.crlRefresh = Utils.findRequiredViewAsType(source, R.id.crl_refresh, "field 'crlRefresh'", CanRefreshLayout.class);
        target.clSnackbar = Utils.findRequiredViewAsType(source, R.id.cl_snackbar, "field 'clSnackbar'", CoordinatorLayout.class);
        // The field name and the layout id differ here: ivShowFreeCourseDialog is bound to
        // R.id.iv_get_zero_price_course.
        target.ivShowFreeCourseDialog = Utils.findRequiredViewAsType(source, R.id.iv_get_zero_price_course, "field 'ivShowFreeCourseDialog'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind hit the check above instead of
        // nulling the fields twice.
        this.target = null;

        target.tvCustomerService = null;
        target.canRefreshHeader = null;
        target.rivPackageWeb = null;
        target.rvTasteCourse = null;
        target.ivPractice = null;
        target.mlvHotCourse = null;
        target.canContentView = null;
        target.crlRefresh = null;
        target.clSnackbar = null;
        target.ivShowFreeCourseDialog = null;
    }
}
