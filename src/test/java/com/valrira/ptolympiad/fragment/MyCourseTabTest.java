/*
 * Drives MyCourseFragmentWithTab, the my-course tab, inside MainActivity or a bare host against
 * the local ApiServer with a logged-in user. Each test opens the tab, waits for a given text, and
 * then checks the TabLayout of modules and the ViewPager of per-module course pages. It covers
 * their response to an activity result, a repeat login, RefreshEvents on the EventBus and launch
 * arguments. Buying every course through exchangeAllCouese before opening gives two modules;
 * without it the first account has one, and the second account has none.
 */
package com.valrira.ptolympiad.fragment;

import static com.valrira.ptolympiad.AppDriver.follow;
import static com.valrira.ptolympiad.AppDriver.texts;
import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrira.ptolympiad.AppDriver;
import com.valrira.ptolympiad.net.RefreshTokenData;
import com.valrira.ptolympiad.net.TokenStore;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.DownloadListActivity;
import com.valrira.ptolympiad.activity.MainActivity;
import com.valrira.ptolympiad.activity.VideoHistoryActivity;
import com.valrira.ptolympiad.net.APIService;
import com.valrira.ptolympiad.net.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import bus.EventBus;
import event.RefreshEvent;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyCourseTabTest {
    private ApiServer server;
    private APIService api;
    private MainActivity main;
    private MyCourseFragmentWithTab tab;
    /**
     * Set by open or by argumentsSelectTheirModule. tearDown calls pause, stop and destroy on it,
     * so every test must assign it or tearDown throws a NullPointerException.
     */
    private ActivityController<?> ctl;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        api = ApiClient.getApiService();
        AppDriver.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        ctl.pause().stop().destroy();
        AppDriver.closeAll();
        server.stop();
    }

    /** Opens the course tab of a new MainActivity (every course bought first when buyAll) until shown shows. */
    private void open(boolean buyAll, String shown) throws Exception {
        if (buyAll) {
            api.exchangeAllCouese("326").execute();
        }
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        main = (MainActivity) ctl.get();
        // The loop runs after showMyCourseTab and keeps the last MyCourseFragmentWithTab among the
        // top-level fragments. If none is present, tab keeps its earlier value.
        main.showMyCourseTab();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCourseFragmentWithTab) {
                tab = (MyCourseFragmentWithTab) f;
            }
        }
        waitUntil(() -> texts(main).contains(shown));
    }

    private static void later() {
        // Moves the main looper's clock 300 ms ahead, running anything posted with a delay up to
        // then. Tests call it after a rebuild, before checking which page is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private View course(int page) {
        // Asks the adapter for the page fragment and returns the first laid-out row of its course
        // list, or null if the list has no children yet.
        Fragment f = ((pager.CourseFragmentAdapter) tab.vpCourse.getAdapter()).getItem(page);
        return ((RecyclerView) f.getView().findViewById(R.id.rv_course_page)).getChildAt(0);
    }

    @Test
    public void modulesArePagesAndACourseOpens() throws Exception {
        open(true, "乘法口诀");
        // Buying everything gives two modules, each with one tab and one page. The second page's
        // courses stay off screen until that page is selected.
        assertEquals(2, tab.tlCourse.getTabCount());
        assertEquals("计算", tab.tlCourse.getTabAt(0).getText());
        assertEquals("几何", tab.tlCourse.getTabAt(1).getText());
        assertFalse(texts(main).contains("认识图形"));
        tab.ivHistory.performClick();
        // The history and download icons each start their own activity.
        assertTrue(follow(main) instanceof VideoHistoryActivity);
        tab.ivDownload.performClick();
        assertTrue(follow(main) instanceof DownloadListActivity);

        tab.vpCourse.setCurrentItem(1);
        waitUntil(() -> texts(main).contains("认识图形"));
        course(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("201", started.getStringExtra("cid"));
        // The course row passes both its course id and its module id as string extras.
        assertEquals("2", started.getStringExtra("module_id"));
    }

    @Test
    public void resultFromACourseReloadsTheFirstPage() throws Exception {
        open(true, "乘法口诀");
        tab.vpCourse.setCurrentItem(1);
        waitUntil(() -> texts(main).contains("认识图形"));
        course(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Records playback of one video so that the first page shows changed progress once it
        // reloads.
        api.postPlayEnd("1021", "420", "0", 420).execute();
        // Returning result code 5016 with module_id 2 must make the tab reload the first page,
        // which the wait below confirms.
        shadowOf(main).receiveResult(started, 5016, new Intent().putExtra("module_id", "2"));
        tab.vpCourse.setCurrentItem(0);
        waitUntil(() -> texts(main).contains("已学 1/2 节"));
    }

    @Test
    public void shownAgainAfterALoginChangeRebuilds() throws Exception {
        // Starts with a single module. Buying everything and logging in again changes what the tab
        // should show, and switching to another tab and back makes it rebuild with two tabs and
        // select page 0.
        open(false, "乘法口诀");
        assertEquals(1, tab.tlCourse.getTabCount());
        api.exchangeAllCouese("326").execute();
        AppDriver.login("13800000001", "123456");
        main.showOrbitTab();
        main.showMyCourseTab();
        waitUntil(() -> tab.tlCourse.getTabCount() == 2);
        later();
        waitUntil(() -> texts(main).contains("乘法口诀"));
        assertEquals(0, tab.vpCourse.getCurrentItem());
    }

    @Test
    public void refreshEventSelectsItsModuleOrRebuilds() throws Exception {
        open(true, "乘法口诀");
        // An event naming module 2 selects that module's page, index 1.
        EventBus.getInstance().post(new RefreshEvent(new ArrayList<>(Arrays.asList(2)), null, false));
        waitUntil(() -> texts(main).contains("认识图形"));
        assertEquals(1, tab.vpCourse.getCurrentItem());
        for (int i = 0; i < 5; i++) { // the page shown keeps its courses after each reload
            EventBus.getInstance().post(new RefreshEvent(new ArrayList<>(Arrays.asList(2)), null, false));
            AppDriver.settle();
            later();
            assertTrue(texts(main).contains("认识图形"));
        }
        // An event with no module list and the last flag true rebuilds the tabs and returns to
        // page 0.
        EventBus.getInstance().post(new RefreshEvent(null, null, true));
        waitUntil(() -> tab.tlCourse.getTabCount() == 2);
        later();
        assertEquals(0, tab.vpCourse.getCurrentItem());
    }

    @Test
    public void refreshEventForANewlyBoughtModuleAddsAndShowsItsPage() throws Exception {
        open(false, "乘法口诀");
        api.exchangeAllCouese("326").execute();
        // Module 2 is bought only after the tab has opened with one module, so this event must add
        // a second tab and page and then select it.
        EventBus.getInstance().post(new RefreshEvent(new ArrayList<>(Arrays.asList(2)), null, false));
        waitUntil(() -> tab.tlCourse.getTabCount() == 2);
        AppDriver.settle();
        later();
        AppDriver.settle();
        assertEquals(1, tab.vpCourse.getCurrentItem());
        assertTrue(texts(main).contains("认识图形"));
    }

    @Test
    public void argumentsSelectTheirModule() throws Exception {
        api.exchangeAllCouese("326").execute();
        Bundle args = new Bundle();
        // With module and needSelect in its arguments, the fragment selects module 2 once its tabs
        // load, with no MainActivity involved.
        args.putInt("module", 2);
        args.putBoolean("needSelect", true);
        ctl = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = (FragmentActivity) ctl.get();
        tab = (MyCourseFragmentWithTab) Fragment.instantiate(host, MyCourseFragmentWithTab.class.getName(), args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitUntil(() -> tab.tlCourse.getTabCount() == 2);
        later();
        waitUntil(() -> texts(host).contains("认识图形"));
        assertEquals(1, tab.vpCourse.getCurrentItem());
    }

    @Test
    public void noModulesShowsTheBlankView() throws Exception {
        // The second account owns no modules, so the tab falls back to its blank layout; open
        // waits only for text that appears either way.
        AppDriver.login("13800000002", "654321");
        open(false, "我的课程");
        waitUntil(() -> tab.layoutBlank.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anErrorShowsTheBlankViewAndTheMessage() throws Exception {
        // An unknown token makes the module request fail as an expired login. The tab then shows
        // its blank layout, and the error message appears as a toast.
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("expired", null));
        open(false, "我的课程");
        waitUntil(() -> tab.layoutBlank.getVisibility() == View.VISIBLE);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
