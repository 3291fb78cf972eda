package s3;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages of ready-made views under the tab titles; a title can be changed while shown. */
public class TabPagerAdapter extends PagerAdapter {
    private final List<View> views;
    private final String[] titles;

    public TabPagerAdapter(List<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    public void setTabTitle(Context context, TabLayout tabLayout, int position, String title) {
        titles[position] = title;
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.setText(title);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
