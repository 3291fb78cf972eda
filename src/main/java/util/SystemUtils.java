package util;

import android.os.Build;

public final class SystemUtils {
    private SystemUtils() {
    }

    /** Xiaomi's system does not serve the document picker well; its gallery answers GET_CONTENT. */
    public static boolean needsGetContent() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
