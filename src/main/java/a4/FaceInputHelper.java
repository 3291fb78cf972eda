/*
 * Builds an emoji keyboard for an EditText. For each block of up to 20 code points from 0x1F600 to
 * 0x1F64F it makes a seven-column GridView page and one indicator dot. All pages go to the
 * ViewPager through an adapter that reuses these prebuilt views. A tap on a page either inserts
 * that page's face at the cursor or sends a delete key to the field.
 */
package a4;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.valrira.ptolympiad.R;

import java.util.ArrayList;
import java.util.List;

import utils.DensityUtil;

/**
 * Fills the pager with pages of emoji faces, one dot per page in the dots container (the selected
 * dot marks the page). A face goes into the edit text at the cursor; the last key of each page
 * deletes.
 */
public class FaceInputHelper {
    /**
     * The range holds 80 code points, so this gives four pages of 20 faces. Each page then gets
     * the delete key, so its 21 keys fill three rows of seven.
     */
    private static final int PER_PAGE = 20;
    private static final String DELETE = "\u232B";

    public FaceInputHelper(final EditText editText, Context context, ViewPager pager, LinearLayout dots) {
        final List<View> pages = new ArrayList<>();
        int dot = DensityUtil.dpToPx(context, 6);
        for (int first = 0x1F600; first <= 0x1F64F; first += PER_PAGE) {
            final List<String> keys = new ArrayList<>();
            for (int c = first; c < first + PER_PAGE && c <= 0x1F64F; c++) {
                // These code points lie above 0xFFFF, so toChars returns a surrogate pair and each
                // face is a two-char string.
                keys.add(new String(Character.toChars(c)));
            }
            // Added after the faces, so the delete key is always the last position on its page,
            // which the click listener relies on.
            keys.add(DELETE);
            GridView grid = new GridView(context);
            grid.setNumColumns(7);
            grid.setAdapter(new ArrayAdapter<>(context, R.layout.face_item, keys));
            grid.setOnItemClickListener((parent, view, position, id) -> {
                if (position == keys.size() - 1) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // Selection offsets are -1 when the field has no selection, hence the clamp to
                    // 0. Min and max reorder a selection made backwards, and an empty selection
                    // becomes a plain insert.
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    editText.getText().replace(Math.min(start, end), Math.max(start, end), keys.get(position));
                }
            });
            pages.add(grid);

            // The selected state goes first because a StateListDrawable uses the first match, and
            // the empty state set below matches every state.
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_selected}, oval(Color.DKGRAY));
            bg.addState(new int[0], oval(Color.LTGRAY));
            View v = new View(context);
            v.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
            lp.setMargins(dot / 2, 0, dot / 2, 0);
            dots.addView(v, lp);
        }
        // Marks the first dot at the start; this assumes the container held no other views before
        // this constructor ran.
        dots.getChildAt(0).setSelected(true);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views are built once and reused; destroyItem detaches them so the same view can
                // be added again, since a view has only one parent.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }
}
