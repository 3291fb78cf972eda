/*
 * Drives the support-number tap on AboutCJKTActivity through each CALL_PHONE outcome. A grant
 * starts an ACTION_CALL intent, and a denial shows one of two toasts. Which toast appears depends
 * on whether the system would still show a rationale. When a rationale is due before the request,
 * a dialog asks first. The rationale flag set through the shadow package manager is read by the
 * activity both on the tap and in the result callback, so each test sets it before the step that
 * consults it.
 */
package com.valrira.ptolympiad.activity;

import static android.Manifest.permission.CALL_PHONE;
import static com.valrira.ptolympiad.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.valrira.ptolympiad.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutCJKTActivityTest {
    private AboutCJKTActivity a;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(AboutCJKTActivity.class).setup().get();
    }

    private void rationale(boolean show) {
        // Robolectric answers shouldShowRequestPermissionRationale from this setting, which stays
        // in force until changed again.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(CALL_PHONE, show);
    }

    /** Clicks the number and answers the request with result; rationale: whether the system would explain next. */
    private void callAnswering(int result, boolean rationale) {
        // The tap must request CALL_PHONE directly here, which holds only while the rationale flag
        // is false. With it true, the tap opens the explanation dialog instead, as
        // rationaleAsksAgainOrDenies shows.
        click(a.findViewById(R.id.tv_phone));
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(CALL_PHONE, r.requestedPermissions[0]);
        // Set after the request but before the result, because the result callback reads the flag
        // to tell a plain denial from a permanent one.
        rationale(rationale);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{result});
    }

    @Test
    public void grantedCalls() {
        callAnswering(PackageManager.PERMISSION_GRANTED, false);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void deniedAndNeverAskAgain() {
        callAnswering(PackageManager.PERMISSION_DENIED, true);
        assertEquals("未获得电话权限，无法拨打客服电话", getTextOfLatestToast());
        // The first call left the flag true, which would make the next tap open the rationale
        // dialog rather than request. Clearing it here keeps callAnswering's request assertion
        // valid.
        rationale(false);
        callAnswering(PackageManager.PERMISSION_DENIED, false);
        assertEquals("电话权限已被禁止，请在系统设置中开启", getTextOfLatestToast());
    }

    @Test
    public void rationaleAsksAgainOrDenies() {
        rationale(true);
        click(a.findViewById(R.id.tv_phone));
        // The positive button goes on to the actual permission request. The negative button below
        // ends in the same toast as a plain denial.
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        click(a.findViewById(R.id.tv_phone));
        click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("未获得电话权限，无法拨打客服电话", getTextOfLatestToast());
    }
}
