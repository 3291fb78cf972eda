/*
 * Binds thirty-five views of VideoDetailActivity by id, from the Polyv video view and its media
 * controller to the price views, the tabs and the page container, and clears them on unbind. The
 * one-argument constructor searches the activity's decor view, so the content view must already be
 * set; the two-argument form takes any root. Each lookup is required and checked against its
 * field's type, and it throws if the view is absent or of another type. No click handlers are
 * attached here, and unbind may run only once.
 */
package com.valrira.ptolympiad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.utils.MediaController;
import com.valrira.ptolympiad.view.TabLayout.TabLayout;

/**
 * Binds the views of VideoDetailActivity: the player, its overlays, the tabs and the buy bar.
 */
public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets this to null and uses that to reject a
   * second call.
   */
  private VideoDetailActivity target;

  /**
   * Delegates with the window's decor view as the root, which contains the whole activity layout.
   */
  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    // The bindings run in alphabetical order of field name and are independent lookups. A new
    // field here also needs a matching null in unbind.
    target.btnAddcart = Utils.findRequiredViewAsType(source, R.id.btn_addcart, "field 'btnAddcart'", Button.class);
    target.flDanmu = Utils.findRequiredViewAsType(source, R.id.fl_danmu, "field 'flDanmu'", FrameLayout.class);
    target.flToBuyContainer = Utils.findRequiredViewAsType(source, R.id.fl_to_buy_container, "field 'flToBuyContainer'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivReplay = Utils.findRequiredViewAsType(source, R.id.iv_replay, "field 'ivReplay'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.ivToInvite = Utils.findRequiredViewAsType(source, R.id.iv_to_invite, "field 'ivToInvite'", ImageView.class);
    target.layoutBtn = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'layoutBtn'", LinearLayout.class);
    target.layoutChange = Utils.findRequiredViewAsType(source, R.id.layout_change, "field 'layoutChange'", LinearLayout.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", RelativeLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", RelativeLayout.class);
    target.llDoExercise = Utils.findRequiredViewAsType(source, R.id.ll_do_exercise, "field 'llDoExercise'", LinearLayout.class);
    target.llPriceContainer = Utils.findRequiredViewAsType(source, R.id.ll_price_container, "field 'llPriceContainer'", LinearLayout.class);
    target.llReplay = Utils.findRequiredViewAsType(source, R.id.ll_replay, "field 'llReplay'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.llVideoContainer = Utils.findRequiredViewAsType(source, R.id.ll_video_container, "field 'llVideoContainer'", LinearLayout.class);
    target.llYpriceContainer = Utils.findRequiredViewAsType(source, R.id.ll_yprice_container, "field 'llYpriceContainer'", LinearLayout.class);
    // The controller is this app's MediaController class bound under the
    // polyv_player_media_controller id; a view of another type there makes the lookup throw.
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.polyv_player_media_controller, "field 'mediaController'", MediaController.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rlNextVideo = Utils.findRequiredViewAsType(source, R.id.rl_next_video, "field 'rlNextVideo'", RelativeLayout.class);
    // rootView is bound to ll_rootview, and llContainer above is bound as a RelativeLayout despite
    // its prefix, so field names and view types do not always line up.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.ll_rootview, "field 'rootView'", RelativeLayout.class);
    // This is the app's own TabLayout class, so the view under tl_tab must be that class for the
    // type check to pass.
    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
    target.tvDoVideoExercise = Utils.findRequiredViewAsType(source, R.id.tv_do_video_exercise, "field 'tvDoVideoExercise'", TextView.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvOldPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_old_price_line, "field 'tvOldPriceLine'", TextView.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    // Requested as a TextView here, so the first view found under this root with id tv_video_share
    // must be a TextView.
    target.tvVideoShare = Utils.findRequiredViewAsType(source, R.id.tv_video_share, "field 'tvVideoShare'", TextView.class);
    target.tvWaiteTime = Utils.findRequiredViewAsType(source, R.id.tv_waite_time, "field 'tvWaiteTime'", TextView.class);
    // The player is a PolyvVideoView from the Polyv SDK. Like every other view here, it must be
    // present or the constructor throws.
    target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", PolyvVideoView.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target and then clears it, so a second unbind sees null and throws
    // IllegalStateException.
    VideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all thirty-five fields in the constructor's order. Afterwards the activity holds none
    // of these views, and any later access sees null.
    target.btnAddcart = null;
    target.flDanmu = null;
    target.flToBuyContainer = null;
    target.ivBack = null;
    target.ivReplay = null;
    target.ivShare = null;
    target.ivToInvite = null;
    target.layoutBtn = null;
    target.layoutChange = null;
    target.layoutProgress = null;
    target.layoutVideo = null;
    target.llContainer = null;
    target.llDoExercise = null;
    target.llPriceContainer = null;
    target.llReplay = null;
    target.llShare = null;
    target.llVideoContainer = null;
    target.llYpriceContainer = null;
    target.mediaController = null;
    target.progressBar = null;
    target.rlNextVideo = null;
    target.rootView = null;
    target.tlTab = null;
    target.tvDoVideoExercise = null;
    target.tvNowPrice = null;
    target.tvOldPrice = null;
    target.tvOldPriceLine = null;
    target.tvPlay = null;
    target.tvType = null;
    target.tvValue = null;
    target.tvVideoName = null;
    target.tvVideoShare = null;
    target.tvWaiteTime = null;
    // Setting videoview to null only drops the field's reference; nothing is called on the player
    // itself.
    target.videoview = null;
    target.vpContainer = null;
  }
}
