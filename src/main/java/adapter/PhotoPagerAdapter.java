/*
 * Serves caller-owned PhotoView instances to a ViewPager without creating any views. Pages are
 * attached to and detached from the container as the pager scrolls.
 */
package adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.valrira.ptolympiad.view.PhotoView;

import java.util.List;

/**
 * The full-screen viewer's pages: one PhotoView for each attached image, in the list's order.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Stored as given, not copied, so removals from the caller's list show after
     * notifyDataSetChanged.
     */
    private final List<PhotoView> photoViews;

    public PhotoPagerAdapter(List<PhotoView> photoViews) {
        this.photoViews = photoViews;
    }

    @Override
    public int getCount() {
        return photoViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = photoViews.get(position);
        // The same instance comes back on each visit, so destroyItem must detach it first.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Pages removed from the list are dropped, so the pager rebuilds them after a removal. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
