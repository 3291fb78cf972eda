package com.valrira.ptolympiad.activity;

import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.Manifest;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.valrira.ptolympiad.AppDriver;
import com.valrira.ptolympiad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.nio.file.Files;

import standin.ApiServer;
import util.PhotoUtils;

@RunWith(RobolectricTestRunner.class)
public class SubmitFeedActivityTest {
    private ApiServer server;
    private SubmitFeedActivity a;
    private File photo;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        AppDriver.loginAs("13800000001", "123456");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a = Robolectric.buildActivity(SubmitFeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubmitFeedActivity.class)).setup().get();
        photo = new File(a.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View dialogView(int id) {
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
    }

    private void confirmDialog() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Adds the photo from the gallery, without waiting for its upload. */
    private void pickPhoto() {
        click(a.ivAdd);
        click(dialogView(R.id.btn_photo));
        confirmDialog();
        AppDriver.grantAsked(a);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private void submit() {
        click(a.topbar.findViewById(R.id.tb_right));
    }

    @Test
    public void submitsFeedback() throws Exception {
        submit();
        assertEquals("请输入您的问题描述", ShadowToast.getTextOfLatestToast());
        a.editFeedback.setText("视频卡顿");
        assertEquals("4/100", a.tvLength.getText().toString());
        a.etQq.setText("0123");
        submit();
        assertEquals("请输入正确的QQ号码", ShadowToast.getTextOfLatestToast());
        a.etQq.setText("12345");
        pickPhoto();
        submit();
        assertEquals("请耐心等待图片上传完成后再提交", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> a.tv_pic_num.getText().toString().equals("1/3"));
        submit();
        waitUntil(a::isFinishing);
        assertEquals("您提交的内容我们已经收到，谢谢你的反馈。", ShadowToast.getTextOfLatestToast());
        JsonObject f = server.table("feedback").get(0).getAsJsonObject();
        assertTrue(f.get("content").getAsString().matches("(?s)视频卡顿\n.*手机型号:.* QQ: 12345"));
        assertTrue(f.get("images").getAsString().matches("http://.*/uploads/0"));
    }

    @Test
    public void uploadErrorDropsPhoto() throws Exception {
        server.stop();
        pickPhoto();
        assertEquals(1, a.llIvs.getChildCount());
        waitUntil(() -> a.llIvs.getChildCount() == 0);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerShowsRemovesAndCloses() throws Exception {
        for (int i = 1; i <= 3; i++) {
            pickPhoto();
            String n = i + "/3";
            waitUntil(() -> a.tv_pic_num.getText().toString().equals(n));
        }
        assertEquals(View.GONE, a.ivAdd.getVisibility());
        View second = a.llIvs.getChildAt(1).findViewById(R.id.iv);
        click(second);
        assertEquals(View.VISIBLE, a.rlPhoto.getVisibility());
        assertEquals(1, a.vpPhotos.getCurrentItem());
        View pv = null;
        for (int i = 0; i < a.vpPhotos.getChildCount(); i++) {
            if (a.vpPhotos.getChildAt(i).getLeft() == a.vpPhotos.getScrollX()) pv = a.vpPhotos.getChildAt(i);
        }
        final View photo = pv;
        final float[] endWidth = new float[1];
        photo.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                endWidth[0] = photo.getWidth() * photo.getScaleX();
            }
        });
        click(photo);
        assertEquals(second.getWidth(), endWidth[0], 1f);
        assertEquals(View.GONE, a.rlPhoto.getVisibility());
        click(second);
        click(a.btnRemove);
        assertEquals(2, a.llIvs.getChildCount());
        assertEquals(View.VISIBLE, a.ivAdd.getVisibility());
        a.editFeedback.setText("x");
        submit();
        waitUntil(a::isFinishing);
        String images = server.table("feedback").get(0).getAsJsonObject().get("images").getAsString();
        assertTrue(images.matches("http://.*/uploads/0,http://.*/uploads/2"));
    }

    @Test
    public void cameraPhotoThroughPermissionDialogs() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        click(a.ivAdd);
        View camera = dialogView(R.id.btn_camera);
        click(camera);
        confirmDialog();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(4, r.requestCode);
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        a.onRequestPermissionsResult(4, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        click(camera);
        confirmDialog();
        assertEquals("开启摄像头及读写图片权限，允许拍摄照片并读写", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirmDialog();
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        a.onRequestPermissionsResult(4, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        confirmDialog();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        click(camera);
        confirmDialog();
        AppDriver.grantAsked(a);
        Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        Files.copy(photo.toPath(), new File(PhotoUtils.getImageDir(), PhotoUtils.photoFileName).toPath());
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        View thumb = a.llIvs.getChildAt(0);
        assertEquals(View.GONE, thumb.findViewById(R.id.iv_close).getVisibility());
        waitUntil(() -> a.tv_pic_num.getText().toString().equals("1/3"));
        assertEquals(100, ((ProgressBar) thumb.findViewById(R.id.pb)).getProgress());
        assertEquals(View.VISIBLE, thumb.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void backAsksWhenEdited() {
        a.editFeedback.setText("x");
        a.onBackPressed();
        assertEquals("确定要退出此次编辑吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirmDialog();
        assertTrue(a.isFinishing());
    }
}
