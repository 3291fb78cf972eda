/*
 * Declares decoding of every barcode found in one bitmap, with or without decode hints, both
 * declared to throw NotFoundException.
 */
package app.elrelia;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Map;

public interface MultiBarcodeReader {

    Result[] decodeAll(BinaryBitmap image) throws NotFoundException;

    Result[] decodeAll(BinaryBitmap image, 
                          Map<DecodeHintType,?> hints) throws NotFoundException;

}
