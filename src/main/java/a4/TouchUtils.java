/*
 * Hit-tests a raw touch point against a view's rectangle on screen.
 */
package a4;

import android.view.MotionEvent;
import android.view.View;

public final class TouchUtils {
    private TouchUtils() {
    }

    /** Whether the event's screen point lies outside the view's bounds on screen. */
    public static boolean isTouchOutside(View view, MotionEvent event) {
        int[] l = new int[2];
        view.getLocationOnScreen(l);
        float x = event.getRawX(), y = event.getRawY();
        // Raw coordinates and getLocationOnScreen share the screen's origin. The comparisons are
        // strict, so a point on an edge counts as inside.
        return x < l[0] || x > l[0] + view.getWidth() || y < l[1] || y > l[1] + view.getHeight();
    }
}
