/*
 * Tests OneClickLoginActivity with PhoneNumberAuthHelper's SIM number set per test: phone
 * validation, the agreement gate, the permission rationale, the routes a failed verification
 * takes, the debug server switch, the agreement and privacy links, and exiting by back press. The
 * SIM number is static, so tearDown resets it to TEST_NUMBER for later tests.
 */
package com.valrira.ptolympiad;

import static com.valrira.ptolympiad.AppDriver.follow;
import static com.valrira.ptolympiad.AppDriver.grantAsked;
import static com.valrira.ptolympiad.AppDriver.nextStarted;
import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.view.View;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.valrira.ptolympiad.activity.LoadAssetHtmlActivity;
import com.valrira.ptolympiad.activity.LoginActivity;
import com.valrira.ptolympiad.activity.MainActivity;
import com.valrira.ptolympiad.activity.OneClickLoginActivity;
import com.valrira.ptolympiad.activity.RegisterActivity;
import com.valrira.ptolympiad.activity.UseAgreementActivity;
import com.valrira.ptolympiad.activity.WebDisActivity;
import com.valrira.ptolympiad.net.TokenStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import config.AppConfig;
import standin.ApiServer;
import storage.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class OneClickLoginTest {
    private ApiServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        PhoneNumberAuthHelper.setSimNumber(PhoneNumberAuthHelper.TEST_NUMBER);
    }

    private OneClickLoginActivity open() {
        return Robolectric.buildActivity(OneClickLoginActivity.class).setup().get();
    }

    @Test
    public void loginThroughRationaleOpensMain() throws Exception {
        // A saved account is expected to prefill the phone field.
        PreferenceHelper.putString(app, "account", "13800000002");
        PhoneNumberAuthHelper.setSimNumber("13800000002");
        OneClickLoginActivity a = open();
        // Waits until a csrf value is stored, so the screen's exchange with the server on opening
        // has finished before any click.
        waitUntil(() -> TokenStore.getTokenStore().getRefreshTokenData().getCsrf_code_value() != null);
        assertEquals("13800000002", a.etPhone.getText().toString());
        // 10 digits leave the button disabled, and 11 digits enable it.
        a.etPhone.setText("1380000000");
        assertFalse(a.tvLogin.isEnabled());
        a.etPhone.setText("13800000002");
        assertTrue(a.tvLogin.isEnabled());

        a.tvLogin.performClick();
        // With the agreement unchecked, the click only shows a toast and requests no permission.
        assertEquals("请先勾选用户协议和隐私保护政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getLastRequestedPermission());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        a.cbAgreement.setChecked(true);
        a.tvLogin.performClick();
        // Agreeing in the rationale dialog leads to the permission request, which may be posted,
        // hence the wait.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(a).getLastRequestedPermission() != null);
        grantAsked(a);
        Intent main = nextStarted(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The test expects the started intent to carry newUser as true.
        assertTrue(main.getBooleanExtra("newUser", false));
        assertEquals("登录成功,+5积分", ShadowToast.getTextOfLatestToast());
        assertNotNull(TokenStore.getTokenStore().getToken());
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedVerifyOpensLoginOrRegister() throws Exception {
        // The permission is granted and the agreement stored as accepted beforehand, so each click
        // goes straight to verification, with no dialog or request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PreferenceHelper.putBoolean(app, "IS_AGREE_USERAGREEMRNT", true);
        OneClickLoginActivity a = open();
        // The SIM still holds TEST_NUMBER, not the typed number, and this path ends in
        // LoginActivity with the typed number as the account.
        a.etPhone.setText("13800000002");
        a.tvLogin.performClick();
        Intent login = nextStarted(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000002", login.getStringExtra("account"));

        // With 13800000009 both on the SIM and in the field, the expected route is
        // RegisterActivity with that number.
        PhoneNumberAuthHelper.setSimNumber("13800000009");
        a.etPhone.setText("13800000009");
        a.tvLogin.performClick();
        Intent register = nextStarted(a);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("13800000009", register.getStringExtra("account"));

        // With the server stopped, the click falls back to LoginActivity and no token is stored.
        server.stop();
        a.tvLogin.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertNull(TokenStore.getTokenStore().getToken());
    }

    @Test
    public void debugSwitchSetsServer() {
        // Marks the app debuggable before the screen is built, so that the server switch is shown.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        OneClickLoginActivity a = open();
        assertEquals(View.VISIBLE, a.tvUrlChange.getVisibility());
        assertEquals("正式服", a.tvUrlChange.getText().toString());
        // Typing alone sets AppConfig.baseUrl, with no click needed.
        a.etUrlChange.setText("http://127.0.0.1:1/");
        assertEquals("http://127.0.0.1:1/", AppConfig.baseUrl);
        // Each click toggles the label between 正式服 and 测试服. baseUrl ends as the last address
        // typed.
        a.tvUrlChange.performClick();
        assertEquals("测试服", a.tvUrlChange.getText().toString());
        a.etUrlChange.setText(server.url());
        a.tvUrlChange.performClick();
        assertEquals("正式服", a.tvUrlChange.getText().toString());
        assertEquals(server.url(), AppConfig.baseUrl);
    }

    @Test
    public void linksOpenAgreementAndPrivacy() throws Exception {
        OneClickLoginActivity a = open();
        a.tvAgreement.performClick();
        assertEquals(UseAgreementActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        a.tvPolice.performClick();
        assertEquals(WebDisActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // With no active network, the privacy link opens the local asset page instead of
        // WebDisActivity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.tvPolice.performClick();
        LoadAssetHtmlActivity page = follow(a);
        assertEquals("file:///android_asset/primary-school-thinking.html", page.getIntent().getStringExtra("jump_url"));
        assertTrue(AppDriver.texts(page).contains("隐私保护政策"));
    }

    @Test
    public void twoBackPressesExit() {
        OneClickLoginActivity a = open();
        // The first back press only shows a toast. The second, right after it, finishes the
        // screen.
        a.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
