/*
 * Searches the services reported by ActivityManager for one whose class name equals the given name
 * exactly, so a fully qualified name is needed.
 */
package a4;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {
    /** Whether the service with this class name is running in the app. */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
