/*
 * Keeps the running Application in a static field and tracks every live activity by registering
 * itself for activity lifecycle callbacks, so exitApp can finish them all. initServices is a
 * separate step that the caller triggers after startup.
 */
package com.valrira.ptolympiad.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import storage.PreferenceHelper;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static MyApplication instance;
    /** Every activity created and not yet destroyed. */
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Starts the SDKs: push, customer service, and the video SDK, which downloads into the folder
     * chosen in SetDownloadPathActivity.
     */
    public void initServices() {
        PushAgent.getInstance(this).register();
        Unicorn.init(this);
        // With no saved path the default "none" comes back and the video SDK keeps its own folder;
        // a saved "/storage/sd1" becomes "/storage/sd1/ptolympiad/VideoDownload".
        String downloadPath = PreferenceHelper.getString(this, "DOWNLOAD_PATH", "none");
        if (!downloadPath.equals("none")) {
            PolyvSDKClient.getInstance().setDownloadDir(new File(downloadPath + "/ptolympiad/VideoDownload"));
        }
    }

    /**
     * Finishes every open activity.
     */
    public void exitApp() {
        // Loops over a copy, so the loop is unaffected if onActivityDestroyed removes entries
        // while it runs.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The list is filled only through these callbacks, which onCreate registers; without that
        // registration exitApp would finish nothing.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
