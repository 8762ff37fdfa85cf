// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a collected face image (an NV21 frame turned into JPEG).
package cn.lansatec.sdk.entity.live;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class FaceLivingImg {
    private final FaceDetectFrame frame;

    public FaceLivingImg(FaceDetectFrame frame) {
        this.frame = frame;
    }

    public byte[] getJpgData(int quality) {
        return jpeg(new Rect(0, 0, frame.getWidth(), frame.getHeight()), quality);
    }

    /** The centre square of the frame. */
    public byte[] getClipFaceData(int quality) {
        int side = Math.min(frame.getWidth(), frame.getHeight());
        int left = (frame.getWidth() - side) / 2;
        int top = (frame.getHeight() - side) / 2;
        return jpeg(new Rect(left, top, left + side, top + side), quality);
    }

    public String getKeyPointStr() {
        return "";
    }

    private byte[] jpeg(Rect rect, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new YuvImage(frame.getData(), ImageFormat.NV21, frame.getWidth(), frame.getHeight(), null)
                .compressToJpeg(rect, quality, out);
        return out.toByteArray();
    }
}
