package photo;

import android.graphics.RectF;

/**
 * Where an image view's picture stands on screen, so that the photo viewer can animate from a
 * thumbnail to full size and back.
 */
public class ImageInfo {
    /** The drawn picture's bounds on screen. */
    public final RectF imgRect;

    public ImageInfo(RectF imgRect) {
        this.imgRect = imgRect;
    }
}
