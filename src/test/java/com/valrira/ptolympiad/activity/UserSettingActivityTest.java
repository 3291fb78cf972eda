/*
 * Exercises avatar changes in UserSettingActivity, reached by clicking the user row in
 * SettingActivity and following the intent it started. setUp waits until the avatar view carries
 * an image_source tag, so every test starts from a loaded avatar, and avatar reads that tag.
 * choose opens the picture chooser, clicks the camera or gallery button, checks the permission
 * request code, grants the request and returns the intent started for a result. The tests then
 * feed an image back through receiveResult and wait for an uploaded path. tearDown destroys the
 * SettingActivity before stopping the server.
 */
package com.valrira.ptolympiad.activity;

import static com.valrira.ptolympiad.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.valrira.ptolympiad.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;

import standin.ApiServer;
import util.PhotoUtils;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    private ApiServer server;
    /**
     * The controller is kept, not just the activity, so a test can drive SettingActivity through
     * pause, stop and resume and watch it refresh.
     */
    private ActivityController<SettingActivity> setting;
    private UserSettingActivity a;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        login("13800000001", "123456");
        setting = Robolectric.buildActivity(SettingActivity.class).setup();
        click(setting.get().rlUser);
        a = follow(setting.get());
        waitUntil(() -> avatar() != null);
    }

    @After
    public void tearDown() {
        setting.destroy();
        server.stop();
    }

    private String avatar() {
        // The tag is null until the image has been loaded, which is why setUp waits for a non-null
        // value.
        return (String) a.findViewById(R.id.iv_avatar).getTag(R.id.image_source);
    }

    /** Opens the chooser, clicks button and grants what it asks; returns the screen it opened. */
    private Intent choose(int button, int code) throws Exception {
        shareExternalStorage();
        click(a.findViewById(R.id.iv_avatar));
        click(dialog().findViewById(button));
        // The gallery button is expected to request with code 7 and the camera button with code 6,
        // as the two tests pass.
        assertEquals(code, shadowOf(a).getLastRequestedPermission().requestCode);
        grantAsked(a);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    @Test
    public void avatarFromGalleryShowsInSettings() throws Exception {
        Intent pick = choose(R.id.btn_photo, 7);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File f = new File(a.getCacheDir(), "p.png");
        writeImage(f);
        // The result carries a file URI for a real image in the cache directory, in the same way a
        // gallery pick returns its data URI.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitUntil(() -> avatar().contains("uploads/"));
        a.finish();
        // Cycling SettingActivity from pause back to resume makes it reload, and the wait passes
        // once its own avatar tag equals the newly uploaded one.
        setting.pause().stop().restart().start().resume();
        waitUntil(() -> avatar().equals(setting.get().ivAvatar.getTag(R.id.image_source)));
    }

    @Test
    public void avatarFromCamera() throws Exception {
        Intent cam = choose(R.id.btn_camera, 6);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        writeImage(new File(PhotoUtils.getImageDir(), "avatar.jpg"));
        // The camera result carries no data, so the upload can only come from the image file
        // written just before, named avatar.jpg in PhotoUtils.getImageDir.
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        waitUntil(() -> avatar().contains("uploads/"));
    }

    @Test
    public void rationaleAndRefusal() {
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        // With the rationale flag set, the camera click first shows an explanation dialog, and
        // only its positive button leads to the permission request with code 6.
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        click(a.findViewById(R.id.iv_avatar));
        click(dialog().findViewById(R.id.btn_camera));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(6, shadowOf(a).getLastRequestedPermission().requestCode);
        // The rationale is switched off before the denial is delivered, and after that denial the
        // test expects the toast telling the user to enable the permissions in settings.
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        a.onRequestPermissionsResult(6, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("相机及存储权限被拒绝，请在设置中开启", ShadowToast.getTextOfLatestToast());
    }
}
