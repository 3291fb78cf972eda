/*
 * Tests logout, ended logins, and how open screens follow login changes. logout() opens
 * SettingActivity, waits for its profile nick, and clicks logout. notice() opens SettingActivity
 * with a rejected token and follows it to DialogLoginOutActivity. Logins are made directly through
 * AppDriver.login, and the screens are expected to notice them with no further action.
 */
package com.valrira.ptolympiad;

import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valrira.ptolympiad.activity.DialogLoginOutActivity;
import com.valrira.ptolympiad.activity.LoginActivity;
import com.valrira.ptolympiad.activity.MainActivity;
import com.valrira.ptolympiad.activity.SettingActivity;
import com.valrira.ptolympiad.bean.PersonalBean;
import com.valrira.ptolympiad.fragment.MineFragment;
import com.valrira.ptolympiad.fragment.MyCourseFragmentWithTab;
import com.valrira.ptolympiad.net.RefreshTokenData;
import com.valrira.ptolympiad.net.TokenStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import storage.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
        server.stop();
    }

    private SettingActivity logout() throws Exception {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waits for the profile to load, so that logout acts on a loaded screen.
        waitUntil(() -> s.tvNick.getText().length() > 0);
        s.cvLogout.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife's click guard is static: let it re-arm
        return s;
    }

    private static String nextStarted(Activity a) throws Exception {
        // Waits for the next started screen and returns its class name.
        return AppDriver.nextStarted(a).getComponent().getClassName();
    }

    @Test
    public void logoutClearsLoginAndOpensLogin() throws Exception {
        AppDriver.login("13800000001", "123456");
        SettingActivity s = logout();
        assertNull(TokenStore.getTokenStore().getToken());
        assertEquals(LoginActivity.class.getName(), nextStarted(s));
        assertTrue(s.isFinishing());
    }

    /** A screen's request answered with an ended login: the application opens the notice. */
    private DialogLoginOutActivity notice() throws Exception {
        // Opened through open(), so closeAll() destroys it too.
        return AppDriver.follow(AppDriver.open(SettingActivity.class, null));
    }

    @Test
    public void endedLoginShowsNotice() throws Exception {
        // A token the server does not know.
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("stale", null));
        DialogLoginOutActivity d = notice();
        assertEquals("登录已过期，请重新登录", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        // A back press does not close the notice, so only the confirm button leaves it.
        d.onBackPressed();
        assertFalse(d.isFinishing());
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(d));
        assertTrue(d.isFinishing());
        // Lets the requests still on their way answer now, and destroys the open screens, so that
        // neither reaches the second part.
        AppDriver.settle();
        AppDriver.closeAll();

        String first = AppDriver.login("13800000001", "123456");
        AppDriver.login("13800000001", "123456");
        // The second login replaces the first token. Storing the first one again makes the next
        // request see a login that ended on another device, which shows a different message.
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(first, null));
        d = notice();
        assertTrue(((TextView) d.findViewById(R.id.tv_content)).getText().toString().startsWith("检测到您的账号在其他设备登录"));
    }

    @Test
    public void loginAndLogoutReloadScreens() throws Exception {
        // Built without a login and not through open(), so closeAll() does not destroy it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> AppDriver.texts(main).contains("几何"));
        // viewRead is hidden while logged out.
        assertEquals(View.GONE, main.viewRead.getVisibility());

        // The login happens on a separate screen. main is expected to show viewRead from that
        // login alone.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        AppDriver.grantAsked(login);
        waitUntil(() -> main.viewRead.getVisibility() == View.VISIBLE);

        main.showMyCourseTab();
        // Assumes the fragments are listed in the order their tabs were first shown: course at
        // index 1, mine at index 2.
        MyCourseFragmentWithTab course = (MyCourseFragmentWithTab) main.getSupportFragmentManager().getFragments().get(1);
        waitUntil(() -> AppDriver.texts(main).contains("乘法口诀"));
        main.llMine.performClick();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().get(2);
        waitUntil(() -> AppDriver.texts(main).contains("小明"));
        logout();
        // Neither the nick nor the phone number is left anywhere on main.
        assertFalse(AppDriver.texts(main).matches(".*(小明|13800000001).*"));
        // The avatar's image_source tag is cleared.
        assertNull(mine.ivAvatar.getTag(R.id.image_source));
        waitUntil(() -> main.viewRead.getVisibility() == View.GONE);
        main.showMyCourseTab();
        // With no login, the course tab shows its blank layout and none of the earlier course
        // names.
        waitUntil(() -> course.layoutBlank.getVisibility() == View.VISIBLE);
        assertFalse(AppDriver.texts(main).contains("乘法口诀"));

        main.llMine.performClick();
        AppDriver.login("13800000002", "654321");
        // A login for another user, made only through the API. The wait ends when the new nick is
        // saved under USER_DATA.
        waitUntil(() -> "小红".equals(PreferenceHelper.getObject(main, "USER_DATA", PersonalBean.class).getNick()));
        assertTrue(AppDriver.texts(main).contains("小红")); // the tab shown, with no tab tapped
    }
}
