/*
 * Checks that a login stored by an earlier session makes the splash screen forward straight to
 * MainActivity, marked as coming from the splash, and finish itself.
 */
package com.valrira.ptolympiad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valrira.ptolympiad.activity.MainActivity;
import com.valrira.ptolympiad.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {
    @Test
    public void storedLoginGoesToMain() throws Exception {
        ApiServer server = AppDriver.startServer();
        AppDriver.login("13800000001", "123456");
        // The server is stopped before the splash screen is built, so the routing checked below
        // cannot depend on any live request.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.grantAsked(splash);
        Intent next = AppDriver.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SplashActivity", next.getStringExtra("from"));
        assertTrue(splash.isFinishing());
    }
}
