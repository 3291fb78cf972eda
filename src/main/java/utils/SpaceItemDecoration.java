package utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of px pixels filled with color after every item but the last: to the right of each item in
 * a horizontal list, below it in a vertical one.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean horizontal;
    private final int space;
    private final Paint paint = new Paint();

    public SpaceItemDecoration(Context context, int orientation, int px, int color) {
        horizontal = orientation == LinearLayoutManager.HORIZONTAL;
        space = px;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            return;
        }
        if (horizontal) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (horizontal) {
                c.drawRect(v.getRight(), v.getTop(), v.getRight() + space, v.getBottom(), paint);
            } else {
                c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + space, paint);
            }
        }
    }
}
