package app.permission;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.valrira.ptolympiad.activity.SubmitFeedActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * SubmitFeedActivity 照相和读写外部存储权限的请求与结果回调和读写外部存储权限的请求与结果回调
 */
public final class SubmitFeedPermission {
    private SubmitFeedPermission() {
    }

    /**
     * Codes 4 and 5 share one activity. handleRequestResult routes by them, so they must stay
     * distinct, and any other code is ignored.
     */
    private static final int cameraRequestCode = 4;
    /**
     * The camera request also asks for both storage permissions in the same dialog.
     */
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int storageRequestCode = 5;
    private static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static String[] getCameraPermissions() {
        return SubmitFeedPermission.cameraPermissions;
    }

    public static String[] getStoragePermissions() {
        return SubmitFeedPermission.storagePermissions;
    }

    /**
     * Grants at once when hasSelfPermissions passes. Otherwise it shows a rationale when the
     * rationale check passes, else asks the system with code 4.
     */
    public static void requestCamera(SubmitFeedActivity activity) {
        String[] permissions = SubmitFeedPermission.cameraPermissions;
        //Manifest.permission.CAMERA,权限是否同意,已同意->回调,拒绝->检查是否需要显示提示框
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.onCameraPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
            activity.showCameraRationale(new SubmitCameraCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, permissions, cameraRequestCode);
        }
    }

    public static void handleRequestResult(SubmitFeedActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == SubmitFeedPermission.cameraRequestCode) {
            // Below 23, a failing hasSelfPermissions returns silently, with no denial callback.
            if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
                return;
            }

            // A refusal for which the rationale check still passes gets no callback. Only the
            // branch where the rationale check fails reports onCameraPermissionDenied.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                //同意照相和读写外部存储权限,回调->开始拍照
                activity.onCameraPermissionGranted();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                //拒绝照相和读写外部存储权限且不再询问,回调->照相和读写外部存储权限被拒绝
                activity.onCameraPermissionDenied();
            }
        } else if (requestCode == SubmitFeedPermission.storageRequestCode) {
            if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                return;
            }

            // Same routing as the camera branch. A refusal that the rationale check still accepts
            // produces no callback.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.onStoragePermissionGranted();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                activity.onStoragePermissionDenied();
            }
        }
    }


    /**
     * Grants at once when hasSelfPermissions passes. Otherwise it shows a rationale when the
     * rationale check passes, else asks the system with code 5.
     */
    public static void requestStorage(SubmitFeedActivity activity) {
        String[] permissions = SubmitFeedPermission.storagePermissions;
        //Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,权限是否同意,已同意->回调,拒绝->检查是否需要显示提示框
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.onStoragePermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
            activity.showStorageRationale(new SubmitStorageCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, permissions, storageRequestCode);
        }
    }

    public static final class SubmitCameraCallback implements PermissionRequest {
        /**
         * Held weakly so an open rationale does not keep the activity alive. cancel is empty, so
         * dismissing the rationale leaves the activity with no callback.
         */
        private final WeakReference<SubmitFeedActivity> activityRef;

        private SubmitCameraCallback(SubmitFeedActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        //SubmitFeedActivity显示照相和读写外部存储Rationale->重新申请照相和读写外部存储权限
        @Override
        public void proceed() {
            SubmitFeedActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, getCameraPermissions(), cameraRequestCode);
        }

        //SubmitFeedActivity取消照相和读写外部存储的Rationale->不做处理
        @Override
        public void cancel() {
        }

    }


    public static final class SubmitStorageCallback implements PermissionRequest {
        /**
         * Held weakly. If the activity is gone, proceed returns without asking. cancel never reports a
         * denial.
         */
        private final WeakReference<SubmitFeedActivity> activityRef;

        private SubmitStorageCallback(SubmitFeedActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        //SubmitFeedActivity显示读写外部存储Rationale->重新申请读写外部存储权限
        @Override
        public void proceed() {
            SubmitFeedActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, getStoragePermissions(), storageRequestCode);
        }

        //SubmitStorageCallback取消读写外部存储的Rationale->不做处理
        @Override
        public void cancel() {
        }
    }

}
