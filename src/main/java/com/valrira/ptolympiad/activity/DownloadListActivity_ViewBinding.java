/*
 * Assigns the download RecyclerView and the blank-state FrameLayout to DownloadListActivity's
 * fields, which its initView and initData read, and clears both in unbind. Lookups default to the
 * window decor view. A second unbind throws IllegalStateException because target is already null.
 */
package com.valrira.ptolympiad.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.valrira.ptolympiad.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.internal.Utils;

public class DownloadListActivity_ViewBinding implements Unbinder {
    private DownloadListActivity target;

    @UiThread
    public DownloadListActivity_ViewBinding(DownloadListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadListActivity_ViewBinding(DownloadListActivity target, View source) {
        this.target = target;

        // Both lookups throw if an id is missing or the view has another class, so a layout change
        // that breaks them shows up when binding.
        target.rvDownload = Utils.findRequiredViewAsType(source, R.id.rv_download, "field 'rvDownload'", RecyclerView.class);
        target.flBlank = Utils.findRequiredViewAsType(source, R.id.fl_blank, "field 'flBlank'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDownload = null;
        target.flBlank = null;
    }
}
