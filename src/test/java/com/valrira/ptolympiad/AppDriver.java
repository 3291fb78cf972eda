/*
 * Shared helpers for the app's Robolectric tests. startServer begins each test: it forgets screens
 * and refresh listeners left by earlier tests, starts an ApiServer and sets AppConfig.baseUrl to
 * its URL. Screens built through open() or follow() are tracked in one static list, and a test's
 * teardown calls closeAll() before stopping the server. Answers from the network arrive on the
 * main looper, so waitUntil, grantAsked, click and settle all idle it. texts() and show() read the
 * visible text of a window.
 */
package com.valrira.ptolympiad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import config.AppConfig;
import standin.ApiServer;

/**
 * Drives the app as a person would under Robolectric: the stand-in server on 127.0.0.1, the main
 * looper run until a screen has what it waits for, permissions granted when asked, and each screen
 * reached printed with its visible texts.
 */
public final class AppDriver {
    /**
     * Controllers built by open(), in order. The list is static and outlives a single test, so
     * startServer and closeAll both empty it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private AppDriver() {
    }

    /** Starts the stand-in server and points the app's server setting at it (a new test's start). */
    public static ApiServer startServer() throws Exception {
        // Drops the controllers from an earlier test without destroying them.
        opened.clear();
        // Screens of earlier tests, left open, must not hear of this test's logins.
        java.lang.reflect.Field listeners = listener.RefreshStateNotifier.class.getDeclaredField("LISTENERS");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        ApiServer server = new ApiServer(0);
        server.start();
        AppConfig.baseUrl = server.url();
        return server;
    }

    /** Runs the main looper (answers arrive on it) until the condition holds, at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline 10000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs everything posted so far. Callbacks that network threads post later are picked
            // up on a following pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition met on the last
            // pass still passes. fail throws and ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Gives background threads time to post their answers.
            Thread.sleep(20);
        }
    }

    /** Grants the permissions the activity last asked for and hands it the result. */
    public static void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Nothing was asked, so nothing is granted and no result is dispatched.
        if (request == null) {
            return;
        }
        // Granted on the application's shadow, so later permission checks by any screen see them
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // One PERMISSION_GRANTED for each requested name, in the same order.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // As the system hands it over, so that the activity no longer counts the request as pending.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, data));
        // Runs whatever handling the result posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        // Waits up to 10 s for a started intent with a component, and fails otherwise.
        Intent next = nextStarted(from);
        // The cast is unchecked. If T does not match the started class, the ClassCastException
        // comes at the caller's assignment.
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return show(open(type, next));
    }

    /** Opens a screen with the given intent; closeAll() destroys it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys every screen open() opened, so that none hears of a later test's login. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Destroys in opening order.
            controller.destroy();
        }
        opened.clear();
    }

    /** Prints the screen: its activity's name and the texts a person sees on it. */
    public static <T extends Activity> T show(T activity) {
        // For example "[SplashActivity] | first text | second text".
        System.out.println("[" + activity.getClass().getSimpleName() + "]" + texts(activity));
        return activity;
    }

    /** The texts a person sees on the screen, in layout order. */
    public static String texts(Activity activity) {
        StringBuilder texts = new StringBuilder();
        // Starts at the decor view, so everything in the window is read, not only the content
        // layout.
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Includes TextView subclasses such as buttons and edit fields. Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth first, children in index order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Logs in on the server as the given user and stores the login, as a login screen does. */
    public static String login(String phone, String password) throws Exception {
        String token = com.valrira.ptolympiad.net.ApiClient.getApiService()
                .postUserNameLogin("android", "username", phone, password, null, null, null).execute().body().getData().getToken();
        com.valrira.ptolympiad.net.TokenStore.getTokenStore()
                .setRefreshTokenData(new com.valrira.ptolympiad.net.RefreshTokenData(token, null));
        return token;
    }

    /**
     * Waits until the newest started intent opens a screen (a permission request opens none) and
     * takes it: the intents stand newest first, and one asked for before may still be there.
     */
    public static Intent nextStarted(Activity from) throws Exception {
        // peek leaves the intent queued. An intent without a component, such as a permission
        // request, does not satisfy the wait.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent() != null);
        // Removes the intent it returns, so the next call sees the one started after it.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Clicks the view and runs what the click posted. */
    public static void click(View v) {
        // The click listener runs synchronously. idle then runs what it posted.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last. */
    public static android.app.AlertDialog dialog() {
        // Robolectric's record of the latest alert dialog. It is null when none was shown.
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Writes a 400 x 400 picture to f, as a camera or gallery would. */
    public static void writeImage(java.io.File f) throws Exception {
        // Creates any missing parent folders first.
        f.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            // A blank 400 × 400 bitmap. PNG is lossless, so the quality argument has no effect.
            android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Puts the phone's shared folders (Pictures) inside its external storage, as on a device, so
     * that the camera's FileProvider serves them; forgets the roots it kept from earlier tests.
     */
    public static void shareExternalStorage() throws Exception {
        // The public folder root, taken with a null type, becomes the external storage directory.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider keeps its path roots per authority in the static sCache. Clearing it makes
        // the next use rebuild them against the new storage root.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The stand-in server's state, for a test to change what it answers. */
    public static com.google.gson.JsonObject db(ApiServer server) throws Exception {
        // ApiServer's private db field, read by reflection and cast to JsonObject. Changes to it
        // change what the server answers.
        java.lang.reflect.Field f = ApiServer.class.getDeclaredField("db");
        f.setAccessible(true);
        return (com.google.gson.JsonObject) f.get(server);
    }

    /** The view with this id in a dialog that the activity shows, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T inDialog(Activity owner, int id) {
        // Every dialog Robolectric saw shown, in order. The first match wins.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs are skipped.
            View v = d.isShowing() ? d.findViewById(id) : null;
            // A dialog's context wraps its activity, so unwrapping one level is compared with
            // owner. The view must also be shown, with all its ancestors visible.
            if (v != null && v.isShown() && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == owner) return (T) v;
        }
        return null;
    }

    /** Runs the main looper until no request is on its way (OkHttp names a thread after its call). */
    public static void settle() throws Exception {
        // Looks at every live thread on each pass. The idle after it runs callbacks posted by the
        // last call to finish.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
