/*
 * Checks FragmentSwitcher on a bare FragmentActivity. Each tab view is paired by position with a
 * fragment class and an optional argument Bundle. switchTo(tab) shows that slot's fragment, hides
 * the others and marks only that tab selected. Fragments are made on the first switch to their
 * tab, and new arguments for a slot produce a fresh fragment.
 */
package helper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FragmentSwitcherTest {
    /**
     * The fragment classes are public and static with a default constructor, as the fragment
     * manager needs to instantiate them.
     */
    public static class First extends Fragment {
    }

    public static class Course extends Fragment {
    }

    private static Bundle subject(int s) {
        Bundle b = new Bundle();
        b.putInt("subject", s);
        return b;
    }

    @Test
    public void switchesTabsAndGivesArguments() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout box = new FrameLayout(activity);
        // The container needs an id so the switcher can add fragments into it by that id.
        box.setId(View.generateViewId());
        activity.setContentView(box);
        View tab1 = new View(activity), tab2 = new View(activity);
        FragmentSwitcher switcher = new FragmentSwitcher(activity.getSupportFragmentManager(), box.getId());
        switcher.setTabViews(tab1, tab2);
        switcher.setFragmentClasses(First.class, Course.class);

        switcher.switchTo(tab1);
        Fragment first = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(first instanceof First);
        // The course slot has no fragment until its tab is shown for the first time.
        assertNull(switcher.getCourseFragment());

        // Null leaves the first slot without arguments; the Bundle takes effect when tab2 is
        // shown.
        switcher.setFragmentArguments(null, subject(3));
        switcher.switchTo(tab2);
        Course course = switcher.getCourseFragment();
        assertEquals(3, course.getArguments().getInt("subject"));
        assertTrue(first.isHidden());
        assertFalse(course.isHidden());
        assertTrue(tab2.isSelected());
        assertFalse(tab1.isSelected());

        // New arguments for a shown slot replace its fragment.
        switcher.setFragmentArguments(null, subject(5));
        switcher.switchTo(tab2);
        Course again = switcher.getCourseFragment();
        assertNotSame(course, again);
        assertFalse(course.isAdded());
        assertEquals(5, again.getArguments().getInt("subject"));
    }
}
