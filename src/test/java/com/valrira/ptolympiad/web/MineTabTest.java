/*
 * Checks the mine tab of MainActivity against the ApiServer started for each test. setUp logs in
 * through the API and stores the token before MainActivity is built, so the activity starts signed
 * in. It then waits until the user record is saved under USER_DATA before switching to the tab.
 * mine is found among the attached fragments after the switch, and every test reads that
 * fragment's views directly.
 */
package com.valrira.ptolympiad.web;

import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.valrira.ptolympiad.AppDriver;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.CommentRewardActivity;
import com.valrira.ptolympiad.activity.MainActivity;
import com.valrira.ptolympiad.activity.SettingActivity;
import com.valrira.ptolympiad.activity.ShoppingCartActivity;
import com.valrira.ptolympiad.activity.SubmitFeedActivity;
import com.valrira.ptolympiad.activity.UseCouponActivity;
import com.valrira.ptolympiad.activity.WebDisActivity;
import com.valrira.ptolympiad.bean.PersonalBean;
import com.valrira.ptolympiad.fragment.MineFragment;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import config.AppConfig;
import helper.FragmentSwitcher;
import standin.ApiServer;
import storage.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private ApiServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MineFragment mine;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // The account logged in here is the one whose nick, number and avatar showsTheStoredUser
        // expects.
        String token = ApiClient.getApiService().postUserNameLogin("android", "username", "13800000001", "123456",
                null, null, null).execute().body().getData().getToken();
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(token, null));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitUntil(() -> PreferenceHelper.getObject(main, "USER_DATA", PersonalBean.class) != null);
        // The mine tab, as a tap on it switches.
        Field switcher = MainActivity.class.getDeclaredField("fragmentSwitcher");
        switcher.setAccessible(true);
        ((FragmentSwitcher) switcher.get(main)).switchTo(main.llMine);
        // Idling commits the fragment transaction so the loop below can find the MineFragment; if
        // none is attached, mine stays null and every test fails on it.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
    }

    @After
    public void stop() throws Exception {
        // The server is stopped last, after settle and the activity's destroy, so calls made
        // during either can still reach it.
        AppDriver.settle();
        controller.destroy();
        server.stop();
    }

    @Test
    public void showsTheStoredUser() {
        assertEquals("小明", mine.tvUserNick.getText().toString());
        assertEquals("13800000001", mine.tvAccount.getText().toString());
        // The avatar's source URL is read from the view's R.id.image_source tag, and a non-null
        // drawable shows an image was set.
        assertEquals("http://static.edu-app.example/avatar/1.png", mine.ivAvatar.getTag(R.id.image_source));
        assertTrue(mine.ivAvatar.getDrawable() != null);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        Object[][] entries = {{mine.ivSetting, SettingActivity.class}, {mine.rlMyCoupon, UseCouponActivity.class},
                {mine.llShoppingCart, ShoppingCartActivity.class}, {mine.rlCommentReward, CommentRewardActivity.class},
                {mine.rlFeedback, SubmitFeedActivity.class}, {mine.rlInvite, WebDisActivity.class}};
        for (Object[] e : entries) {
            ((View) e[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals(((Class<?>) e[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Customer service opens a dialog rather than a screen, and its tv_wechat text must hold
        // AppConfig.wechatId.
        mine.rlCustomService.performClick();
        assertTrue(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_wechat)).getText().toString().contains(AppConfig.wechatId));
        mine.rlMyCourse.performClick();
        // My course starts no activity; it selects main's own course tab instead.
        assertTrue(main.llMyCourse.isSelected());
    }
}
