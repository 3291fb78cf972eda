/*
 * Binds the five views of VideoDetailActivity's VideoListHolder under a root the caller passes,
 * and clears them on unbind. Every lookup is required and throws when the id is missing or the
 * type differs, and a second unbind throws.
 */
package com.valrira.ptolympiad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.ptolympiad.R;

/**
 * Binds the video list page's views. Named by the holder's binary name, as ButterKnife looks it up.
 */
public class VideoDetailActivity$VideoListHolder_ViewBinding implements Unbinder {
  private VideoDetailActivity.VideoListHolder target;

  @UiThread
  public VideoDetailActivity$VideoListHolder_ViewBinding(VideoDetailActivity.VideoListHolder target, View source) {
    this.target = target;

    target.ivDownloadAll = Utils.findRequiredViewAsType(source, R.id.iv_download_all, "field 'ivDownloadAll'", ImageView.class);
    target.lvVideo = Utils.findRequiredViewAsType(source, R.id.lv_video, "field 'lvVideo'", ListView.class);
    target.tvEp = Utils.findRequiredViewAsType(source, R.id.tv_ep, "field 'tvEp'", TextView.class);
    target.tvUpdateStatus = Utils.findRequiredViewAsType(source, R.id.tv_update_status, "field 'tvUpdateStatus'", TextView.class);
    // tvVideoShare is looked up as an ImageView despite its tv prefix, so the view under
    // tv_video_share in this root must be an ImageView.
    target.tvVideoShare = Utils.findRequiredViewAsType(source, R.id.tv_video_share, "field 'tvVideoShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity.VideoListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same five fields the constructor sets; keep the two lists matched.
    target.ivDownloadAll = null;
    target.lvVideo = null;
    target.tvEp = null;
    target.tvUpdateStatus = null;
    target.tvVideoShare = null;
  }
}
