/*
 * Tests HaveAccountBindFragment inside BindAccountActivity, opened with a WeChat openid, type and
 * access token as extras. bind() fills the fragment's fields and clicks its button. Results are
 * read from toasts, the button's text and clickability, TokenStore, and the server's db.
 */
package com.valrira.ptolympiad;

import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.valrira.ptolympiad.activity.BindAccountActivity;
import com.valrira.ptolympiad.activity.MainActivity;
import com.valrira.ptolympiad.fragment.HaveAccountBindFragment;
import com.valrira.ptolympiad.net.TokenStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {
    private ApiServer server;
    private BindAccountActivity a;
    private HaveAccountBindFragment f;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindAccountActivity.class)
                .putExtra("openid", "wx-open-1").putExtra("type", "wechat").putExtra("access_token", "wx-at");
        // Built directly rather than through AppDriver.open, so teardown only stops the server.
        a = Robolectric.buildActivity(BindAccountActivity.class, intent).setup().get();
        // Assumes the first attached fragment is the bind fragment. Otherwise the cast fails.
        f = (HaveAccountBindFragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void bind(String phone, String password) {
        f.etPhone.setText(phone);
        f.etPassword.setText(password);
        f.tvBindLogin.performClick();
    }

    @Test
    public void invalidInputSendsNothing() {
        // A 10-digit phone number is rejected, and so is a 3-digit password. Each case must fail
        // before any request is sent.
        bind("1380000000", "123456");
        assertEquals(a.getString(R.string.phone_invalid), ShadowToast.getTextOfLatestToast());
        bind("13800000001", "123");
        assertEquals(a.getString(R.string.password_invalid), ShadowToast.getTextOfLatestToast());
        // The button text never changes, which shows no bind started.
        assertEquals("绑定账号", f.tvBindLogin.getText().toString());
    }

    @Test
    public void validPairBindsAndOpensMain() throws Exception {
        bind("13800000001", "123456");
        // The text changes on the click itself, before any answer arrives.
        assertEquals("绑定中", f.tvBindLogin.getText().toString());
        // nextStarted pumps the looper until the server's answer opens MainActivity.
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted(a).getComponent().getClassName());
        assertEquals("登录成功,+5积分", ShadowToast.getTextOfLatestToast());
        assertTrue(TokenStore.getTokenStore().getToken() != null);
        // The first user in the server's db now carries the openid under binds.wechat.
        JsonObject user = AppDriver.db(server).getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("wx-open-1", user.getAsJsonObject("binds").get("wechat").getAsString());
    }

    @Test
    public void errorRestoresButton() throws Exception {
        // 1234567 instead of 123456, so the server rejects the pair.
        bind("13800000001", "1234567");
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定账号", f.tvBindLogin.getText().toString());
        // After the error the button is clickable again, and no token is stored.
        assertTrue(f.tvBindLogin.isClickable());
        assertNull(TokenStore.getTokenStore().getToken());
    }
}
