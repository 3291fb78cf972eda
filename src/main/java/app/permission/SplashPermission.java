/*
 * Asks once for storage, camera and phone-state permissions together for SplashActivity, under
 * request code 3. requestAll reports onAllPermissionsGranted at once when all four are held and
 * otherwise asks the system. handleRequestResult calls onAllPermissionsGranted again only when the
 * returned results pass. There is no rationale or denial path.
 */
package app.permission;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.valrira.ptolympiad.activity.SplashActivity;

import permissions.dispatcher.PermissionUtils;

/**
 * SplashActivity 手机系统权限,读写外部存储权限,照相的请求与结果回调
 */
public final class SplashPermission {
    private SplashPermission() {
    }

    /**
     * Code 3. The sibling classes use 0 to 2 and 4 to 8.
     */
    private static final int requestCode = 3;
    private static final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

    /**
     * Only a result accepted by verifyPermissions reaches onAllPermissionsGranted. Every other
     * outcome ends silently with no callback.
     */
    public static void handleRequestResult(SplashActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != SplashPermission.requestCode) return;
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, permissions)) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            //同意所有系统权限,回调
            activity.onAllPermissionsGranted();
        }
    }

    public static void requestAll(SplashActivity activity) {
        String[] permissions = SplashPermission.permissions;
        // One missing permission out of the four sends all four to the system again.
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.onAllPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
