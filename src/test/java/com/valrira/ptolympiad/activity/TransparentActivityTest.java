/*
 * Checks that launching TransparentActivity with the notification-content extra opens a chat
 * through Unicorn and finishes straight away. Unicorn.openedSource is cleared first, so the source
 * assertion can only pass if this launch sets it again.
 */
package com.valrira.ptolympiad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qiyukf.unicorn.api.Unicorn;
import com.valrira.ptolympiad.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {
    @Test
    public void serviceNoticeOpensChatAndFinishes() {
        Unicorn.openedSource = null;
        MyApplication.getInstance().initServices();
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), TransparentActivity.class)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", "");
        TransparentActivity a = Robolectric.buildActivity(TransparentActivity.class, notice).setup().get();
        // This is checked right after setup, so the activity must finish during its create, start
        // and resume pass rather than later.
        assertTrue(a.isFinishing());
        assertEquals("在线客服", Unicorn.openedTitle);
        assertEquals("推送进入", Unicorn.openedSource.uri);
    }
}
