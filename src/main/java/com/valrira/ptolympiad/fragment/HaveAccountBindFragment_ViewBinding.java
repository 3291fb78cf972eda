/*
 * Binds the phone field, password field and bind button of HaveAccountBindFragment by id for
 * ButterKnife, and clears them on unbind. The constructor must run before the fragment reads these
 * fields, and unbind may be called only once.
 */
package com.valrira.ptolympiad.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.ptolympiad.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.internal.Utils;

public class HaveAccountBindFragment_ViewBinding implements Unbinder {
    private HaveAccountBindFragment target;

    @UiThread
    public HaveAccountBindFragment_ViewBinding(HaveAccountBindFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type, naming the
        // field in the message.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.tvBindLogin = Utils.findRequiredViewAsType(source, R.id.tv_bind_login, "field 'tvBindLogin'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HaveAccountBindFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first turns a repeated unbind into the exception above.
        this.target = null;

        target.etPhone = null;
        target.etPassword = null;
        target.tvBindLogin = null;
    }
}
