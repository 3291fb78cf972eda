/*
 * Wraps another Reader and tries it on up to five half-size crops of the image: top-left,
 * top-right, bottom-left, bottom-right, then a centred crop. The first crop that decodes wins. The
 * delegate reports points relative to the crop, so shiftPoints moves them back into full-image
 * coordinates before returning. Only NotFoundException moves the search on to the next crop;
 * checksum and format errors from any crop reach the caller at once.
 */
package app.elrelia;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.Map;

public final class QuadrantReader implements Reader {

    private final Reader delegate;

    public QuadrantReader(Reader delegate) {
        this.delegate = delegate;
    }

    @Override
    public Result decode(BinaryBitmap image)
            throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image,
            Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        int width = image.getWidth();
        int height = image.getHeight();
        // Integer halves: for a width of 101, halfWidth is 50, so the top-right crop covers x
        // 50..99 and the last column falls outside the four quadrant crops.
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        try {
            // The top-left crop starts at 0,0, so its points already match full-image coordinates
            // and need no shift.
            return delegate.decode(image.crop(0, 0, halfWidth, halfHeight), hints);
        } catch (NotFoundException ignored) {
        }

        try {
            Result result =
                    delegate.decode(image.crop(halfWidth, 0, halfWidth, halfHeight), hints);
            // Mutates the point array held by the result itself, so the returned Result carries
            // full-image coordinates.
            shiftPoints(result.getResultPoints(), halfWidth, 0);
            return result;
        } catch (NotFoundException ignored) {
        }

        try {
            Result result =
                    delegate.decode(image.crop(0, halfHeight, halfWidth, halfHeight), hints);
            shiftPoints(result.getResultPoints(), 0, halfHeight);
            return result;
        } catch (NotFoundException ignored) {
        }

        try {
            Result result =
                    delegate.decode(image.crop(halfWidth, halfHeight, halfWidth, halfHeight), hints);
            shiftPoints(result.getResultPoints(), halfWidth, halfHeight);
            return result;
        } catch (NotFoundException ignored) {
        }

        // For a 400x300 image, halfWidth and halfHeight are 200 and 150 and the quarters are 100
        // and 75, so the crop at (100,75), sized 200x150, sits centred.
        int quarterWidth = halfWidth / 2;
        int quarterHeight = halfHeight / 2;
        BinaryBitmap center = image.crop(quarterWidth, quarterHeight, halfWidth, halfHeight);
        // Unlike the quadrant attempts, this one has no catch, so a NotFoundException here is what
        // the caller sees when every crop fails.
        Result result = delegate.decode(center, hints);
        shiftPoints(result.getResultPoints(), quarterWidth, quarterHeight);
        return result;
    }

    @Override
    public void reset() {
        // Holds no state of its own, so resetting means resetting the delegate.
        delegate.reset();
    }

    /**
     * Replaces the entries of the result's own array in place. A null array, and a null entry, are
     * left as they are.
     */
    private static void shiftPoints(ResultPoint[] points, int dx, int dy) {
        if (points != null) {
            for (int i = 0; i < points.length; i++) {
                ResultPoint oldPoint = points[i];
                if (oldPoint != null) {
                    points[i] =
                            new ResultPoint(oldPoint.getX() + dx, oldPoint.getY() + dy);
                }
            }
        }
    }

}
