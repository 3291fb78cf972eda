/*
 * Binds the lottery screen's views into the matching fields of a LotteryActivity and clears them
 * again, as a Butterknife Unbinder. The constructor looks up each view by id in one source view
 * and stores it in its field. unbind then nulls those same fields and drops the activity
 * reference, so each binding can be cleared only once.
 */
package com.valrira.ptolympiad.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.view.IconTextView;
import com.valrira.ptolympiad.view.MyListView;

public class LotteryActivity_ViewBinding implements Unbinder {
  private LotteryActivity target;

  @UiThread
  public LotteryActivity_ViewBinding(LotteryActivity target) {
    // With no source given, lookups search the activity window's decor view, so the content layout
    // must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LotteryActivity_ViewBinding(LotteryActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes Butterknife throw,
    // and the quoted field name is used in that error message.
    target.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
    target.iconClose = Utils.findRequiredViewAsType(source, R.id.icon_close, "field 'iconClose'", IconTextView.class);
    target.imagePan = Utils.findRequiredViewAsType(source, R.id.image_pan, "field 'imagePan'", ImageView.class);
    target.imageStart = Utils.findRequiredViewAsType(source, R.id.image_start, "field 'imageStart'", ImageView.class);
    target.layoutPan = Utils.findRequiredViewAsType(source, R.id.layout_pan, "field 'layoutPan'", RelativeLayout.class);
    target.ListViewLotteryname = Utils.findRequiredViewAsType(source, R.id.ListView_lotteryname, "field 'ListViewLotteryname'", MyListView.class);
    target.layoutNamelist = Utils.findRequiredViewAsType(source, R.id.layout_namelist, "field 'layoutNamelist'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBg = null;
    target.iconClose = null;
    target.imagePan = null;
    target.imageStart = null;
    target.layoutPan = null;
    target.ListViewLotteryname = null;
    target.layoutNamelist = null;
    target.scrollView = null;
  }
}
