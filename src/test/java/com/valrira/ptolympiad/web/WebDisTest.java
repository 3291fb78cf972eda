/*
 * Exercises WebDisActivity's JavaScript bridge on the invite page served by the ApiServer started
 * for each test. setUp opens the activity with that page as jump_url and keeps its web_view and
 * the bridge named "android". Tests call bridge methods as the page would, then check the URL
 * loaded afterwards, the screens started, and the toasts and dialogs shown. loaded idles the main
 * looper first so that posted work has run.
 */
package com.valrira.ptolympiad.web;

import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.valrira.ptolympiad.AppDriver;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.ConfirmOrderActivity;
import com.valrira.ptolympiad.activity.VideoDetailActivity;
import com.valrira.ptolympiad.activity.WebDisActivity;
import com.valrira.ptolympiad.net.ApiClient;
import com.valrira.ptolympiad.net.TokenStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;

import app.webjs.WebDisJsInterface;
import config.AppConfig;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WebDisTest {
    private ApiServer server;
    private WebDisActivity act;
    private WebView web;
    private WebDisJsInterface js;
    private String invite;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        invite = AppConfig.baseUrl + "page/invite";
        act = Robolectric.buildActivity(WebDisActivity.class, new Intent().putExtra("jump_url", invite)).setup().get();
        web = act.findViewById(R.id.web_view);
        js = (WebDisJsInterface) shadowOf(web).getJavascriptInterface("android");
    }

    @After
    public void stop() {
        server.stop();
    }

    private String loaded() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void pageLoadsAndItsCallsOpenScreens() throws Exception {
        assertEquals(invite, loaded());
        // The \A delimiter matches only at the start of input, so next() reads the whole served
        // page.
        assertTrue(new Scanner(new URL(invite).openStream(), "UTF-8").useDelimiter("\\A").next().contains("邀请好友"));
        js.buySuccess();
        assertEquals("javascript:buySuccess()", loaded());
        // goInvite reloads the invite page, so the last URL goes from the javascript: call back to
        // invite.
        js.goInvite("1");
        assertEquals(invite, loaded());
        // buySuccess runs again so the last URL is not invite before toInviteGetCash; without it
        // the next check would pass even with no reload.
        js.buySuccess();
        loaded();
        js.toInviteGetCash(1);
        assertEquals(invite, loaded());

        js.intentOrderWindow("7");
        // The order screen is started for a result with request code 35, with the id as a String
        // extra and type "web".
        ShadowActivity.IntentForResult order = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(35, order.requestCode);
        assertEquals(ConfirmOrderActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals("7", order.intent.getStringExtra("id"));
        assertEquals("web", order.intent.getStringExtra("type"));
        js.goToCourseDetail("101");
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("cid"));
        js.showToast();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ordersAndPaysWithTheLoginThePageGives() throws Exception {
        String token = ApiClient.getApiService().postUserNameLogin("android", "username", "13800000001", "123456",
                null, null, null).execute().body().getData().getToken();
        // The token the page hands over becomes the client's token, so goBuy orders as that user.
        js.saveToken2Client(token);
        assertEquals(token, TokenStore.getTokenStore().getToken());
        js.goBuy("201");
        // goBuy orders through the API first, so the start is polled. peek leaves the intent in
        // place for getNextStartedActivity to take.
        waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent order = shadowOf(act).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        js.toPayOrder(order.getStringExtra("id"));
        // The order is unpaid, so paying it makes the page's buyFail() run and shows the unpaid
        // toast.
        waitUntil(() -> "javascript:buyFail()".equals(loaded()));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        // buySuccess replaces the last URL, so the next wait must see a fresh buyFail() from the
        // two-argument toPayOrder.
        js.buySuccess();
        js.toPayOrder(order.getStringExtra("id"), 1);
        waitUntil(() -> "javascript:buyFail()".equals(loaded()));
    }

    @Test
    public void serviceDialogsAndMiniProgram() throws Exception {
        js.toWechatService(AppConfig.baseUrl + "qr.png");
        // The QR dialog's view is the image itself, tagged with the URL it shows.
        ImageView qr = (ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(AppConfig.baseUrl + "qr.png", qr.getTag(R.id.image_source));
        js.toShowServiceDialog(0);
        AlertDialog service = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(service.isShowing());
        assertTrue(shadowOf(service).getMessage().toString().contains(AppConfig.wechatId));

        // A package named as the WeChat app is installed, signed with the WX_APP_SIGNATURE
        // constant read by reflection from the WeChat SDK. The SDK then finds the app installed
        // and properly signed.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        wx.signatures = new Signature[]{new Signature((String) sign.get(null))};
        shadowOf(act.getPackageManager()).installPackage(wx);
        RoboCursor wechat = new RoboCursor();
        // The RoboCursor is returned for content queries and records the uri and selection
        // arguments of the launch request.
        shadowOf(act.getContentResolver()).setCursor(wechat);
        js.toWechatMiniprogram(101);
        assertEquals("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram", wechat.uri.toString());
        // The third selection argument carries the page path with the id: 101 gives
        // pages/index/index?id=101.
        assertEquals("pages/index/index?id=101", wechat.selectionArgs[2]);
    }
}
