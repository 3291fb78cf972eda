/*
 * versionCode is an int and can be compared numerically, while changeLevel is text and must be
 * matched against "1", "2" or "3" as strings.
 */
package com.valrira.ptolympiad.bean;

/**
 * The app's latest version. changeLevel: "1" no prompt, "2" optional update, "3" forced update.
 */
public class AppUpdateBean {
    private int versionCode;
    private String versionName;
    private String changeLevel;
    private String changeLog;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChangeLevel() {
        return changeLevel;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getUrl() {
        return url;
    }
}
