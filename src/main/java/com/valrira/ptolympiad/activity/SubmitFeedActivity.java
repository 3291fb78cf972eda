/*
 * Screen for writing a feedback message, attaching up to three images and sending it all to the
 * server. Each image, from the camera or the gallery, goes through addImageItem: it gets a
 * thumbnail in llIvs, a full-size page in the ViewPager preview and an ImageItem, and its upload
 * starts at once. The field imagePath carries the path of the newest image from takePhoto,
 * onActivityResult or the launch intent into addImageItem, createPhotoView and uploadImage. llIvs
 * children, photoViews and imageItems are parallel and kept in the same order. submitFeedback only
 * posts once every ImageItem has a server url, joining those urls and adding device details and an
 * optional QQ number to the text.
 */
package com.valrira.ptolympiad.activity;

import utils.DensityUtil;
import util.ImageCompressor;
import util.PhotoUtils;
import util.SystemUtils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.ImageUploadData;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.net.APIService;
import com.valrira.ptolympiad.net.progress.ProgressRequestListener;
import com.valrira.ptolympiad.net.progress.ProgressServiceFactory;
import com.valrira.ptolympiad.utils.dialog.MyDailogBuilder;
import com.valrira.ptolympiad.view.PhotoView;
import com.valrira.ptolympiad.view.TopBar;

import statusbar.StatusBarUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import photo.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.permission.SubmitFeedPermission;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

import adapter.PhotoPagerAdapter;

/**
 * The annotation marks this activity for PermissionsDispatcher, whose NeedsPermission,
 * OnShowRationale and OnPermissionDenied methods below handle the camera and storage permissions.
 */
