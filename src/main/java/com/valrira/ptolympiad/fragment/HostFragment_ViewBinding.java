/*
 * Connects HostFragment's view fields to its layout. The constructor looks each field's view up by
 * id in the given root view and assigns it, and unbind sets them all back to null. A lookup
 * through Utils.findRequiredViewAsType fails with an exception naming the field when the id is
 * absent or the view has another type.
 */
package com.valrira.ptolympiad.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.ptolympiad.R;

public class HostFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second call is detected.
     */
    private HostFragment target;

    @UiThread
    public HostFragment_ViewBinding(HostFragment target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'webView'", WebView.class);
        target.rlTopbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rlTopbar'", RelativeLayout.class);
        target.ivCustomerService = Utils.findRequiredViewAsType(source, R.id.iv_customer_service, "field 'ivCustomerService'", ImageView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.crlRefresh = Utils.findRequiredViewAsType(source, R.id.crl_refresh, "field 'crlRefresh'", CanRefreshLayout.class);
        target.canRefreshHeader = Utils.findRequiredViewAsType(source, R.id.can_refresh_header, "field 'canRefreshHeader'", CjktRefreshView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Works on a local copy, so the field can be cleared before the views are.
        HostFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, HostFragment holds no references to the released layout, and its fields read
        // null.
        target.webView = null;
        target.rlTopbar = null;
        target.ivCustomerService = null;
        target.ivShare = null;
        target.crlRefresh = null;
        target.canRefreshHeader = null;
    }
}
