// Stand-in for BGA-QRCode (not served): zxing scan view; with no camera, only a decoded picture reaches the delegate.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    private Map<DecodeHintType, Object> hints;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Given hints are used as they are; else the type picks the formats. */
    public void setType(BarcodeType type, Map<DecodeHintType, Object> hintMap) {
        if (hintMap != null) {
            hints = hintMap;
            return;
        }
        hints = new EnumMap<>(DecodeHintType.class);
        if (type == BarcodeType.ONLY_QR_CODE) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
    }

    /** Decodes a picture off the main thread; a found code goes to the delegate. */
    public void decodeQRCode(String picturePath) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String result = QRCodeDecoder.decode(QRCodeDecoder.loadBitmap(picturePath), hints);
            if (result != null) {
                main.post(() -> {
                    if (mDelegate != null) {
                        mDelegate.onScanQRCodeSuccess(result);
                    }
                });
            }
        }, "ZXingView").start();
    }
}
