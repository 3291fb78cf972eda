/*
 * Gets the phone-state permission before the one-click login and ends in the host's
 * startTokenRequest once the system dialog answers. The activity itself is the host, as the
 * generic bound requires. It must forward its permission results to handleRequestResult.
 */
package f3;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * The phone-state permission of the one-click login. Whatever the user answers, the login goes on
 * to its token request, as the rationale's refusal does.
 */
public final class PermissionHelper {
    /** What the login screen offers: the rationale dialog and the token request. */
    public interface PhoneHost {
        void showPermissionDialog(PermissionRequest request);

        void startTokenRequest();
    }

    private static final int REQUEST_CODE = 3;
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    private PermissionHelper() {
    }

    public static <A extends Activity & PhoneHost> void requestPhonePermission(final A activity) {
        // Already granted: no dialog is shown and the token request starts at once.
        if (PermissionUtils.hasSelfPermissions(activity, PHONE)) {
            activity.startTokenRequest();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, PHONE[0])) {
            activity.showPermissionDialog(new PermissionRequest() {
                @Override
                public void proceed() {
                    ActivityCompat.requestPermissions(activity, PHONE, REQUEST_CODE);
                }

                // Does nothing here; the host's dialog decides what follows a refusal.
                @Override
                public void cancel() {
                }
            });
        } else {
            ActivityCompat.requestPermissions(activity, PHONE, REQUEST_CODE);
        }
    }

    /** Called from the activity's onRequestPermissionsResult. */
    public static <A extends Activity & PhoneHost> void handleRequestResult(A activity, int requestCode) {
        // Any grant result starts the token request; only the request code, shared with the
        // requests above, is checked.
        if (requestCode == REQUEST_CODE) {
            activity.startTokenRequest();
        }
    }
}
