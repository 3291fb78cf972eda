/*
 * Tests LoginActivity opened with an account extra. login() types a password and clicks the login
 * button. Each click first deals with the READ_PHONE_STATE permission, through a rationale dialog,
 * a direct request or an already granted state. Results are read from toasts and TokenStore.
 */
package com.valrira.ptolympiad;

import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.valrira.ptolympiad.activity.LoginActivity;
import com.valrira.ptolympiad.activity.MainActivity;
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

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ApiServer server;
    private LoginActivity a;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("account", "13800000001");
        a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String password) {
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        // With the rationale on, a click shows a dialog. Declining it still sends the login, and
        // the server rejects "bad".
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        login("bad");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast("账号或密码错误"));

        // With the rationale off, the permission is requested directly, and here it is answered
        // denied under request code 1.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        login("bad");
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial shows its toast at once, before the server answers.
        assertTrue(ShadowToast.showedToast("可在系统设置中开启手机号权限"));
        // Three toasts in all: the first error, the settings hint, and the second error.
        waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertNull(TokenStore.getTokenStore().getToken());
    }

    @Test
    public void rightPasswordOpensMain() throws Exception {
        // The first click asks for the permission. grantAsked answers it, and the server rejects
        // the password.
        login("bad");
        AppDriver.grantAsked(a);
        waitUntil(() -> ShadowToast.showedToast("账号或密码错误"));
        // Revokes the grant, so the next click must ask again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        login("123456"); // asked again, and not answered before the grant
        // Still only the first error toast: nothing new is shown while the request waits.
        assertEquals(1, ShadowToast.shownToastCount());
        AppDriver.grantAsked(a);
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted(a).getComponent().getClassName());
        assertNotNull(TokenStore.getTokenStore().getToken());
        // The login screen finishes once MainActivity is started.
        assertTrue(a.isFinishing());
    }
}
