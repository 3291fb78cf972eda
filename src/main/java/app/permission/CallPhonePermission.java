/*
 * Routes the CALL_PHONE request for AboutCJKTActivity through PermissionsDispatcher's
 * PermissionUtils and reports each outcome as a call back into that activity. requestCallPhone
 * starts the flow. A system answer reaches handleRequestResult only if the activity passes its
 * permission result on, and that method keeps only request code 0. On the rationale path the
 * activity receives a CallPhoneCallback: its proceed asks the system again with the same code, and
 * its cancel reports a denial. All three paths share one static permissions array.
 */
package app.permission;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.valrira.ptolympiad.activity.AboutCJKTActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 关于页面 拨打电话权限的请求与结果回调
 */
public final class CallPhonePermission {
    private CallPhonePermission() {
    }

    /**
     * Code 0 links a system result to this class. The other permission classes here use 1 to 8, so
     * a new value must stay distinct from theirs.
     */
    private static final int requestCode = 0;
    private static final String[] permissions = {Manifest.permission.CALL_PHONE};

    /**
     * Hands out the shared array itself, so writing into it changes what every later request asks
     * for.
     */
    public static String[] getPermissions() {
        return permissions;
    }

    /**
     * Three outcomes: call at once when hasSelfPermissions passes, show a rationale whose callback
     * asks again when the rationale check passes, or ask the system directly.
     */
    public static void requestCallPhone(AboutCJKTActivity activity) {
        String[] permission = permissions;
        //Manifest.permission.CALL_PHONE,权限是否同意,已同意->拨打电话,拒绝->检查是否需要显示提示框
        if (PermissionUtils.hasSelfPermissions(activity, permission)) {
            activity.callPhone();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permission)) {
            activity.showCallPhoneRationale(new CallPhoneCallback(activity));
        } else {
            // Reached when neither check passes, such as on a first request.
            ActivityCompat.requestPermissions(activity, permission, requestCode);
        }
    }

    public static void handleRequestResult(AboutCJKTActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != CallPhonePermission.requestCode) return;
        // Below 23, a failing hasSelfPermissions is reported as a denial without reading
        // grantResults.
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.onCallPhonePermissionDenied();
            return;
        }

        if (PermissionUtils.verifyPermissions(grantResults)) {
            //同意拨打电话权限,回调->开始拨打电话
            activity.callPhone();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
            //拒绝拨打电话权限且不再询问,回调->不再询问处理
            activity.onCallPhonePermissionNeverAskAgain();
        } else {
            //拨打电话权限被拒绝
            activity.onCallPhonePermissionDenied();
        }
    }

    public static final class CallPhoneCallback implements PermissionRequest {
        /**
         * Weak so an open rationale does not keep the activity alive. Once the activity is
         * collected, proceed and cancel return silently.
         */
        private final WeakReference<AboutCJKTActivity> activityRef;

        private CallPhoneCallback(AboutCJKTActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        //显示拨打电话Rationale后->重新申请权限
        @Override
        public void proceed() {
            AboutCJKTActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, getPermissions(), requestCode);
        }

        //取消拨打电话Rationale->拨打电话权限被拒绝
        @Override
        public void cancel() {
            AboutCJKTActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onCallPhonePermissionDenied();
        }
    }
}
