/*
 * Attaches a HostFragment to a bare FragmentActivity while the local server runs, then checks how
 * its WebView is set up: a JsBridge registered under the name android, and mixed content never
 * allowed.
 */
package com.valrira.ptolympiad.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;

import com.valrira.ptolympiad.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HostFragmentTest {
    @Test
    public void thePackagePageWithItsBridgeLoadsNoPlainContent() throws Exception {
        ApiServer server = AppDriver.startServer();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HostFragment page = new HostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Runs before the server stops, so the fragment's startup work still has a server to talk
        // to.
        AppDriver.settle();
        server.stop();
        assertTrue(shadowOf(page.webView).getJavascriptInterface("android") instanceof HostFragment.JsBridge);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
    }
}
