// Stand-in for the CanRefresh library's CjktRefreshView: the header or footer shown while a
// CanRefreshLayout is pulled, refreshing or loading: a spinning progress wheel.
package com.canyinghao.canrefresh.cjktloading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class CjktRefreshView extends FrameLayout {
    public CjktRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
