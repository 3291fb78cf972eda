package com.valrira.ptolympiad.activity;

import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.valrira.ptolympiad.AppDriver;
import com.valrira.ptolympiad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.ApiServer;
import storage.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private ApiServer server;
    private SettingActivity a;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        AppDriver.loginAs("13800000001", "123456");
        Context app = RuntimeEnvironment.getApplication();
        PreferenceHelper.putBoolean(app, "CARD_NET_SWITCH", true);
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "c"))) {
            out.write(new byte[3000]);
        }
        a = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        waitUntil(() -> a.tvNick.getText().length() > 0);
        AppDriver.show(a);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsUserAndSwitches() {
        assertEquals("小明", a.tvNick.getText().toString());
        assertEquals("手机：13800000001", a.tvPhonenum.getText().toString());
        assertEquals("http://static.edu-app.example/avatar/1.png", a.ivAvatar.getTag(R.id.helper_image_source));
        assertTrue(a.sbNetSet.isChecked());
        click(a.sbPush);
        assertTrue(PreferenceHelper.getBoolean(a, "PUSH_SWITCH"));
        click(a.sbNetSet);
        assertTrue(!PreferenceHelper.getBoolean(a, "CARD_NET_SWITCH"));
    }

    @Test
    public void clearsCache() {
        assertTrue(AppDriver.texts(a).contains("3.00 kB"));
        click(a.pivClearCache);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(AppDriver.texts(a).contains("0 B"));
    }

    @Test
    public void checksUpdate() throws Exception {
        click(a.pivCheckUpdata);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("新版本 V1.1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 2;
        click(a.pivCheckUpdata);
        waitUntil(() -> "暂未发现新版本".equals(ShadowToast.getTextOfLatestToast()));
        server.stop();
        click(a.pivCheckUpdata);
        waitUntil(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void opensScreens() {
        click(a.pivEvaluate);
        assertEquals("market://details?id=com.valrira.ptolympiad", next().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(a.pivEvaluate);
        assertEquals("未检测到应用市场", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(a.pivAbout);
        assertEquals(AboutCJKTActivity.class.getName(), next().getComponent().getClassName());
        click(a.pivDirStore);
        assertEquals(SetDownloadPathActivity.class.getName(), next().getComponent().getClassName());
        click(a.rlUser);
        assertEquals(UserSettingActivity.class.getName(), next().getComponent().getClassName());
        click(a.pivAccountSafe);
        Intent i = next();
        assertEquals(AccountSafeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("13800000001", i.getStringExtra("phoneNum"));
    }

    @Test
    public void cancellationOpensService() {
        click(a.pivCancellation);
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("EXAMPLE-001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        click(d.findViewById(R.id.ll_jump_wechat));
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        click(d.findViewById(R.id.ll_jump_qq));
        assertEquals("未检测到QQ，请先安装QQ~", ShadowToast.getTextOfLatestToast());
        PackageInfo tim = new PackageInfo();
        tim.packageName = "com.tencent.tim";
        shadowOf(a.getPackageManager()).installPackage(tim);
        click(d.findViewById(R.id.ll_jump_qq));
        assertTrue(next().getDataString().startsWith("mqqwpa://im/chat"));
    }
}
