package com.valrira.ptolympiad.activity;

import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.valrira.ptolympiad.AppDriver;
import com.valrira.ptolympiad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.ApiServer;
import util.PhotoUtils;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    private ApiServer server;
    private ActivityController<SettingActivity> setting;
    private UserSettingActivity a;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        AppDriver.loginAs("13800000001", "123456");
        setting = Robolectric.buildActivity(SettingActivity.class).setup();
        setting.get().rlUser.performClick();
        a = AppDriver.follow(setting.get());
        waitUntil(() -> a.findViewById(R.id.iv_avatar).getTag(R.id.helper_image_source) != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void writeImage(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void choose(int button) {
        // The phone's shared folders (Pictures) lie in its external storage, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        click(a.findViewById(R.id.iv_avatar));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(button));
        AppDriver.grantAsked(a);
    }

    private String avatar() {
        return (String) a.findViewById(R.id.iv_avatar).getTag(R.id.helper_image_source);
    }

    @Test
    public void avatarFromGallery() throws Exception {
        choose(R.id.btn_photo);
        assertEquals(7, shadowOf(a).getLastRequestedPermission().requestCode);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File f = new File(a.getCacheDir(), "p.png");
        writeImage(f);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitUntil(() -> avatar().contains("uploads/"));
        a.finish();
        setting.pause().stop().restart().start().resume();
        waitUntil(() -> avatar().equals(setting.get().ivAvatar.getTag(R.id.helper_image_source)));
    }

    @Test
    public void avatarFromCamera() throws Exception {
        choose(R.id.btn_camera);
        assertEquals(6, shadowOf(a).getLastRequestedPermission().requestCode);
        Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        writeImage(new File(PhotoUtils.getImageDir(), "avatar.jpg"));
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        waitUntil(() -> avatar().contains("uploads/"));
    }

    @Test
    public void rationaleAndRefusal() {
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        click(a.findViewById(R.id.iv_avatar));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_camera));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(6, shadowOf(a).getLastRequestedPermission().requestCode);
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        a.onRequestPermissionsResult(6, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("相机及存储权限被拒绝，请在设置中开启", ShadowToast.getTextOfLatestToast());
    }
}
