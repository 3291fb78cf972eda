/*
 * Helpers for the app's WebView: a user-agent suffix and a check against blocked hosts.
 */
package a4;

import android.content.Context;

import com.valrira.ptolympiad.R;

public final class WebUtils {
    private WebUtils() {
    }

    /** Appended to the WebView's user agent so that pages know they run in the app, with its code. */
    public static String getUserAgentSuffix(int appCode) {
        // The leading space separates it from the existing user agent; code 42 gives " app/42".
        return " app/" + appCode;
    }

    /** Whether a (lower-case) request URL goes to one of the blocked ad hosts. */
    public static boolean isBlockedUrl(Context context, String url) {
        for (String host : context.getResources().getStringArray(R.array.blocked_hosts)) {
            // A plain substring test, so a host found anywhere in the URL, path or query included,
            // blocks it.
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }
}
