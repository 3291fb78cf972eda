/*
 * Guards storage access for VideoDetailActivity's downloads under request code 8 and defers the
 * download until permission arrives. requestStorageWithCallback starts the download at once when
 * storage is held. Otherwise it stores a VideoDetailCallback carrying position and isDownloadAll
 * in the static pendingCallback, then shows a rationale or asks the system. handleRequestResult
 * later runs that callback's grant on success and reports onStoragePermissionDenied only when the
 * rationale check fails. It then clears the pending value.
 */
package app.permission;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.valrira.ptolympiad.activity.VideoDetailActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * VideoDetailActivity 读写外部存储权限的请求与结果回调
 */
public final class VideoDetailPermission {
    private VideoDetailPermission() {
    }

    private static final int requestCode = 8;
    private static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static, so one deferred download waits at a time: a second request before the result
     * replaces the first, and the first request's arguments are dropped. Only a weak reference to
     * the activity is held inside.
     */
    private static GrantableRequest pendingCallback;

    public static String[] getStoragePermissions() {
        return VideoDetailPermission.storagePermissions;
    }

    public static void handleRequestResult(VideoDetailActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == VideoDetailPermission.requestCode) {
            if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingCallback != null) pendingCallback.grant();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                activity.onStoragePermissionDenied();
            }
            // Reached for grant and refusal alike. The below-23 early return skips it, which
            // leaves the stored request in place.
            pendingCallback = null;
        }
    }

    public static void requestStorageWithCallback(VideoDetailActivity activity, int position, boolean isDownloadAll) {

        String[] permissions = VideoDetailPermission.storagePermissions;

        //Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,权限是否同意,已同意->开始下载,拒绝->保存回调并申请权限
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.startDownloadWithPermission(position, isDownloadAll);
        } else {
            // Stored before either branch so the result handler can find it, whichever way the
            // system is asked.
            VideoDetailPermission.pendingCallback = new VideoDetailCallback(activity, position, isDownloadAll);
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
                // The rationale receives the same object held in pendingCallback. Its proceed asks again
                // with code 8.
                activity.showStorageRationale(VideoDetailPermission.pendingCallback);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }
    }


    public static final class VideoDetailCallback implements GrantableRequest {
        private final WeakReference<VideoDetailActivity> activityRef;
        /**
         * Copied at request time so grant resumes exactly the download that triggered the request,
         * for example position 3 with isDownloadAll false.
         */
        private final int position;
        private final boolean isDownloadAll;

        private VideoDetailCallback(VideoDetailActivity activity, int position, boolean isDownloadAll) {
            this.activityRef = new WeakReference<>(activity);
            this.position = position;
            this.isDownloadAll = isDownloadAll;
        }

        /**
         * Starts the deferred download with the position and isDownloadAll captured at request time. It
         * does nothing if the activity has been collected.
         */
        @Override
        public void grant() {
            VideoDetailActivity activity = activityRef.get();
            if (activity == null) return;
            activity.startDownloadWithPermission(position, isDownloadAll);

        }

        //VideoDetailCallback显示读写外部存储Rationale->重新申请读写外部存储权限
        @Override
        public void proceed() {
            VideoDetailActivity activity = activityRef.get();
            if (activity == null) return;
            // Code 8 returns the answer to handleRequestResult, which calls grant on whatever
            // pendingCallback holds at that moment.
            ActivityCompat.requestPermissions(activity, getStoragePermissions(), requestCode);
        }

        //VideoDetailCallback取消读写外部存储的Rationale->不做处理
        @Override
        public void cancel() {
        }
    }
}
