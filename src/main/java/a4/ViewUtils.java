/*
 * Measures the width a view prefers.
 */
package a4;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** The width the view wants for its content, measured without limits. */
    public static int getViewWidth(View view) {
        // UNSPECIFIED is 0, the same as a spec of size 0 in unspecified mode, so the constant
        // serves as both specs.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }
}
