/*
 * Binds SetDownloadPathActivity's top bar and storage list with ButterKnife and nulls them in
 * unbind(). The rules match the other bindings: the one-argument constructor searches the decor
 * view, and a second unbind() throws IllegalStateException.
 */
package com.valrira.ptolympiad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.view.TopBar;

public class SetDownloadPathActivity_ViewBinding implements Unbinder {
  private SetDownloadPathActivity target;

  @UiThread
  public SetDownloadPathActivity_ViewBinding(SetDownloadPathActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetDownloadPathActivity_ViewBinding(SetDownloadPathActivity target, View source) {
    this.target = target;

    // Throws if either view is missing from the layout or is of a different class.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.listViewStorage = Utils.findRequiredViewAsType(source, R.id.listView_storage, "field 'listViewStorage'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetDownloadPathActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.listViewStorage = null;
  }
}
