/*
 * Drives the exercise screens under Robolectric against the ApiServer that AppDriver starts before
 * each test and stops after it. open builds a host activity, takes the WebView from the
 * ExerciseWebFragment that the host places in fl_exercise, and takes the JavaScript bridge
 * registered as "android". Tests then call bridge methods as the page would and read what the
 * WebView was last told to load. web and js are set only by open, so open must run before any
 * bridge call.
 */
package com.valrira.ptolympiad.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.valrira.ptolympiad.AppDriver;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.ExerciseOnceDayActivity;
import com.valrira.ptolympiad.activity.ExerciseOnlineActivity;
import com.valrira.ptolympiad.activity.ReExerciseActivity2;
import com.valrira.ptolympiad.activity.SubmitFeedActivity;
import com.valrira.ptolympiad.fragment.ExerciseWebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;

import app.webjs.ExerciseJsInterface;
import config.AppConfig;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {
    private ApiServer server;
    private WebView web;
    private ExerciseJsInterface js;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        T act = Robolectric.buildActivity(type, intent).setup().get();
        // The cast and the direct wvExercise read assume every host puts an ExerciseWebFragment in
        // fl_exercise; a host that doesn't fails here with a ClassCastException or a
        // NullPointerException.
        web = ((ExerciseWebFragment) act.getSupportFragmentManager().findFragmentById(R.id.fl_exercise)).wvExercise;
        js = (ExerciseJsInterface) shadowOf(web).getJavascriptInterface("android");
        return act;
    }

    private String loaded() {
        // Idling runs the work posted to the main thread first, so the URL read next is the one
        // the last bridge call produced.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The video screen's intent for a video's exercises. */
    private static Intent video() {
        return new Intent().putExtra("vid", 1011).putExtra("from", "视频");
    }

    @Test
    public void eachHostLoadsItsPageAndConfirmEndsWith5016() throws Exception {
        // Each row holds the host activity, its intent, the vid expected in the page query and a
        // text the served page must contain. The vid is null for the daily exercise, whose URL has
        // no vid. ReExerciseActivity2 gets vid as a String and the others get it as an int, yet
        // both must yield "1011" in the query.
        Object[][] hosts = {
                {ExerciseOnlineActivity.class, video(), "1011", "凑十法"},
                {ExerciseOnlineActivity.class, new Intent().putExtra("vid", 9201).putExtra("from", "课程"), "9201", "三角形"},
                {ReExerciseActivity2.class, new Intent().putExtra("vid", "1011"), "1011", "凑十法"},
                {ExerciseOnceDayActivity.class, new Intent(), null, "\"key\":"}};
        for (Object[] h : hosts) {
            @SuppressWarnings("unchecked")
            Activity act = open((Class<FragmentActivity>) h[0], (Intent) h[1]);
            Uri page = Uri.parse(loaded());
            // Clearing the query leaves the base URL plus path, so every host must load the same
            // page: baseUrl + "exercise?vid=1011" becomes baseUrl + "exercise".
            assertEquals(AppConfig.baseUrl + "exercise", page.buildUpon().clearQuery().toString());
            assertEquals(h[2], page.getQueryParameter("vid"));
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body fetched from the loaded URL.
            assertTrue(new Scanner(new URL(page.toString()).openStream(), "UTF-8").useDelimiter("\\A").next().contains((String) h[3]));
            // Confirming with an empty answer must set result code 5016 and finish the host,
            // whichever screen opened it.
            js.confirmClick("");
            assertEquals(5016, shadowOf(act).getResultCode());
            assertTrue(act.isFinishing());
        }
    }

    @Test
    public void bridgeCallsThePageWithEscapedValues() {
        open(ExerciseOnlineActivity.class, video());
        js.setContent("8+5=?\n用'凑十法'", "12", "13", "14", "15", "B");
        // Quotes and the line break are escaped so the text stays inside the JavaScript string: '
        // becomes backslash-quote and the newline becomes backslash-n.
        assertEquals("javascript: setContent('8+5=?\\n用\\'凑十法\\'','12','13','14','15','B')", loaded());
        // The seven-argument form passes all values through in order, and a double quote is
        // escaped with a backslash too.
        js.setContent("q\"", "B", "p.png", "a", "b", "c", "d");
        assertEquals("javascript: setContent('q\\\"','B','p.png','a','b','c','d')", loaded());
        // The boolean reaches the page as the quoted string 'true'.
        js.showVideo("1011", true);
        assertEquals("javascript: showVideo('1011','true')", loaded());
        js.showResult("错误");
        assertEquals("javascript: showResult('错误')", loaded());
        js.showResult("1", "2", "3");
        assertEquals("javascript: showResult('1','2','3')", loaded());
        js.showChoice("A");
        assertEquals("javascript: showChoice('A')", loaded());
        // paintComplete must bring the view back to the top: scrolled to 40, it reads 0 once the
        // looper has idled. The loaded() call below only idles.
        web.scrollTo(0, 40);
        js.paintComplete();
        loaded();
        assertEquals(0, web.getScrollY());
    }

    @Test
    public void feedbackOpensItsScreenAndRecommendEndsWith5017() {
        // showFeedbackWindow starts SubmitFeedActivity without finishing the host; recommendVideo
        // then sets 5017 and finishes it.
        Activity act = open(ExerciseOnlineActivity.class, video());
        js.showFeedbackWindow();
        assertEquals(SubmitFeedActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        js.recommendVideo();
        assertEquals(5017, shadowOf(act).getResultCode());
        assertTrue(act.isFinishing());
    }
}
