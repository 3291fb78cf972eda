/*
 * Lets the user see and change their avatar. initData fetches the profile and shows its avatar
 * image. Tapping the avatar opens a bottom dialog whose camera and gallery buttons each start a
 * request through UserSettingPermission; the public granted, rationale and denied methods are the
 * entry points of that flow. A granted camera targets avatar.jpg in PhotoUtils' image directory,
 * and a granted storage request opens the gallery picker. onActivityResult finds the path for
 * whichever request returned, closes the dialog, compresses the image and uploads it, then shows
 * the uploaded image's address in the avatar view.
 */
package com.valrira.ptolympiad.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.ImageUploadData;
import com.valrira.ptolympiad.bean.PersonalBean;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.utils.dialog.MyDailogBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.permission.UserSettingPermission;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import permissions.dispatcher.PermissionRequest;
import retrofit2.Call;
import util.ImageCompressor;
import util.PhotoUtils;

/**
 * The user's avatar: shows it, and replaces it with a photo from the camera or the gallery, which
 * is uploaded.
 */
public class UserSettingActivity extends BaseActivity {
    /**
     * These codes tell onActivityResult whether a result came from the camera or from the gallery,
     * so they must differ from each other.
     */
    private static final int cameraRequestCode = 760;
    private static final int pickRequestCode = 941;
    private ImageView ivAvatar;
    /**
     * Kept so the cancel button and onActivityResult can close the dialog; each call to
     * showChooseDialog replaces it.
     */
    private AlertDialog chooseDialog;
    /**
     * Set only in onCameraPermissionGranted. The camera result carries no path of its own here, so
     * onActivityResult reads this one.
     */
    private String photoPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_setting;
    }

    @Override
    public void initView() {
        ivAvatar = findViewById(R.id.iv_avatar);
    }

    @Override
    public void initData() {
        apiService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                // A null data payload leaves the avatar view as it is.
                if (response.getData() != null) {
                    imageManager.loadImage(response.getData().getAvatar(), ivAvatar);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    @Override
    public void initListener() {
        // Tapping the avatar is the only way into the photo choice dialog.
        ivAvatar.setOnClickListener(v -> showChooseDialog());
    }

    private void showChooseDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_photo_choose, null, false);
        chooseDialog = new MyDailogBuilder(mContext).setView(view, true).setWidthRatio(1)
                .setGravity(Gravity.BOTTOM).create().show();
        // Neither button opens the camera or the gallery directly; each only starts its permission
        // request.
        view.findViewById(R.id.btn_camera).setOnClickListener(v -> UserSettingPermission.requestCamera(this));
        view.findViewById(R.id.btn_photo).setOnClickListener(v -> UserSettingPermission.requestStorage(this));
        // Cancel only closes the dialog; photoPath and the avatar stay as they were.
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> chooseDialog.dismiss());
    }

    public void onCameraPermissionGranted() {
        // mkdirs creates the directory and any missing parents, and returns false without changing
        // anything when they already exist.
        File dir = new File(PhotoUtils.getImageDir());
        dir.mkdirs();
        // Every camera request targets this same file name.
        File file = new File(dir, "avatar.jpg");
        // The path is saved before the camera opens, because the result arrives later in
        // onActivityResult.
        photoPath = file.getAbsolutePath();
        PhotoUtils.openCamera(this, file, cameraRequestCode);
    }

    public void onStoragePermissionGranted() {
        // The picker's result comes back under pickRequestCode.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setType("image/*"), pickRequestCode);
    }

    /**
     * Both rationale methods hand the pending request to showRationale, so the user's choice
     * either resumes it or cancels it.
     */
    public void showCameraRationale(PermissionRequest request) {
        showRationale("需要获取您的摄像头权限来拍摄照片，获取您的存储权限来保存照片", request);
    }

    public void showStorageRationale(PermissionRequest request) {
        showRationale("需要获取您的存储权限来打开相册", request);
    }

    private void showRationale(String content, final PermissionRequest request) {
        // The positive button calls request.proceed to continue the permission request; the
        // negative button calls request.cancel to end it.
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent(content)
                .setPositiveButton("开启", dialog -> request.proceed())
                .setNegativeButton("拒绝", dialog -> request.cancel())
                .create().show();
    }

    public void onCameraPermissionDenied() {
        Toast.makeText(mContext, "相机及存储权限被拒绝，请在设置中开启", Toast.LENGTH_SHORT).show();
    }

    public void onStoragePermissionDenied() {
        Toast.makeText(mContext, "存储权限被拒绝，请在设置中开启", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so UserSettingPermission can match it to the camera request or the
        // storage request by its code.
        UserSettingPermission.handleRequestResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns here, leaving the dialog open and the avatar
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path;
        // A camera result uses the saved photoPath. A gallery result resolves its URI through
        // PhotoUtils.getPathFromUri. Any other code, or a gallery result with no intent, returns
        // before the dialog is touched.
        if (requestCode == cameraRequestCode) {
            path = photoPath;
        } else if (requestCode == pickRequestCode && data != null) {
            path = PhotoUtils.getPathFromUri(mContext, data.getData());
        } else {
            return;
        }
        // This check covers the case where no dialog was ever created.
        if (chooseDialog != null) {
            chooseDialog.dismiss();
        }
        // When path is null nothing is uploaded, although the dialog has already been dismissed.
        if (path != null) {
            // compress receives true only for camera shots, plus the image directory and the
            // source path. The File it returns is what gets uploaded, not the source file.
            uploadAvatar(ImageCompressor.getInstance().compress(requestCode == cameraRequestCode,
                    PhotoUtils.getImageDir(), path));
        }
    }

    private void uploadAvatar(File file) {
        Map<String, RequestBody> imgMap = new HashMap<>();
        // The key carries a filename after the part name. When it is used as a multipart part
        // name, a file named a.jpg gives the header name="file"; filename="a.jpg".
        imgMap.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        apiService.postImageUpload(1, imgMap).enqueue(new HttpCallback<BaseResponse<ImageUploadData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ImageUploadData>> call, BaseResponse<ImageUploadData> response) {
                // The avatar view shows the image address returned by the upload, not the local
                // file.
                imageManager.loadImage(response.getData().getImage(), ivAvatar);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
