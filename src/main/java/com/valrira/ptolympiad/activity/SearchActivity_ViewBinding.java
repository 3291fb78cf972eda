/*
 * Binds SearchActivity's view fields with ButterKnife and clears them again. The constructor looks
 * up each view by resource id under a root view and assigns it to the matching activity field, and
 * unbind() sets those fields back to null. The one-argument constructor uses the window's decor
 * view as the root, so it only works once the activity's content view has been set. The binding
 * keeps the activity reference until unbind(), which succeeds once; a second call throws.
 */
package com.valrira.ptolympiad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.view.IconTextView;
import com.valrira.ptolympiad.view.MyGridView;
import com.valrira.ptolympiad.view.MyListView;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value here marks the binding as already
   * released.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Passes the decor view so that lookups search the whole window, including the inflated
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent under source or the view is not the named
    // class. The quoted field name is used only in that error message, and one failure stops the
    // binding of every field after it.
    target.itvBack = Utils.findRequiredViewAsType(source, R.id.itv_back, "field 'itvBack'", IconTextView.class);
    // This field is bound as a plain View, so no class check is made.
    target.viewSearch = Utils.findRequiredView(source, R.id.view_search, "field 'viewSearch'");
    target.editCourse = Utils.findRequiredViewAsType(source, R.id.edit_course, "field 'editCourse'", EditText.class);
    target.imageClear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'imageClear'", ImageView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.iconDelete = Utils.findRequiredViewAsType(source, R.id.icon_delete, "field 'iconDelete'", IconTextView.class);
    // The history field is checked as MyListView, while gridSearchHot below is checked as
    // MyGridView; the field types declared in SearchActivity must match these classes.
    target.gridSearchHistory = Utils.findRequiredViewAsType(source, R.id.grid_search_history, "field 'gridSearchHistory'", MyListView.class);
    target.layoutHistory = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'layoutHistory'", LinearLayout.class);
    target.gridSearchHot = Utils.findRequiredViewAsType(source, R.id.grid_search_hot, "field 'gridSearchHot'", MyGridView.class);
    target.layoutUnsearch = Utils.findRequiredViewAsType(source, R.id.layout_unsearch, "field 'layoutUnsearch'", LinearLayout.class);
    target.layoutChapter = Utils.findRequiredViewAsType(source, R.id.layout_chapter, "field 'layoutChapter'", RelativeLayout.class);
    target.listviewChapter = Utils.findRequiredViewAsType(source, R.id.listview_chapter, "field 'listviewChapter'", MyListView.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", RelativeLayout.class);
    target.listviewVideo = Utils.findRequiredViewAsType(source, R.id.listview_video, "field 'listviewVideo'", MyListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.iconCourse = Utils.findRequiredViewAsType(source, R.id.icon_course, "field 'iconCourse'", IconTextView.class);
    target.rvHotSearch = Utils.findRequiredViewAsType(source, R.id.rv_hot_search, "field 'rvHotSearch'", RecyclerView.class);
    target.rvSuggest = Utils.findRequiredViewAsType(source, R.id.rv_suggest, "field 'rvSuggest'", RecyclerView.class);
    target.layoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'layoutBlank'", RelativeLayout.class);
    target.RelativeLayout1 = Utils.findRequiredViewAsType(source, R.id.RelativeLayout1, "field 'RelativeLayout1'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Copies the field to a local so the check and the clearing act on one reference; a repeated
    // unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the activity's references to its views, so any later use of
    // them sees null.
    target.itvBack = null;
    target.viewSearch = null;
    target.editCourse = null;
    target.imageClear = null;
    target.tvBack = null;
    target.layoutTitle = null;
    target.iconDelete = null;
    target.gridSearchHistory = null;
    target.layoutHistory = null;
    target.gridSearchHot = null;
    target.layoutUnsearch = null;
    target.layoutChapter = null;
    target.listviewChapter = null;
    target.layoutVideo = null;
    target.listviewVideo = null;
    target.scrollView = null;
    target.iconCourse = null;
    target.rvHotSearch = null;
    target.rvSuggest = null;
    target.layoutBlank = null;
    target.RelativeLayout1 = null;
  }
}
