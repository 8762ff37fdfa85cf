// Stand-in for XCodeScanner (not served): picture decoder for ZBar symbol types, decoding with zxing.
package cn.simonlee.xcodescanner.core;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ZBarDecoder extends GraphicDecoder {

    /** ZBar symbol type numbers and the zxing formats they stand for. */
    private static final int[] ZBAR_TYPES = {64, 8, 9, 12, 13, 25, 38, 39, 57, 93, 128};
    private static final BarcodeFormat[] FORMATS = {BarcodeFormat.QR_CODE, BarcodeFormat.EAN_8,
            BarcodeFormat.UPC_E, BarcodeFormat.UPC_A, BarcodeFormat.EAN_13, BarcodeFormat.ITF,
            BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.PDF_417, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128};

    public ZBarDecoder(DecodeListener listener, int[] codeTypes) {
        super(listener);
        setCodeTypes(codeTypes);
    }

    @Override
    protected String[] decode(Bitmap bitmap) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; codeTypes != null && i < ZBAR_TYPES.length; i++) {
            for (int t : codeTypes) {
                if (t == ZBAR_TYPES[i]) {
                    formats.add(FORMATS[i]);
                }
            }
        }
        if (!formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            for (int i = 0; i < FORMATS.length; i++) {
                if (FORMATS[i] == result.getBarcodeFormat()) {
                    return new String[]{result.getText(), String.valueOf(ZBAR_TYPES[i])};
                }
            }
            // A zxing-only format, such as Data Matrix or Aztec, which ZBar does not decode, comes
            // back with type 0.
            return new String[]{result.getText(), "0"};
        } catch (ReaderException e) {
            return null;
        }
    }
}
