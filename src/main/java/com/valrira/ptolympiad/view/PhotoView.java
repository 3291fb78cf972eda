/*
 * Keeps two matrices: baseMatrix, the fitted matrix copied from the view's scale type when zooming
 * starts, and zoomMatrix, the live one the gestures change. Touches reach the two detectors only
 * after enable(). scale tracks the zoom, so the view can drop back to the fitted scale type at 1.
 * The enter and exit animations move the view itself, with its pivot at the top-left, and leave
 * the image matrix alone.
 */
package com.valrira.ptolympiad.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import photo.ImageInfo;

/**
 * A full-screen image that, once enabled, zooms by pinch or double tap (up to 4 times) and pans
 * while zoomed; a single tap is a click. animateFrom/animateTo move the image from or to the place
 * where another image view shows it.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final int ANIMATION_MS = 300;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private float scale = 1f;
    /**
     * The scale type in use before zoom switched to MATRIX; resetZoom restores it.
     */
    private ScaleType fitType;
    private boolean zoomEnabled;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, the factor 1/scale goes back to 1; otherwise the image doubles
                // around the tap.
                zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    zoomMatrix.postTranslate(-dx, -dy);
                    applyZoom();
                }
                return true;
            }
        });
    }

    /** Turns on the zoom gestures. */
    public void enable() {
        zoomEnabled = true;
    }

    /** Where the view shows its image, in screen coordinates. */
    public static ImageInfo getImageViewInfo(ImageView view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Drawable drawable = view.getDrawable();
        // Without a drawable, the content area inside the padding is used.
        RectF rect = new RectF(0, 0, view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
        if (drawable != null) {
            rect.set(drawable.getBounds());
            // Drawable bounds mapped through the image matrix give the image's rect inside the
            // view.
            view.getImageMatrix().mapRect(rect);
        }
        rect.offset(location[0] + view.getPaddingLeft(), location[1] + view.getPaddingTop());
        return new ImageInfo(rect);
    }

    /** Grows the image from where info shows it to its own place, once this view is laid out. */
    public void animateFrom(final ImageInfo info) {
        // Before layout the width is 0, so the method runs again just before the first draw.
        if (getWidth() == 0) {
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    animateFrom(info);
                    return true;
                }
            });
            return;
        }
        moveOnto(info);
        // Scale 1 and translation 0 put the view back where its layout placed it.
        animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(ANIMATION_MS);
    }

    /** Shrinks the image to where info shows it, then puts the view back and runs end. */
    public void animateTo(ImageInfo info, final Runnable end) {
        float[] target = transformOnto(info);
        animate().scaleX(target[0]).scaleY(target[1]).translationX(target[2]).translationY(target[3])
                .setDuration(ANIMATION_MS).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        moveOnto(null);
                        end.run();
                    }
                });
    }

    /** Places the view so that its image covers info's rect; null puts it back. */
    private void moveOnto(ImageInfo info) {
        float[] t = info == null ? new float[]{1f, 1f, 0f, 0f} : transformOnto(info);
        setScaleX(t[0]);
        setScaleY(t[1]);
        setTranslationX(t[2]);
        setTranslationY(t[3]);
    }

    /** Scale x, scale y, translation x and y that put this view's image onto info's rect. */
    private float[] transformOnto(ImageInfo info) {
        // Stops any running animation and clears the view transforms and the zoom, so own is
        // measured at the view's plain place.
        animate().cancel();
        moveOnto(null);
        resetZoom();
        // With the pivot at the top-left, scaling moves points away from it by the factor, and the
        // translation below makes up for that.
        setPivotX(0f);
        setPivotY(0f);
        int[] location = new int[2];
        getLocationOnScreen(location);
        RectF own = getImageViewInfo(this).imgRect;
        RectF to = info.imgRect;
        // A zero-size own rect keeps a factor of 1 instead of dividing by zero.
        float sx = own.width() > 0 ? to.width() / own.width() : 1f;
        float sy = own.height() > 0 ? to.height() / own.height() : 1f;
        // For example, with own at left 0 and width 1,080, to at left 100 and width 270, and the
        // view at 0, sx is 0.25 and translation x is 100.
        return new float[]{sx, sy, to.left - location[0] - sx * (own.left - location[0]),
                to.top - location[1] - sy * (own.top - location[1])};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        if (scale > 1f && getParent() != null) {
            // A zoomed image pans instead of letting the pager turn.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        // The first zoom captures the fitted matrix while the old scale type still sets it.
        if (getScaleType() != ScaleType.MATRIX) {
            fitType = getScaleType();
            baseMatrix.set(getImageMatrix());
            zoomMatrix.set(baseMatrix);
            setScaleType(ScaleType.MATRIX);
        }
        // The scale is clamped to 1..4: at scale 3 a factor of 2 gives 4, and postScale uses 4/3,
        // so the matrix grows by the step, not by the total.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        applyZoom();
    }

    /** Keeps the zoomed image over the view (centred where it is smaller) and shows it. */
    private void applyZoom() {
        RectF rect = new RectF(getDrawable().getBounds());
        zoomMatrix.mapRect(rect);
        // Shifts the mapped rect so no gap shows at an edge; it is computed after the scale, so
        // the new size counts.
        zoomMatrix.postTranslate(fitShift(rect.left, rect.right, getWidth()), fitShift(rect.top, rect.bottom, getHeight()));
        setImageMatrix(zoomMatrix);
        // Back at 1, the fitted scale type takes over again.
        if (scale <= 1f) {
            resetZoom();
        }
    }

    /**
     * Works on one axis. A smaller image is centred: 500 wide in 1,000, starting at 100, gets 150.
     * A larger one is pulled to the edge where a gap shows: start 50 and end 1,550 gets -50, and
     * start -300 and end 800 gets 200.
     */
    private static float fitShift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        return start > 0 ? -start : end < size ? size - end : 0f;
    }

    private void resetZoom() {
        scale = 1f;
        // Acts only if zoom ever switched to MATRIX; fitType is null before the first zoom.
        if (getScaleType() == ScaleType.MATRIX && fitType != null) {
            setImageMatrix(baseMatrix);
            setScaleType(fitType);
        }
    }
}
