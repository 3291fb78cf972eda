/*
 * Binds the free-course RecyclerView of FreeCourseListItemFragment for ButterKnife and clears it
 * on unbind; unbind may run only once per binding.
 */
package com.valrira.ptolympiad.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.valrira.ptolympiad.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.internal.Utils;

public class FreeCourseListItemFragment_ViewBinding implements Unbinder {
    private FreeCourseListItemFragment target;

    @UiThread
    public FreeCourseListItemFragment_ViewBinding(FreeCourseListItemFragment target,
                                                  View source) {
        this.target = target;

        // Throws if the layout lacks R.id.rv_free_course or that view is not a RecyclerView.
        target.rvFreeCourse = Utils.findRequiredViewAsType(source, R.id.rv_free_course, "field 'rvFreeCourse'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeCourseListItemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw above.
        this.target = null;

        target.rvFreeCourse = null;
    }
}
