/*
 * Opens single screens that show web pages, assets, a video or bound views, and checks what each
 * loads or shows, against the ApiServer started for each test. open builds an activity through
 * setup. loaded reads the last URL a WebView was told to load, without idling, so it sees only
 * loads done during setup. Screens that fetch data first, such as the package detail, are polled
 * with waitUntil until the URL, text or toast appears.
 */
package com.valrira.ptolympiad.web;

import static com.valrira.ptolympiad.AppDriver.texts;
import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.valrira.ptolympiad.AppDriver;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.ConfirmOrderActivity;
import com.valrira.ptolympiad.activity.DiscussDetailActivity;
import com.valrira.ptolympiad.activity.LoadAssetHtmlActivity;
import com.valrira.ptolympiad.activity.LotteryActivity;
import com.valrira.ptolympiad.activity.PackageDetailActivity;
import com.valrira.ptolympiad.activity.PackageWebActivity;
import com.valrira.ptolympiad.activity.SearchActivity;
import com.valrira.ptolympiad.activity.UseAgreementActivity;
import com.valrira.ptolympiad.activity.VideoFullActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import config.AppConfig;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The view is cast to WebView, so an id that is missing or that names another view type fails
     * here.
     */
    private static String loaded(Activity act, int id) {
        return shadowOf((WebView) act.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void confirmOrderShowsTheUnpaidAnswer() throws Exception {
        APIService api = ApiClient.getApiService();
        String token = api.postUserNameLogin("android", "username", "13800000001", "123456", null, null, null)
                .execute().body().getData().getToken();
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(token, null));
        // Submits an order for "201" as the logged-in user. The numeric id is passed on as a
        // String extra.
        String id = String.valueOf(api.postSubmitOrder("201", "", "").execute().body().getData().getId());
        ConfirmOrderActivity act = open(ConfirmOrderActivity.class, new Intent().putExtra("id", id));
        // The order number shown must be the one just submitted.
        assertTrue(texts(act).contains("订单号：" + id));
        act.tvSubmitOrder.performClick();
        // Submitting an order that was never paid ends in the unpaid toast, and the screen must
        // stay open.
        waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!act.isFinishing());
    }

    @Test
    public void pagesLoad() throws Exception {
        String page = AppConfig.baseUrl + "page/package?id=11";
        // PackageWebActivity loads jump_url unchanged, and the load is already done after setup.
        assertEquals(page, loaded(open(PackageWebActivity.class, new Intent().putExtra("jump_url", page)), R.id.wv_package));
        final Activity detail = open(PackageDetailActivity.class, new Intent().putExtra("sid", "11"));
        // The detail screen for sid 11 reaches the same page only after its request returns, so it
        // is polled. sid 12 must show another package, and sid 99 must show a not-found toast.
        waitUntil(() -> page.equals(loaded(detail, R.id.wv_package_detail)));
        assertTrue(texts(detail).contains("思维全套课"));
        final Activity other = open(PackageDetailActivity.class, new Intent().putExtra("sid", "12"));
        waitUntil(() -> texts(other).contains("计算套餐"));
        open(PackageDetailActivity.class, new Intent().putExtra("sid", "99"));
        waitUntil(() -> "套餐不存在".equals(ShadowToast.getTextOfLatestToast()));

        Activity asset = open(LoadAssetHtmlActivity.class, new Intent()
                .putExtra("jump_url", "file:///android_asset/primary-school-thinking.html").putExtra("title", "隐私保护政策"));
        // The asset screen loads its jump_url unchanged and shows the title extra.
        assertEquals("file:///android_asset/primary-school-thinking.html", loaded(asset, R.id.web_view));
        assertTrue(texts(asset).contains("隐私保护政策"));
        // Opening and closing each asset proves the file is packaged, since open throws
        // IOException when it is missing.
        asset.getAssets().open("primary-school-thinking.html").close();
        assertEquals("file:///android_asset/user-agreement.html", loaded(open(UseAgreementActivity.class, new Intent()), R.id.web_view));
        asset.getAssets().open("user-agreement.html").close();
    }

    @Test
    public void videoFullPlaysItsVideo() {
        Activity act = open(VideoFullActivity.class, new Intent().putExtra("pl_id", "pl1011").putExtra("title", "凑十法")
                .putExtra("shareId", "1011").putExtra("picUrl", "http://127.0.0.1/1011.png"));
        // Idling lets the player's posted start run before its vid and playing state are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PolyvVideoView player = act.findViewById(R.id.video_full_view);
        assertEquals("pl1011", player.getVid());
        assertTrue(player.isPlaying());
        assertTrue(texts(act).contains("凑十法"));
    }

    @Test
    public void bindingsBindAndUnbind() throws Exception {
        // For each activity, every public field must be set after setup and null again after
        // destroy, so each screen binds its views on create and releases them on destroy.
        for (Class<? extends Activity> type : new Class[]{SearchActivity.class, LotteryActivity.class, DiscussDetailActivity.class}) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup();
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isPublic(f.getModifiers())) assertNotNull(f.getName(), f.get(c.get()));
                if (type == LotteryActivity.class && f.get(c.get()) instanceof ImageView) assertNotNull(f.getName(), ((ImageView) f.get(c.get())).getDrawable());
            }
            c.destroy();
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isPublic(f.getModifiers())) assertNull(f.getName(), f.get(c.get()));
            }
        }
    }
}
