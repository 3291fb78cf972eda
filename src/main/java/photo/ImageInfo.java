package photo;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Where an image view and its picture stand on screen, so that the photo viewer can animate from a
 * thumbnail to full size and back.
 */
public class ImageInfo {
    /** The view's bounds on screen. */
    public final RectF rect;
    /** The drawn picture's bounds on screen. */
    public final RectF imgRect;
    /** The view's own bounds. */
    public final RectF widgetRect;
    /** The picture's bounds at scale 1. */
    public final RectF baseRect;
    public final PointF screenCenter;
    public final float scale;
    public final float degrees;
    public final ImageView.ScaleType scaleType;

    public ImageInfo(RectF rect, RectF imgRect, RectF widgetRect, RectF baseRect, PointF screenCenter,
                     float scale, float degrees, ImageView.ScaleType scaleType) {
        this.rect = rect;
        this.imgRect = imgRect;
        this.widgetRect = widgetRect;
        this.baseRect = baseRect;
        this.screenCenter = screenCenter;
        this.scale = scale;
        this.degrees = degrees;
        this.scaleType = scaleType;
    }
}
