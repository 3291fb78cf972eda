// Stand-in for the CanRefresh library's CanRefreshLayout: pull to refresh and pull up to load more.
// Its children are found by id: the header (can_refresh_header) above, the content
// (can_content_view), and the footer (can_refresh_footer, optional) below. Pulling the content
// down from its top past the header's height calls onRefresh and keeps the header shown until
// refreshComplete(); pulling up from its bottom past the footer calls onLoadMore until
// loadMoreComplete().
package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.valrira.ptolympiad.R;

public class CanRefreshLayout extends ViewGroup {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final int touchSlop;
    private final int defaultPull;
    private View header;
    private View content;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private boolean busy;

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultPull = (int) (48 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        refreshListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMoreListener = l;
    }

    public void refreshComplete() {
        busy = false;
        scrollTo(0, 0);
    }

    public void loadMoreComplete() {
        busy = false;
        scrollTo(0, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.can_refresh_header);
        content = findViewById(R.id.can_content_view);
        footer = findViewById(R.id.can_refresh_footer);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(w, child == header || child == footer
                    ? getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    child.getLayoutParams().height)
                    : MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int h = child.getMeasuredHeight();
            int top = child == header ? -h : child == footer ? b - t : 0;
            child.layout(0, top, r - l, top + h);
        }
    }

    /** Scroll for a finger at y: half its travel, 0 when that pull is not open now. */
    private int offset(float y) {
        int s = (int) (downY - y) / 2;
        boolean closed = busy
                || s < 0 && (refreshListener == null || content.canScrollVertically(-1))
                || s > 0 && (loadMoreListener == null || content.canScrollVertically(1));
        return closed ? 0 : s;
    }

    private int pull(View v) {
        return v != null ? v.getMeasuredHeight() : defaultPull;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(e.getY() - downY) > touchSlop && offset(e.getY()) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (busy) {
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, offset(e.getY()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int y = getScrollY();
                if (y < 0 && -y >= pull(header)) {
                    busy = true;
                    scrollTo(0, -pull(header));
                    refreshListener.onRefresh();
                } else if (y > 0 && y >= pull(footer)) {
                    busy = true;
                    scrollTo(0, pull(footer));
                    loadMoreListener.onLoadMore();
                } else {
                    scrollTo(0, 0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
