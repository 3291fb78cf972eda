/*
 * Keeps tabs, classes, fragments and argument bundles in parallel arrays that share one index, so
 * the tab and class lists must match in order and length. setFragmentClasses resets the fragment
 * and argument arrays, so it must come before setFragmentArguments. switchTo then builds or shows
 * the chosen fragment in one transaction.
 */
package helper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * Tabs and their fragments in matching slots, shown one at a time in one container. A fragment is
 * made the first time its tab is chosen, with the arguments of its slot.
 */
public class FragmentSwitcher {
    private final FragmentManager fm;
    private final int containerId;
    private View[] tabs = new View[0];
    private Class<?>[] classes = new Class<?>[0];
    private Fragment[] fragments = new Fragment[0];
    private Bundle[] arguments = new Bundle[0];

    public FragmentSwitcher(FragmentManager fm, int containerId) {
        this.fm = fm;
        this.containerId = containerId;
    }

    /** A tap on a tab switches to it. */
    public void setTabViews(View... tabs) {
        this.tabs = tabs;
        for (View tab : tabs) {
            // The click passes the tab view itself, which switchTo matches by reference.
            tab.setOnClickListener(this::switchTo);
        }
    }

    public void setFragmentClasses(Class<?>... classes) {
        this.classes = classes;
        fragments = new Fragment[classes.length];
        arguments = new Bundle[classes.length];
    }

    /**
     * One bundle per slot; null leaves a slot as it is. A slot whose fragment already exists drops
     * it, so that the next switch to it makes a new one with these arguments.
     */
    public void setFragmentArguments(Bundle... bundles) {
        for (int i = 0; i < bundles.length && i < arguments.length; i++) {
            if (bundles[i] == null) {
                continue;
            }
            arguments[i] = bundles[i];
            if (fragments[i] != null) {
                fm.beginTransaction().remove(fragments[i]).commitNowAllowingStateLoss();
                fragments[i] = null;
            }
        }
    }

    /** Shows the fragment of this tab, hides the others and marks only this tab selected. */
    public void switchTo(View tab) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            boolean chosen = tabs[i] == tab;
            tabs[i].setSelected(chosen);
            // For example, the first tap on tabs[1] instantiates classes[1] with arguments[1] and
            // adds it; later taps only show it. A view not in tabs selects nothing and hides every
            // fragment.
            if (chosen && fragments[i] == null) {
                fragments[i] = Fragment.instantiate(tabs[i].getContext(), classes[i].getName(), arguments[i]);
                ft.add(containerId, fragments[i]);
            } else if (chosen) {
                ft.show(fragments[i]);
            } else if (fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        // Committed now so the fragments are attached before this returns; allowing state loss
        // lets it run even after the state is saved.
        ft.commitNowAllowingStateLoss();
    }

    /** The fragment of the second slot (the my-course tab), or null before it is first shown. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getCourseFragment() {
        // The cast is unchecked: a wrong T fails at the caller, and fewer than two slots throws
        // here.
        return (T) fragments[1];
    }
}
