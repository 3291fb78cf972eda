/*
 * Reports whether the build is debuggable, from the application's flags, and keeps the test-server
 * choice in a static field.
 */
package o3;

import android.content.pm.ApplicationInfo;

import com.valrira.ptolympiad.application.MyApplication;

/**
 * Which server the debug switch on the login page has chosen. The switch is shown only in a
 * debuggable build.
 */
public class ApiEnvironment {
    /**
     * Not stored anywhere, so it is false again in every new process.
     */
    private static boolean testServer;

    public static boolean isDebugEnabled() {
        return (MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isTestServer() {
        return testServer;
    }

    public static void setTestServer(boolean test) {
        testServer = test;
    }
}
