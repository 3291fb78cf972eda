/*
 * Drives coupon lists against a local test server that is started before each test and stopped
 * after it, logged in as a fixed account. coupons hosts MyCouponFragment in a bare
 * FragmentActivity with the argument bundle a calling screen would pass. shown waits for one
 * expected text and then returns all visible text for further checks. The tests cover the
 * UseCouponActivity list, each coupon type with and without an order, and the two error toasts.
 */
package com.valrira.ptolympiad.activity;

import static com.valrira.ptolympiad.AppDriver.*;
import static org.junit.Assert.assertFalse;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valrira.ptolympiad.fragment.MyCouponFragment;
import com.valrira.ptolympiad.net.ApiClient;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UseCouponActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** MyCouponFragment with these arguments, as a screen that opens it for a ticket or an order would. */
    private Activity coupons(String type, String ticket, int orderId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("ticket_id", ticket);
        // inWay is derived from orderId: 0 gives 0, and any other id gives 1. For example, orderId
        // 42 gives inWay 1, so the fragment runs in its order-bound mode.
        args.putInt("inWay", orderId == 0 ? 0 : 1);
        args.putInt("orderId", orderId);
        MyCouponFragment f = new MyCouponFragment();
        f.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views exist before coupons returns
        // and its loading has already begun.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return host;
    }

    private static String shown(Activity a, String text) throws Exception {
        // The wait comes first, so the text is read only after the expected item has arrived from
        // the server, not from the empty first layout.
        waitUntil(() -> texts(a).contains(text));
        return texts(show(a));
    }

    @Test
    public void mineListsUsableCoupons() throws Exception {
        Activity a = Robolectric.buildActivity(UseCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UseCouponActivity.class)).setup().get();
        assertFalse(shown(a, "满100减80").contains("兑换券"));
    }

    @Test
    public void typesListTheirKind() throws Exception {
        shown(coupons("exchangeCoupon", null, 0), "套餐兑换券");
        shown(coupons("course", "501", 0), "认识图形");
        shown(coupons("package", "601", 0), "思维全套课");
        // Submits a real order and uses its returned id, so the next two lists are built with a
        // nonzero orderId and inWay 1.
        int order = ApiClient.getApiService().postSubmitOrder("", "11", "").execute().body().getData().getId();
        // With an order, the exchange list must still show the package voucher but must no longer
        // include the all-courses trial voucher.
        assertFalse(shown(coupons("exchangeCoupon", null, order), "套餐兑换券").contains("全部课程体验券"));
        shown(coupons("coupon", null, order), "满100减80");
    }

    @Test
    public void errorsToast() throws Exception {
        // Ticket 999 has no matching course, and the test expects the generic error toast.
        coupons("course", "999", 0);
        waitUntil(() -> "出现异常，请重试！".equals(getTextOfLatestToast()));
        // After switching to the second account, the coupon list is expected to come back empty,
        // and the test waits for the no-coupons toast.
        login("13800000003", "123456");
        coupons("coupon", null, 0);
        waitUntil(() -> "暂无优惠券！".equals(getTextOfLatestToast()));
    }
}
