/*
 * Checks QuadrantReader and RecursiveMultiBarcodeReader against QR codes drawn at known places in
 * white images. image() encodes each {text, x, y, size} entry and copies its dark modules into one
 * pixel array, and assertPointsWithin checks that every result point falls in the box the code was
 * drawn in. The boxes are what show that points come back in full-image coordinates rather than
 * sub-image ones. Two tests use hand-written Readers instead of QRCodeReader to count calls and to
 * return a null point, which fixes how QuadrantReader stops and shifts.
 */
package app.elrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class BarcodeReaderTest {

    /** Draws white pixels with one QR code per {text, x, y, size} entry. */
    static BinaryBitmap image(int width, int height, Object[]... codes) throws Exception {
        // Row-major ARGB pixels: pixel (x, y) sits at index y * width + x. They are filled opaque
        // white, so only drawn modules are dark.
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0xFFFFFFFF);
        for (Object[] code : codes) {
            // The encoder fits the code and its margin into a size × size matrix, so each code
            // fills exactly the box given by its entry.
            int size = (Integer) code[3];
            BitMatrix m = new QRCodeWriter().encode((String) code[0], BarcodeFormat.QR_CODE, size, size);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (m.get(x, y)) {
                        // Each matrix pixel is shifted by the entry's offset. For {"corner", 230,
                        // 230, 150} in a 400-wide image, matrix (0, 0) lands at index 230 * 400 +
                        // 230 = 92230. Offset plus size must stay within width and height, or
                        // pixels wrap into the next row or the index goes out of range.
                        pixels[((Integer) code[2] + y) * width + (Integer) code[1] + x] = 0xFF000000;
                    }
                }
            }
        }
        // HybridBinarizer thresholds the luminance back into the two levels drawn.
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    /**
     * Bounds are inclusive. The failure message is the offending point's text.
     */
    private static void assertPointsWithin(Result r, int minX, int minY, int maxX, int maxY) {
        for (ResultPoint p : r.getResultPoints()) {
            assertTrue(p.toString(), p.getX() >= minX && p.getX() <= maxX && p.getY() >= minY && p.getY() <= maxY);
        }
    }

    @Test
    public void quadrantReaderFindsACodeInAQuarterOrTheCentreInFullImageCoordinates() throws Exception {
        // On a 400 × 400 image the quarters are 200 wide. The corner code spans 230..380 and lies
        // wholly in the bottom-right quarter. The centre code spans 120..280 and crosses all four
        // quarters, so only a centred region can hold it whole.
        QuadrantReader reader = new QuadrantReader(new QRCodeReader());
        Result corner = reader.decode(image(400, 400, new Object[]{"corner", 230, 230, 150}));
        assertEquals("corner", corner.getText());
        assertPointsWithin(corner, 230, 230, 380, 380);

        Result centre = reader.decode(image(400, 400, new Object[]{"centre", 120, 120, 160}));
        assertEquals("centre", centre.getText());
        assertPointsWithin(centre, 120, 120, 280, 280);
    }

    @Test(expected = NotFoundException.class)
    public void quadrantReaderThrowsNotFoundForAnImageWithNoCode() throws Exception {
        // An all-white 200 × 200 image with no entries.
        new QuadrantReader(new QRCodeReader()).decode(image(200, 200));
    }

    @Test
    public void quadrantReaderStopsAtTheFirstChecksumError() throws Exception {
        // A one-element array, so that the anonymous Reader can count into a final local.
        final int[] calls = {0};
        Reader failing = new Reader() {
            public Result decode(BinaryBitmap image) throws ChecksumException {
                return decode(image, null);
            }

            public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws ChecksumException {
                calls[0]++;
                throw ChecksumException.getChecksumInstance();
            }

            public void reset() {
            }
        };
        try {
            new QuadrantReader(failing).decode(image(200, 200));
            fail();
        } catch (ChecksumException expected) {
            // Exactly one call: after a ChecksumException the reader must rethrow it and try no
            // further region.
            assertEquals(1, calls[0]);
        }
    }

    @Test
    public void quadrantReaderShiftsAroundANullPoint() throws Exception {
        Reader inTopRight = new Reader() {
            private int calls;

            public Result decode(BinaryBitmap image) throws NotFoundException {
                return decode(image, null);
            }

            public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
                // True only on the first call. The first region fails, and every later one returns
                // points {null, (1, 2)}.
                if (calls++ == 0) {
                    throw NotFoundException.getNotFoundInstance();
                }
                return new Result("code", null, new ResultPoint[]{null, new ResultPoint(1, 2)}, BarcodeFormat.QR_CODE);
            }

            public void reset() {
            }
        };
        ResultPoint[] points = new QuadrantReader(inTopRight).decode(image(200, 200)).getResultPoints();
        assertNull(points[0]);
        // (1, 2) becomes (101, 2), so the second region tried on the 200 × 200 image is offset by
        // 100 in x and 0 in y. The null point stays null instead of making the shift fail.
        assertEquals(new ResultPoint(101, 2), points[1]);
    }

    @Test
    public void multiReaderFindsEveryCodeOnceInFullImageCoordinates() throws Exception {
        // In the 700 × 300 image the left code spans 20..170 × 40..190 and the right one 450..670
        // × 60..280, so neither box overlaps the other.
        Result[] results = new RecursiveMultiBarcodeReader(new QRCodeReader()).decodeAll(
                image(700, 300, new Object[]{"left", 20, 40, 150}, new Object[]{"right", 450, 60, 220}));
        assertEquals(2, results.length);
        Set<String> texts = new HashSet<String>();
        for (Result r : results) {
            texts.add(r.getText());
            if (r.getText().equals("right")) {
                assertPointsWithin(r, 450, 60, 670, 280);
            } else {
                assertPointsWithin(r, 20, 40, 170, 190);
            }
        }
        // With the length fixed at 2 above, equal sets also rule out one code reported twice.
        assertEquals(new HashSet<String>(Arrays.asList("left", "right")), texts);
    }

    @Test(expected = NotFoundException.class)
    public void multiReaderThrowsNotFoundForAnImageWithNoCode() throws Exception {
        // No codes drawn, so decodeAll must throw rather than return an empty array.
        new RecursiveMultiBarcodeReader(new QRCodeReader()).decodeAll(image(300, 300));
    }
}
