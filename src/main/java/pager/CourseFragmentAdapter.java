/*
 * Pages over fragment and title lists owned by the caller. Pages are identified by fragment
 * identity, so a reordered list reuses the existing fragments.
 */
package pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per course fragment, titled from the matching entry of titles. The lists are the
 * caller's own: after changing them it calls notifyDataSetChanged(). A fragment still in the list
 * keeps its page at its new index; only one no longer there loses its page.
 */
public class CourseFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public CourseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments.
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags a page with this id; tying the id to the fragment object
        // rather than the index lets a moved fragment be found again.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        // Returning the current index moves a kept page; POSITION_NONE makes the pager remove a
        // page that was dropped.
        return index >= 0 ? index : POSITION_NONE;
    }
}
