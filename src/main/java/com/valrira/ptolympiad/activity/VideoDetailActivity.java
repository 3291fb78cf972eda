/*
 * Runs the course video screen. It fetches a course's detail and fills three pager tabs: a course
 * intro, a lesson list and a comment page. The chosen lesson plays in a Polyv video view with a
 * danmu overlay, swipe gestures for seek, brightness and volume, an auto-next countdown,
 * screencasting and offline downloads. initData starts the asynchronous loadVideoDetail, which
 * fills the shared videos list and picks currentIndex; switchVideo and playVideo then drive the
 * player, and on completion the screen either counts down to the next lesson or shows an end
 * overlay. Fields carry the shared state: videos and indexItems match by index, playingPlId feeds
 * the player while playingVid feeds play reports, exercises and notifications, indexVid and page
 * drive comment loading, and isBought gates playback, comments and downloads. Download progress
 * comes back as uiHandler messages, and exercise, settings and share screens report back through
 * onActivityResult.
 */
package com.valrira.ptolympiad.activity;

import a4.FaceInputHelper;
import storage.PreferenceHelper;
import a4.ShareUtils;
import a4.ServiceUtils;
import a4.ViewUtils;
import utils.DensityUtil;
import a4.TimeUtils;
import utils.SpaceItemDecoration;
import utils.NetworkUtil;
import a4.TouchUtils;
import utils.ScreenUtil;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.adapter.RecycleVideoIndexAdapter;
import com.valrira.ptolympiad.adapter.VideoDetailHotDiscussAdapter;
import com.valrira.ptolympiad.adapter.VideoDetailNormalDiscussAdapter;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.CJKTVideo;
import com.valrira.ptolympiad.bean.ShopCarAddData;
import com.valrira.ptolympiad.bean.SubmitOrderBean;
import com.valrira.ptolympiad.bean.VideoCommentBeanNew;
import com.valrira.ptolympiad.bean.VideoDetailBean;
import com.valrira.ptolympiad.bean.VideoDownloadInfo;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.service.SmallVideoService;
import com.valrira.ptolympiad.utils.MediaController;
import com.valrira.ptolympiad.utils.dialog.MyDailogBuilder;
import com.valrira.ptolympiad.view.AlwaysMarqueeTextView;
import com.valrira.ptolympiad.view.IconTextView;
import com.valrira.ptolympiad.view.MyListView;
import com.valrira.ptolympiad.view.PolyvScreencastSearchLayout;
import com.valrira.ptolympiad.view.PolyvScreencastStatusLayout;
import com.valrira.ptolympiad.view.TabLayout.TabLayout;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import bus.Event;
import bus.EventBus;
import bus.EventSubscriber;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.permission.VideoDetailPermission;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

import s3.TabPagerAdapter;
import s3.BitrateAdapter;
import s3.VideoListAdapter;

import v3.DanmuFragment;

import c4.ScreencastHelper;
import z3.VideoDownloadManager;

/**
 * The activity listens to many callbacks at once: pull-to-refresh and load-more on the comment
 * list, index-strip clicks, the media controller's share, bitrate and like buttons, list-row
 * play/exercise/download/screencast clicks, screencast status changes and Boolean events from the
 * event bus. Storage permission for downloads is requested through VideoDetailPermission, and the
 * grant result comes back in onRequestPermissionsResult. The annotated methods near the end supply
 * the rationale, never-ask-again and granted steps of that flow.
 */
