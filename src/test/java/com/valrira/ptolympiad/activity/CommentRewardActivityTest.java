/*
 * Exercises CommentRewardActivity against a fresh local ApiServer per test. The rating button
 * opens a market details URI, or toasts when nothing can handle it. The service button shows a
 * dialog with the id fetched from the server's contact record. Confirming that dialog copies the
 * id and launches package com.tencent.mm only when it is installed. When the server is unreachable
 * at start, the contact fetch fails into an error toast.
 */
package com.valrira.ptolympiad.activity;

import static com.valrira.ptolympiad.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.*;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.valrira.ptolympiad.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CommentRewardActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CommentRewardActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(CommentRewardActivity.class, new Intent(app, CommentRewardActivity.class)).setup().get();
    }

    @Test
    public void rateOpensMarket() {
        CommentRewardActivity a = start();
        click(a.btnComment);
        assertEquals("market://details?id=com.valrira.ptolympiad", shadowOf(a).getNextStartedActivity().getDataString());
        // checkActivities(true) makes Robolectric refuse intents that no installed activity
        // resolves, so the second tap takes the no-market branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(a.btnComment);
        assertEquals("未检测到应用市场", getTextOfLatestToast());
    }

    @Test
    public void serviceCopiesServerWechatId() throws Exception {
        // The contact record is edited before the activity starts, because the activity fetches it
        // during startup.
        server.state("contact").getAsJsonObject().addProperty("wx", "kefu-2");
        CommentRewardActivity a = start();
        Field id = CommentRewardActivity.class.getDeclaredField("wechatId");
        id.setAccessible(true);
        // The fetch finishes on its own schedule, so the test polls the private field. Otherwise
        // the dialog could be built before the fetched id arrives.
        waitUntil(() -> "kefu-2".equals(id.get(a)));
        click(a.btnCustom);
        View d = dialog().getWindow().getDecorView();
        assertEquals("微信号:kefu-2 已复制", ((TextView) d.findViewById(R.id.tv_wechat_id)).getText().toString());
        click(d.findViewById(R.id.tv_sure));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kefu-2", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The first confirm copies the id even though the package is missing. The dialog stays
        // open, so the same view is tapped again once the package is installed.
        assertEquals("请先安装微信应用", getTextOfLatestToast());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wx);
        click(d.findViewById(R.id.tv_sure));
        assertEquals("com.tencent.mm", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void contactErrorToasts() throws Exception {
        // Stopping the server before start makes the startup contact request fail.
        server.stop();
        start();
        waitUntil(() -> "获取客服信息失败,请重试".equals(getTextOfLatestToast()));
    }
}
