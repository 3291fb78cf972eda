/*
 * Binds and releases the single web view field of ExerciseWebFragment for the ButterKnife library:
 * the constructor looks the view up in the inflated layout, and unbind clears the field again.
 */
package com.valrira.ptolympiad.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.valrira.ptolympiad.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.internal.Utils;

public class ExerciseWebFragment_ViewBinding implements Unbinder {
    private ExerciseWebFragment target;

    @UiThread
    public ExerciseWebFragment_ViewBinding(ExerciseWebFragment target, View source) {
        this.target = target;

        target.wvExercise = Utils.findRequiredViewAsType(source, R.id.wv_exercise, "field 'wvExercise'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExerciseWebFragment target = this.target;
        // A second unbind fails here because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wvExercise = null;
    }
}
