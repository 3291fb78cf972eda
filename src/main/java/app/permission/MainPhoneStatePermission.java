/*
 * Drives READ_PHONE_STATE for MainActivity under request code 2 and reports back through
 * MainActivity methods. requestPhoneState calls onPhoneStateNeedsPermission when the permission is
 * held, shows a rationale with a MainPhoneStateCallback, or asks the system. handleRequestResult,
 * which the activity must feed with the system's answer, keeps only code 2 and selects granted,
 * never-ask-again or denied. A refused result and a cancelled rationale both end in
 * onPhoneStatePermissionDenied. The permissions array is shared by the request, the result check
 * and the callback's second request.
 */
package app.permission;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.valrira.ptolympiad.activity.MainActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * MainActivity 手机系统权限权限的请求与结果回调
 */
public final class MainPhoneStatePermission {
    private MainPhoneStatePermission() {
    }

    /**
     * Code 2. The sibling classes use 0, 1 and 3 to 8, and results with any other code are ignored
     * here.
     */
    private static final int requestCode = 2;
    private static final String[] permissions = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Returns the shared array, not a copy, so callers must not modify it.
     */
    public static String[] getPermissions() {
        return MainPhoneStatePermission.permissions;
    }

    /**
     * When hasSelfPermissions passes, this calls onPhoneStateNeedsPermission directly, the same
     * method reached after a grant in handleRequestResult.
     */
    public static void requestPhoneState(MainActivity activity) {
        String[] permissions = MainPhoneStatePermission.permissions;
        //Manifest.permission.READ_PHONE_STATE,权限是否同意,已同意->回调,拒绝->检查是否需要显示提示框
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.onPhoneStateNeedsPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
            activity.onPhoneStatePermissionRationale(new MainPhoneStateCallback(activity));
        } else {
            // Taken when neither check passes, for example on a first request. The answer comes
            // back through handleRequestResult.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void handleRequestResult(MainActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != MainPhoneStatePermission.requestCode) return;
        // Below 23, a failing hasSelfPermissions is reported as onPhoneStatePermissionDenied
        // without reading grantResults.
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.onPhoneStatePermissionDenied();
            return;
        }

        // Reads the results array the system returned. A refusal then checks the rationale again,
        // and a false result there means the user chose never to be asked.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            //同意读取手机系统权限权限,回调
            activity.onPhoneStateNeedsPermission();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
            //拒绝读取手机系统权限权限且不再询问,回调->不再询问处理
            activity.onPhoneStateNeverAskAgain();
        } else {
            //读取手机系统权限权限被拒绝
            activity.onPhoneStatePermissionDenied();
        }
    }

    public static final class MainPhoneStateCallback implements PermissionRequest {
        /**
         * Held weakly so an open rationale does not keep MainActivity alive. Once it is collected,
         * proceed and cancel do nothing.
         */
        private final WeakReference<MainActivity> activityRef;

        private MainPhoneStateCallback(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        //MainActivity显示读取手机系统权限Rationale->重新申请读取手机系统权限
        @Override
        public void proceed() {
            MainActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, getPermissions(), requestCode);
        }

        //MainActivity取消读取手机系统权限Rationale->读取手机系统权限被拒绝
        @Override
        public void cancel() {
            MainActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onPhoneStatePermissionDenied();
        }
    }
}