@RuntimePermissions
public class SubmitFeedActivity extends BaseActivity{
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.edit_feedback)
    public EditText editFeedback;
    @BindView(R.id.tv_pic_num)
    public TextView tv_pic_num;
    @BindView(R.id.tv_length)
    public TextView tvLength;
    @BindView(R.id.et_qq)
    public EditText etQq;
    @BindView(R.id.iv_add)
    public ImageView ivAdd;
    @BindView(R.id.ll_ivs)
    public LinearLayout llIvs;
    @BindView(R.id.vp_photos)
    public ViewPager vpPhotos;
    @BindView(R.id.btn_remove)
    public TextView btnRemove;
    @BindView(R.id.rl_photo)
    public RelativeLayout rlPhoto;

    /**
     * Bottom sheet offering camera, gallery or cancel; kept so onActivityResult can dismiss it
     * when the chosen source returns.
     */
    private AlertDialog photoChooseDialog;
    private PhotoPagerAdapter photoAdapter;
    /**
     * Request code of the last camera or gallery result, 0 until one arrives; uploadImage reads it
     * to choose how the file is compressed.
     */
    private int lastRequestCode;
    /**
     * One entry per attached image, in the same order as photoViews and the thumbnails in llIvs,
     * so one index addresses all three.
     */
    private List<ImageItem> imageItems = new ArrayList<>();
    private List<PhotoView> photoViews = new ArrayList<>();
    /**
     * Folder for camera captures and compressed copies, taken from PhotoUtils in initData.
     */
    private String imageDir;
    /**
     * Path of the image being added now; each new image overwrites it, so it must be set just
     * before addImageItem runs.
     */
    private String imagePath;
    private static final int pickRequestCode = 941;
    private static final int cameraRequestCode = 760;
    /**
     * Index of the page shown in the preview pager, updated only by the page change listener;
     * btnRemove uses it to find what to delete.
     */
    private int currentPosition;
    /**
     * Both permission dialogs are built on first use and then reused.
     */
    private MyDailogBuilder storagePermissionDialog;
    private MyDailogBuilder cameraPermissionDialog;

    @Override
    public int getLayoutId() {
        // The status bar is tinted here, when the base class asks for the layout.
        StatusBarUtil.setColor(this, Color.WHITE);
        return R.layout.activity_submitfeed;
    }

    @Override
    public void initListener() {
        topbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooseDialog();
            }
        });
        editFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current character count against 100; the count is only displayed here,
                // not enforced.
                tvLength.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the preview backdrop closes the full-screen preview without changing the
        // attachments.
        rlPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPhoto.setVisibility(View.GONE);
            }
        });
        vpPhotos.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the previewed image from all three parallel collections at the same
                // index. This only works while their orders match, which addImageItem and the
                // removal paths keep.
                llIvs.removeView(llIvs.getChildAt(currentPosition));
                photoViews.remove(currentPosition);
                imageItems.remove(currentPosition);
                // The counter always shows the number of pager pages, including images still
                // uploading.
                tv_pic_num.setText(photoViews.size() + "/3");
                photoAdapter.notifyDataSetChanged();
                if (photoViews.size() == 0) {
                    rlPhoto.setVisibility(View.GONE);
                } else {
                    // The pager jumps back to the first page so it never rests on an index that no
                    // longer exists.
                    vpPhotos.setCurrentItem(0, false);
                }
                // Once fewer than three thumbnails remain, the add button comes back, undoing the
                // hide in addImageItem.
                if (llIvs.getChildCount() < 3) {
                    ivAdd.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void initData() {
        // The caller can start the screen with an image already attached. imageDir is still unset
        // here, but lastRequestCode is still 0, so uploadImage sends the original file and does
        // not need the folder.
        imagePath = getIntent().getStringExtra("imgPathName");
        if (imagePath != null){
            // addImageItem calls createPhotoView, which notifies photoAdapter, so this needs
            // initView to have created the adapter already.
            addImageItem();
        }
        imageDir = PhotoUtils.getImageDir();
    }

    @Override
    public void initView() {
        // The adapter shares the photoViews list itself, so every add or remove on that list must
        // be followed by notifyDataSetChanged.
        photoAdapter = new PhotoPagerAdapter(photoViews);
        vpPhotos.setAdapter(photoAdapter);
    }


    /**
     * Checks run in order and stop at the first failure with a toast: empty text, then a bad QQ
     * number, then any image still uploading.
     */
    private void submitFeedback() {
        String content = editFeedback.getText().toString();
        if (content == null || content.length() == 0) {
            Toast.makeText(mContext, "请输入您的问题描述", Toast.LENGTH_SHORT).show();
        } else {
            String qq = etQq.getText().toString();
            // The QQ field is optional. When filled, it must be 5 to 15 digits with no leading
            // zero: "12345" passes, while "01234" and "1234" are rejected.
            if (!TextUtils.isEmpty(qq) && !qq.matches("[1-9][0-9]{4,14}")) {
                Toast.makeText(mContext, "请输入正确的QQ号码", Toast.LENGTH_SHORT).show();
            } else {
                String images = "";
                for (ImageItem imageItem : imageItems) {
                    String url = imageItem.url;
                    // A null url means that image's upload has not succeeded yet, so the submit is
                    // refused and nothing is sent.
                    if (url == null) {
                        Toast.makeText(mContext, "请耐心等待图片上传完成后再提交", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    images += url + ",";
                }
                if (images != null && images.length() != 0) {
                    // Drops the trailing comma from the loop: urls "a" and "b" build "a,b," and
                    // become "a,b". With no images the string stays empty.
                    images = images.substring(0, images.length() - 1);
                }
                // The server gets one text made of the user's message, a source marker, the device
                // summary and the QQ value, which may be empty. Success thanks the user and closes
                // the screen.
                apiService.postSubmitFeedActivity(content + "\n 来源:android \n" + getDeviceInfo() + " QQ: " + qq, "1", images).enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int error_code, String msg) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        Toast.makeText(mContext, "您提交的内容我们已经收到，谢谢你的反馈。", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Uploads one ImageItem and reports byte progress through the given listener. On success it
     * stores the returned image url in item.url, which submitFeedback waits for. On failure it
     * removes the item again everywhere addImageItem put it.
     */
    private void uploadImage(final ImageItem item, ProgressRequestListener progressRequestListener) {
        Map<String, RequestBody> imgMap = new HashMap<>();
        // The default is the uncompressed file at imagePath. It is used when lastRequestCode is
        // neither camera nor gallery, such as for an image passed in at launch.
        File file = new File(imagePath);
        if (lastRequestCode == cameraRequestCode) {
            // Camera and gallery images are both compressed into imageDir before upload; the first
            // argument tells the compressor which source the image came from.
            file = ImageCompressor.getInstance().compress(true, imageDir, item.path);
        } else if (lastRequestCode == pickRequestCode) {
            file = ImageCompressor.getInstance().compress(false, imageDir, item.path);
        }
        RequestBody fileBody = RequestBody.create(
                MediaType.parse("multipart/form-data"), file);
        // The part name carries the file name of the multipart upload
        imgMap.put("file\"; filename=\"" + file.getName(), fileBody);

        ProgressServiceFactory.createReqeustService(APIService.class, progressRequestListener)
                .postImageUpload(2, imgMap)
                .enqueue(new HttpCallback<BaseResponse<ImageUploadData>>() {
                    @Override
                    public void onError(int error_code, String msg) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        // A failed upload rolls back the thumbnail, the pager page and the
                        // ImageItem, and shows the add button again since a slot is now free.
                        llIvs.removeView(item.view);
                        if (ivAdd.getVisibility() == View.GONE) {
                            ivAdd.setVisibility(View.VISIBLE);
                        }
                        photoViews.remove(item.photoView);
                        photoAdapter.notifyDataSetChanged();
                        imageItems.remove(item);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<ImageUploadData>> call, BaseResponse<ImageUploadData> response) {
                        // Filling url marks this item as ready for submitFeedback.
                        item.url = response.getData().getImage();
                        tv_pic_num.setText(photoViews.size() + "/3");
                    }
                });
    }

    /**
     * Links one attachment's thumbnail view, pager page and local path to the server url, which
     * stays null until the upload succeeds.
     */
    public class ImageItem {
        public View view;
        public PhotoView photoView;
        public String path;
        public String url;

        public ImageItem(View view, PhotoView photoView, String path) {
            this.view = view;
            this.photoView = photoView;
            this.path = path;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser dialog stays open while the camera or gallery runs and is closed here
        // whatever the result.
        if (photoChooseDialog != null && photoChooseDialog.isShowing()) {
            photoChooseDialog.dismiss();
        }
        // With external storage not mounted, any result, gallery picks included, is dropped after
        // a toast.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, "SD卡不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (requestCode) {
            case pickRequestCode:
                if (data != null && resultCode == RESULT_OK) {
                    // lastRequestCode is set before addImageItem because the upload started there
                    // reads it to pick the compression mode.
                    lastRequestCode = pickRequestCode;
                    Uri uri = data.getData();
                    // Turns the content uri from the gallery into a file path for the thumbnail
                    // loader, decoder and compressor.
                    imagePath = PhotoUtils.getPathFromUri(mContext, uri);
                    addImageItem();
                }
                break;
            case cameraRequestCode:
                // The camera returns no path, so the image is read from the
                // imagePath set in takePhoto before launch.
                if (resultCode == RESULT_OK) {
                    lastRequestCode = cameraRequestCode;
                    addImageItem();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview. Otherwise it asks for confirmation only when there is
        // text or at least one image, and simply leaves when the form is empty.
        if (rlPhoto.getVisibility() == View.GONE) {
            if (editFeedback.getText().length() > 0 || imageItems.size() > 0) {
                new MyDailogBuilder(mContext)
                        .setContent("确定要退出此次编辑吗？")
                        .setPositiveButton("确定", new MyDailogBuilder.ConfirmListener() {
                            @Override
                            public void onConfirm(AlertDialog dailog) {
                                finish();
                            }
                        }).applyDefaultStyle().create().show();
            } else {
                super.onBackPressed();
            }
        } else {
            rlPhoto.setVisibility(View.GONE);
        }
    }

    @OnShowRationale({Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showCameraRationale(final PermissionRequest request) {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("开启摄像头及读写图片权限，允许拍摄照片并读写")
                .setPositiveButton("开启", new MyDailogBuilder.ConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        request.proceed();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("拒绝", new MyDailogBuilder.CancelListener() {
                    @Override
                    public void onCancel(AlertDialog dialog) {
                        request.cancel();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @NeedsPermission({Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraPermissionGranted() {
        takePhoto();
    }

    @permissions.dispatcher.OnPermissionDenied({Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraPermissionDenied() {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("相机及读写图片权限被拒绝，请前往设置页面手动为示例应用开启权限。")
                .setPositiveButton("去开启", new MyDailogBuilder.ConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showStorageRationale(final PermissionRequest request) {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("开启相册权限，允许访问设备上的照片及文件")
                .setPositiveButton("开启", new MyDailogBuilder.ConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        request.proceed();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("拒绝", new MyDailogBuilder.CancelListener() {
                    @Override
                    public void onCancel(AlertDialog dialog) {
                        request.cancel();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionGranted() {
        pickImage();
    }

    @permissions.dispatcher.OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionDenied() {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("请手动开启相册权限，允许访问设备上的照片及文件。")
                .setPositiveButton("去开启", new MyDailogBuilder.ConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system result is forwarded to SubmitFeedPermission, which works with requestCamera
        // and requestStorage.
        SubmitFeedPermission.handleRequestResult(this, requestCode, grantResults);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestCameraPermission() {
        SubmitFeedPermission.requestCamera(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermission() {
        SubmitFeedPermission.requestStorage(this);
    }

    /**
     * The app's own explanation dialog comes before the system prompt; only its confirm button
     * actually starts the camera permission request.
     */
    private void showCameraPermissionDialog() {
        if (cameraPermissionDialog == null) {
            cameraPermissionDialog = new MyDailogBuilder(mContext)
                    .setTitle("温馨提示")
                    .setContent("需要获取您的摄像头权限来拍摄照片，获取您的存储权限来保存照片")
                    .setPositiveButton("确认", new MyDailogBuilder.ConfirmListener() {
                        @Override
                        public void onConfirm(AlertDialog dialog) {
                            requestCameraPermission();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("拒绝", new MyDailogBuilder.CancelListener() {
                        @Override
                        public void onCancel(AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        cameraPermissionDialog.show();
    }

    /**
     * The storage explanation dialog works the same way, with confirm starting the storage
     * permission request used by the gallery.
     */
    private void showStoragePermissionDialog() {
        if (storagePermissionDialog == null) {
            storagePermissionDialog = new MyDailogBuilder(mContext)
                    .setTitle("温馨提示")
                    .setContent("需要获取您的存储权限来打开相册")
                    .setPositiveButton("确认", new MyDailogBuilder.ConfirmListener() {
                        @Override
                        public void onConfirm(AlertDialog dialog) {
                            requestStoragePermission();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("拒绝", new MyDailogBuilder.CancelListener() {
                        @Override
                        public void onCancel(AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        storagePermissionDialog.show();
    }

    /**
     * A new chooser is inflated on every tap of the add button, and the field points to the newest
     * one.
     */
    private void showPhotoChooseDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_photo_choose, null, false);
        // Full width and pinned to the bottom, so it shows as a bottom sheet.
        photoChooseDialog = new MyDailogBuilder(mContext)
                .setView(contentView, true)
                .setWidthRatio(1)
                .setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM)
                .create().show();
        TextView btnCamera = (TextView) contentView.findViewById(R.id.btn_camera);
        TextView btnPhoto = (TextView) contentView.findViewById(R.id.btn_photo);
        TextView btnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoChooseDialog.dismiss();
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraPermissionDialog();
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStoragePermissionDialog();
            }
        });
    }

    private void takePhoto() {
        //先要判断一个缓存目录是否存在
        File fileDir = new File(imageDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // Every capture uses the same file name in imageDir, so a new photo replaces the previous
        // capture file.
        File file = new File(fileDir, PhotoUtils.photoFileName);
        // imagePath is set before launch because the camera result carries no path;
        // onActivityResult relies on this value.
        imagePath = file.getAbsolutePath();

        PhotoUtils.openCamera(this, file, cameraRequestCode);
    }

    private void pickImage() {
        //先要判断一个缓存目录是否存在
        File fileDir = new File(imageDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // KitKat and later use the document picker and older systems use ACTION_PICK. SystemUtils
        // can override both with GET_CONTENT.
        Intent intent = new Intent(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Intent.ACTION_OPEN_DOCUMENT : Intent.ACTION_PICK);
        if (SystemUtils.needsGetContent()) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, pickRequestCode);

    }

    /**
     * Decodes the full image at imagePath into a zoomable page and appends it to photoViews, so it
     * must be called while imagePath still points to the new image.
     */
    private PhotoView createPhotoView() {
        PhotoView photoView = new PhotoView(mContext);

        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        photoView.enable();
        photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        photoView.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(imagePath)));
        photoViews.add(photoView);
        photoAdapter.notifyDataSetChanged();
        return photoView;
    }

    private void addImageItem() {
        // Every attachment gets its own inflated thumbnail with a close icon and an upload
        // progress overlay.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_feedback_img, null, false);
        final ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb);
        final RelativeLayout progressLayout = (RelativeLayout) view.findViewById(R.id.rl_progress);
        // The thumbnail is a 45dp square with a 7dp gap on its right, converted to pixels for this
        // screen density.
        int wh = DensityUtil.dpToPx(mContext, 45);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
        lp.setMargins(0, 0, DensityUtil.dpToPx(mContext, 7), 0);
        view.setLayoutParams(lp);
        imageManager.loadImage(imagePath, imageView, wh, wh, 15);
        if (llIvs.getVisibility() == View.GONE) {
            llIvs.setVisibility(View.VISIBLE);
        }
        // The thumbnail, the pager page and the ImageItem are appended in that order, keeping the
        // three parallel lists aligned.
        llIvs.addView(view);

        final PhotoView photoView = createPhotoView();
        final ImageItem item = new ImageItem(view, photoView, imagePath);
        imageItems.add(item);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ImageInfo thumbInfo = PhotoView.getImageViewInfo((ImageView) v);
                // The index is looked up on each tap, so it stays right after earlier attachments
                // have been removed.
                int pos = imageItems.indexOf(item);
                vpPhotos.setCurrentItem(pos,false);
                rlPhoto.setVisibility(View.VISIBLE);
                // The page opens with an animation from the thumbnail's on-screen bounds, so it
                // appears to grow out of the thumbnail.
                photoView.animateFrom(thumbInfo);
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageInfo thumbInfo = PhotoView.getImageViewInfo(imageView);
                // Closing animates back to the thumbnail and hides the overlay only after the
                // animation ends.
                photoView.animateTo(thumbInfo, new Runnable() {
                    @Override
                    public void run() {
                        rlPhoto.setVisibility(View.GONE);
                    }
                });
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this attachment by identity rather than index, then refreshes the
                // counter and the preview. A removed item no longer blocks submitFeedback, though
                // its upload is not stopped.
                llIvs.removeView(view);
                photoViews.remove(photoView);
                tv_pic_num.setText(photoViews.size() + "/3");
                photoAdapter.notifyDataSetChanged();
                if (photoViews.size() == 0) {
                    rlPhoto.setVisibility(View.GONE);
                }
                imageItems.remove(item);
                if (llIvs.getChildCount() < 3) {
                    ivAdd.setVisibility(View.VISIBLE);
                }
            }
        });
        ProgressRequestListener progressRequestListener = new ProgressRequestListener() {
            @Override
            public void onRequestProgress(long bytesRead, long contentLength, boolean done) {
                // Progress is a percentage of bytes sent: 512 of 2048 bytes gives 25.
                progressBar.setProgress((int) (((float) bytesRead / (float) contentLength) * 100f));
                if (done) {
                    // The overlay and close icon are changed through runOnUiThread, since this
                    // callback may arrive off the UI thread. Only then can the thumbnail be
                    // removed with its close icon.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressLayout.setVisibility(View.GONE);
                            closeView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };

        // The add button is hidden once three thumbnails are shown; the removal paths show it
        // again.
        if (llIvs.getChildCount() >= 3) {
            ivAdd.setVisibility(View.GONE);
        }
        // The upload starts last, after the item is in every list, so a failure callback can find
        // and remove it.
        uploadImage(item, progressRequestListener);

    }

    //返回应用的版本号
    private String getAppVersionName(Context context) {
        // Falls back to an empty string when the package lookup fails or the version name is
        // empty.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return versionName;
    }

    //反馈过程中带上设备型号，安卓系统版本，软件版本信息
    private String getDeviceInfo() {
        // Builds a comma-separated line of device model, SDK level, Android release and app
        // version, each with a Chinese label, that submitFeedback appends to the feedback.
        StringBuffer mDeviceInfo = new StringBuffer();
        mDeviceInfo.append("手机型号:" + Build.MODEL + ","); // 手机型号
        mDeviceInfo.append("SDK版本:" + Build.VERSION.SDK_INT + ","); // SDK版本
        mDeviceInfo.append("系统版本:" + android.os.Build.VERSION.RELEASE + ","); // 系统版本
        // ---get app version---
        mDeviceInfo.append("软件版本:" + getAppVersionName(this));
        return mDeviceInfo.toString();
    }
}
