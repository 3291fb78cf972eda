/*
 * Drives READ_PHONE_STATE for LoginActivity with request code 1. requestPhoneState either reports
 * the grant at once, hands a LoginPhoneStateCallback to the activity's rationale, or asks the
 * system. The system's answer must then be passed into handleRequestResult, which ignores other
 * codes and maps the results to granted, never-ask-again or denied. The callback's proceed asks
 * again with code 1, so both request paths end in the same handler, and its cancel reports the
 * same denial as a refused result.
 */
package app.permission;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.valrira.ptolympiad.activity.LoginActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * LoginActivity 手机系统权限权限的请求与结果回调
 */
public final class LoginPhoneStatePermission {
    private LoginPhoneStatePermission() {
    }

    /**
     * Code 1 must stay distinct from the codes 0 and 2 to 8 used by the sibling classes, since
     * each handler drops any code but its own.
     */
    private static final int requestCode = 1;
    private static final String[] permissions = {Manifest.permission.READ_PHONE_STATE};

    public static String[] getPermissions() {
        return LoginPhoneStatePermission.permissions;
    }

    /**
     * onPhoneStateGranted runs both here, when hasSelfPermissions passes, and after a later grant.
     * Otherwise a rationale is shown or the system is asked directly.
     */
    public static void requestPhoneState(LoginActivity activity) {
        String[] permissions = LoginPhoneStatePermission.permissions;
        //Manifest.permission.READ_PHONE_STATE,权限是否同意,已同意->回调,拒绝->检查是否需要显示提示框
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.onPhoneStateGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
            activity.showPhoneStateRationale(new LoginPhoneStateCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void handleRequestResult(LoginActivity activity, int requestCode, int[] grantResults) {
        // Any other code returns here with no callback.
        if (requestCode != LoginPhoneStatePermission.requestCode) return;
        // Below 23, a failing hasSelfPermissions is reported as onPhoneStateDenied without reading
        // grantResults.
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.onPhoneStateDenied();
            return;
        }

        // Decides from the system's grantResults. On a refusal, the rationale check is false once
        // the user has chosen never to be asked, which selects onPhoneStateNeverAskAgain.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            //同意读取手机系统权限权限,回调
            activity.onPhoneStateGranted();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
            //拒绝读取手机系统权限权限且不再询问,回调->不再询问处理
            activity.onPhoneStateNeverAskAgain();
        } else {
            //读取手机系统权限权限被拒绝
            activity.onPhoneStateDenied();
        }
    }

    public static final class LoginPhoneStateCallback implements PermissionRequest {
        /**
         * Weak so the login screen is not kept alive by an open rationale. A collected activity
         * makes both methods do nothing.
         */
        private final WeakReference<LoginActivity> activityRef;

        private LoginPhoneStateCallback(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        //LoginActivity显示读取手机系统权限Rationale->重新申请读取手机系统权限
        @Override
        public void proceed() {
            LoginActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, getPermissions(), requestCode);
        }

        //LoginActivity取消读取手机系统权限Rationale->读取手机系统权限被拒绝
        @Override
        public void cancel() {
            LoginActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onPhoneStateDenied();
        }
    }
}
