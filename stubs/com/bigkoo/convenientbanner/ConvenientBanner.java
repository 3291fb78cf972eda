// Stand-in for the ConvenientBanner library's banner: a ViewPager of pages that a Holder makes from
// a data list, turned every few milliseconds when started (back to the first page after the last
// when it can loop, else staying on the last), with a row of dots that marks the page shown.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL(RelativeLayout.CENTER_HORIZONTAL);

        final int rule;

        PageIndicatorAlign(int rule) {
            this.rule = rule;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<T> data = new ArrayList<>();
    private CBViewHolderCreator creator;
    private OnItemClickListener clickListener;
    private int[] dotImages;
    private boolean canLoop = true;
    private boolean turning;
    private long interval;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int next = pager.getCurrentItem() + 1;
            if (next < data.size() || canLoop) {
                pager.setCurrentItem(next < data.size() ? next : 0);
            }
            handler.postDelayed(this, interval);
        }
    };

    /**
     * Only super receives attrs, so a canLoop attribute set in layout XML has no effect in this
     * stub, unlike the library's banner, which reads it; here only setCanLoop changes looping.
     */
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(dots, lp);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                Holder<T> holder = creator.createHolder();
                View page = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, data.get(position));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator creator, List<T> pages) {
        this.creator = creator;
        data.clear();
        data.addAll(pages);
        pager.getAdapter().notifyDataSetChanged();
        setPageIndicator(dotImages);
        return this;
    }

    /** Images of a dot: [0] for other pages, [1] for the page shown. */
    public ConvenientBanner setPageIndicator(int[] images) {
        dotImages = images;
        dots.removeAllViews();
        for (int i = 0; images != null && i < data.size(); i++) {
            dots.addView(new ImageView(getContext()));
        }
        markDot(pager.getCurrentItem());
        return this;
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(dotImages[i == position ? 1 : 0]);
        }
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) dots.getLayoutParams()).addRule(align.rule);
        dots.requestLayout();
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        dots.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener l) {
        clickListener = l;
        return this;
    }

    /**
     * Touches on the pager never pause turning in this stub, unlike the library's banner, which
     * stops turning on a press and starts it again on release.
     */
    public ConvenientBanner startTurning(long intervalMillis) {
        interval = intervalMillis;
        turning = true;
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, intervalMillis);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turn);
    }

    public boolean isTurning() {
        return turning;
    }
}
