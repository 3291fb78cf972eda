/*
 * Drives SubmitFeedActivity against a local ApiServer with a logged-in user and a test image in
 * the cache directory. Photos are added through the gallery or camera path: the picker dialog, a
 * confirmation, a permission grant, then a delivered result. Each photo uploads on its own, and
 * the counter reaching n/3 marks completion. Submission validates the text and QQ field, refuses
 * while uploads are pending, and sends the content and the uploaded URLs. The server's stored
 * feedback records are then read to check what was sent. Other tests cover upload failure, the
 * photo viewer and removal, camera permission dialogs, and the exit prompt.
 */
package com.valrira.ptolympiad.activity;

import static com.valrira.ptolympiad.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.Manifest;
import android.animation.*;
import android.app.*;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.*;
import android.view.View;
import android.widget.ProgressBar;

import com.valrira.ptolympiad.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;

import standin.ApiServer;
import util.PhotoUtils;

@RunWith(RobolectricTestRunner.class)
public class SubmitFeedActivityTest {
    private ApiServer server;
    private SubmitFeedActivity a;
    private File photo;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        login("13800000001", "123456");
        // Marked as mounted before the activity is built, so the photo paths see writable external
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a = Robolectric.buildActivity(SubmitFeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubmitFeedActivity.class)).setup().get();
        photo = new File(a.getCacheDir(), "p.png");
        writeImage(photo);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void confirm() {
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Adds the photo from the gallery, without waiting for its upload. */
    private void pickPhoto() {
        // The sequence is: open the add menu, choose the gallery and confirm the explanation. Then
        // grant what was asked and answer the pick request with a file URI to the cached image.
        click(a.ivAdd);
        click(dialog().findViewById(R.id.btn_photo));
        confirm();
        grantAsked(a);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private void submit() {
        click(a.topbar.findViewById(R.id.tb_right));
    }

    private String sent(String field) {
        // Reads a field of the first feedback record the server stored; callers use it only after
        // the activity has finished, once the submit has gone through.
        return server.state("feedback").getAsJsonArray().get(0).getAsJsonObject().get(field).getAsString();
    }

    private void waitPics(String n) throws Exception {
        // The counter changes once an upload completes, so waiting for the text is how tests wait
        // for the upload.
        waitUntil(() -> a.tv_pic_num.getText().toString().equals(n));
    }

    @Test
    public void submitsFeedback() throws Exception {
        submit();
        assertEquals("请输入您的问题描述", getTextOfLatestToast());
        a.editFeedback.setText("视频卡顿");
        // The four-character description gives 4/100 on the length counter.
        assertEquals("4/100", a.tvLength.getText().toString());
        a.etQq.setText("0123");
        submit();
        assertEquals("请输入正确的QQ号码", getTextOfLatestToast());
        a.etQq.setText("12345");
        pickPhoto();
        submit();
        // Submitting right after picking hits the pending-upload check; after the counter reaches
        // 1/3 the same submit succeeds.
        assertEquals("请耐心等待图片上传完成后再提交", getTextOfLatestToast());
        waitPics("1/3");
        submit();
        waitUntil(a::isFinishing);
        assertEquals("您提交的内容我们已经收到，谢谢你的反馈。", getTextOfLatestToast());
        // The sent content is the description, a newline, device details and then the QQ number
        // appended.
        assertTrue(sent("content").matches("(?s)视频卡顿\n.*手机型号:.* QQ: 12345"));
        assertTrue(sent("images").matches("http://.*/uploads/0"));
    }

    @Test
    public void uploadErrorDropsPhoto() throws Exception {
        server.stop();
        pickPhoto();
        // The thumbnail appears at once and is removed only when its upload fails.
        assertEquals(1, a.llIvs.getChildCount());
        waitUntil(() -> a.llIvs.getChildCount() == 0);
        assertEquals("网络连接失败，请检查网络", getTextOfLatestToast());
    }

    @Test
    public void viewerClosesOntoThumbnailAndRemoves() throws Exception {
        for (int i = 1; i <= 3; i++) {
            pickPhoto();
            waitPics(i + "/3");
        }
        // With three photos the add button is hidden.
        assertEquals(View.GONE, a.ivAdd.getVisibility());
        View second = a.llIvs.getChildAt(1).findViewById(R.id.iv);
        click(second);
        assertEquals(View.VISIBLE, a.rlPhoto.getVisibility());
        assertEquals(1, a.vpPhotos.getCurrentItem());
        View shown = null;
        for (int i = 0; i < a.vpPhotos.getChildCount(); i++) {
            // The page whose left edge matches the pager's scroll offset is the one currently
            // displayed.
            if (a.vpPhotos.getChildAt(i).getLeft() == a.vpPhotos.getScrollX()) shown = a.vpPhotos.getChildAt(i);
        }
        View pv = shown;
        float[] endWidth = new float[1];
        pv.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Recorded at the end of the closing animation, so the scaled width can be
                // compared with the thumbnail's.
                endWidth[0] = pv.getWidth() * pv.getScaleX();
            }
        });
        click(pv);
        assertEquals(second.getWidth(), endWidth[0], 1f);
        assertEquals(View.GONE, a.rlPhoto.getVisibility());
        click(second);
        click(a.btnRemove);
        assertEquals(2, a.llIvs.getChildCount());
        assertEquals(View.VISIBLE, a.ivAdd.getVisibility());
        a.editFeedback.setText("x");
        submit();
        waitUntil(a::isFinishing);
        // The removed second photo's upload is dropped, leaving uploads 0 and 2 in their original
        // order.
        assertTrue(sent("images").matches("http://.*/uploads/0,http://.*/uploads/2"));
    }

    @Test
    public void cameraThroughPermissionDialogs() throws Exception {
        shareExternalStorage();
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        click(a.ivAdd);
        View camera = dialog().findViewById(R.id.btn_camera);
        click(camera);
        confirm();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // Request code 4 is the camera request, and the results below are delivered with the same
        // code.
        assertEquals(4, shadowOf(a).getLastRequestedPermission().requestCode);
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // A denial with the rationale still due lets the next camera tap show the explanation
        // dialog checked below.
        a.onRequestPermissionsResult(4, asked, denied);
        click(camera);
        confirm();
        assertEquals("开启摄像头及读写图片权限，允许拍摄照片并读写", shadowOf(dialog()).getMessage());
        confirm();
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // Denied with no rationale, the dialog confirmed next leads to the app's system settings
        // page.
        a.onRequestPermissionsResult(4, asked, denied);
        confirm();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        click(camera);
        confirm();
        grantAsked(a);
        Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // The capture result carries no data, so the image is written to the path PhotoUtils names
        // before the result is delivered.
        writeImage(new File(PhotoUtils.getImageDir(), PhotoUtils.photoFileName));
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        View thumb = a.llIvs.getChildAt(0);
        // The close icon stays hidden until the upload finishes at progress 100.
        assertEquals(View.GONE, thumb.findViewById(R.id.iv_close).getVisibility());
        waitPics("1/3");
        assertEquals(100, ((ProgressBar) thumb.findViewById(R.id.pb)).getProgress());
        assertEquals(View.VISIBLE, thumb.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void backAsksWhenEdited() {
        a.editFeedback.setText("x");
        // Because the text was edited, back asks for confirmation instead of finishing at once.
        a.onBackPressed();
        assertEquals("确定要退出此次编辑吗？", shadowOf(dialog()).getMessage());
        confirm();
        assertTrue(a.isFinishing());
    }
}
