/*
 * Checks that a module page on MainActivity's home screen lists that module's chapters from the
 * local ApiServer, and that tapping a row opens that chapter's course. The test waits for chapter
 * text to appear and then stops the server. It then walks from the first top-level fragment to its
 * first child page to reach the RecyclerView.
 */
package com.valrira.ptolympiad.fragment;

import static com.valrira.ptolympiad.AppDriver.texts;
import static com.valrira.ptolympiad.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valrira.ptolympiad.AppDriver;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CourseListItemFragmentTest {
    @Test
    public void aHomeModulePageListsItsChaptersAndOneOpens() throws Exception {
        ApiServer server = AppDriver.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main).contains("速算入门"));
        // Stopped once the content is shown; the assertions below read only views that are already
        // built.
        server.stop();
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        Fragment page = home.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = page.getView().findViewById(R.id.rv_course_list);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(1).findViewById(R.id.tv_hot_course_title);
        assertEquals("乘法口诀", title.getText());
        list.getChildAt(1).performClick();
        // The second row's course id, 102, is passed as the cid extra of the activity it starts.
        assertEquals("102", shadowOf(main).getNextStartedActivity().getStringExtra("cid"));
    }
}
