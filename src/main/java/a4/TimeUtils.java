/*
 * Formats a duration given in seconds as a clock string.
 */
package a4;

import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** Seconds as mm:ss, or h:mm:ss from one hour on. */
    public static String formatTime(int seconds) {
        // For 3725 seconds, h=1, m=2, s=5 gives "1:02:05"; 125 gives "02:05". Locale.US keeps
        // ASCII digits.
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
