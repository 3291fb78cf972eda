/*
 * Finds several barcodes in one image. It decodes the whole bitmap with a delegate Reader, then
 * recursively decodes the strips left of, above, right of and below the bounding box of the code
 * it found. collectResults appends to one shared list through the whole recursion. The x/y offsets
 * it carries record where each crop sits in the original image, so offsetResult can store points
 * in original coordinates. decodeAll throws NotFoundException when the list ends up empty.
 */
package app.elrelia;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RecursiveMultiBarcodeReader implements MultiBarcodeReader {

    /**
     * A side strip is searched only when it is more than 100 pixels wide (left/right) or tall
     * (top/bottom).
     */
    private static final int MIN_QUADRANT_SIZE = 100;
    /**
     * Depths 0 through 4 are decoded and depth 5 returns at once. With up to four child strips per
     * call, the number of decodes can grow quickly with depth.
     */
    private static final int MAX_DEPTH = 4;

    private final Reader delegate;

    public RecursiveMultiBarcodeReader(Reader delegate) {
        this.delegate = delegate;
    }

    @Override
    public Result[] decodeAll(BinaryBitmap image) throws NotFoundException {
        return decodeAll(image, null);
    }

    @Override
    public Result[] decodeAll(BinaryBitmap image,
                                   Map<DecodeHintType,?> hints) throws NotFoundException {

        List<Result> results = new ArrayList<Result>();
        // Starts at depth 0 with zero offsets because the full image is its own coordinate frame.
        collectResults(image, hints, results, 0, 0, 0);

        if (results.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();
        }

        return results.toArray(new Result[results.size()]);
    }

    private void collectResults(BinaryBitmap image,
                                Map<DecodeHintType,?> hints,
                                List<Result> results,
                                int xOffset,
                                int yOffset,
                                int depth) {

        // Recursion depth limiter
        if (depth > MAX_DEPTH) {
            return;
        }

        Result result;
        try {
            // Any ReaderException (not found, checksum or format) ends this branch silently, so a
            // region that fails neither adds a result nor recurses further.
            result = delegate.decode(image, hints);
        } catch (ReaderException ignored) {
            return;
        }

        // Duplicates are matched on text alone. The left and top strips overlap, so the same code
        // can be decoded twice, but only its first copy is kept. Two distinct codes with identical
        // text also keep only the first.
        boolean alreadyFound = false;
        for (Result existingResult : results) {
            if (existingResult.getText().equals(result.getText())) {
                alreadyFound = true;
                break;
            }
        }

        if (!alreadyFound) {
            // The stored copy is shifted into original coordinates. The recursion below still
            // reads the unshifted result, whose points are local to this crop.
            results.add(offsetResult(result, xOffset, yOffset));
        }

        // The recursion still runs when the text was a duplicate, so a code found again still
        // splits its region.
        ResultPoint[] resultPoints = result.getResultPoints();
        if (resultPoints == null || resultPoints.length == 0) {
            return;
        }

        int width = image.getWidth();
        int height = image.getHeight();
        // The bounding box starts inverted (min at the image size, max at 0), so the first
        // non-null point sets both ends.
        float minX = width;
        float minY = height;
        float maxX = 0.0f;
        float maxY = 0.0f;

        for (ResultPoint point : resultPoints) {
            if (point == null) {
                continue;
            }
            float x = point.getX();
            float y = point.getY();
            if (x < minX) {
                minX = x;
            }
            if (y < minY) {
                minY = y;
            }
            if (x > maxX) {
                maxX = x;
            }
            if (y > maxY) {
                maxY = y;
            }
        }

        // Example: in an 800-wide strip with code points at x 300..500, minX 300 exceeds 100, so
        // the left strip spans x 0..300. maxX 500 is below 700, so the right strip starts at 500
        // and is 300 wide.
        if (minX > MIN_QUADRANT_SIZE) {
            BinaryBitmap leftHalf = image.crop(0, 0, (int) minX, height);
            collectResults(leftHalf, hints, results, xOffset, yOffset, depth + 1);
        }

        if (minY > MIN_QUADRANT_SIZE) {
            BinaryBitmap topHalf = image.crop(0, 0, width, (int) minY);
            collectResults(topHalf, hints, results, xOffset, yOffset, depth + 1);
        }

        if (maxX < width - MIN_QUADRANT_SIZE) {
            int quadXOffset = (int) maxX;
            // The cast truncates the fractional coordinate. The width width - quadXOffset makes
            // the strip end exactly at the right edge, and its offset is added to the running
            // xOffset.
            BinaryBitmap rightHalf = image.crop(quadXOffset, 0, width - quadXOffset, height);
            collectResults(rightHalf, hints, results, xOffset + quadXOffset, yOffset, depth + 1);
        }

        if (maxY < height - MIN_QUADRANT_SIZE) {
            int quadYOffset = (int) maxY;
            BinaryBitmap bottomHalf = image.crop(0, quadYOffset, width, height - quadYOffset);
            collectResults(bottomHalf, hints, results, xOffset, yOffset + quadYOffset, depth + 1);
        }
    }

    /**
     * Builds a new Result instead of changing the given one, because the caller keeps using the
     * original's crop-local points for recursion. Null entries stay null, a null array returns the
     * input unchanged, and metadata is copied across.
     */
    private static Result offsetResult(Result result, int xOffset, int yOffset) {

        ResultPoint[] oldPoints = result.getResultPoints();
        if (oldPoints == null) {
            return result;
        }

        ResultPoint[] newPoints = new ResultPoint[oldPoints.length];
        for (int i = 0; i < oldPoints.length; i++) {
            ResultPoint point = oldPoints[i];
            if (point != null) {
                newPoints[i] = new ResultPoint(point.getX() + xOffset, point.getY() + yOffset);
            }
        }

        Result newResult =
                new Result(result.getText(), result.getRawBytes(), result.getNumBits(),
                        newPoints, result.getBarcodeFormat(), result.getTimestamp());
        newResult.putAllMetadata(result.getResultMetadata());
        return newResult;
    }

}
