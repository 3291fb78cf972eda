/*
 * Tests SettingActivity for a logged-in user against a local ApiServer. setUp stores the
 * data-network switch and writes a 3000-byte cache file before building the activity, then waits
 * until the profile nickname appears. The tests cover the profile fields, preference switches,
 * cache size and clearing, and the update check against installed and server versions. They also
 * cover the screens each row opens, including when the server is down, and the
 * account-cancellation path into the service dialog. checkActivities and installed packages are
 * changed mid-test to steer between the present and missing branches.
 */
package com.valrira.ptolympiad.activity;

import static com.valrira.ptolympiad.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.valrira.ptolympiad.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.io.*;

import standin.ApiServer;
import storage.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private ApiServer server;
    private ActivityController<SettingActivity> c;
    private SettingActivity a;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        login("13800000001", "123456");
        Context app = RuntimeEnvironment.getApplication();
        // Stored before the activity is built, so the network switch starts checked.
        PreferenceHelper.putBoolean(app, "CARD_NET_SWITCH", true);
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "c"))) {
            // 3000 zero bytes make the cache size display as 3.00 kB, since 3000 / 1000 = 3.00.
            out.write(new byte[3000]);
        }
        c = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup();
        a = c.get();
        // The nickname arrives from the server, so the tests wait until it is filled in.
        waitUntil(() -> a.tvNick.getText().length() > 0);
    }

    @After
    public void tearDown() {
        c.destroy();
        server.stop();
    }

    private Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsUserAndSwitches() {
        assertEquals("手机：13800000001", a.tvPhonenum.getText().toString());
        assertEquals("小明", a.tvNick.getText().toString());
        assertEquals("http://static.edu-app.example/avatar/1.png", a.ivAvatar.getTag(R.id.image_source));
        assertTrue(a.ivAvatar.getDrawable() != null && a.iconUserSet.getText().length() > 0);
        assertTrue(a.sbNetSet.isChecked());
        // PUSH_SWITCH starts unset and CARD_NET_SWITCH true; one click each flips them to true and
        // false.
        click(a.sbPush);
        click(a.sbNetSet);
        assertTrue(PreferenceHelper.getBoolean(a, "PUSH_SWITCH"));
        assertFalse(PreferenceHelper.getBoolean(a, "CARD_NET_SWITCH"));
    }

    @Test
    public void clearsCache() {
        assertTrue(texts(a).contains("3.00 kB"));
        click(a.pivClearCache);
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // After confirming the dialog, the same cache line reads 0 B.
        assertTrue(texts(a).contains("0 B"));
    }

    @Test
    public void checksUpdate() throws Exception {
        click(a.pivCheckUpdata);
        waitUntil(() -> dialog() != null);
        assertEquals("新版本 V1.1.0", shadowOf(dialog()).getTitle());
        // Raising the installed versionCode to 2 makes the same server answer count as no newer
        // version, giving the toast instead of the dialog.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 2;
        click(a.pivCheckUpdata);
        waitUntil(() -> "暂未发现新版本".equals(getTextOfLatestToast()));
        // With the server stopped, the check ends in the network-failure toast.
        server.stop();
        click(a.pivCheckUpdata);
        waitUntil(() -> "网络连接失败，请检查网络".equals(getTextOfLatestToast()));
    }

    /**
     * Clicks v, asserts the started activity's class and returns the intent so callers can inspect
     * extras.
     */
    private Intent opens(View v, Class<?> screen) {
        click(v);
        Intent i = next();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void opensScreens() throws Exception {
        click(a.pivEvaluate);
        assertEquals("market://details?id=com.valrira.ptolympiad", next().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(a.pivEvaluate);
        assertEquals("未检测到应用市场", getTextOfLatestToast());
        // Turned off again so the following opens start activities normally.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        opens(a.pivAbout, AboutCJKTActivity.class);
        opens(a.pivDirStore, SetDownloadPathActivity.class);
        opens(a.rlUser, UserSettingActivity.class);
        assertEquals("13800000001", opens(a.pivAccountSafe, AccountSafeActivity.class).getStringExtra("phoneNum"));
        server.stop();
        // A new screen built while the server is down never loads the profile, so the phone extra
        // it passes on is null.
        a = open(SettingActivity.class, new Intent(a, SettingActivity.class));
        settle();
        assertNull(opens(a.pivAccountSafe, AccountSafeActivity.class).getStringExtra("phoneNum"));
        closeAll();
    }

    @Test
    public void cancellationOpensService() {
        click(a.pivCancellation);
        // Confirming the cancellation dialog opens the service dialog, and the id is already
        // copied to the clipboard before anything in it is tapped.
        click(dialog().findViewById(R.id.tv_confirm));
        AlertDialog d = dialog();
        assertEquals("微信号：EXAMPLE-001 已复制", ((TextView) d.findViewById(R.id.tv_wechat_id)).getText().toString());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("EXAMPLE-001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        click(d.findViewById(R.id.ll_jump_wechat));
        assertEquals("请先安装微信应用", getTextOfLatestToast());
        click(d.findViewById(R.id.ll_jump_qq));
        assertEquals("未检测到QQ，请先安装QQ~", getTextOfLatestToast());
        PackageInfo tim = new PackageInfo();
        tim.packageName = "com.tencent.tim";
        // Installing only com.tencent.tim is enough for the second tap to start the chat URI
        // rather than toast.
        shadowOf(a.getPackageManager()).installPackage(tim);
        click(d.findViewById(R.id.ll_jump_qq));
        assertTrue(next().getDataString().startsWith("mqqwpa://im/chat"));
    }
}