@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements
        CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener,
        RecycleVideoIndexAdapter.OnIndexItemClickListener,
        MediaController.OnShareListener,
        MediaController.OnBitRateChangeListener,
        MediaController.OnLikeClickListener,
        VideoListAdapter.OnItemClickListener,
        VideoListAdapter.OnExerciseClickListener,
        VideoListAdapter.OnDownloadClickListener,
        EventSubscriber<Boolean>,
        PolyvScreencastSearchLayout.OnScreenCastVideoFinishListener,
        PolyvScreencastStatusLayout.OnLandChangeListener,
        VideoListAdapter.OnScreencastClickListener {
    /**
     * Fixed body text sent with every share target in showShareDialog; only the title, link and
     * image change between shares.
     */
    private static final String SHARE_TEXT = "我正在#示例学园#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？";
    /**
     * Prefix of the shared link. The course id cid is appended directly, so every lesson of a
     * course shares the same link.
     */
    private static final String SHARE_URL_PREFIX = "http://mobile.example/#video?cid=";
    /**
     * Request code for the settings screen opened from playVideo's metered-network dialog.
     * onActivityResult retries playVideo(playingPlId) when it sees this code, whatever the result
     * code.
     */
    private static final int REQUEST_CODE_SETTING_PLAY = 38;
    /**
     * Request code for the settings screen opened from the download dialogs. On return,
     * onActivityResult retries the download only if the CARD_NET_SWITCH preference is now true.
     */
    private static final int REQUEST_CODE_SETTING_DOWNLOAD = 39;
    /**
     * Message codes posted by the listener in bindDownloadListener and handled by uiHandler. The
     * three values must stay distinct because handleMessage switches on msg.what.
     */
    private static final int MSG_DOWNLOAD_PROGRESS = 1;
    private static final int MSG_DOWNLOAD_SUCCESS = 2;
    private static final int MSG_DOWNLOAD_FAIL = 3;

    @BindView(R.id.btn_addcart)public Button btnAddcart;
    @BindView(R.id.fl_danmu)public FrameLayout flDanmu;
    @BindView(R.id.fl_to_buy_container)public FrameLayout flToBuyContainer;
    @BindView(R.id.iv_back)public ImageView ivBack;
    @BindView(R.id.iv_replay)public ImageView ivReplay;
    @BindView(R.id.iv_share)public ImageView ivShare;
    @BindView(R.id.iv_to_invite)public ImageView ivToInvite;
    @BindView(R.id.layout_btn)public LinearLayout layoutBtn;
    @BindView(R.id.layout_change)public LinearLayout layoutChange;
    @BindView(R.id.layout_progress)public LinearLayout layoutProgress;
    @BindView(R.id.layout_video)public RelativeLayout layoutVideo;
    @BindView(R.id.ll_container)public RelativeLayout llContainer;
    @BindView(R.id.ll_do_exercise)public LinearLayout llDoExercise;
    @BindView(R.id.ll_price_container)public LinearLayout llPriceContainer;
    @BindView(R.id.ll_replay)public LinearLayout llReplay;
    @BindView(R.id.ll_share)public LinearLayout llShare;
    @BindView(R.id.ll_video_container)public LinearLayout llVideoContainer;
    @BindView(R.id.ll_yprice_container)public LinearLayout llYpriceContainer;
    /**
     * Player controls overlay. initVideoView links it with videoview in both directions, and it
     * reports share, bitrate change, like, back and orientation events back to this activity.
     */
    @BindView(R.id.polyv_player_media_controller)public MediaController mediaController;
    @BindView(R.id.progressBar)public ProgressBar progressBar;
    /**
     * Overlay over the player holding the "about to play" title, the play button and, after
     * completion, the countdown and replay/exercise/share actions. playVideo hides it; switchVideo
     * and onCompletion show it.
     */
    @BindView(R.id.rl_next_video)public RelativeLayout rlNextVideo;
    @BindView(R.id.ll_rootview)public RelativeLayout rootView;
    @BindView(R.id.tl_tab)public TabLayout tlTab;
    @BindView(R.id.tv_do_video_exercise)public TextView tvDoVideoExercise;
    @BindView(R.id.tv_now_price)public TextView tvNowPrice;
    @BindView(R.id.tv_old_price)public TextView tvOldPrice;
    @BindView(R.id.tv_old_price_line)public TextView tvOldPriceLine;
    @BindView(R.id.tv_play)public TextView tvPlay;
    @BindView(R.id.tv_type)public TextView tvType;
    @BindView(R.id.tv_value)public TextView tvValue;
    @BindView(R.id.tv_video_name)public TextView tvVideoName;
    @BindView(R.id.tv_video_share)public TextView tvVideoShare;
    /**
     * Countdown text on the end overlay. autoPlayRunnable rewrites it each second, and it also
     * shows the course-finished message when the last lesson ends.
     */
    @BindView(R.id.tv_waite_time)public TextView tvWaiteTime;
    /**
     * Polyv player used for all playback. onDestroy releases it, and the orientation, gesture and
     * network handlers all act on this single instance.
     */
    @BindView(R.id.videoview)public PolyvVideoView videoview;
    @BindView(R.id.vp_container)public ViewPager vpContainer;
    /**
     * View holders for the first two pager pages. They are created in initView and filled later by
     * loadVideoDetail and fillCourseIntro, so a response arriving before initView has run would
     * find them null.
     */
    public CourseIntroHolder courseIntroHolder;
    public VideoListHolder videoListHolder;
    private LinearLayoutManager videoIndexLayoutManager;

    private NotificationManager notificationManager;

    private List<View> pageViews;
    private TabPagerAdapter pagerAdapter;
    private MyListView lvHotDiscuss;
    private VideoDetailHotDiscussAdapter hotDiscussAdapter;
    private ListView lvDiscussContent;
    private VideoDetailNormalDiscussAdapter normalDiscussAdapter;
    private RelativeLayout rlHotDiscussLine;
    private TextView tvVideoIndex;
    private TextView tvCommentsNum;
    private FrameLayout noDiscussContainer;
    private AlwaysMarqueeTextView tvVideoNameMarquee;
    private CanRefreshLayout canRefreshLayout;
    private LinearLayout layoutInput;
    private EditText etDiscuss;
    private LinearLayout llFaceContainer;
    private ViewPager faceViewPager;
    private LinearLayout llFaceDotsContainer;
    private RecyclerView rvVideoIndex;
    private IconTextView iconFace;
    private TextView tvSendComment;
    private RecycleVideoIndexAdapter videoIndexAdapter;
    private VideoListAdapter videoListAdapter;
    /**
     * Course id taken from the launching intent. It is sent with detail, order, cart and exercise
     * requests, appended to the share link, and parsed as an int for the course evaluation
     * request.
     */
    private String cid;
    /**
     * Optional lesson id from the intent. For a bought course loadVideoDetail starts at the lesson
     * whose vid matches; when it is empty the server's last_study index is used instead.
     */
    private String vid;
    private VideoDetailBean videoDetailBean;
    /**
     * Id handed to playVideo and the player's setVid. It comes from each lesson's pl_id, or from
     * try_video for an unbought course, so it can differ from playingVid.
     */
    private String playingPlId;
    /**
     * Vid of the lesson in the player. It is used for play-end reports, exercise launches and the
     * comment index, and holds "-1" until the detail response arrives.
     */
    private String playingVid = "-1";
    // 序号条当前所选视频的id（评论按它加载）
    private String indexVid;
    /**
     * One list instance shared with videoListAdapter. It is only changed in place (addAll and
     * clear), so the adapter and every index-based lookup here keep seeing the same data.
     */
    private List<VideoDetailBean.VideosBean> videos;
    private List<VideoCommentBeanNew.DataBean> hotComments;
    private List<VideoCommentBeanNew.DataBean> normalComments;
    /**
     * One entry per lesson, in the same order as videos. switchVideo clears the selected flag at
     * the old currentIndex and sets it at the new one.
     */
    private List<RecycleVideoIndexAdapter.IndexItem> indexItems;
    /**
     * Index into videos of the lesson in the player. Completion, likes, back handling and
     * auto-next all read it, so it must stay inside the list's bounds.
     */
    private int currentIndex;
    private int pendingIndex = 0;
    /**
     * Exercise state of the current lesson, derived from question counts: -1 when it has no
     * questions, 1 when some are unanswered and 0 when all are done. The replay overlay's exercise
     * button branches on it.
     */
    private int exerciseState = -1;
    private String videoTitle;
    private String subjectId;
    /**
     * Returned to the caller alongside result code 5016. If the intent bundle has no module_id
     * entry, getString replaces this default with null.
     */
    private String moduleId = "-1";
    private String imageUrl;
    private String shareTitle;
    private String courseImageUrl;
    /**
     * Start of the current viewing stretch, in epoch seconds. It is reset on prepare and on
     * resume, and reportPlayEnd receives now minus this value as the continuous watch time.
     */
    private long playStartTime;
    private boolean isBought;
    private boolean isInCart;
    /**
     * Course rating from 1 to 5 picked in showEvaluateDialog as the clicked star's tag plus one.
     * It starts at 3 if the user confirms without touching a star.
     */
    private int evaluateScore = 3;
    /**
     * Course-wide exercise: its id, its question count (exerciseProgress) and its answered count
     * (exerciseStatus). The footer click opens the exercise while exerciseStatus <
     * exerciseProgress, otherwise the finished dialog.
     */
    private String exerciseId;
    private int exerciseProgress;
    private int exerciseStatus;
    /**
     * Flipped by enterFullScreen and exitFullScreen rather than assigned, so those two calls must
     * alternate for the flag to match the layout.
     */
    private boolean isFullScreen = false;
    /**
     * isReplay and isBitrateChanged each make the next onPrepared skip the seek to the saved last
     * position. onPrepared clears both flags after honouring them.
     */
    private boolean isReplay = false;
    /**
     * Set before switchVideo in the screencast paths so that onPrepared also calls
     * mediaController.onScreencastPrepared.
     */
    private boolean isScreencastSwitch = false;
    /**
     * Set when a cart add succeeds; onBackPressed then sets result code 1 for the caller.
     */
    private boolean isCartChanged = false;
    private boolean isBitrateChanged = false;
    /**
     * Paging state for the regular comment list, pages of limit items starting at 1. It is reset
     * to 1 whenever comments reload from scratch, and onLoadMore moves it forward.
     */
    private int page = 1;
    private int limit = 20;
    /**
     * One third of the screen height in pixels. The root layout listener counts the soft keyboard
     * as shown only when the hidden strip at the bottom is taller than this.
     */
    private int keyboardHeightThreshold;

    /**
     * Main-thread handler: the field is initialised while the activity is constructed, so the
     * no-argument Handler binds to that thread's looper. It carries download messages, the
     * auto-next countdown and the delayed network recheck, and onDestroy clears all of them.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_PROGRESS:
                    long current = msg.getData().getLong("current");
                    long total = msg.getData().getLong("total");
                    // Progress as a whole percent using long arithmetic, for example 3,000,000 of
                    // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                    int percent = (int) (current * 100 / total);
                    int bitRate = msg.getData().getInt("bitrate");
                    String vid = msg.getData().getString("vid");
                    // The download manager is keyed by pl_id, so that key comes from the "pl_id"
                    // bundle entry, while the numeric "vid" entry is only used as the notification
                    // id.
                    downloadManager.updateProgress(msg.getData().getString("pl_id"), bitRate, percent);
                    String videoName = msg.getData().getString("title");
                    notificationViews.setTextViewText(R.id.tv_title, videoName);
                    notificationViews.setTextViewText(R.id.tv_percent, percent + "%");
                    // The notification bar uses the raw byte counts cast to int as max and
                    // progress, not the percent computed above.
                    notificationViews.setProgressBar(R.id.notificationProgress, (int) total, (int)
                            current, false);
                    // Using the lesson's numeric vid as the notification id makes each progress
                    // update replace that lesson's notification instead of stacking new ones.
                    notificationManager.notify(Integer.parseInt(vid), notification);
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    // The success message carries the VideoDownloadInfo itself in msg.obj. Its vid
                    // is the pl_id, so it moves the same record from downloading to downloaded.
                    VideoDownloadInfo downloadVideoDto = (VideoDownloadInfo) msg.obj;
                    downloadManager.updateProgress(downloadVideoDto.getVid(), downloadVideoDto.getBitrate(), 100);
                    downloadManager.removeDownloading(downloadVideoDto.getVid());
                    if (!downloadManager.isDownloaded(downloadVideoDto.getVid())) {
                        downloadManager.addDownloaded(downloadVideoDto);
                    }
                    // During a bulk download no per-lesson success notification is posted; only
                    // the list row is refreshed.
                    if (!isDownloadAll) {
                        String vidPl = msg.getData().getString("vid");
                        notificationViews.setTextViewText(R.id.tv_title, "视频下载成功");
                        notificationViews.setTextViewText(R.id.tv_percent, "100%");
                        notificationViews.setProgressBar(R.id.notificationProgress, 100, 100,
                                false);
                        notificationManager.notify(Integer.parseInt(vidPl), notification);
                    }
                    // Redraws the list so the row shows its new downloaded state.
                    videoListAdapter.notifyDataSetChanged();
                    break;
                case MSG_DOWNLOAD_FAIL:
                    notificationViews.setTextViewText(R.id.tv_title, "视频下载失败");
                    notificationViews.setTextViewText(R.id.tv_percent, "0%");
                    notificationViews.setProgressBar(R.id.notificationProgress, 100, 0,
                            false);
                    // Failure resets the shared notification views to 0% and posts them under the
                    // failed lesson's vid.
                    notificationManager.notify(Integer.parseInt(msg.getData().getString("vid")), notification);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Seconds left before auto-next. onCompletion sets it to 5, and autoPlayRunnable counts it
     * down. Other code re-posts the runnable only while it is between 1 and 5, which resumes a
     * countdown that a dialog or another screen interrupted.
     */
    private int autoPlayCountdown;
    /**
     * Each run lowers the count, redraws the text and re-posts itself one second later. When the
     * count drops below zero it moves on to the next lesson. Trace: completion shows 5; runs at +1
     * s to +5 s show 4, 3, 2, 1 and 0; the run at +6 s reaches -1 and switches.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            autoPlayCountdown--;
            if (autoPlayCountdown >= 0) {
                String wait = String.format(getString(R.string.wait_for_next_video),
                        autoPlayCountdown);
                SpannableString sp = new SpannableString(wait);
                // Colours only the first two characters of the formatted message with the theme
                // colour.
                sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color
                                .theme_color)),
                        0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvWaiteTime.setText(sp);
                uiHandler.postDelayed(this, 1000);
            } else {
                // Highlights the next row and plays it right away (false skips the overlay).
                // onCompletion only schedules this when the current lesson is not the last one.
                videoListAdapter.setSelectedPosition(currentIndex + 1);
                switchVideo(currentIndex + 1, false);
            }
        }
    };
    /**
     * Keyboard visibility as inferred by the root layout listener in initListener.
     * dispatchTouchEvent and the emoji button both branch on it.
     */
    private boolean isKeyboardShown = false;
    // 软键盘收起后是否需要显示表情面板
    private boolean showFaceAfterKeyboard = false;
    /**
     * A single notification and its RemoteViews, rebuilt each time a download starts. uiHandler
     * writes every download's progress into whichever instance is current and posts it under that
     * download's vid.
     */
    private RemoteViews notificationViews;
    private Notification notification;
    private NetworkChangeReceiver networkReceiver;
    private AlertDialog exerciseFinishedDialog;
    private AlertDialog shareDialog;
    /**
     * Danmu overlay attached in initVideoView. Pause, resume, seek and prepare calls follow the
     * player's state so the overlay stays in step with playback.
     */
    private DanmuFragment danmuFragment;
    private int screenWidth;
    private int screenHeight;
    /**
     * Portrait player size: the full screen width with a height derived from a 16:9 ratio.
     * exitFullScreen restores these dimensions.
     */
    private float videoAspectRatio;
    private int videoHeight;
    /**
     * Target position in ms built up during a horizontal swipe. Zero means no swipe is in
     * progress, so the first callback of a swipe captures the current position.
     */
    private int seekPosition = 0;
    private int defaultSeekLimit = 291;

    /**
     * Polyv's download directory as a string. Single and bulk downloads both refuse to start when
     * it is null.
     */
    private String downloadPath;
    private VideoDownloadManager downloadManager;
    /**
     * Index into videos, and its pl_id, of the lesson being queued. showBitrateDownloadDialog
     * reads both, and onActivityResult uses downloadingVid to retry after the settings screen.
     */
    private int downloadIndex;
    private PendingIntent notificationIntent;
    /**
     * orientationValue is the landscape variant the sensor last reported; savedOrientation is the
     * one last requested. Before the sensor reports, both are 0, which equals
     * SCREEN_ORIENTATION_LANDSCAPE.
     */
    private int orientationValue;
    private int savedOrientation;
    private OrientationEventListener orientationListener;
    private String downloadingVid;
    public InputMethodManager inputMethodManager = null;
    //投屏
    private ImageView ivScreencastSearch;
    private ImageView ivScreencastSearchLand;
    private PolyvScreencastStatusLayout screencastStatusLayout;
    private PolyvScreencastSearchLayout screencastSearchLayout;
    private PolyvScreencastSearchLayout screencastSearchLandLayout;
    private ScreencastHelper screencastHelper;
    // 是否为批量下载全部视频
    private boolean isDownloadAll = false;

    /**
     * Runs when PolyvVideoVO.loadVideo finishes. It lists the bitrate names for video.getDfNum()
     * and ignores lessons already downloaded. A lesson already in the downloading list is stopped
     * if it is actively downloading during a single download, and restarted at its stored bitrate
     * otherwise. A new lesson gets the bitrate dialog, or during a bulk download starts at once at
     * the last bitrate in the list.
     */
    public Video.OnVideoLoaded onVideoLoadedListener = new Video.OnVideoLoaded() {
        @Override
        public void onloaded(Video video) {
            if (video == null) {
                return;
            }
            String[] bitRateNameArray = BitRateEnum.getBitRateNameArray(video.getDfNum());
            List<CJKTVideo> bitRateData = new ArrayList<>();
            for (int i = 0; i < bitRateNameArray.length; i++) {
                CJKTVideo local = new CJKTVideo();
                local.title = bitRateNameArray[i];
                bitRateData.add(local);
            }
            String vid = video.getVid();
            if (!downloadManager.isDownloaded(vid)) {
                if (downloadManager.isDownloading(vid)) {
                    VideoDownloadInfo downloadInfo = downloadManager.getDownloadingInfo(vid);
                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(downloadInfo
                            .getVid(), downloadInfo.getBitrate());
                    if (downloader != null && downloadManager != null && downloader
                            .isDownloading() && !isDownloadAll) {
                        downloader.stop();
                        videoListAdapter.notifyDataSetChanged();
                    } else {
                        startDownloadTask(video, downloadInfo.getBitrate());
                    }//将暂停或者等待下载的任务重新开始下载
                } else {
                    if (isDownloadAll) {
                        // Bitrates are numbered from 1 in list order (the dialog uses position +
                        // 1), so the list size is the number of the last entry; with three names
                        // this passes 3.
                        startDownloadTask(video, bitRateData.size());
                    } else {
                        showBitrateDownloadDialog(video, bitRateData);
                    }
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void initData() {
        // 注册一个监听网络改变的广播
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Connectivity broadcasts go to NetworkChangeReceiver; onDestroy unregisters it.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);

        // This preference entry exists only while the screen is alive: onDestroy removes it.
        PreferenceHelper.putInt(this, "APP_SHARE_KEY", 3);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                cid = bundle.getString("cid");
                vid = bundle.getString("vid");
                subjectId = bundle.getString("subject_id");
                moduleId = bundle.getString("module_id");
            }
        }
        downloadPath = PolyvSDKClient.getInstance().getDownloadDir().toString();

        downloadManager = new VideoDownloadManager(this);

        // For example, a 1920-pixel-tall screen gives a threshold of 640 pixels.
        keyboardHeightThreshold = ScreenUtil.getScreenHeight(mContext) / 3;
        // Asynchronous. Its callback fills the lists and holders that initView creates.
        loadVideoDetail();
    }

    @Override
    public void onLandscape() {
    }

    @Override
    public void initView() {
        // Keeps the display awake for the whole lifetime of the screen, not just during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Any Boolean event posted on the bus reaches onEvent, which closes the loading window
        // opened by the share buttons. onDestroy unregisters.
        EventBus.getInstance().register(this, Boolean.class);

        // Turns sensor degrees into a landscape variant: 45–135 gives reverse landscape, 225–315
        // gives landscape, and other angles keep the previous value. The request is applied only
        // while the screen is already landscape and the variant changed, so in portrait the value
        // is just remembered for enterFullScreen. For example, turning a fullscreen phone from
        // 270° to 90° flips it upside down.
        orientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                // 检测横屏方向是否倒置
                if (orientation > 45 && orientation < 135) {
                    orientationValue = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (orientation > 225 && orientation < 315) {
                    orientationValue = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }

                if (getResources().getConfiguration().orientation == Configuration
                        .ORIENTATION_LANDSCAPE && savedOrientation != orientationValue) {
                    savedOrientation = orientationValue;
                    setRequestedOrientation(orientationValue);
                }
            }
        };

        // Disabled again in onDestroy.
        orientationListener.enable();
        initVideoView();
        pageViews = new ArrayList<>();
        //设置ViewPager-->TabPaper的具体view
        View courseIntroView = LayoutInflater.from(mContext).inflate(R.layout.video_course_introduction_layout, null);
        courseIntroHolder = new CourseIntroHolder(courseIntroView);
        pageViews.add(courseIntroView);

        View videoListView = LayoutInflater.from(mContext).inflate(R.layout.video_detail_video_list_layout, null);
        videoListHolder = new VideoListHolder(videoListView);
        videos = new ArrayList<>();
        // The adapter gets the videos list itself, so later in-place changes only need
        // notifyDataSetChanged.
        videoListAdapter = new VideoListAdapter(mContext, videos);
        videoListAdapter.setOnItemClickListener(this);
        videoListAdapter.setOnExerciseClickListener(this);
        videoListAdapter.setOnDownloadClickListener(this);
        videoListAdapter.setOnScreencastClickListener(this);

        videoListHolder.lvVideo.setAdapter(videoListAdapter);
        pageViews.add(videoListView);

        View discussView = LayoutInflater.from(mContext).inflate(R.layout.video_detail_discuss_list_layout, null);
        pageViews.add(discussView);
        //以上是ViewPager-->TabPaper的具体view
        View discussHotView = LayoutInflater.from(this).inflate(R.layout.video_hot_discuss_layout,
                null);
        indexItems = new ArrayList<>();
        videoIndexAdapter = new RecycleVideoIndexAdapter(mContext, indexItems);
        videoIndexAdapter.setOnIndexItemClickListener(this);
        rvVideoIndex = (RecyclerView) discussHotView.findViewById(R.id.rv_video_index);
        // Horizontal strip; onIndexItemClick scrolls it so the tapped number sits at the centre.
        videoIndexLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvVideoIndex.setLayoutManager(videoIndexLayoutManager);
        rvVideoIndex.addItemDecoration(new SpaceItemDecoration(mContext, LinearLayoutManager.HORIZONTAL,
                DensityUtil.dpToPx(mContext, 8.0f), Color.WHITE));
        rvVideoIndex.setAdapter(videoIndexAdapter);
        tvVideoIndex = (TextView) discussHotView.findViewById(R.id.tv_video_index);
        tvVideoNameMarquee = (AlwaysMarqueeTextView) discussHotView.findViewById(R.id.tv_video_name);
        tvCommentsNum = (TextView) discussHotView.findViewById(R.id.tv_comments_num);
        hotComments = new ArrayList<>();
        normalComments = new ArrayList<>();
        lvHotDiscuss = (MyListView) discussHotView.findViewById(R.id.lv_hot_discuss);
        hotDiscussAdapter = new VideoDetailHotDiscussAdapter(mContext, hotComments);
        lvHotDiscuss.setAdapter(hotDiscussAdapter);
        rlHotDiscussLine = (RelativeLayout) discussHotView.findViewById(R.id.rl_hot_discuss_line);
        // 讨论视图
        canRefreshLayout = (CanRefreshLayout) discussView.findViewById(R.id.crl_refresh);
        canRefreshLayout.setOnRefreshListener(this);
        canRefreshLayout.setOnLoadMoreListener(this);
        lvDiscussContent = (ListView) discussView.findViewById(R.id.can_content_view);
        // 向ListView添加头部view要在setAdapter之前
        lvDiscussContent.addHeaderView(discussHotView);
        normalDiscussAdapter = new VideoDetailNormalDiscussAdapter(mContext, normalComments);
        lvDiscussContent.setAdapter(normalDiscussAdapter);
        noDiscussContainer = (FrameLayout) discussView.findViewById(R.id
                .fl_no_discuss_container);

        layoutInput = (LinearLayout) discussView.findViewById(R.id.layout_input);
        iconFace = (IconTextView) discussView.findViewById(R.id.icon_face);
        etDiscuss = (EditText) discussView.findViewById(R.id.et_discuss);
        llFaceContainer = (LinearLayout) discussView.findViewById(R.id.ll_face_container);
        faceViewPager = (ViewPager) discussView.findViewById(R.id.face_viewpager);
        llFaceDotsContainer = (LinearLayout) discussView.findViewById(R.id.face_dots_container);
        tvSendComment = (TextView) discussView.findViewById(R.id.tv_send_comment);

        // Tab titles come from a string array; the comment tab's title is later replaced with a
        // count.
        pagerAdapter = new TabPagerAdapter(pageViews, getResources().getStringArray(R.array
                .arrVideoDetail));
        // ViewPager keeps this many pages alive on each side, so with only three pages none is
        // ever destroyed and the holders' views stay valid.
        vpContainer.setOffscreenPageLimit(2);
        vpContainer.setAdapter(pagerAdapter);

        tlTab.setIndicatorAutoFitText(true);
        tlTab.setupWithViewPager(vpContainer);
        inputMethodManager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // 初始化表情输入帮助类
        new FaceInputHelper(etDiscuss, mContext, faceViewPager, llFaceDotsContainer);

        // The two screencast buttons live inside the media controller's layout, so they are looked
        // up there rather than on the activity.
        ivScreencastSearch = (ImageView) mediaController.findViewById(R.id.iv_screencast_search);
        ivScreencastSearchLand = (ImageView) mediaController.findViewById(R.id.iv_screencast_search_land);
        // Portrait and landscape search panels share one status layout and one helper; each is
        // told about the other parts so casting state survives rotation.
        screencastSearchLayout = (PolyvScreencastSearchLayout) findViewById(R.id.fl_screencast_search);
        screencastSearchLandLayout = (PolyvScreencastSearchLayout) findViewById(R.id.fl_screencast_search_land);
        screencastStatusLayout = (PolyvScreencastStatusLayout) findViewById(R.id.fl_screencast_status);
        screencastStatusLayout.setOnLandChangeListener(this);
        screencastStatusLayout.setScreencastSearchLayout(screencastSearchLayout);
        screencastStatusLayout.setLandScreencastSearchLayout(screencastSearchLandLayout);
        screencastStatusLayout.setVideoView(videoview);
        screencastStatusLayout.setMediaController(mediaController);

        screencastHelper = ScreencastHelper.getInstance(null);
        screencastSearchLayout.setOnScreenCastVideoFinishListener(this);
        screencastSearchLayout.setScreencastHelper(screencastHelper);
        screencastSearchLandLayout.setScreencastHelper(screencastHelper);
        screencastSearchLayout.setScreencastStatusLayout(screencastStatusLayout);
        screencastSearchLandLayout.setScreencastStatusLayout(screencastStatusLayout);

    }

    @Override
    public void onItemClick(int position) {
        if (isBought || videos.get(position).getIsfree().equals("1")) {
            switchVideo(position, true);
        }
    }


    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("视频详情页面");
        hideLoadWindow();
        super.onPause();
        if (videoview != null) {
            videoview.pause();
            danmuFragment.pause();
            if (isBought) {
                reportPlayEnd(playingVid, playStartTime, videoview.getCurrentPosition() / 1000,
                        (int) (System.currentTimeMillis() / 1000 - playStartTime));
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (TouchUtils.isTouchOutside(layoutInput, event)) {
                if (isKeyboardShown) {
                    if (inputMethodManager != null) {
                        etDiscuss.clearFocus();
                        //隐藏软键盘
                        inputMethodManager.hideSoftInputFromWindow(etDiscuss.getWindowToken(),
                                0);
                        return true;
                    }
                } else {
                    if (llFaceContainer.getVisibility() == View.VISIBLE) {
                        etDiscuss.clearFocus();
                        llFaceContainer.setVisibility(View.GONE);
                        return true;
                    }
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBitRateChange() {
        isBitrateChanged = true;
    }


    @Override
    public void onResume() {
        if (videoview.isPauseState()) {
            videoview.start();
            danmuFragment.resume();
            playStartTime = System.currentTimeMillis() / 1000;
        }
        MobclickAgent.onPageStart("视频详情页面");
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5008) {
            if (autoPlayCountdown > 0 && autoPlayCountdown <= 5) {
                uiHandler.post(autoPlayRunnable);
            }
            if (resultCode == 5016) {
                // resultCode为5016时需要重新加载VideoDetailBean
                reloadVideoDetail(false);
                Intent intent = new Intent();
                intent.putExtra("module_id", moduleId);
                setResult(5016, intent);
            }
        }
        if (resultCode == 5017) {
            reloadVideoDetail(true);
        }
        if (requestCode == REQUEST_CODE_SETTING_PLAY) {
            playVideo(playingPlId);
        }
        if (requestCode == REQUEST_CODE_SETTING_DOWNLOAD && PreferenceHelper.getBoolean(mContext,
                "CARD_NET_SWITCH")) {
            if (isDownloadAll) {
                downloadAllVideos();
            } else {
                PolyvVideoVO.loadVideo(downloadingVid, onVideoLoadedListener);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            exitFullScreen();
        } else {
            if (isCartChanged) {
                setResult(1);
            }
            if (videos != null && videos.size() != 0) {
                // An unfinished lesson with at most a minute left counts as watched for the
                // caller: duration 600000 ms at 560000 leaves 40000, which qualifies. This later
                // setResult replaces result 1 from the cart check.
                if (Integer.parseInt(videos.get(currentIndex).getIs_complete()) == 0 &&
                        videoview.getDuration() - videoview.getCurrentPosition() > 1 && videoview
                        .getDuration() - videoview.getCurrentPosition() <= 60000) {
                    Intent intent = new Intent();
                    intent.putExtra("module_id", moduleId);
                    setResult(5016, intent);

                }
            }
            if (llFaceContainer.getVisibility() == View.VISIBLE) {
                etDiscuss.clearFocus();
                llFaceContainer.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mediaController.onScreenChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        screencastStatusLayout.stop(true);
        unregisterReceiver(networkReceiver);
        EventBus.getInstance().unregister(this);
        PreferenceHelper.remove(this, "APP_SHARE_KEY");
        orientationListener.disable();
        uiHandler.removeCallbacksAndMessages(null);
        if (videoview != null) {
            videoview.release(true);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VideoDetailPermission.handleRequestResult(this, requestCode,
                grantResults);
    }


    @SuppressLint("NewApi")
    private void initVideoView() {

        // 初始化视频相关
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        // 播放器的默认宽高比16:9
        videoAspectRatio = 16f / 9f;
        videoHeight = (int) Math.ceil((float) screenWidth / videoAspectRatio);
        layoutVideo.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, videoHeight));
        initDanmuFragment();
        videoview.setMediaBufferingIndicator(layoutProgress);
        mediaController.setOnShareListener(this);
        mediaController.setOnBitRateChangeListener(this);
        mediaController.setOnLikeClickListener(this);
        videoview.setNeedGestureDetector(true);
        videoview.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoview);
        videoview.setOpenPreload(true, 2);
        // With auto-continue on, the player is asked to resume where it left off; onPrepared also
        // seeks to the server's last_position.
        videoview.setAutoContinue(true);
    }

    /**
     * The transaction is committed asynchronously, but the fragment object exists at once, so
     * later calls reach the same instance.
     */
    private void initDanmuFragment() {
        danmuFragment = new DanmuFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_danmu, danmuFragment, "danmuFragment");
        fragmentTransaction.commit();
    }

    /**
     * The caller passes a pl_id. A pending countdown is cancelled first so it cannot switch
     * lessons mid-start. With no network (-1) it only shows a toast. State 1 plays at the
     * automatic bitrate with no prompt. Any other connected state plays at the smooth bitrate only
     * if CARD_NET_SWITCH is set, matching the dialog's no-wifi wording; otherwise it offers the
     * settings screen.
     */
    private void playVideo(final String vid) {
        uiHandler.removeCallbacks(autoPlayRunnable);
        int netState = NetworkUtil.getNetworkType(mContext);
        boolean isNetsUseableWhilePlay = PreferenceHelper.getBoolean(mContext, "CARD_NET_SWITCH");
        if (netState != -1) {
            if (netState == 1) {
                if (tvVideoName.getVisibility() == View.VISIBLE) {
                    tvVideoName.setVisibility(View.GONE);
                }
                if (tvPlay.getVisibility() == View.VISIBLE) {
                    tvPlay.setVisibility(View.GONE);
                }
                rlNextVideo.setVisibility(View.GONE);
                // The danmu overlay is prepared for the same id before the player receives it.
                danmuFragment.prepare(vid, videoview);
                videoview.setVid(vid, PolyvBitRate.ziDong.getNum());
            } else {
                if (isNetsUseableWhilePlay) {
                    if (tvVideoName.getVisibility() == View.VISIBLE) {
                        tvVideoName.setVisibility(View.GONE);
                    }
                    if (tvPlay.getVisibility() == View.VISIBLE) {
                        tvPlay.setVisibility(View.GONE);
                    }
                    rlNextVideo.setVisibility(View.GONE);
                    danmuFragment.prepare(vid, videoview);
                    videoview.setVid(vid, PolyvBitRate.liuChang.getNum());
                    Toast.makeText(mContext, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                } else {
                    new MyDailogBuilder(mContext).setTitle("提示").setContent("当前无wifi，是否允许用流量播放").setNegativeButton
                            ("取消", new MyDailogBuilder.CancelListener() {
                        @Override
                        public void onCancel(AlertDialog dialog) {
                            // Cancelling resumes a countdown the dialog interrupted, so auto-next
                            // still happens.
                            if (autoPlayCountdown > 0 && autoPlayCountdown <= 5) {
                                uiHandler.post(autoPlayRunnable);
                            }
                            dialog.dismiss();
                        }
                    }).setPositiveButton("前往设置", new MyDailogBuilder.ConfirmListener() {
                        @Override
                        public void onConfirm(AlertDialog dialog) {
                            Intent intent = new Intent(mContext, SettingActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SETTING_PLAY);
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            }
        } else {
            Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onScreenCastVideoFinish(int position) {
        int nextPosition = position + 1;
        videoListAdapter.setSelectedPosition(nextPosition);
        isScreencastSwitch = true;
        switchVideo(nextPosition, false);
        screencastSearchLayout.updatePlayInfo(isBought, nextPosition == videos.size() - 1, nextPosition);
        screencastSearchLayout.playCurrentVideo();
    }

    @Override
    public void onScreencastClick(int position) {
        if (isBought || videos.get(position).getIsfree().equals("1")) {
            boolean isConnected = screencastStatusLayout.isShown();
            if (!isConnected) {
                isScreencastSwitch = true;
                switchVideo(position, false);
                ivScreencastSearch.performClick();
            } else {
                isScreencastSwitch = true;
                switchVideo(position, false);
                screencastSearchLayout.playCurrentVideo();
            }
            screencastSearchLayout.updatePlayInfo(isBought, position + 1 == videos.size(), position);
        }
    }


    /**
     * 切换视频
     * @param index 待切换视频的Index
     * @param needShowMediaController 为true时只重置"下一个视频"界面，为false时直接播放
     */
    private void switchVideo(int index, boolean needShowMediaController) {
        // The order matters: the old lesson's play end is reported with playingVid before it is
        // overwritten, and indexItems is deselected at the old currentIndex before currentIndex
        // changes.
        uiHandler.removeCallbacks(autoPlayRunnable);
        reportPlayEnd(playingVid, playStartTime, videoview.getCurrentPosition() / 1000, (int)
                (System.currentTimeMillis() / 1000 - playStartTime));
        videoview.stopPlayback();
        VideoDetailBean.VideosBean video = videos.get(index);
        playingPlId = video.getPl_id();
        videoTitle = video.getTitle();
        tvVideoName.setText("即将播放 : " + videoTitle);
        imageUrl = video.getImg();
        int questionNum;
        // exerciseState from question counts: question_num "5" with 3 answered gives 1, with 5
        // answered gives 0, and null or "0" gives -1.
        if (video.getQuestion_num() == null) {
            questionNum = 0;
        } else {
            questionNum = Integer.parseInt(video.getQuestion_num());
        }
        if (video.getComplete_question() < questionNum) {
            exerciseState = 1;
        } else if (questionNum == 0) {
            exerciseState = -1;
        } else {
            exerciseState = 0;
        }
        indexItems.get(currentIndex).setSelected(false);
        indexItems.get(index).setSelected(true);
        videoIndexAdapter.notifyDataSetChanged();
        currentIndex = index;
        playingVid = video.getVid();
        indexVid = playingVid;
        mediaController.setLikeInfo(
                isBought, video.getLiked() == 1,
                video.getLike());
        // Comment paging restarts at the first page, since indexVid now points at the new lesson.
        page = 1;
        if (!needShowMediaController) {
            playVideo(playingPlId);
        } else {// 在播放上一个视频提示播放结束后的下一个视频，需要重置"下一个视频"界面
            if (tvWaiteTime.getVisibility() == View.VISIBLE) {
                tvWaiteTime.setVisibility(View.GONE);
            }
            if (llVideoContainer.getVisibility() == View.VISIBLE) {
                llVideoContainer.setVisibility(View.GONE);
            }
            if (tvVideoName.getVisibility() == View.GONE) {
                tvVideoName.setVisibility(View.VISIBLE);
            }
            if (tvPlay.getVisibility() == View.GONE) {
                tvPlay.setVisibility(View.VISIBLE);
            }
            if (rlNextVideo.getVisibility() == View.GONE) {
                rlNextVideo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The dialog is shown before its content is set because the custom layout has to replace the
     * content the dialog installs when first shown. Star taps set the score, and confirming
     * submits it for cid.
     */
    private void showEvaluateDialog() {

        final AlertDialog evaluateDialog = new AlertDialog.Builder(mContext, R.style.dialog_center).create();
        Window window = evaluateDialog.getWindow();
        evaluateDialog.show();
        window.setContentView(R.layout.alertdialog_course_evaluate);

        final LinearLayout ll_evaluate_container = (LinearLayout) window.findViewById(R.id.ll_evaluate_container);
        final TextView tv_evaluate_level = (TextView) window.findViewById(R.id.tv_evaluate_level);
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);

        int childCount = ll_evaluate_container.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            ll_evaluate_container.getChildAt(i).setTag(i);
            ll_evaluate_container.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each star's tag is its position. Tapping tag 2 sets score 3, shows the level
                    // label, fills stars 0–2, and resets stars 3 and 4 to their own outline icons.
                    // Star 0 is never reset because the reset loop stops above the tag.
                    int tag = (Integer) v.getTag();
                    evaluateScore = tag + 1;
                    switch (tag) {
                        case 0:
                            tv_evaluate_level.setText("较差");
                            break;
                        case 1:
                            tv_evaluate_level.setText("普通");
                            break;
                        case 2:
                            tv_evaluate_level.setText("良好");
                            break;
                        case 3:
                            tv_evaluate_level.setText("推荐");
                            break;
                        case 4:
                            tv_evaluate_level.setText("优秀");
                            break;
                        default:
                            break;
                    }
                    for (int i = 0; i <= tag; ++i) {
                        ((ImageView) ll_evaluate_container.getChildAt(i))
                                .setImageResource(R.drawable.icon_evaluate_choosed);
                    }
                    for (int i = ll_evaluate_container.getChildCount() - 1; i > tag; --i) {
                        switch (i) {
                            case 1:
                                ((ImageView) ll_evaluate_container.getChildAt(i)).setImageResource(R.drawable
                                        .icon_evaluate_second);
                                break;
                            case 2:
                                ((ImageView) ll_evaluate_container.getChildAt(i)).setImageResource(R.drawable
                                        .icon_evaluate_third);
                                break;
                            case 3:
                                ((ImageView) ll_evaluate_container.getChildAt(i)).setImageResource(R.drawable
                                        .icon_evaluate_forth);
                                break;
                            case 4:
                                ((ImageView) ll_evaluate_container.getChildAt(i)).setImageResource(R.drawable
                                        .icon_evaluate_fifth);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes right after sending; on success the intro page swaps the
                    // rating prompt for the user's score, with that many filled stars.
                    apiService.commitCourseEvaluation(Integer.parseInt(cid), evaluateScore).enqueue(new HttpCallback<BaseResponse>() {
                        @Override
                        public void onError(int code, String msg) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                            courseIntroHolder.llEvaluateAllContainer.setVisibility(View.GONE);
                            courseIntroHolder.tvUserEvaluateNum.setText(evaluateScore + ".0");
                            for (int i = 0; i < evaluateScore; ++i) {
                                ((ImageView) courseIntroHolder.llUserEvaluateResultContainer.getChildAt(i))
                                        .setImageResource(R.drawable.icon_evaluate_result_choosed);
                            }
                            courseIntroHolder.llUserEvaluateResultAllContainer.setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, "评价成功！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    evaluateDialog.dismiss();
                }
            });

        }

    }

    /**
     * Offered when every question is already answered. Confirming opens the review exercise for
     * the given vid under request code 5008 and cancels any countdown, so returning runs the same
     * result handling as a normal exercise.
     */
    private void showExerciseFinishedDialog(final String videoVid) {
        exerciseFinishedDialog = new
                AlertDialog.Builder(mContext).create();
        Window window = exerciseFinishedDialog.getWindow();
        exerciseFinishedDialog.show();
        window.setContentView(R.layout.alertdialog_notitle);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is 84% of the display width.
        params.width = (int) (display.getWidth() * 0.84);
        window.setAttributes(params);
        TextView tvInfo = (TextView) window.findViewById(R.id.tv_info);
        tvInfo.setText("本节题目已全部做完，复习题目将不会获得积分");
        Button btnConfirm = (Button) window.findViewById(R.id.btn_sure);
        btnConfirm.setText("去做题");
        btnConfirm.setTextColor(Color.rgb(0, 183, 238));
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ReExerciseActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putString("vid", videoVid);
                bundle.putString("cid", cid);
                intent.putExtras(bundle);
                uiHandler.removeCallbacks(autoPlayRunnable);
                startActivityForResult(intent, 5008);
                exerciseFinishedDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exerciseFinishedDialog.dismiss();
            }
        });
    }

    /**
     * In portrait the share sheet is a full-width panel at the bottom, and any countdown is
     * cancelled. In fullscreen it is a right-side panel as tall as the screen width, with no
     * dimming behind it. Closing resumes an interrupted countdown. Each target shows a loading
     * window, which onEvent or onPause later closes, and sends the title, fixed text, course link
     * and image.
     */
    private void showShareDialog(final String title, final String imageUrl) {
        AlertDialog.Builder dialogBuilder;
        Window window;
        if (!isFullScreen) {
            uiHandler.removeCallbacks(autoPlayRunnable);
            dialogBuilder = new AlertDialog.Builder(mContext, R.style.dialog_common);
            shareDialog = dialogBuilder.create();
            window = shareDialog.getWindow();
            shareDialog.show();
            window.setContentView(R.layout.alertdialog_share);
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = display.getWidth();
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
        } else {
            dialogBuilder = new AlertDialog.Builder(mContext, R.style.base_dialog);
            shareDialog = dialogBuilder.create();
            window = shareDialog.getWindow();
            shareDialog.show();
            window.setContentView(R.layout.fullvideo_alertdialog_share);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = ScreenUtil.getScreenWidth(mContext);
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.RIGHT);
        }
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (autoPlayCountdown > 0 && autoPlayCountdown <= 5) {
                    uiHandler.post(autoPlayRunnable);
                }
            }
        });
        LinearLayout lwechat = (LinearLayout) window.findViewById(R.id.layout_wechat);
        LinearLayout lmoment = (LinearLayout) window.findViewById(R.id.layout_moment);
        LinearLayout lqq = (LinearLayout) window.findViewById(R.id.layout_qq);
        LinearLayout lqonze = (LinearLayout) window.findViewById(R.id.layout_qonze);
        LinearLayout lweibo = (LinearLayout) window.findViewById(R.id.layout_weibo);
        lwechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiHandler.removeCallbacks(autoPlayRunnable);
                showLoadWindow("正在加载...");
                ShareUtils.shareToWechat(VideoDetailActivity.this, title, SHARE_TEXT, SHARE_URL_PREFIX + cid, imageUrl, 1, 5);
                shareDialog.dismiss();
            }
        });
        lmoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiHandler.removeCallbacks(autoPlayRunnable);
                showLoadWindow("正在加载...");
                ShareUtils.shareToWechat(VideoDetailActivity.this, title, SHARE_TEXT, SHARE_URL_PREFIX + cid, imageUrl, 0, 5);
                shareDialog.dismiss();
            }
        });
        lqq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiHandler.removeCallbacks(autoPlayRunnable);
                showLoadWindow("正在加载...");
                ShareUtils.shareToQQ(VideoDetailActivity.this, title, SHARE_TEXT, SHARE_URL_PREFIX + cid, imageUrl, 1, 5);
                shareDialog.dismiss();
            }
        });
        lqonze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiHandler.removeCallbacks(autoPlayRunnable);
                showLoadWindow("正在加载...");
                ShareUtils.shareToQQ(VideoDetailActivity.this, title, SHARE_TEXT, SHARE_URL_PREFIX + cid, imageUrl, 0, 5);
                shareDialog.dismiss();
            }
        });
        lweibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiHandler.removeCallbacks(autoPlayRunnable);
                showLoadWindow("正在加载...");
                ShareUtils.shareToWeibo(VideoDetailActivity.this, title, SHARE_TEXT, SHARE_URL_PREFIX + cid, imageUrl, 5);
                shareDialog.dismiss();
            }
        });
    }

    /**
     * 添加到购物车
     *
     * @param cid
     */
    private void addToCart(String cid) {
        apiService.postAddShopCar(cid, 0).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                Toast.makeText(mContext, "课程已成功加入购物车", Toast.LENGTH_SHORT).show();
                isInCart = true;
                btnAddcart.setText("前往购物车");
                isCartChanged = true;

            }
        });
    }

    @Override
    public void onEvent(Event<Boolean> event) {
        hideLoadWindow();
    }

    /**
     * 生成订单
     */
    private void submitOrder(String cid) {
        apiService.postSubmitOrder(cid, "", "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(response.getData().getId()));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onDownloadClick(int position, boolean isDownloadAll) {
        requestDownloadPermission(position, isDownloadAll);
    }



    @TargetApi(Build.VERSION_CODES.M)
    private void requestDownloadPermission(int position, boolean isDownloadAll) {
        VideoDetailPermission.requestStorageWithCallback(this, position, isDownloadAll);

    }

    @Override
    public void onIndexItemClick(RecycleVideoIndexAdapter.ViewHolder holder) {
        // 让被点击的序号滚动到中间
        rvVideoIndex.smoothScrollBy(holder.itemView.getLeft() - ScreenUtil.getScreenWidth(mContext) / 2 + holder.itemView.getWidth() / 2, 0);
        tvVideoIndex.setText(indexItems.get(holder.getAdapterPosition()).getIndex());
        tvVideoNameMarquee.setText(videos.get(holder.getAdapterPosition()).getTitle());
        page = 1;
        indexVid = videos.get(holder.getAdapterPosition()).getVid();
        loadComments(Integer.parseInt(indexVid));
    }


    @Override
    public void onShare() {
        showShareDialog(videoTitle, imageUrl);
    }


    @Override
    public void onLikeClick() {
        if (videos.get(currentIndex).getLiked() == 0) {
            likeVideo(videos.get(currentIndex).getVid());
        } else {
            Toast.makeText(mContext, "您已经为本视频点过赞了，去为您喜欢的其他视频点赞吧", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点赞
     */
    private void likeVideo(String vid) {
        apiService.postVideoLike(vid).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // The like count is a string: "12" becomes "13" locally, without refetching.
                String newLikedNum = String.valueOf(Integer.parseInt(videos.get(currentIndex).getLike()) + 1);
                videos.get(currentIndex).setLike(newLikedNum);
                mediaController.setVideoLikedNum(newLikedNum);
                videos.get(currentIndex).setLiked(1);
            }
        });
    }

    /**
     * 上报视频播放结束
     */
    private void reportPlayEnd(String vid, long startTime, int duration, int continueTime) {
        if (isBought) {
            apiService.postPlayEnd(vid, duration + "", startTime + "", continueTime).enqueue(new HttpCallback<BaseResponse>() {
                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        page++;
        apiService.getVideoCommentData(Integer.parseInt(indexVid), 0, page, limit)
                .enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
                    @Override
                    public void onError(int code, String msg) {
                        page--;
                        canRefreshLayout.loadMoreComplete();
                        hideLoadWindow();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                        List<VideoCommentBeanNew.DataBean> data = response.getData().getData();
                        if (data != null) {
                            normalComments.addAll(data);
                        }
                        normalDiscussAdapter.notifyDataSetChanged();
                        canRefreshLayout.loadMoreComplete();
                        hideLoadWindow();
                    }
                });
    }


    /**
     * 获取视频详情
     */
    private void loadVideoDetail() {
        showLoadWindow("正在加载中...");
        apiService.getVideoDeatailData(cid, vid).enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> response) {
                VideoDetailBean tempVideoDetailBean = response.getData();
                videoDetailBean = tempVideoDetailBean;
                videos.addAll(tempVideoDetailBean.getVideos());
                shareTitle = tempVideoDetailBean.getTitle();
                courseImageUrl = tempVideoDetailBean.getPic_url();
                int isBuy = tempVideoDetailBean.getIs_buy(); // 是否付款 1 or 0
                if (isBuy == 1) {
                    //VPFragmentAdapter 下标 1-->新增的视频列表
                    vpContainer.setCurrentItem(1);
                    isBought = true;

                    //设置被点击的视频
                    if (!TextUtils.isEmpty(vid)) {
                        // The loop also replaces a null dateline with an empty string; download
                        // records later read that value.
                        int len = videos == null ? 0 : videos.size();
                        for (int i = 0; i < len; ++i) {
                            VideoDetailBean.VideosBean video = videos.get(i);
                            if (video.getDateline() == null) {
                                video.setDateline("");
                            }
                            if (vid.equals(video.getVid())) {
                                currentIndex = i;// 当前播放的视频index
                            }
                        }
                    } else {
                        // 没有传入vid时，currentIndex来自最近学习的视频
                        currentIndex = tempVideoDetailBean.getLast_study();
                    }
                } else {
                    isBought = false;
                    currentIndex = 0;
                }

                fillCourseIntro(tempVideoDetailBean, isBuy);

                int videoNum;
                if (tempVideoDetailBean.getVideo_num() == null) {
                    videoNum = 0;
                } else {
                    videoNum = Integer.parseInt(tempVideoDetailBean.getVideo_num());
                }
                int totalVideoNum;
                if (tempVideoDetailBean.getTotal_video_num() == null) {
                    totalVideoNum = 0;
                } else {
                    totalVideoNum = Integer.parseInt(tempVideoDetailBean
                            .getTotal_video_num());
                }
                // The smaller of the two counts is shown as the episode number. A difference marks
                // the course as still updating: video_num "8" with total "12" shows 8 plus the
                // updating label, equal counts show the complete label.
                int min = totalVideoNum > videoNum ? videoNum : totalVideoNum;
                int max = totalVideoNum > videoNum ? totalVideoNum : videoNum;
                String videoInfo = min + "集";
                // 设置更新是更新中还是已更新完
                videoListHolder.tvEp.setText(videoInfo);
                String updateStatus = min < max ? "（更新中）" : "（已全部更新）";
                videoListHolder.tvUpdateStatus.setText(updateStatus);

                if (tvVideoName.getVisibility() == View.GONE) {
                    tvVideoName.setVisibility(View.VISIBLE);
                }
                if (tvPlay.getVisibility() == View.GONE) {
                    tvPlay.setVisibility(View.VISIBLE);
                }

                llVideoContainer.setVisibility(View.GONE);
                tvWaiteTime.setVisibility(View.GONE);
                rlNextVideo.setVisibility(View.VISIBLE);

                if (tempVideoDetailBean.getExercise() != null) {
                    View exerciseView = LayoutInflater.from(mContext).inflate(R.layout.video_all_exercise_layout, null);
                    FrameLayout flContainer = (FrameLayout) exerciseView.findViewById(R.id.fl_container);
                    flContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The footer exercise opens only for buyers. With questions left it
                            // starts under request 5008 so the result handling runs on return;
                            // otherwise the finished dialog is shown for the exercise id.
                            if (isBought) {
                                if (exerciseStatus < exerciseProgress) {
                                    uiHandler.removeCallbacks(autoPlayRunnable);
                                    Intent intent = new Intent(mContext, ExerciseOnlineActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("vid", Integer.parseInt(exerciseId));
                                    bundle.putString("from", "课程");
                                    bundle.putString("cid", cid);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 5008);
                                } else {
                                    showExerciseFinishedDialog(exerciseId);
                                }
                            } else {
                                Toast.makeText(mContext, "您尚未购买此课程，不能进行综合练习",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    // exercise（综合练习）可能是空的
                    exerciseId = tempVideoDetailBean.getExercise().getId();
                    if (exerciseId != null) {
                        if (tempVideoDetailBean.getExercise().getQ_num() != null) {
                            exerciseProgress = Integer.parseInt(tempVideoDetailBean
                                    .getExercise().getQ_num());
                        } else {
                            exerciseProgress = 0;
                        }
                        if (tempVideoDetailBean.getExercise().getDoX() != null) {
                            exerciseStatus = Integer.parseInt(tempVideoDetailBean
                                    .getExercise().getDoX());
                        } else {
                            exerciseStatus = 0;
                        }
                        // The footer is added only when the exercise has an id; reloadVideoDetail
                        // refreshes the counters but never adds it.
                        videoListHolder.lvVideo.addFooterView(exerciseView);
                    }
                }

                videoListAdapter.setBought(isBought);

                int videonum = videos.size();
                // Builds one index label per lesson, starting from 1. Numbers below 10 get a
                // leading zero, so 3 becomes "03" and 12 stays "12". Bought courses mark
                // currentIndex as selected, unbought ones the first item.
                for (int i = 1; i <= videonum; i++) {
                    RecycleVideoIndexAdapter.IndexItem indexItem = videoIndexAdapter.new IndexItem();
                    if (isBought) {
                        if (i - 1 == currentIndex) {
                            indexItem.setSelected(true);
                        } else {
                            indexItem.setSelected(false);
                        }
                    } else {
                        if (i == 1) {
                            indexItem.setSelected(true);
                        } else {
                            indexItem.setSelected(false);
                        }
                    }
                    if (i < 10) {
                        indexItem.setIndex("0" + i);
                        indexItems.add(indexItem);
                    } else {
                        indexItem.setIndex(String.valueOf(i));
                        indexItems.add(indexItem);
                    }
                }
                videoIndexAdapter.setData(indexItems);

                if (isBought) {
                    // 如果付过款
                    layoutInput.setVisibility(View.VISIBLE);
                    layoutBtn.setVisibility(View.GONE);
                    // Same field setup as switchVideo, without stopping playback or reporting,
                    // because nothing has played yet.
                    VideoDetailBean.VideosBean defaultVideo = videos.get(currentIndex);

                    videoTitle = defaultVideo.getTitle();
                    tvVideoName.setText("即将播放 : " + videoTitle);
                    playingPlId = defaultVideo.getPl_id();
                    playingVid = defaultVideo.getVid();

                    int questionNum;
                    if (defaultVideo.getQuestion_num() == null) {
                        questionNum = 0;
                    } else {
                        questionNum = Integer.parseInt(defaultVideo.getQuestion_num());
                    }
                    if (defaultVideo.getComplete_question() < questionNum) {
                        exerciseState = 1;
                    } else if (questionNum == 0) {
                        exerciseState = -1;
                    } else {
                        exerciseState = 0;
                    }

                    imageUrl = defaultVideo.getImg();
                    videoListAdapter.setSelectedPosition(currentIndex);
                    mediaController.setLikeInfo(isBought, defaultVideo.getLiked() == 1, defaultVideo.getLike());
                } else {
                    // 如果没有付款
                    layoutInput.setVisibility(View.GONE);
                    videoListAdapter.notifyDataSetChanged();
                    MobclickAgent.onEvent(mContext, "videodetail_nobuy");
                    layoutBtn.setVisibility(View.VISIBLE);// 显示购买按钮
                    if (tempVideoDetailBean.getIn_cart() == 0) {
                        isInCart = false;
                    } else {
                        isInCart = true;
                        btnAddcart.setText("前往购物车");
                    }
                    tvNowPrice.setText(tempVideoDetailBean.getPrice());// 设置现价
                    tvOldPrice.setText(tempVideoDetailBean.getYprice());// 设置原价
                    // The strike-through line is sized to the original-price container plus 2
                    // pixels so it covers the whole text.
                    tvOldPriceLine.setWidth(ViewUtils.getViewWidth(llYpriceContainer) + 2);
                    if (tempVideoDetailBean.getTry_video() != null) {

                        // The preview lesson's pl_id becomes the play id; playingVid still points
                        // at the first lesson for comments and reports.
                        playingPlId = tempVideoDetailBean.getTry_video().getPl_id();
                    }

                    videoTitle = tempVideoDetailBean.getTitle();
                    tvVideoName.setText("即将播放 : 预览视频");

                    imageUrl = videos.get(0).getImg();
                    mediaController.setLikeInfo(isBought, false, "0");
                    playingVid = videos.get(0).getVid();
                }
                // Comments initially follow the lesson that is about to play.
                indexVid = playingVid;
                loadComments(Integer.parseInt(indexVid));
                hideLoadWindow();
            }
        });
    }

    /**
     * 重新获取视频详情
     *
     * @param isPlayChildVideo 为true时随后切换到下一节视频
     */
    private void reloadVideoDetail(final boolean isPlayChildVideo) {
        showLoadWindow("正在加载中...");
        apiService.getVideoDeatailData(cid, vid).enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onError(int code, String msg) {
                if (isPlayChildVideo) {
                    if (currentIndex < videos.size() - 1) {
                        videoListAdapter.setSelectedPosition(currentIndex + 1);
                        switchVideo(currentIndex + 1, true);
                    } else if (currentIndex == videos.size() - 1) {
                        videoListAdapter.setSelectedPosition(0);
                        switchVideo(0, true);
                        Toast.makeText(mContext, "这已经是最后一节了，已返回第一节", Toast.LENGTH_SHORT).show();
                    }
                }
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> response) {
                VideoDetailBean tempVideoDetailBean = response.getData();
                if (tempVideoDetailBean.getVideos() != null && tempVideoDetailBean.getVideos
                        ().size() != 0) {
                    videos.clear();
                    videos.addAll(tempVideoDetailBean.getVideos());
                    videoListAdapter.notifyDataSetChanged();

                }
                if (tempVideoDetailBean.getExercise() != null) {
                    exerciseId = tempVideoDetailBean.getExercise().getId();
                    if (exerciseId != null) {
                        if (tempVideoDetailBean.getExercise().getQ_num() != null) {
                            exerciseProgress = Integer.parseInt(tempVideoDetailBean
                                    .getExercise().getQ_num());
                        } else {
                            exerciseProgress = 0;
                        }
                        if (tempVideoDetailBean.getExercise().getDoX() != null) {
                            exerciseStatus = Integer.parseInt(tempVideoDetailBean
                                    .getExercise().getDoX());
                        } else {
                            exerciseStatus = 0;
                        }
                    }
                }
                if (isPlayChildVideo) {
                    if (currentIndex < videos.size() - 1) {
                        videoListAdapter.setSelectedPosition(currentIndex + 1);
                        switchVideo(currentIndex + 1, true);
                    } else if (currentIndex == videos.size() - 1) {
                        videoListAdapter.setSelectedPosition(0);
                        switchVideo(0, true);
                        Toast.makeText(mContext, "这已经是最后一节了，已返回第一节", Toast.LENGTH_SHORT).show();
                    }
                }
                hideLoadWindow();

            }
        });
    }


    /**
     * 获取课程详情页面的评论信息
     *
     * @param vid
     */
    private void loadComments(int vid) {
        hotComments.clear();

        apiService.getVideoCommentData(vid, 1, 1, 20).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
            @Override
            public void onError(int code, String msg) {
                canRefreshLayout.refreshComplete();
                rlHotDiscussLine.setVisibility(View.GONE);
                hotDiscussAdapter.notifyDataSetChanged();
                hideLoadWindow();
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                List<VideoCommentBeanNew.DataBean> data = response.getData().getData();
                if (data != null) {
                    rlHotDiscussLine.setVisibility(View.VISIBLE);
                    hotComments.addAll(data);
                }

                hotDiscussAdapter.setBought(isBought);
                hotDiscussAdapter.notifyDataSetChanged();
                canRefreshLayout.refreshComplete();
                hideLoadWindow();
            }
        });


        apiService.getVideoCommentData(vid, 0, page, limit).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
            @Override
            public void onError(int code, String msg) {
                noDiscussContainer.setVisibility(View.VISIBLE);
                normalComments.clear();
                // Index 2 is the comment tab; on failure it shows a count of zero and the empty
                // placeholder.
                pagerAdapter.setTabTitle(mContext, tlTab, 2, "评论(0)");
                tvCommentsNum.setText("0");
                normalDiscussAdapter.notifyDataSetChanged();
                hideLoadWindow();
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                if (page == 1) {
                    normalComments.clear();
                }
                VideoCommentBeanNew commentData = response.getData();
                List<VideoCommentBeanNew.DataBean> data = commentData.getData();
                int total = commentData.getPage().getTotal();
                tvCommentsNum.setText(String.valueOf(total));

                // The tab caps its count while the header shows the full number: a total of 1234
                // shows "评论(999+)" on the tab and 1234 in the header.
                if (total > 999) {
                    pagerAdapter.setTabTitle(mContext, tlTab, 2,
                            "评论(999+)");
                } else {
                    pagerAdapter.setTabTitle(mContext, tlTab, 2, "评论(" + total +
                            ")");
                }
                if (data != null) {
                    noDiscussContainer.setVisibility(View.GONE);
                    normalComments.addAll(data);
                }
                normalDiscussAdapter.setBought(isBought);
                normalDiscussAdapter.notifyDataSetChanged();
                // 让视频标题出现在视野范围内
                lvDiscussContent.setSelection(0);
                hideLoadWindow();

            }
        });


    }

    /**
     * 添加评论
     *
     * @param message
     */
    private void submitComment(String message) {
        apiService.submitVideoComment(Integer.parseInt(indexVid), message).enqueue(
                new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String msg) {
                        tvSendComment.setEnabled(true);
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        if (llFaceContainer.getVisibility() == View.VISIBLE) {
                            llFaceContainer.setVisibility(View.GONE);
                        }

                        etDiscuss.clearFocus();
                        page = 1;

                        loadComments(Integer.parseInt(indexVid));
                        etDiscuss.setText("");
                        etDiscuss.clearFocus();

                        if (inputMethodManager != null) {
                            //隐藏软键盘
                            inputMethodManager.hideSoftInputFromWindow(etDiscuss.getWindowToken(),
                                    0);
                        }
                        tvSendComment.setEnabled(true);
                    }
                });
    }


    @Override
    public void onExerciseClick(int position) {
        VideoDetailBean.VideosBean video = videos.get(position);

        int exerciseState;
        int questionNum;
        if (video.getQuestion_num() == null) {
            questionNum = 0;
        } else {
            questionNum = Integer.parseInt(video.getQuestion_num());
        }
        if (video.getComplete_question() < questionNum) {
            exerciseState = 1;
        } else if (questionNum == 0) {
            exerciseState = -1;
        } else {
            exerciseState = 0;
        }

        if (isBought) {
            switch (exerciseState) {
                case 0:
                    showExerciseFinishedDialog(video.getVid());
                    break;
                case 1:
                    uiHandler.removeCallbacks(autoPlayRunnable);
                    Intent intent = new Intent(mContext, ExerciseOnlineActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("vid", Integer.parseInt(video.getVid()));
                    bundle.putString("from", "视频");
                    bundle.putString("cid", cid);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 5008);
                    break;
                case -1:
                    Toast.makeText(mContext, "本课程暂未提供习题", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(mContext, "您尚未购买此课程，暂不能做题，快去购买吧", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadComments(Integer.parseInt(indexVid));
    }

    @Override
    public void onPortrait() {
    }

    @Override
    public void initListener() {
        // 软键盘显示或隐藏时会重新布局，通过布局变化判断软键盘状态
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int
                    bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                //获取rootView可显示的区域
                rootView.getWindowVisibleDisplayFrame(rect);
                //rootView的高度
                int rootViewHeight = rootView.getHeight();
                //rootViewHeight-rect.bottom是键盘的高度
                int keypadHeight = rootViewHeight - rect.bottom;
                if (isKeyboardShown || keypadHeight != 0) {
                    if (keypadHeight > keyboardHeightThreshold) {
                        isKeyboardShown = true;
                    } else {
                        isKeyboardShown = false;
                        if (showFaceAfterKeyboard) {
                            llFaceContainer.setVisibility(View.VISIBLE);
                            showFaceAfterKeyboard = false;
                        }
                    }
                }
            }
        });

        courseIntroHolder.llEvaluateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEvaluateDialog();
            }
        });

        courseIntroHolder.itvDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(shareTitle, courseImageUrl);
            }
        });

        videoListHolder.tvVideoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(shareTitle, courseImageUrl);
            }
        });


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoDetailActivity.this.onBackPressed();
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(videoTitle, imageUrl);
            }
        });
        llReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the replay so onPrepared starts from the beginning instead of the saved
                // position.
                isReplay = true;
                playVideo(playingPlId);
            }
        });
        llDoExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses exerciseState of the lesson in the player, set by loadVideoDetail or
                // switchVideo, and opens its exercise under request 5008.
                switch (exerciseState) {
                    case 0:
                        showExerciseFinishedDialog(playingVid);
                        break;
                    case 1:
                        uiHandler.removeCallbacks(autoPlayRunnable);
                        Intent intent = new Intent(mContext, ExerciseOnlineActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("vid", Integer.parseInt(playingVid));
                        bundle.putString("from", "视频");
                        bundle.putString("cid", cid);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 5008);
                        break;
                    case -1:
                        Toast.makeText(mContext, "本课程暂未提供习题", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
        btnAddcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap adds the course to the cart; once isInCart is set, taps open the
                // cart instead.
                if (isInCart) {
                    Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                    startActivity(intent);
                } else {
                    addToCart(cid);
                }
            }
        });
        flToBuyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder(cid);
            }
        });
        // On prepare it stops the small floating player service if that is running, so only one
        // player plays, and starts a new viewing stretch. Unless a replay or bitrate change is
        // pending, it seeks to the server's last_position, given in seconds and capped at the
        // duration: "95" seeks to 95000 ms. Otherwise it clears both flags.
        videoview.setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                mediaController.onVideoPrepared();
                if (ServiceUtils.isServiceRunning(mContext,
                        mContext.getPackageName() + ".service.SmallVideoService")) {
                    Intent intent = new Intent(mContext, SmallVideoService.class);
                    stopService(intent);
                }
                playStartTime = System.currentTimeMillis() / 1000;
                if (!isReplay && !isBitrateChanged) {
                    int lastPosition = 0;
                    if (videos.get(currentIndex).getLast_position() != null) {
                        lastPosition = Integer.parseInt(videos.get(currentIndex)
                                .getLast_position());
                    }
                    if (lastPosition > 0) {
                        int seek = lastPosition * 1000;
                        if (seek > videoview.getDuration()) {
                            videoview.seekTo(videoview.getDuration());
                        } else {
                            videoview.seekTo(seek);
                        }
                    }
                } else {
                    isReplay = false;
                    isBitrateChanged = false;
                }
                if (isScreencastSwitch) {
                    mediaController.onScreencastPrepared();
                }
            }
        });

        // The danmu overlay starts only when preloaded playback actually begins.
        videoview.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                danmuFragment.start();
            }
        });

        // Buffering pauses the danmu overlay and buffering end resumes it. Returning true marks
        // every info event as handled.
        videoview.setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                switch (what) {
                    // 缓冲开始
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        danmuFragment.pause(false);
                        break;
                    // 缓冲结束
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        danmuFragment.resume(false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // An unfinished lesson sets result 5016 so the caller reloads. Fullscreen is left so the
        // overlay is visible. A bought course then shows the course-finished text on its last
        // lesson, or starts the five-second countdown to the next one. An unbought course shows
        // the end overlay without exercise or countdown. The report uses the full duration as the
        // position.
        videoview.setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                if (Integer.parseInt(videos.get(currentIndex).getIs_complete()) == 0) {
                    // resultCode为5016时上一页需要重新加载数据
                    Intent intent = new Intent();
                    intent.putExtra("module_id", moduleId);
                    setResult(5016, intent);
                }
                danmuFragment.pause();
                if (isFullScreen) {
                    exitFullScreen();
                }
                if (isBought) {
                    if (currentIndex == videos.size() - 1) {
                        tvWaiteTime.setText("本课程视频已播放完毕");
                        if (llDoExercise.getVisibility() == View.GONE) {
                            llDoExercise.setVisibility(View.VISIBLE);
                        }
                        if (tvWaiteTime.getVisibility() == View.GONE) {
                            tvWaiteTime.setVisibility(View.VISIBLE);
                        }
                        if (llVideoContainer.getVisibility() == View.GONE) {
                            llVideoContainer.setVisibility(View.VISIBLE);
                        }
                        if (tvVideoName.getVisibility() == View.VISIBLE) {
                            tvVideoName.setVisibility(View.GONE);
                        }
                        if (tvPlay.getVisibility() == View.VISIBLE) {
                            tvPlay.setVisibility(View.GONE);
                        }
                        rlNextVideo.setVisibility(View.VISIBLE);
                    } else {
                        autoPlayCountdown = 5;
                        String wait = String.format(getString(R.string.wait_for_next_video),
                                autoPlayCountdown);
                        SpannableString sp = new SpannableString(wait);
                        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color
                                .theme_color)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvWaiteTime.setText(sp);
                        if (llDoExercise.getVisibility() == View.GONE) {
                            llDoExercise.setVisibility(View.VISIBLE);
                        }
                        if (tvWaiteTime.getVisibility() == View.GONE) {
                            tvWaiteTime.setVisibility(View.VISIBLE);
                        }
                        if (llVideoContainer.getVisibility() == View.GONE) {
                            llVideoContainer.setVisibility(View.VISIBLE);
                        }
                        if (tvVideoName.getVisibility() == View.VISIBLE) {
                            tvVideoName.setVisibility(View.GONE);
                        }
                        if (tvPlay.getVisibility() == View.VISIBLE) {
                            tvPlay.setVisibility(View.GONE);
                        }
                        rlNextVideo.setVisibility(View.VISIBLE);
                        uiHandler.postDelayed(autoPlayRunnable, 1000);
                    }
                } else {
                    if (llDoExercise.getVisibility() == View.VISIBLE) {
                        llDoExercise.setVisibility(View.GONE);
                    }
                    if (tvWaiteTime.getVisibility() == View.VISIBLE) {
                        tvWaiteTime.setVisibility(View.GONE);
                    }
                    if (llVideoContainer.getVisibility() == View.GONE) {
                        llVideoContainer.setVisibility(View.VISIBLE);
                    }
                    if (tvVideoName.getVisibility() == View.VISIBLE) {
                        tvVideoName.setVisibility(View.GONE);
                    }
                    if (tvPlay.getVisibility() == View.VISIBLE) {
                        tvPlay.setVisibility(View.GONE);
                    }
                    rlNextVideo.setVisibility(View.VISIBLE);
                }
                reportPlayEnd(playingVid, playStartTime, videoview.getDuration() / 1000, (int)
                        (System.currentTimeMillis() / 1000 - playStartTime));
            }
        });

        // Every callback that is not the last, including the first one, moves the target back 5 s,
        // stopping at 0. Starting at 30000 ms, the first callback gives 25000 and two more give
        // 15000; the final one seeks there, restarts a completed player and clears the target for
        // the next swipe.
        videoview.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean start, boolean finish) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                    if (seekPosition == 0) {
                        seekPosition = videoview.getCurrentPosition();
                    }
                }
                if (finish) {
                    layoutChange.setVisibility(View.GONE);
                    videoview.seekTo(seekPosition);
                    danmuFragment.seek();
                    if (videoview.isCompletedState()) {
                        videoview.start();
                        danmuFragment.resume();
                    }
                    seekPosition = 0;
                } else {
                    seekPosition -= 5 * 1000;
                    tvType.setText("快退");
                    if (seekPosition < 0) {
                        seekPosition = 0;
                    }
                    tvValue.setText(TimeUtils.formatTime(seekPosition / 1000) + "/" + TimeUtils.formatTime
                            (videoview.getDuration
                                    () / 1000));
                }
            }
        });

        // Each step moves the target forward 5 s, capped at the duration. A target that reaches
        // the very end is pulled back 5 s before seeking, so duration 600000 seeks to 595000, and
        // a completed player restarts.
        videoview.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean start, boolean finish) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                    if (seekPosition == 0) {
                        seekPosition = videoview.getCurrentPosition();
                    }
                }
                if (finish) {
                    layoutChange.setVisibility(View.GONE);
                    if (seekPosition == videoview.getDuration()) {
                        seekPosition = videoview.getDuration() - 5 * 1000;
                    }
                    videoview.seekTo(seekPosition);
                    danmuFragment.seek();
                    if (videoview.isCompletedState()) {
                        videoview.start();
                        danmuFragment.resume();
                    }
                    seekPosition = 0;
                } else {
                    seekPosition += 5 * 1000;
                    tvType.setText("快进");
                    if (seekPosition > videoview.getDuration()) {
                        seekPosition = videoview.getDuration();
                    }
                    tvValue.setText(TimeUtils.formatTime(seekPosition / 1000) + "/" + TimeUtils.formatTime
                            (videoview.getDuration
                                    () / 1000));
                }
            }
        });

        // Swipes on the left half change brightness in steps of 5, kept within 0–100; the
        // right-half listeners below change volume in steps of 10 within the same range.
        videoview.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean start, boolean finish) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                int value = videoview.getBrightness(VideoDetailActivity.this) + 5;
                if (value > 100) {
                    value = 100;
                }
                videoview.setBrightness(VideoDetailActivity.this, value);
                tvType.setText("亮度");
                tvValue.setText(value + "%");

                if (finish) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoview.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean start, boolean finish) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                int value = videoview.getBrightness(VideoDetailActivity.this) - 5;
                if (value < 0) {
                    value = 0;
                }
                videoview.setBrightness(VideoDetailActivity.this, value);
                tvType.setText("亮度");
                tvValue.setText(value + "%");
                if (finish) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoview.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean start, boolean finish) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                int value = videoview.getVolume() + 10;
                if (value > 100) {
                    value = 100;
                }
                tvType.setText("音量");
                tvValue.setText(value + "%");
                videoview.setVolume(value);
                if (finish) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoview.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean start, boolean finish) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                int value = videoview.getVolume() - 10;
                if (value < 0) {
                    value = 0;
                }
                tvType.setText("音量");
                tvValue.setText(value + "%");
                videoview.setVolume(value);
                if (finish) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        // A tap toggles the controller only while some network is available; otherwise it only
        // shows the no-network toast.
        videoview.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (NetworkUtil.getNetworkType(mContext) != -1) {
                    mediaController.toggleVisibility(false);
                } else if (NetworkUtil.getNetworkType(mContext) == -1) {
                    Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mediaController.setOnBackClickListener(new MediaController.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Records whether a buyer or non-buyer left, then takes the same path as the
                // system back key.
                if (isBought) {
                    MobclickAgent.onEvent(mContext, "video_havebuy_back");
                } else {
                    MobclickAgent.onEvent(mContext, "video_nobuy_back");
                }
                VideoDetailActivity.this.onBackPressed();
            }
        });
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
            @Override
            public void onLandscape() {
                enterFullScreen();
            }

            @Override
            public void onPortrait() {
                exitFullScreen();
            }
        });

        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(playingPlId);
            }
        });
        // Download all goes through the same storage-permission request, with position -1.
        videoListHolder.ivDownloadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestDownloadPermission(-1, true);
            }
        });
        // Opening the emoji panel focuses the input. If the keyboard is up, the panel waits until
        // the layout listener sees the keyboard close, so the two are never shown together. A
        // second tap hides the panel.
        iconFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llFaceContainer.getVisibility() == View.GONE) {
                    etDiscuss.requestFocus();
                    if (!isKeyboardShown) {
                        llFaceContainer.setVisibility(View.VISIBLE);
                    } else {
                        showFaceAfterKeyboard = true;
                    }
                    if (inputMethodManager != null) {//隐藏软键盘
                        inputMethodManager.hideSoftInputFromWindow(etDiscuss
                                .getWindowToken(), 0);
                    }
                } else {
                    etDiscuss.clearFocus();
                    llFaceContainer.setVisibility(View.GONE);
                }
            }
        });
        faceViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the dot for the current emoji page is selected.
                for (int i = 0; i < llFaceDotsContainer.getChildCount(); i++) {
                    llFaceDotsContainer.getChildAt(i).setSelected(false);
                }
                llFaceDotsContainer.getChildAt(position).setSelected(true);

            }
        });
        // Tapping the input closes the emoji panel so the keyboard can take its place.
        etDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llFaceContainer.setVisibility(View.GONE);
            }
        });
        //发表评论
        tvSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before anything else so a double tap cannot send twice;
                // each failure path below re-enables it. Text that is blank after trimming, or
                // longer than 100 characters untrimmed, is rejected, so 101 characters fails.
                tvSendComment.setEnabled(false);
                final String message = etDiscuss.getText().toString();
                if (!TextUtils.isEmpty(message.trim())) {
                    if (message.length() <= 100) {
                        submitComment(message);
                    } else {
                        tvSendComment.setEnabled(true);
                        Toast.makeText(VideoDetailActivity.this, "提问不能超过100字", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    tvSendComment.setEnabled(true);
                    etDiscuss.setText("");
                    Toast.makeText(VideoDetailActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivToInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebDisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jump_url", "http://activity.example/inviteReceive/#/");
                bundle.putString("jump_extra", "invite");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        ivScreencastSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state, kept in sync by the visibility listener below, decides
                // whether the button opens or closes the portrait device search.
                if (ivScreencastSearch.isSelected()) {
                    screencastSearchLayout.hide(true);
                } else {
                    screencastSearchLayout.show();
                }
            }
        });
        ivScreencastSearchLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screencastSearchLandLayout.show();
            }
        });
        screencastSearchLayout.setOnVisibilityChangedListener(new PolyvScreencastSearchLayout.OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(@NonNull View view, int visibility) {
                ivScreencastSearch.setSelected(visibility == View.VISIBLE);
            }
        });

    }

    /**
     * Queues every lesson of a bought course. It applies the same network rules as single
     * downloads and sets isDownloadAll first so onVideoLoadedListener starts each lesson without a
     * dialog. The metered-network dialog cannot be cancelled, and its only button opens settings
     * under REQUEST_CODE_SETTING_DOWNLOAD; onActivityResult calls this method again if mobile data
     * is then allowed.
     */
    private void downloadAllVideos() {
        isDownloadAll = true;
        if (isBought) {// 购买后才开始下载
            if (downloadPath != null) {// 判断下载路径存不存在
                int netState = NetworkUtil.getNetworkType(mContext);
                boolean isNetsUseableWhilePlay = PreferenceHelper.getBoolean(mContext, "CARD_NET_SWITCH");
                if (netState != -1) {
                    if (netState == 1) {
                        Toast.makeText(mContext, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
                        int videonum = videos.size();
                        // The loop overwrites downloadingVid and downloadIndex on every pass; in
                        // bulk mode startDownloadTask finds each lesson by pl_id instead of
                        // reading these fields.
                        for (int i = 0; i < videonum; i++) {
                            downloadingVid = videos.get(i).getPl_id();
                            downloadIndex = i;
                            PolyvVideoVO.loadVideo(downloadingVid, onVideoLoadedListener);
                        }
                    } else {
                        if (isNetsUseableWhilePlay) {
                            Toast.makeText(mContext, "您正在使用流量下载", Toast.LENGTH_SHORT).show();
                            int videonum = videos.size();
                            for (int i = 0; i < videonum; i++) {
                                downloadingVid = videos.get(i).getPl_id();
                                downloadIndex = i;
                                PolyvVideoVO.loadVideo(downloadingVid, onVideoLoadedListener);
                            }
                        } else {
                            new MyDailogBuilder(mContext).setTitle("提示").setContent("当前无wifi，是否允许用流量下载")
                                    .setCancelable(false).setPositiveButton("前往设置", new
                                    MyDailogBuilder.ConfirmListener() {
                                        @Override
                                        public void onConfirm(AlertDialog dialog) {
                                            Intent intent = new Intent(mContext, SettingActivity
                                                    .class);
                                            startActivityForResult(intent,
                                                    REQUEST_CODE_SETTING_DOWNLOAD);
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    }
                } else {
                    Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "未检测到可用的下载路径，请到设置中心设置正确的下载路径", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(mContext, "您尚未购买此课程，暂不能进行下载", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 初始化课程详情
     *
     * @param video
     * @param isBuy
     */
    private void fillCourseIntro(VideoDetailBean video, int isBuy) {
        courseIntroHolder.tvTitle.setText(video.getTitle());
        courseIntroHolder.tvCourseIntro.setText(video.getDesc());
        courseIntroHolder.tvLearnedNum.setText("" + video.getBuyer_num());
        courseIntroHolder.tvTeacherName.setText(video.getAuthor());
        courseIntroHolder.tvVideoNum.setText(video.getTotal_video_num() + "集");

        courseIntroHolder.tvExerciseNum.setText(video.getQuestion_num() + "题");
        courseIntroHolder.tvEvaluateNum.setText(video.getStar());
        boolean hasHalf = false;
        float starNum = Float.parseFloat(video.getStar());
        int filledStars = (int) starNum;
        if (starNum != filledStars) {
            hasHalf = true;
            filledStars++;
        }
        for (int i = 0; i < filledStars; ++i) {
            if (i == filledStars - 1 && hasHalf) {
                ((ImageView) courseIntroHolder.llEvaluateResultContainer.getChildAt(i)).setImageResource(R.drawable.icon_evaluate_result_half);
            } else {
                ((ImageView) courseIntroHolder.llEvaluateResultContainer.getChildAt(i)).setImageResource(R.drawable.icon_evaluate_result_choosed);
            }
        }
        for (int i = filledStars; i < courseIntroHolder.llEvaluateResultContainer.getChildCount(); ++i) {
            ((ImageView) courseIntroHolder.llEvaluateResultContainer.getChildAt(i)).setImageResource(R.drawable.icon_evaluate_result_not_choosed);
        }
        if (isBuy == 1) {
            if (video.getUser_star() == 0) {
                courseIntroHolder.llEvaluateAllContainer.setVisibility(View.VISIBLE);
            } else {
                courseIntroHolder.tvUserEvaluateNum.setText(video.getUser_star() + ".0");
                for (int i = 0; i < video.getUser_star(); ++i) {
                    ((ImageView) courseIntroHolder.llUserEvaluateResultContainer.getChildAt(i)).setImageResource(R.drawable.icon_evaluate_result_choosed);
                }
                courseIntroHolder.llUserEvaluateResultAllContainer.setVisibility(View.VISIBLE);
            }
            courseIntroHolder.llVideoProgressContainer.setVisibility(View.VISIBLE);
            courseIntroHolder.llExerciseProgressContainer.setVisibility(View.VISIBLE);

            int videoLearned = video.getComplete_video();
            // Percent done, using float division: 3 of "40" lessons gives 7.5, which the bar shows
            // as 7. A non-zero value below 1 is raised to 1 so the bar does not look empty: 1 of
            // 200 gives 0.5, animated to 1.
            float videoPercent = video.getTotal_video_num() == null ? 0 : (float) videoLearned / Integer.parseInt(video.getTotal_video_num()) * 100;
            ValueAnimator videoAnimator = ValueAnimator.ofFloat(0, videoPercent < 1 && videoPercent > 0 ? 1 : videoPercent).setDuration(300);
            videoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = (Float) animation.getAnimatedValue();
                    courseIntroHolder.pbVideoLearn.setProgress((int) curValue);
                }
            });
            videoAnimator.start();
            courseIntroHolder.tvVideoLearned.setText(String.valueOf(videoLearned));
            courseIntroHolder.tvVideoTotal.setText(video.getTotal_video_num());

            int exerciseLearned = video.getComplete_question();
            float exercisePercent = video.getQuestion_num() == null ? 0 : (float) exerciseLearned / Integer.parseInt(video.getQuestion_num()) * 100;
            ValueAnimator exerciseAnimator = ValueAnimator.ofFloat(0, exercisePercent < 1 && exercisePercent > 0 ? 1 : exercisePercent).setDuration(300);
            exerciseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = (Float) animation.getAnimatedValue();
                    courseIntroHolder.pbExerciseComplete.setProgress((int) curValue);
                }
            });
            exerciseAnimator.start();
            courseIntroHolder.tvExerciseComplete.setText(String.valueOf(exerciseLearned));
            courseIntroHolder.tvExerciseTotal.setText(video.getQuestion_num());

        }
    }

    /**
     * 以指定码率直接开始下载视频并发送通知
     *
     * @param video
     * @param bitrate
     */
    private void startDownloadTask(Video video, int bitrate) {
        VideoDetailBean.VideosBean videoBean = null;
        for (VideoDetailBean.VideosBean item : videos) {
            if (item.getPl_id().equals(video.getVid())) {
                videoBean = item;
            }
        }
        // The record is keyed by pl_id and stores duration, size at this bitrate, question count,
        // bitrate, folder and dateline, the same shape the bitrate dialog builds.
        VideoDownloadInfo downloadInfo = new VideoDownloadInfo(videoBean.getPl_id(), video.getDuration(),
                video.getFileSize(bitrate), videoBean.getQuestion_num() == null ? 0 : Integer.parseInt(videoBean.getQuestion_num()), bitrate,
                downloadPath, "", videoBean.getDateline());
        downloadInfo.setTitle(videoBean.getTitle());
        if (!downloadManager.isDownloading(videoBean.getPl_id())) {
            downloadManager.addDownloading(downloadInfo);
        }
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(videoBean.getPl_id(), bitrate);
        downloader.start();
        bindDownloadListener(downloader, downloadInfo, videoBean.getVid());
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(mContext, DownloadListActivity.class);
        notificationIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
        notification.contentView = notificationViews;
        notification.tickerText = "正在下载";
        notification.icon = R.mipmap.icon_logo;
        notification.contentIntent = notificationIntent;
        notificationViews.setTextViewText(R.id.tv_title, videoBean.getTitle());
        notificationViews.setTextViewText(R.id.tv_percent, "0%");
        notificationViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notificationManager.notify(Integer.parseInt(videoBean.getVid()), notification);
        videoListAdapter.notifyDataSetChanged();
    }

    /**
     * 跳出视频质量列表框，准备开始下载选中视频的任务
     *
     * @param video
     * @param bitRateData
     */
    private void showBitrateDownloadDialog(final Video video, final List<CJKTVideo> bitRateData) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.alertdialog_singlechoice);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(lp);
        ListView list_bitrate = (ListView) window.findViewById(R.id.list_bitrate);
        BitrateAdapter bitAdapter = new BitrateAdapter(mContext, bitRateData);
        list_bitrate.setAdapter(bitAdapter);
        list_bitrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int bitrate = position + 1;
                // 获取下载视频的信息
                final VideoDownloadInfo downloadInfo = new VideoDownloadInfo(downloadingVid, video
                        .getDuration(), video.getFileSize(bitrate), videos.get(downloadIndex).getQuestion_num() == null ? 0
                        : Integer.parseInt(videos.get(downloadIndex).getQuestion_num()), bitrate, downloadPath, "",
                        videos.get(downloadIndex).getDateline());
                downloadInfo.setTitle(videos.get(downloadIndex).getTitle());
                // 将下载视频的信息插入数据库
                if (!downloadManager.isDownloading(video.getVid())) {
                    downloadManager.addDownloading(downloadInfo);
                }
                // 开始下载并监听下载进度
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(videos
                        .get(downloadIndex).getPl_id(), bitrate);
                bindDownloadListener(downloader, downloadInfo, videos.get(downloadIndex).getVid
                        ());
                downloader.start();

                videoListAdapter.notifyDataSetChanged();
                Toast.makeText(mContext, "下载任务已经增加到队列",
                        Toast.LENGTH_SHORT).show();
                // 发送通知
                notificationManager = (NotificationManager) getSystemService
                        (NOTIFICATION_SERVICE);
                Intent intent = new Intent(mContext, DownloadListActivity
                        .class);
                notificationIntent = PendingIntent.getActivity(mContext, 0, intent,
                        0);

                notification = new Notification();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationViews = new RemoteViews(getPackageName(),
                        R.layout.notification_layout);
                notification.contentView = notificationViews;
                notification.tickerText = "正在下载";
                notification.icon = R.mipmap.icon_logo;
                notification.contentIntent = notificationIntent;
                notificationViews.setTextViewText(R.id.tv_title, videos.get(downloadIndex)
                        .getTitle());
                notificationViews.setTextViewText(R.id.tv_percent, "0%");
                notificationViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
                notificationManager.notify(Integer.parseInt(videos.get(downloadIndex).getVid())
                        , notification);
                dialog.dismiss();
            }
        });
    }

    /**
     * 进行视频下载进度的绑定
     *
     * @param downloader
     * @param downloadInfo
     * @param vid
     */
    private void bindDownloadListener(PolyvDownloader downloader, final VideoDownloadInfo
            downloadInfo, final String vid) {
        downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
            private long lastTotal;

            @Override
            public void onDownloadSuccess() {
                Message message = new Message();
                message.what = MSG_DOWNLOAD_SUCCESS;
                message.obj = downloadInfo;
                Bundle data = new Bundle();
                data.putString("vid", vid);
                message.setData(data);
                uiHandler.sendMessage(message);
            }

            @Override
            public void onDownload(long current, long total) {
                lastTotal = total;
                Message message = new Message();
                message.what = MSG_DOWNLOAD_PROGRESS;
                Bundle data = new Bundle();
                data.putLong("current", current);
                data.putLong("total", total);
                data.putString("vid", vid);
                data.putString("pl_id", downloadInfo.getVid());
                data.putInt("bitrate", downloadInfo.getBitrate());
                data.putString("title", downloadInfo.getTitle());
                message.setData(data);
                uiHandler.sendMessage(message);
            }

            @Override
            public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
                Message message = new Message();
                message.what = MSG_DOWNLOAD_FAIL;
                Bundle data = new Bundle();
                data.putString("vid", vid);
                message.setData(data);
                uiHandler.sendMessage(message);
            }
        });
    }

    /**
     * Records the current landscape variant as requested so the orientation listener does not ask
     * for it again. It then rotates, hides the buy bar, titles the controller (buyers see the
     * lesson title, others a preview notice) and lets the player fill the screen.
     */
    public void enterFullScreen() {
        savedOrientation = orientationValue;
        isFullScreen = !isFullScreen;
        setRequestedOrientation(orientationValue);
        layoutBtn.setVisibility(View.GONE);
        if (isBought) {
            mediaController.toLandscape(videoTitle);
        } else {
            mediaController.toLandscape("您尚未购买该课程，只能观看预览视频");
        }
        layoutVideo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Forces portrait, brings back the buy bar for unbought courses and restores the portrait
     * player size from initVideoView.
     */
    public void exitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isFullScreen = !isFullScreen;
        mediaController.toPortrait("");
        if (!isBought) {
            layoutBtn.setVisibility(View.VISIBLE);
        }
        layoutVideo.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, videoHeight));
    }


    /**
     * 当前网络状态改变时，自动转换清晰度
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // On Lollipop and later the active network decides. When no info is available yet it
            // checks again a second later through uiHandler, and that recheck only handles the
            // switch to mobile data. Older versions read the wifi and mobile entries directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkInfo net = connectivityManager.getActiveNetworkInfo();
                if (net != null) {
                    if (net.isConnected()) {
                        int netWorkType = net.getType();
                        if (netWorkType == ConnectivityManager.TYPE_WIFI) {
                            if (videoview != null && videoview.isPlaying()) {
                                isBitrateChanged = true;
                                videoview.changeBitRate(PolyvBitRate.ziDong.getNum());
                            }
                        } else if (netWorkType == ConnectivityManager.TYPE_MOBILE) {
                            if (videoview != null && videoview.isPlaying()) {
                                isBitrateChanged = true;
                                videoview.changeBitRate(PolyvBitRate.liuChang.getNum());
                            }
                        }
                    } else {
                        Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                    }
                } else {// 暂时获取不到网络信息时，1秒后再检查一次
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ConnectivityManager connectivityManager = (ConnectivityManager)
                                    mContext.getSystemService(Context
                                    .CONNECTIVITY_SERVICE);
                            NetworkInfo net = connectivityManager.getActiveNetworkInfo();
                            if (net == null) {
                                Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                if (net.isConnected()) {
                                    int netWorkType = net.getType();
                                    if (netWorkType == ConnectivityManager.TYPE_MOBILE) {
                                        if (videoview != null && videoview.isPlaying()) {
                                            isBitrateChanged = true;
                                            videoview.changeBitRate(PolyvBitRate
                                                    .liuChang.getNum());
                                        }
                                    }
                                }
                            }
                        }
                    }, 1000);
                }
            } else {
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager
                        .TYPE_WIFI);
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo
                        (ConnectivityManager.TYPE_MOBILE);
                if (wifiInfo.isConnected()) {
                    if (videoview != null && videoview.isPlaying()) {
                        isBitrateChanged = true;
                        videoview.changeBitRate(PolyvBitRate.ziDong.getNum());
                    }
                } else if (mobileInfo.isConnected()) {
                    if (videoview != null && videoview.isPlaying()) {
                        isBitrateChanged = true;
                        videoview.changeBitRate(PolyvBitRate.liuChang.getNum());
                    }
                } else {
                    Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 申请存储权限前的说明
     *
     * @param request
     */
    @permissions.dispatcher.OnShowRationale({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void showStorageRationale(final PermissionRequest request) {
        new MyDailogBuilder(mContext).setTitle("温馨提示").setContent("开启文件存储权限，允许视频下载到本地")
                .setPositiveButton("开启", new MyDailogBuilder.ConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        request.proceed();
                        dialog.dismiss();
                    }
                }).setNegativeButton("拒绝", new MyDailogBuilder.CancelListener() {
                    @Override
                    public void onCancel(AlertDialog dialog) {
                        request.cancel();
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 存储权限被拒绝时引导用户去设置页面开启
     */
    @permissions.dispatcher.OnNeverAskAgain({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void onStoragePermissionDenied() {
        new MyDailogBuilder(mContext).setTitle("温馨提示")
                .setContent("文件存储权限被拒绝，请前往设置页面手动为示例平台开启权限。")
                .setPositiveButton("去开启", new MyDailogBuilder.ConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        Uri uri = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 开始下载前监听相应的权限
     *
     * @param position
     * @param isDownloadAll
     */
    @permissions.dispatcher.NeedsPermission({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void startDownloadWithPermission(int position, boolean isDownloadAll) {
        startDownload(position, isDownloadAll);
    }

    /**
     * 根据网络状态和设置开始下载单个视频或全部视频
     *
     * @param position
     * @param isDownloadAll
     */
    private void startDownload(int position, boolean isDownloadAll) {
        this.isDownloadAll = isDownloadAll;
        if (isBought) {
            if (isDownloadAll) {
                downloadAllVideos();
            } else if (downloadPath != null) {
                int netState = NetworkUtil.getNetworkType(mContext);
                boolean isNetsUseableWhilePlay = PreferenceHelper.getBoolean(mContext, "CARD_NET_SWITCH");
                String plId = videos.get(position).getPl_id();
                downloadingVid = plId;
                downloadIndex = position;
                if (netState != -1) {
                    if (netState != 1) {
                        if (isNetsUseableWhilePlay) {
                            PolyvVideoVO.loadVideo(plId, onVideoLoadedListener);
                            Toast.makeText(mContext, "您正在使用流量下载",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            new MyDailogBuilder(mContext).setTitle("提示").setContent("当前无wifi，是否允许用流量下载")
                                    .setCancelable(false).setPositiveButton("前往设置", new
                                    MyDailogBuilder.ConfirmListener() {
                                        @Override
                                        public void onConfirm(AlertDialog dialog) {
                                            Intent intent = new Intent(mContext, SettingActivity
                                                    .class);
                                            startActivityForResult(intent, REQUEST_CODE_SETTING_DOWNLOAD);
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    } else {
                        PolyvVideoVO.loadVideo(plId, onVideoLoadedListener);
                    }
                } else {
                    Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "未检测到可用的下载路径，请到设置中心设置正确的下载路径", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(mContext, "您尚未购买此课程，暂不能进行下载", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * ButterKnife binds these fields from the inflated lesson-list page, so each id must exist in
     * that layout or binding fails when initView creates the holder.
     */
    public class VideoListHolder {
        @BindView(R.id.iv_download_all)
        public ImageView ivDownloadAll;
        @BindView(R.id.lv_video)
        public ListView lvVideo;
        @BindView(R.id.tv_ep)
        public TextView tvEp;
        @BindView(R.id.tv_update_status)
        public TextView tvUpdateStatus;
        @BindView(R.id.tv_video_share)
        public ImageView tvVideoShare;

        public VideoListHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * ButterKnife binds these fields from the intro page. fillCourseIntro and the rating dialog
     * index into the star containers' children, so each needs at least five child views.
     */
    public class CourseIntroHolder {
        @BindView(R.id.itv_detail_share)
        public IconTextView itvDetailShare;
        @BindView(R.id.itv_to_rank)
        public IconTextView itvToRank;
        @BindView(R.id.ll_evaluate_all_container)
        public LinearLayout llEvaluateAllContainer;
        @BindView(R.id.ll_evaluate_container)
        public LinearLayout llEvaluateContainer;
        @BindView(R.id.ll_evaluate_result_container)
        public LinearLayout llEvaluateResultContainer;
        @BindView(R.id.ll_exercise_progress_container)
        public LinearLayout llExerciseProgressContainer;
        @BindView(R.id.ll_student_rank_container)
        public LinearLayout llStudentRankContainer;
        @BindView(R.id.ll_user_evaluate_result_all_container)
        public LinearLayout llUserEvaluateResultAllContainer;
        @BindView(R.id.ll_user_evaluate_result_container)
        public LinearLayout llUserEvaluateResultContainer;
        @BindView(R.id.ll_video_progress_container)
        public LinearLayout llVideoProgressContainer;
        @BindView(R.id.pb_exercise_complete)
        public ProgressBar pbExerciseComplete;
        @BindView(R.id.pb_video_learn)
        public ProgressBar pbVideoLearn;
        @BindView(R.id.tv_course_intro)
        public TextView tvCourseIntro;
        @BindView(R.id.tv_evaluate_num)
        public TextView tvEvaluateNum;
        @BindView(R.id.tv_exercise_complete)
        public TextView tvExerciseComplete;
        @BindView(R.id.tv_exercise_num)
        public TextView tvExerciseNum;
        @BindView(R.id.tv_exercise_total)
        public TextView tvExerciseTotal;
        @BindView(R.id.tv_learned_num)
        public TextView tvLearnedNum;
        @BindView(R.id.tv_teacher_name)
        public TextView tvTeacherName;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_user_evaluate_num)
        public TextView tvUserEvaluateNum;
        @BindView(R.id.tv_video_learned)
        public TextView tvVideoLearned;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.tv_video_total)
        public TextView tvVideoTotal;

        public CourseIntroHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
