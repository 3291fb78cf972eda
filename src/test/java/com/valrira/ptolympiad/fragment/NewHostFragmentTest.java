/*
 * Runs NewHostFragment, the home page of MainActivity, against the local ApiServer, and edits the
 * server's JSON data through db to steer each reply. start builds a fresh MainActivity, waits for
 * the home content, and clears activities started during loading, so next returns only what a test
 * triggered. Every controller is kept in started and destroyed in tearDown. pull reloads by
 * dragging the refresh layout, ads replaces the banner list and reloads, and tap sends a down and
 * up pair through a view's parent.
 */
package com.valrira.ptolympiad.fragment;

import static com.valrira.ptolympiad.AppDriver.inDialog;
import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrira.ptolympiad.AppDriver;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.MainActivity;
import com.valrira.ptolympiad.activity.PackageDetailActivity;
import com.valrira.ptolympiad.activity.SettingActivity;
import com.valrira.ptolympiad.activity.UseCouponActivity;
import com.valrira.ptolympiad.activity.VideoFullActivity;
import com.valrira.ptolympiad.activity.WebDisActivity;
import com.valrira.ptolympiad.activity.VideoDetailActivity;
import com.valrira.ptolympiad.net.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import config.AppConfig;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NewHostFragmentTest {
    private ApiServer server;
    private JsonObject db;
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    private MainActivity main;
    private NewHostFragment home;
    /**
     * The same preferences file the app reads. setUp marks the app as not on its first run, and
     * freeCourses removes that flag to bring up the first-run dialog.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // db is the server's live data, so changing it shapes the replies to later requests.
        db = AppDriver.db(server);
        AppDriver.login("13800000001", "123456");
        prefs.edit().putBoolean("IS_NOT_FIRST_RUN", true).apply();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.settle();
        for (ActivityController<MainActivity> c : started) c.destroy();
        server.stop();
        // Resets AppConfig.wechatId to WECHAT_ID so a value set during one test does not carry
        // into the next.
        AppConfig.wechatId = AppConfig.WECHAT_ID;
    }

    private void start() throws Exception {
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        main = started.get(started.size() - 1).get();
        // The first top-level fragment of MainActivity is the home page.
        home = (NewHostFragment) main.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> AppDriver.texts(main).contains("几何"));
        // Clears activities started while loading, so next sees only those a test triggers.
        shadowOf(main).clearNextStartedActivities();
    }

    /** Pulls the home page down and waits until the reload has ended. */
    private void pull() throws Exception {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 100, moves to 900 and lifts there. The negative scrollY proves
        // the drag moved the layout, and the wait for 0 marks the reload's end.
        int[] ys = {100, 500, 900, 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) home.crlRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        assertTrue(home.crlRefresh.getScrollY() < 0);
        waitUntil(() -> home.crlRefresh.getScrollY() == 0);
    }

    private static void tap(View v) {
        // Lets a second of queued main-looper work run first, so the view's position and state are
        // current before the touch.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long t = SystemClock.uptimeMillis();
        // The touch lands 5 pixels inside the view's top-left corner. Unlike performClick, it
        // passes through the parent's dispatchTouchEvent, so the parent's own touch handling runs.
        float x = v.getLeft() + 5, y = v.getTop() + 5;
        ((View) v.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) v.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private ViewPager pager() {
        // The banner's first child is its ViewPager. Child 1 shows only while more than one ad is
        // loaded, as homeContentAndRefresh checks.
        return (ViewPager) home.banner.getChildAt(0);
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    private static JsonObject ad(String type, String link) {
        JsonObject ad = new JsonObject();
        ad.addProperty("id", "7");
        ad.addProperty("type", type);
        // Every ad shares id 7 and an empty image; only type and linkurl vary.
        ad.addProperty("img", "");
        ad.addProperty("linkurl", link);
        return ad;
    }

    private void ads(JsonObject... list) throws Exception {
        JsonArray a = new JsonArray();
        for (JsonObject ad : list) a.add(ad);
        // Replaces the server's ad list and then pulls, so the home page reloads it. Calling with
        // no arguments leaves the server with no ads.
        db.add("ads", a);
        pull();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text, or null.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private int taskDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Counts task-reward dialogs that are still showing and belong to this main activity,
            // so a second copy raised by a reload would push the count above 1.
            if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == main && "完成任务 2 次，获得 4 积分".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) n++;
        }
        return n;
    }

    @Test
    public void homeContentAndRefresh() throws Exception {
        start();
        // Two ads give two banner pages with child 1 shown, and after 6 seconds of looper time the
        // banner is turning.
        assertEquals(2, pager().getAdapter().getCount());
        assertTrue(home.banner.getChildAt(1).isShown());
        assertEquals(2, home.rvTasteCourse.getAdapter().getItemCount());
        assertTrue(((pager.CourseFragmentAdapter) home.vpCourse.getAdapter()).getItem(1) instanceof CourseListItemFragment);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(home.banner.isTurning());

        // With one ad the pager has one page and child 1 is hidden. Loading two ads and idling
        // another 3 seconds reaches page 1, so turning resumes once there is more than one page.
        ads(ad("package", ""));
        assertEquals(1, pager().getAdapter().getCount());
        assertFalse(home.banner.getChildAt(1).isShown());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ads(ad("package", ""), ad("package", ""));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, pager().getCurrentItem());
        // With no ads the pager still reports one page.
        ads();
        assertEquals(1, pager().getAdapter().getCount());
        assertFalse(home.banner.getChildAt(1).isShown());
        // A reload with the server down ends with a network-failure toast.
        server.stop();
        pull();
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileTaskDialogUnreadDotAndHiding() throws Exception {
        // Liking two videos beforehand makes the server report the finished task that taskDialogs
        // counts.
        ApiClient.getApiService().postVideoLike("1011").execute();
        ApiClient.getApiService().postVideoLike("1021").execute();
        start();
        waitUntil(() -> taskDialogs() == 1 && main.viewRead.isShown());
        // An OK result with request code 4200 hides the unread dot at once. The next refresh
        // brings it back while the server still reports unread items, and hides it again once
        // unread is 0.
        home.onActivityResult(4200, Activity.RESULT_OK, null);
        assertFalse(main.viewRead.isShown());
        home.onRefreshStateChanged(true);
        waitUntil(() -> main.viewRead.isShown());
        db.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("unread", 0);
        home.onRefreshStateChanged(true);
        waitUntil(() -> !main.viewRead.isShown());
        // The refreshes above open no second task dialog.
        assertEquals(1, taskDialogs());

        // Leaving the home tab stops the banner, and returning to it starts the banner again.
        main.llMyCourse.performClick();
        assertFalse(home.banner.isTurning());
        main.llFind.performClick();
        assertTrue(home.banner.isTurning());
    }

    @Test
    public void continueWatching() throws Exception {
        // Recording playback of video 1011 makes the home page offer to resume it in the snackbar.
        // Tapping to continue opens VideoDetailActivity with course id 101 and that video id.
        ApiClient.getApiService().postPlayEnd("1011", "100", "0", 100).execute();
        start();
        waitUntil(() -> withText(home.clSnackbar, "您上次退出时正在观看《凑十法》，继续观看?") != null);
        withText(home.clSnackbar, "继续").performClick();
        Intent i = next();
        assertEquals(VideoDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("101", i.getStringExtra("cid"));
        assertEquals("1011", i.getStringExtra("vid"));
    }

    @Test
    public void freeCourses() throws Exception {
        // Without the first-run flag, the free-course dialog opens on start with one free course.
        // Claiming it drops the count to 0 and changes the row's button, which then moves to the
        // my-course tab and closes the dialog. The home page icon reopens the dialog.
        prefs.edit().remove("IS_NOT_FIRST_RUN").apply();
        start();
        waitUntil(() -> inDialog(main, R.id.tv_get_free_course_num) != null);
        TextView num = inDialog(main, R.id.tv_get_free_course_num);
        assertEquals("您有1个免费课程可领取", num.getText().toString());
        RecyclerView rv = inDialog(main, R.id.rv_get_free_course);
        TextView get = rv.getChildAt(0).findViewById(R.id.tv_zero_price_get);
        assertEquals("免费领取", get.getText().toString());
        get.performClick();
        waitUntil(() -> "您有0个免费课程可领取".equals(num.getText().toString()));
        assertNotNull(inDialog(main, R.id.tv_my_zero_price_course));
        get = rv.getChildAt(0).findViewById(R.id.tv_zero_price_get);
        assertEquals("去学习", get.getText().toString());
        get.performClick();
        assertTrue(main.llMyCourse.isSelected());
        assertNull(inDialog(main, R.id.tv_get_free_course_num));
        home.ivShowFreeCourseDialog.performClick();
        assertNotNull(inDialog(main, R.id.tv_get_free_course_num));

        // Once the first course costs 9, a fresh start finds no free course, and the icon only
        // shows a toast.
        db.getAsJsonArray("courses").get(0).getAsJsonObject().addProperty("price", "9");
        start();
        home.ivShowFreeCourseDialog.performClick();
        assertEquals("您已无0元课程可以领取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerService() throws Exception {
        // The contact reply's wx value is stored under wx_id in prefs, and the dialog shows it
        // from there.
        db.getAsJsonObject("contact").addProperty("wx", "wx-9");
        start();
        waitUntil(() -> "wx-9".equals(prefs.getString("wx_id", null)));
        home.llCustomerService.performClick();
        assertEquals("微信号 wx-9 已复制", ((TextView) inDialog(main, R.id.tv_wechat)).getText().toString());
        // Tapping through copies the id to the clipboard. No app is installed to handle the next
        // step, so a toast appears and the dialog closes.
        inDialog(main, R.id.tv_to_wechat).performClick();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx-9", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("未检测到微信，请先安装微信~", ShadowToast.getTextOfLatestToast());
        assertNull(inDialog(main, R.id.tv_wechat));

        // With neither a contact reply nor a stored wx_id, the dialog shows the default from
        // AppConfig.
        db.remove("contact");
        prefs.edit().remove("wx_id").apply();
        start();
        home.flService.performClick();
        assertEquals("微信号 EXAMPLE-001 已复制", ((TextView) inDialog(main, R.id.tv_wechat)).getText().toString());
    }

    @Test
    public void tasteCourseByNetwork() throws Exception {
        start();
        // A reload whose reply has no taste videos leaves the shown ones tappable.
        for (com.google.gson.JsonElement c : db.getAsJsonArray("courses")) {
            for (com.google.gson.JsonElement v : c.getAsJsonObject().getAsJsonArray("videos")) v.getAsJsonObject().addProperty("isfree", "0");
        }
        pull();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        View row = home.rvTasteCourse.getChildAt(0);
        // With no active network the tap only shows a toast and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(row);
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // On Wi-Fi the tap opens VideoFullActivity with the video's pl_id, share id and title.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tap(row);
        Intent i = next();
        assertEquals(VideoFullActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("pl1011", i.getStringExtra("pl_id"));
        assertEquals("1011", i.getStringExtra("shareId"));
        assertEquals("凑十法", i.getStringExtra("title"));
        // On mobile data without CARD_NET_SWITCH, the tap opens a dialog instead, and its positive
        // button leads to SettingActivity.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        tap(row);
        assertNull(next());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        // With CARD_NET_SWITCH on, the video opens on mobile data, and a toast notes the data use.
        prefs.edit().putBoolean("CARD_NET_SWITCH", true).apply();
        tap(row);
        assertEquals(VideoFullActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("您正在使用流量观看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerTaps() throws Exception {
        start();
        // Rows pair with the ads in force at n = 0, 2 and 4. Each row holds the expected activity
        // class, the extra to check (null to skip) and that extra's value.
        String[][] expect = {
                {PackageDetailActivity.class.getName(), "sid", "11"}, {VideoDetailActivity.class.getName(), "cid", "201"},
                {WebDisActivity.class.getName(), "jump_url", "http://127.0.0.1/x"}, {UseCouponActivity.class.getName(), null, null},
                {PackageDetailActivity.class.getName(), "sid", "11"}, {VideoDetailActivity.class.getName(), "cid", "101"}};
        // The first pair uses the server's default ads. At n = 2, a plain web link and a JSON link
        // naming a class under Android.className are loaded. At n = 4, packagedetail and
        // coursedetail paths are loaded, and each opens its detail screen with the number after
        // the slash.
        for (int n = 0; n < 6; n += 2) {
            if (n == 2) ads(ad("webpage", "http://127.0.0.1/x"),
                    ad("webpage", "{\"Android\":{\"className\":\"" + UseCouponActivity.class.getName() + "\"}}"));
            if (n == 4) ads(ad("webpage", "packagedetail/11"), ad("webpage", "coursedetail/101"));
            for (int k = 0; k < 2; k++) {
                pager().getChildAt(k).performClick();
                Intent i = next();
                assertEquals(expect[n + k][0], i.getComponent().getClassName());
                if (expect[n + k][1] != null) assertEquals(expect[n + k][2], i.getStringExtra(expect[n + k][1]));
            }
        }
        // With no ads, the single page left starts nothing when clicked.
        ads();
        pager().getChildAt(0).performClick();
        assertNull(next());
    }
}
