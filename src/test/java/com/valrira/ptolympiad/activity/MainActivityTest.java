/*
 * Runs MainActivity against a local ApiServer after logging in, then checks startup behaviour.
 * This covers the tab switching, the contact id and profile stored from server data, update
 * dialogs at each change level and the APK download service. It also covers the new-user coupon
 * exchange, the once-a-day login tip, intent-driven dialogs and tabs, the phone-state permission
 * and double-back exit. Server data is edited through db(server) before start, because the
 * activity requests it while starting. Every started controller is recorded, and static state is
 * restored, so that nothing leaks between tests.
 */
package com.valrira.ptolympiad.activity;

import static com.valrira.ptolympiad.AppDriver.db;
import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.valrira.ptolympiad.AppDriver;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.bean.PersonalBean;
import com.valrira.ptolympiad.fragment.MineFragment;
import com.valrira.ptolympiad.fragment.MyCourseFragmentWithTab;
import com.valrira.ptolympiad.fragment.NewHostFragment;
import com.valrira.ptolympiad.fragment.OrbitFragment;
import com.valrira.ptolympiad.service.UpDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import standin.ApiServer;
import storage.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private ApiServer server;
    /**
     * Tests may start several activities; all are kept so tearDown destroys each one, not just the
     * latest.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    /**
     * ctl and main always point at the most recent start and are what find, text and shown
     * inspect.
     */
    private ActivityController<MainActivity> ctl;
    private MainActivity main;
    /**
     * This is the preferences file the app writes USER_DATA into, so start can watch it for the
     * profile arriving.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        AppDriver.login("13800000001", "123456");
        // Stored before any activity is built, so MainActivity sees it from onCreate.
        prefs.edit().putBoolean("IS_NOT_FIRST_RUN", true).apply();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.settle();
        for (ActivityController<MainActivity> c : started) c.destroy();
        server.stop();
        // AppConfig.wechatId is static and tests overwrite or null it, so it is reset here for the
        // next test.
        AppConfig.wechatId = AppConfig.WECHAT_ID;
        // The rationale setting outlives the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, false);
    }

    private MainActivity start(Intent intent) throws Exception {
        started.add(ctl = Robolectric.buildActivity(MainActivity.class, intent).setup());
        main = ctl.get();
        // start returns only after the profile has been stored and the home content has rendered
        // that text, so the startup requests have answered.
        waitUntil(() -> prefs.contains("USER_DATA") && AppDriver.texts(main).contains("几何"));
        return main;
    }

    private View find(int id) {
        // Returns null when the id is in no showing dialog or view, and many assertions rely on
        // that to check that a dialog is absent.
        return AppDriver.inDialog(main, id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private Class<?> shown() {
        // Tabs hide fragments rather than remove them, so the one that is not hidden is the
        // current tab; null if every fragment is hidden.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (!f.isHidden()) return f.getClass();
        return null;
    }

    @Test
    public void tabsSwitchHomeFirst() throws Exception {
        start(new Intent());
        assertEquals(NewHostFragment.class, shown());
        main.llMyCourse.performClick();
        assertEquals(MyCourseFragmentWithTab.class, shown());
        main.llOrbit.performClick();
        assertEquals(OrbitFragment.class, shown());
        main.llMine.performClick();
        assertEquals(MineFragment.class, shown());
        assertTrue(main.llMine.isSelected() && !main.llFind.isSelected());
    }

    @Test
    public void contactAndProfileStored() throws Exception {
        db(server).getAsJsonObject("contact").addProperty("wx", "wx-9");
        start(new Intent());
        waitUntil(() -> "wx-9".equals(AppConfig.wechatId) && "wx-9".equals(PreferenceHelper.getString(main, "wx_id")));
        assertEquals("小明", PreferenceHelper.getObject(main, "USER_DATA", PersonalBean.class).getNick());
    }

    @Test
    public void updateDownloadsTheApk() throws Exception {
        start(new Intent());
        // With the server's default version record, a normal update dialog appears, with a cancel
        // button and no forced button.
        waitUntil(() -> find(R.id.tv_normal_update_sure) != null);
        assertNotNull(find(R.id.tv_normal_update_cancel));
        assertNull(find(R.id.tv_force_update_sure));
        find(R.id.tv_normal_update_sure).performClick();
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals("1.1.0", service.getStringExtra("versionName"));
        // The service is run synchronously through handleIntent, so the file exists as soon as the
        // call returns.
        Robolectric.buildIntentService(UpDataService.class, service).create().handleIntent();
        File apk = new File(main.getExternalFilesDir(null), "update.apk");
        assertEquals("stand-in apk 1.1.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void updateLevels() throws Exception {
        // Change level 3 yields the forced dialog: no cancel button, and back does not dismiss it,
        // as the second lookup shows.
        db(server).getAsJsonObject("version").addProperty("changeLevel", "3");
        start(new Intent());
        waitUntil(() -> find(R.id.tv_force_update_sure) != null);
        assertNull(find(R.id.tv_normal_update_cancel));
        AppDriver.dialog().onBackPressed();
        assertNotNull(find(R.id.tv_force_update_sure));
        find(R.id.tv_force_update_sure).performClick();
        assertNotNull(shadowOf(main).getNextStartedService().getStringExtra("apkUrl"));

        for (int level = 1; level <= 2; level++) {
            db(server).getAsJsonObject("version").addProperty("changeLevel", String.valueOf(level));
            // Level 1 is paired with versionCode 2, and level 2 with versionCode 1; neither may
            // produce an update dialog.
            db(server).getAsJsonObject("version").addProperty("versionCode", 3 - level);
            AppConfig.wechatId = null;
            start(new Intent());
            // A missing dialog cannot be awaited, so the test resets the contact id and waits for
            // it to come back as a sign that startup requests finished.
            waitUntil(() -> AppConfig.wechatId != null);
            assertNull(find(R.id.tv_content));
        }
    }

    @Test
    public void newUserExchangesAllCourses() throws Exception {
        start(new Intent().putExtra("newUser", true));
        find(R.id.iv_coupon_dialog_enter).performClick();
        waitUntil(() -> find(R.id.tv_coupon_dialog_success_time) != null);
        assertEquals("30天", text(R.id.tv_coupon_dialog_success_time));
        // A successful exchange closes the entry dialog and switches to the course tab.
        assertNull(find(R.id.iv_coupon_dialog_enter));
        assertTrue(main.llMyCourse.isSelected());

        // The second exchange reuses the same server state and must end in the failure toast.
        ctl.newIntent(new Intent().putExtra("newUser", true));
        find(R.id.iv_coupon_dialog_enter).performClick();
        waitUntil(() -> "兑换失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginTipOnceADay() throws Exception {
        Intent intent = new Intent().putExtra("from", "SplashActivity").putExtra("loginCode", 0)
                .putExtra("days", 3).putExtra("credits", 5);
        start(intent);
        assertEquals("3", text(R.id.tv_days));
        assertEquals("5", text(R.id.tv_cridits));
        // Advancing the main looper 3.5 s lets the tip dismiss itself. Starting again with the
        // same intent shows no tip, so it appears once per day.
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(find(R.id.tv_days));
        start(intent);
        assertNull(find(R.id.tv_days));
    }

    @Test
    public void eightyCouponOpensUseCoupon() throws Exception {
        start(new Intent());
        ctl.newIntent(new Intent().putExtra("showEightyCoupon", true));
        waitUntil(() -> find(R.id.itv_eighty_coupon_dialog_enter) != null);
        find(R.id.itv_eighty_coupon_dialog_enter).performClick();
        assertEquals(UseCouponActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabFragmentIntentOpensTheModule() throws Exception {
        start(new Intent());
        // TabFragment 1 selects the course tab, and module is handed to that fragment as an
        // argument.
        ctl.newIntent(new Intent().putExtra("TabFragment", 1).putExtra("module", 1).putExtra("needSelect", true));
        assertEquals(MyCourseFragmentWithTab.class, shown());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCourseFragmentWithTab) assertEquals(1, f.getArguments().getInt("module"));
        }
    }

    @Test
    public void phoneStatePermission() throws Exception {
        // A download path is stored before start so the permission result branches have a
        // directory to apply.
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "DOWNLOAD_PATH", "/sd");
        start(new Intent());
        assertEquals(PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        // Request code 2 is the one the activity used. A denial while the rationale is still due
        // records a positive value under READ_PHONE_STATE.
        main.onRequestPermissionsResult(2, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(prefs.getLong("READ_PHONE_STATE", 0) > 0);
        File dir = new File("/sd/ptolympiad/VideoDownload");
        for (boolean never : new boolean[]{true, false}) {
            // Clearing the directory first proves that each branch sets it again. When never is
            // true, the case is a permanent denial with no rationale; when false, it is a grant.
            // Both must end with /sd/ptolympiad/VideoDownload.
            PolyvSDKClient.getInstance().setDownloadDir(null);
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, !never);
            main.onRequestPermissionsResult(2, new String[]{PHONE}, new int[]{never ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED});
            assertEquals(dir, PolyvSDKClient.getInstance().getDownloadDir());
        }
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        // With a rationale due, a fresh start requests the permission again despite the recorded
        // denial.
        start(new Intent());
        assertEquals(PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void backTwiceExits() throws Exception {
        start(new Intent());
        // The first back only toasts; the activity finishes on the second.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
