/*
 * Clips the image's drawing to a circle or a rounded rectangle, rebuilt from the current size on
 * every draw.
 */
package com.valrira.ptolympiad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to a circle, or to a rounded rectangle with the given corner radii.
 */
public class RoundImageView extends ImageView {
    private final Path path = new Path();
    /** Eight radii as for Path.addRoundRect; null for a circle. */
    private float[] radii;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, float[] radii) {
        super(context);
        this.radii = radii;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        path.reset();
        if (radii == null) {
            // The circle fits the shorter side and is centred: a 200 by 100 view gets radius 50 at
            // (100, 50), so its sides are cut off.
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
        }
        // save and restore confine the clip to the image drawn by super.onDraw.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
