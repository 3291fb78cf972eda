/*
 * Drives VideoDetailActivity end to end against a local test server. setUp logs in through the
 * API, stores the token in TokenStore and simulates Wi-Fi. open builds a fresh activity for a
 * course id and an optional video id, destroys any previous one, and waits until the video list
 * and the comment header have loaded. later, click and drag advance the main looper's clock, so
 * timers and posted work run without real waiting. The other helpers read views, list rows, the
 * latest dialog and result intents, and course102 edits the server's course data so a test can
 * change what later requests return.
 */
package com.valrira.ptolympiad.activity;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static com.valrira.ptolympiad.AppDriver.grantAsked;
import static com.valrira.ptolympiad.AppDriver.settle;
import static com.valrira.ptolympiad.AppDriver.show;
import static com.valrira.ptolympiad.AppDriver.texts;
import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrira.ptolympiad.AppDriver;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.bean.VideoDetailBean;
import com.valrira.ptolympiad.net.APIService;
import com.valrira.ptolympiad.net.ApiClient;
import com.valrira.ptolympiad.net.RefreshTokenData;
import com.valrira.ptolympiad.net.TokenStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.permission.VideoDetailPermission;
import c4.ScreencastHelper;
import standin.ApiServer;
import storage.PreferenceHelper;
import z3.VideoDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    private ApiServer server;
    /**
     * Null until open runs. Both open and tearDown destroy it, so at most one controlled activity
     * is alive at a time.
     */
    private ActivityController<VideoDetailActivity> c;
    /**
     * Usually the activity of c, but loadErrorToasts sets it directly without a controller.
     */
    private VideoDetailActivity a;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Logs in through the API with the fixed test account and keeps the returned token for
        // TokenStore.
        String token = api().postUserNameLogin("android", "1", "13800000001", "123456", "", "", "")
                .execute().body().getData().getToken();
        // Later calls by the activity and by the test use this token, as introAndRating shows by
        // swapping it for an invalid one.
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(token, null));
        // Wi-Fi is the default, so play starts without the mobile-data prompt that
        // playFollowsNetworkRules checks.
        net(TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // c stays null in a test that never called open, such as loadErrorToasts, so there is
        // nothing to destroy.
        if (c != null) {
            c.pause().stop().destroy();
        }
        server.stop();
    }

    private static APIService api() {
        return ApiClient.getApiService();
    }

    private void open(String cid, String vid) throws Exception {
        // Several tests call open more than once with different courses, so the previous activity
        // is taken down first.
        if (c != null) {
            c.pause().stop().destroy();
        }
        c = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("cid", cid).putExtra("vid", vid)).setup();
        a = c.get();
        // Both the video list and the comment count header must be present, so every test starts
        // with both loaded.
        waitUntil(() -> a.videoListHolder.lvVideo.getCount() > 0 && texts(a).contains("评论("));
        // later(0) idles the looper for 100 ms, running work posted with no delay or a short delay
        // before the views are read.
        later(0);
        show(a);
    }

    private static void net(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type sets no active network, which the tests use for the offline case. Any
        // other value gives a connected network of that type, such as TYPE_WIFI or TYPE_MOBILE.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void later(int seconds) {
        // The extra 100 ms makes sure a timer due at exactly that many seconds has fired. For
        // example, later(6) advances the clock by 6100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 100));
    }

    private static void click(View v) {
        // performClick returns false when the view has no click listener, so this assertion
        // catches clicks that would do nothing. The 100 ms idle then runs any short delayed work
        // the click posted.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private View row(int i, int id) {
        ListView lv = a.videoListHolder.lvVideo;
        // Builds a fresh row from the adapter instead of using a laid-out child, so any row index
        // works. Clicks on it reach only the listeners that getView attached, and id 0 returns the
        // whole row.
        View row = lv.getAdapter().getView(i, null, lv);
        return id == 0 ? row : row.findViewById(id);
    }

    private static Dialog dialog() {
        // This is the most recently created dialog, which may already be dismissed. Tests check
        // isShowing where that matters.
        return ShadowDialog.getLatestDialog();
    }

    private static void press(int which) {
        // The latest dialog must be an AlertDialog, or the cast fails. which is one of the
        // AlertDialog.BUTTON_ constants.
        click(((AlertDialog) dialog()).getButton(which));
    }

    private ShadowActivity.IntentForResult next() {
        // Each call consumes one started intent, so a second call returns the next one, or null if
        // there is none.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private void play() {
        click(a.tvPlay);
        // Playback must start on the click itself, which holds under the default Wi-Fi setup.
        assertTrue(a.videoview.isPlaying());
    }

    /** The stand-in's record of course 102 (or of its video i), for a test to change what it answers. */
    private com.google.gson.JsonObject course102(int video) throws Exception {
        // Index 1 of the courses array is course 102. A negative video returns the course object
        // itself, and otherwise the entry at that index of its videos array.
        com.google.gson.JsonObject c = AppDriver.db(server).getAsJsonArray("courses").get(1).getAsJsonObject();
        return video < 0 ? c : c.getAsJsonArray("videos").get(video).getAsJsonObject();
    }

    private VideoDetailBean.VideosBean video(String cid, int i) throws Exception {
        // Reads back through the API, so assertions check what the server stored, such as
        // progress, completion and likes.
        return api().getVideoDeatailData(cid, null).execute().body().getData().getVideos().get(i);
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // The gesture is a down event, four evenly spaced moves 20 ms apart, and an up event at
        // 100 ms. Move i sits at x0 + (x1 - x0) * i / 4, so x going from 0 to 100 passes 25, 50,
        // 75 and 100, and equal start and end points make a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        // Runs whatever the touch handlers posted before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsBoughtAndNotBoughtCourse() throws Exception {
        // Reports 10 seconds watched on video 1022 beforehand. With no vid given, the test then
        // expects the page to select 1022, whose title is 口诀的记法.
        api().postPlayEnd("1022", "10", "0", 10).execute();
        open("102", null);
        assertEquals(1, a.vpContainer.getCurrentItem());
        assertEquals("即将播放 : 口诀的记法", text(a.tvVideoName));
        assertEquals(View.VISIBLE, v(R.id.layout_input).getVisibility());
        assertEquals(View.GONE, a.layoutBtn.getVisibility());
        // The episode count and update status are concatenated: 2集 followed by （更新中）.
        assertEquals("2集（更新中）", text(a.videoListHolder.tvEp) + text(a.videoListHolder.tvUpdateStatus));
        open("102", "1021");
        assertEquals("即将播放 : 口诀的由来", text(a.tvVideoName));

        // Adding course 201 to the cart first makes the button read 前往购物车 rather than offering to
        // add it.
        api().postAddShopCar("201", 0).execute();
        open("201", null);
        assertEquals(View.VISIBLE, a.layoutBtn.getVisibility());
        assertEquals("149/299", text(a.tvNowPrice) + "/" + text(a.tvOldPrice));
        assertEquals("即将播放 : 预览视频", text(a.tvVideoName));
        assertEquals("前往购物车", text(a.btnAddcart));
        assertEquals(1, a.videoListHolder.lvVideo.getFooterViewsCount());
        assertEquals(View.GONE, v(R.id.layout_input).getVisibility());
    }

    @Test
    public void loadErrorToasts() throws Exception {
        // Course 999 is absent from the server data. Only a is set, so tearDown skips the destroy.
        a = Robolectric.buildActivity(VideoDetailActivity.class, new Intent().putExtra("cid", "999")).setup().get();
        waitUntil(() -> "课程不存在".equals(toast()));
    }

    @Test
    public void introAndRating() throws Exception {
        open("201", null);
        LinearLayout stars = a.courseIntroHolder.llEvaluateResultContainer;
        // The fifth star of course 201's rating is expected to show the half-star drawable.
        assertEquals(R.drawable.icon_evaluate_result_half,
                shadowOf(((ImageView) stars.getChildAt(4)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, a.courseIntroHolder.llVideoProgressContainer.getVisibility());

        open("102", null);
        assertEquals(View.VISIBLE, a.courseIntroHolder.llEvaluateAllContainer.getVisibility());
        assertEquals(View.VISIBLE, a.courseIntroHolder.llExerciseProgressContainer.getVisibility());
        assertEquals("0/3", text(a.courseIntroHolder.tvVideoLearned) + "/" + text(a.courseIntroHolder.tvVideoTotal));
        String token = TokenStore.getTokenStore().getToken();
        // With an invalid token, the rating request is expected to fail with the expired-login
        // toast. The real token is restored before rating again.
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("expired", null));
        rate();
        waitUntil(() -> "登录已过期，请重新登录".equals(toast()));
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(token, null));
        // rate picks the fourth option, so the confirmation shows 推荐 and the score becomes 4.0,
        // after which the rate-all container hides.
        assertEquals("推荐", text(rate().findViewById(R.id.tv_evaluate_level)));
        waitUntil(() -> "评价成功！".equals(toast()));
        assertEquals("4.0", text(a.courseIntroHolder.tvUserEvaluateNum));
        assertEquals(View.GONE, a.courseIntroHolder.llEvaluateAllContainer.getVisibility());

        open("102", null);
        assertEquals(View.VISIBLE, a.courseIntroHolder.llUserEvaluateResultAllContainer.getVisibility());
        assertEquals("4.0", text(a.courseIntroHolder.tvEvaluateNum));

        // Removing total_videos from the course record leaves the total text empty, so the joined
        // result is "0/".
        course102(-1).remove("total_videos");
        open("102", null);
        assertEquals("0/", text(a.courseIntroHolder.tvVideoLearned) + "/" + text(a.courseIntroHolder.tvVideoTotal));
    }

    private Dialog rate() {
        click(a.courseIntroHolder.llEvaluateContainer);
        Dialog d = dialog();
        // Child index 3 is the fourth option, which gives the 4.0 score asserted afterwards.
        click(((LinearLayout) d.findViewById(R.id.ll_evaluate_container)).getChildAt(3));
        click(d.findViewById(R.id.tv_sure));
        return d;
    }

    @Test
    public void playFollowsNetworkRules() throws Exception {
        open("102", "1021");
        // Offline, the play click only shows the no-network toast.
        net(-1);
        click(a.tvPlay);
        assertEquals("无网络连接", toast());
        net(TYPE_MOBILE);
        click(a.tvPlay);
        // On mobile data, the click shows a dialog whose positive button opens SettingActivity for
        // a result with code 38, and playback does not start.
        press(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult setting = next();
        assertEquals(38, setting.requestCode);
        assertEquals(SettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        assertFalse(a.videoview.isPlaying());
        // The CARD_NET_SWITCH preference is set before the result comes back, so on return the
        // activity plays and shows the mobile-data toast.
        PreferenceHelper.putBoolean(a, "CARD_NET_SWITCH", true);
        shadowOf(a).receiveResult(setting.intent, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您正在使用流量观看", toast());
        assertTrue(a.videoview.isPlaying());
        assertEquals("pl1021", a.videoview.getVid());
    }

    @Test
    public void playResumesAtLastPosition() throws Exception {
        // After a reported 30 seconds on 1021, playback resumes there. getCurrentPosition is in
        // milliseconds, so 30000 divided by 1000 gives 30.
        api().postPlayEnd("1021", "30", "0", 30).execute();
        open("102", "1021");
        play();
        assertEquals(30, a.videoview.getCurrentPosition() / 1000);
    }

    @Test
    public void pickAVideo() throws Exception {
        open("102", "1021");
        click(row(1, 0));
        assertEquals("即将播放 : 口诀的记法", text(a.tvVideoName));
        RecyclerView strip = v(R.id.rv_video_index);
        // Picking row 1 also moves the selection in the index strip from item 0 to item 1.
        assertTrue(strip.getChildAt(1).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());

        // In course 101, row 1 is the preview video and row 0 is 凑十法, so picking either row
        // changes the name shown.
        open("101", null);
        click(row(1, 0));
        assertEquals("即将播放 : 预览视频", text(a.tvVideoName));
        click(row(0, 0));
        assertEquals("即将播放 : 凑十法", text(a.tvVideoName));
    }

    @Test
    public void endOfVideo() throws Exception {
        open("102", "1021");
        play();
        // 61 seconds carries playback past the end of 1021. The test expects result code 5016 and
        // the completion flag stored on the server.
        later(61);
        assertEquals(5016, shadowOf(a).getResultCode());
        waitUntil(() -> "1".equals(video("102", 0).getIs_complete()));
        // A countdown to the next section follows, and later(6) lets it run out so that 1022
        // starts playing.
        assertTrue(text(a.tvWaiteTime).endsWith("秒后播放下一节"));
        later(6);
        assertEquals("pl1022", a.videoview.getVid());
        assertTrue(a.videoview.isPlaying());
        // After the last video of course 102, the finished message shows along with the exercise
        // button, and replay restarts playback.
        later(61);
        assertEquals("本课程视频已播放完毕", text(a.tvWaiteTime));
        assertEquals(View.VISIBLE, a.llDoExercise.getVisibility());
        click(a.llReplay);
        assertTrue(a.videoview.isPlaying());

        open("101", null);
        play();
        assertEquals("pl1011", a.videoview.getVid());
        // In course 101, the end of video 1011 brings back the video container and keeps the
        // exercise button hidden.
        later(61);
        assertEquals(View.VISIBLE, a.llVideoContainer.getVisibility());
        assertEquals(View.GONE, a.llDoExercise.getVisibility());
    }

    @Test
    public void watchTimeIsReportedOnSwitchAndPause() throws Exception {
        open("102", "1021");
        play();
        later(20);
        // Switching rows after 20 seconds reports 20 as video 0's last position. Pausing the
        // activity after 10 seconds on the next video reports 10 for video 1.
        click(row(1, 0));
        waitUntil(() -> "20".equals(video("102", 0).getLast_position()));
        play();
        later(10);
        c.pause();
        waitUntil(() -> "10".equals(video("102", 1).getLast_position()));
    }

    @Test
    public void gesturesOnThePlayer() throws Exception {
        open("102", "1021");
        // A zero-length drag acts as a tap and shows the media controller.
        drag(a.videoview, 10, 10, 10, 10);
        assertTrue(a.mediaController.isShowing());
        play();
        later(30);
        float w = a.videoview.getWidth();
        // A 100 px horizontal drag toward the left, starting right of centre, is expected to
        // rewind below the 30 seconds played and label it 快退. The change layout is hidden again
        // after release.
        drag(a.videoview, w / 2 + 100, 100, w / 2, 100);
        assertEquals("快退", text(a.tvType));
        assertEquals(View.GONE, a.layoutChange.getVisibility());
        assertTrue(a.videoview.getCurrentPosition() < 30000);
        // Vertical drags change brightness on the left quarter and volume on the right three
        // quarters, as the tvType labels show.
        drag(a.videoview, w / 4, 200, w / 4, 100);
        assertEquals("亮度", text(a.tvType));
        drag(a.videoview, w * 3 / 4, 200, w * 3 / 4, 100);
        assertEquals("音量", text(a.tvType));
    }

    @Test
    public void fullScreenAndBack() throws Exception {
        open("102", "1021");
        click(v(R.id.mc_full));
        assertEquals("口诀的由来", text(v(R.id.mc_title)));
        assertEquals(View.VISIBLE, v(R.id.mc_bit_rate).getVisibility());
        // Each back press first undoes one state: the first leaves full screen and the second
        // closes the face panel, with no finish. Only the third press, after 10 seconds of
        // playback, finishes with result 5016.
        a.onBackPressed();
        assertEquals(View.GONE, v(R.id.mc_bit_rate).getVisibility());
        assertFalse(a.isFinishing());
        click(v(R.id.icon_face));
        a.onBackPressed();
        assertEquals(View.GONE, v(R.id.ll_face_container).getVisibility());
        assertFalse(a.isFinishing());
        play();
        later(10);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(5016, shadowOf(a).getResultCode());

        open("201", null);
        click(a.btnAddcart);
        waitUntil(() -> "前往购物车".equals(text(a.btnAddcart)));
        a.onBackPressed();
        // After a course has been added to the cart, pressing back sets result code 1 instead.
        assertEquals(1, shadowOf(a).getResultCode());
    }

    @Test
    public void likeOnce() throws Exception {
        open("102", "1021");
        TextView like = v(R.id.mc_like);
        assertEquals("30", text(like));
        click(like);
        waitUntil(() -> "31".equals(text(like)));
        click(like);
        // The second like is rejected with a toast, and the server count stays at 31.
        assertEquals("您已经为本视频点过赞了，去为您喜欢的其他视频点赞吧", toast());
        assertEquals("31", video("102", 0).getLike());
    }

    @Test
    public void shareHidesTheLoadWindowWhenDone() throws Exception {
        // Registers a package under the name the share intent is expected to target, so choosing
        // that option can start it.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        open("102", "1021");
        click(a.courseIntroHolder.itvDetailShare);
        click(dialog().findViewById(R.id.layout_wechat));
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // The shared text ends with the course link parameter cid=102. Whatever the outcome, the
        // share dialog is gone afterwards.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("cid=102"));
        assertEquals("分享成功", toast());
        assertFalse(dialog().isShowing());

        click(v(R.id.mc_full));
        click(v(R.id.mc_share));
        // Opened from full screen, the share dialog sits at the right edge. The test expects this
        // second option to report failure and still close the dialog.
        assertEquals(android.view.Gravity.RIGHT, dialog().getWindow().getAttributes().gravity);
        click(dialog().findViewById(R.id.layout_weibo));
        assertEquals("分享失败", toast());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void addToCartAndBuy() throws Exception {
        open("201", null);
        click(a.btnAddcart);
        waitUntil(() -> "课程已成功加入购物车".equals(toast()));
        assertEquals("前往购物车", text(a.btnAddcart));
        // The second click on the same button now opens ShoppingCartActivity instead of adding the
        // course again.
        click(a.btnAddcart);
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a.flToBuyContainer);
        // The order is created through the server first, so the test waits for the started intent
        // before reading it. The order id is expected to be at least 1000.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(Integer.parseInt(order.getStringExtra("id")) >= 1000);
    }

    @Test
    public void commentsOfTheStripVideo() throws Exception {
        // Posts 21 comments on video 1012, the second video of course 101. The first page then
        // shows 20, loading more adds the 21st, and a further load reports that there are no more.
        for (int i = 0; i < 21; i++) {
            api().submitVideoComment(1012, "第" + i + "条").execute();
        }
        open("101", null);
        ListView list = v(R.id.can_content_view);
        // The list holds one row more than its comments, as 1 + 2 alongside 评论(2) shows. The
        // hot-comment list holds a single entry.
        waitUntil(() -> ((ListView) v(R.id.lv_hot_discuss)).getCount() == 1 && list.getCount() == 1 + 2);
        assertTrue(texts(a).contains("评论(2)"));
        click(((RecyclerView) v(R.id.rv_video_index)).getChildAt(1));
        settle();
        assertTrue(texts(a).contains("评论(21)") && list.getCount() == 1 + 20);
        assertEquals(View.GONE, v(R.id.rl_hot_discuss_line).getVisibility());
        // Scrolling to the last row and dragging upward on the refresh layout triggers a load of
        // the next page.
        list.setSelection(20);
        later(0);
        drag(v(R.id.crl_refresh), 100, 600, 100, 10);
        waitUntil(() -> list.getCount() == 1 + 21);
        list.setSelection(21);
        later(0);
        drag(v(R.id.crl_refresh), 100, 600, 100, 10);
        waitUntil(() -> "没有更多评论了".equals(toast()));
        click(((RecyclerView) v(R.id.rv_video_index)).getChildAt(0));
        // A downward drag after switching back to the first strip video refreshes its comments, so
        // the header shows 2 again.
        drag(v(R.id.crl_refresh), 100, 10, 100, 600);
        waitUntil(() -> texts(a).contains("评论(2)"));
    }

    @Test
    public void postAComment() throws Exception {
        open("102", "1021");
        EditText et = v(R.id.et_discuss);
        click(v(R.id.tv_send_comment));
        assertEquals("评论不能为空", toast());
        // new char[101] is filled with '\0', and each one is replaced, giving 101 characters,
        // which is one over the 100 limit.
        et.setText(new String(new char[101]).replace('\0', '字'));
        click(v(R.id.tv_send_comment));
        assertEquals("提问不能超过100字", toast());
        // The comment is posted while strip item 1 is selected, so it is stored under video 1022,
        // as the API check confirms.
        click(((RecyclerView) v(R.id.rv_video_index)).getChildAt(1));
        settle();
        et.setText("讲得好");
        click(v(R.id.tv_send_comment));
        waitUntil(() -> texts(a).contains("评论(1)") && texts(a).contains("讲得好"));
        assertEquals("讲得好", api().getVideoCommentData(1022, 0, 1, 20).execute().body().getData().getData().get(0).getContent());
        click(a.llDoExercise);
        // The exercise button still targets 1021, the video that was opened, not the one selected
        // in the strip.
        assertEquals(1021, next().intent.getIntExtra("vid", 0));
    }

    @Test
    public void facePanel() throws Exception {
        open("102", "1021");
        View panel = v(R.id.ll_face_container);
        click(v(R.id.icon_face));
        assertEquals(View.VISIBLE, panel.getVisibility());
        AdapterView<?> faces = (AdapterView<?>) ((android.view.ViewGroup) v(R.id.face_viewpager)).getChildAt(0);
        faces.performItemClick(null, 0, 0);
        assertEquals("\uD83D\uDE00", ((EditText) v(R.id.et_discuss)).getText().toString());
        long t = SystemClock.uptimeMillis();
        // A touch outside the panel, at (5, 5) on the activity, is enough to hide it.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void exercises() throws Exception {
        open("201", null);
        click(row(0, R.id.tv_exercise));
        // Course 201 is not bought, so both the per-video exercise and the combined exercise are
        // refused with toasts.
        assertEquals("您尚未购买此课程，暂不能做题，快去购买吧", toast());
        click(a.videoListHolder.lvVideo.findViewById(R.id.fl_container));
        assertEquals("您尚未购买此课程，不能进行综合练习", toast());

        // Ordering course 101 makes its exercises available, and the per-video one opens for a
        // result with code 5008, vid 1011 and from 视频.
        api().postSubmitOrder("101", "", "").execute();
        open("101", "1011");
        click(row(0, R.id.tv_exercise));
        ShadowActivity.IntentForResult ex = next();
        assertEquals(5008, ex.requestCode);
        assertEquals(1011, ex.intent.getIntExtra("vid", 0));
        assertEquals("视频", ex.intent.getStringExtra("from"));
        click(a.videoListHolder.lvVideo.findViewById(R.id.fl_container));
        ex = next();
        assertEquals(9101, ex.intent.getIntExtra("vid", 0));
        assertEquals(ExerciseOnlineActivity.class.getName(), ex.intent.getComponent().getClassName());
        // A returned result of 5016 is passed on as this activity's own result, while 5017 moves
        // playback on to the next video, 破十法.
        shadowOf(a).receiveResult(ex.intent, 5016, null);
        assertEquals(5016, shadowOf(a).getResultCode());
        shadowOf(a).receiveResult(ex.intent, 5017, null);
        waitUntil(() -> "即将播放 : 破十法".equals(text(a.tvVideoName)));

        open("102", "1022");
        play();
        // Even with 1022 playing, row 0's exercise targets 1021.
        click(row(0, R.id.tv_exercise));
        assertEquals(1021, next().intent.getIntExtra("vid", 0));
        later(61);
        click(a.llDoExercise);
        // Once 1022 ends, the exercise button shows a dialog saying its questions are already
        // done. Confirming opens ReExerciseActivity2 with vid passed as the string 1022.
        assertEquals("本节题目已全部做完，复习题目将不会获得积分", text(dialog().findViewById(R.id.tv_info)));
        click(dialog().findViewById(R.id.btn_sure));
        ex = next();
        assertEquals(ReExerciseActivity2.class.getName(), ex.intent.getComponent().getClassName());
        assertEquals("1022", ex.intent.getStringExtra("vid"));
    }

    @Test
    public void storagePermissionDialogs() throws Exception {
        open("102", "1021");
        String[] perms = VideoDetailPermission.getStoragePermissions();
        for (String p : perms) {
            // With the rationale set for every storage permission, the download click first shows
            // the explanation dialog, and its positive button makes the request.
            shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        click(row(0, R.id.tv_download));
        assertEquals("开启文件存储权限，允许视频下载到本地", shadowOf((AlertDialog) dialog()).getMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        for (String p : perms) {
            shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
        }
        // Two results are passed for the returned permissions. With the rationale now off, the
        // denial shows the dialog that sends the user to the app-details settings screen.
        a.onRequestPermissionsResult(asked.requestCode, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("文件存储权限被拒绝，请前往设置页面手动为示例平台开启权限。", shadowOf((AlertDialog) dialog()).getMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void downloadOneVideo() throws Exception {
        open("201", null);
        click(row(0, R.id.tv_download));
        // The grant comes first, and only then does the not-bought check for course 201 refuse the
        // download.
        grantAsked(a);
        assertEquals("您尚未购买此课程，暂不能进行下载", toast());

        course102(0).remove("question_num");
        open("102", "1021");
        click(row(0, R.id.tv_download));
        ListView rates = dialog().findViewById(R.id.list_bitrate);
        // Choosing the first bitrate queues the download. The test then waits until the download
        // store reports pl1021, and expects notification id 1021 and the title listed in
        // DownloadListActivity.
        rates.performItemClick(null, 0, 0);
        assertEquals("下载任务已经增加到队列", toast());
        VideoDownloadManager store = new VideoDownloadManager(a);
        waitUntil(() -> store.isDownloaded("pl1021"));
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getNotification(1021) != null);
        assertTrue(texts(Robolectric.buildActivity(DownloadListActivity.class).setup().get()).contains("口诀的由来"));
    }

    @Test
    public void downloadAllOnMobileDataResumesAfterSettings() throws Exception {
        // Storage is granted up front, so download-all goes straight to the mobile-data prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(VideoDetailPermission.getStoragePermissions());
        net(TYPE_MOBILE);
        course102(1).remove("question_num");
        open("102", "1021");
        click(a.videoListHolder.ivDownloadAll);
        press(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult setting = next();
        // The settings screen is opened for a result with code 39. Once the preference is set and
        // the result comes back, both videos of the course are downloaded.
        assertEquals(39, setting.requestCode);
        PreferenceHelper.putBoolean(a, "CARD_NET_SWITCH", true);
        shadowOf(a).receiveResult(setting.intent, 0, null);
        VideoDownloadManager store = new VideoDownloadManager(a);
        waitUntil(() -> store.isDownloaded("pl1021") && store.isDownloaded("pl1022"));
    }

    @Test
    public void screencastARow() throws Exception {
        open("102", "1021");
        View search = v(R.id.iv_screencast_search);
        // The search button toggles the device search panel: one click shows it and the next hides
        // it.
        click(search);
        assertEquals(View.VISIBLE, v(R.id.fl_screencast_search).getVisibility());
        click(search);
        assertEquals(View.GONE, v(R.id.fl_screencast_search).getVisibility());
        click(row(0, R.id.tv_screencast));
        ListView devices = v(R.id.lv_screencast_devices);
        devices.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the first device reports it in the status text and casts pl1021. Sixty seconds
        // later, the device is playing pl1022.
        assertEquals("正在投屏到：客厅电视", text(v(R.id.tv_screencast_status)));
        assertEquals("pl1021", ScreencastHelper.getInstance(a).getDevice().getPlayingVid());
        later(60);
        assertEquals("pl1022", ScreencastHelper.getInstance(a).getDevice().getPlayingVid());
    }

    @Test
    public void networkChangesWhilePlaying() throws Exception {
        // Playback starts at the reported 10 seconds, so after 20 more seconds the position reads
        // 30.
        api().postPlayEnd("1021", "10", "0", 10).execute();
        open("102", "1021");
        play();
        later(20);
        net(TYPE_MOBILE);
        // Switching to mobile data mid-play keeps playback going at the same position. Losing the
        // network shows the no-network toast within a second.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        later(0);
        assertTrue(a.videoview.isPlaying());
        assertEquals(30, a.videoview.getCurrentPosition() / 1000);
        net(-1);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        later(1);
        assertEquals("无网络连接", toast());
    }

    @Test
    public void invite() throws Exception {
        open("102", null);
        View parent = (View) a.ivToInvite.getParent();
        // The invite icon is expected to sit with equal right and bottom gaps inside its parent.
        assertEquals(parent.getWidth() - a.ivToInvite.getRight(), parent.getHeight() - a.ivToInvite.getBottom());
        click(a.ivToInvite);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebDisActivity.class.getName(), web.getComponent().getClassName());
        // The click opens WebDisActivity with jump_extra set to invite.
        assertEquals("invite", web.getStringExtra("jump_extra"));
    }
}
