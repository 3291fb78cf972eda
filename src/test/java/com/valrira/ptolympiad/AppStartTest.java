/*
 * Walks the app's launch path with AppDriver, from an empty login state to the main screen. Every
 * screen is opened with open() or follow(), so closeAll() in teardown destroys them before the
 * server stops.
 */
package com.valrira.ptolympiad;

import static com.valrira.ptolympiad.AppDriver.follow;
import static com.valrira.ptolympiad.AppDriver.grantAsked;
import static com.valrira.ptolympiad.AppDriver.show;
import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.assertTrue;

import com.valrira.ptolympiad.activity.MainActivity;
import com.valrira.ptolympiad.activity.OneClickLoginActivity;
import com.valrira.ptolympiad.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

/**
 * The app's start (README: "Start the app"): from the launcher screen, with no stored login, through
 * the one-click login to the home tab showing the stand-in server's home data. Prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.closeAll();
        server.stop();
    }

    @Test
    public void splashReachesTheHomeTabThroughOneClickLogin() throws Exception {
        // No intent, as when started from the launcher.
        SplashActivity splash = show(AppDriver.open(SplashActivity.class, null));
        // Grants whatever the splash asked for, and does nothing if it asked nothing.
        grantAsked(splash);
        final OneClickLoginActivity login = follow(splash);

        // The agreement must be checked first, or the click only shows a toast and asks no
        // permission.
        login.cbAgreement.setChecked(true);
        login.tvLogin.performClick();
        grantAsked(login);
        final MainActivity main = follow(login);

        // The wait ends when text from the server's home data appears.
        waitUntil(() -> AppDriver.texts(main).contains("几何"));
        show(main);
        // The llFind tab is the one selected.
        assertTrue(main.llFind.isSelected());
    }
}
