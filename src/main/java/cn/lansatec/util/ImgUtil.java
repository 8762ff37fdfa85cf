// Image conversions of the SDK UI: BGR bytes to Bitmap/JPEG, NV21 to BGR or Bitmap, JPEG files.
package cn.lansatec.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtil {

    /**
     * Packs each 3-byte B,G,R triple into an opaque ARGB int; bgr must hold at least
     * width*height*3 bytes.
     */
    public static Bitmap byteArrayBGRToBitmap(byte[] bgr, int width, int height) {
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            // Masking with 0xff stops bytes above 127 from sign-extending; for example, B=0x10,
            // G=0x20, R=0x30 gives 0xff302010.
            colors[i] = 0xff000000 | (bgr[i * 3 + 2] & 0xff) << 16 | (bgr[i * 3 + 1] & 0xff) << 8 | (bgr[i * 3] & 0xff);
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap bgrToBitmap(byte[] bgr, int width, int height) {
        return byteArrayBGRToBitmap(bgr, width, height);
    }

    /**
     * Builds the Bitmap first, then compresses it into memory with the given format and quality.
     */
    public static byte[] bgrToBinary(byte[] bgr, int width, int height, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byteArrayBGRToBitmap(bgr, width, height).compress(format, quality, out);
        return out.toByteArray();
    }

    public static byte[] nv21ToBgr(byte[] nv21, int width, int height) {
        byte[] bgr = new byte[width * height * 3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xff;
                // The chroma plane follows the width*height luma bytes, and one V,U pair serves
                // each 2x2 block; for example, pixel (3,5) in a 4x6 frame reads offset
                // 24+2*4+2=34.
                int uv = width * height + (y / 2) * width + (x & ~1);
                // NV21 stores V before U, and both are centred on 128.
                int v = (nv21[uv] & 0xff) - 128, u = (nv21[uv + 1] & 0xff) - 128;
                int i = (y * width + x) * 3;
                // Each channel is rounded and clamped to 0..255 before it is narrowed to a byte.
                bgr[i] = clamp(luma + 1.772f * u);
                bgr[i + 1] = clamp(luma - 0.344f * u - 0.714f * v);
                bgr[i + 2] = clamp(luma + 1.402f * v);
            }
        }
        return bgr;
    }

    private static byte clamp(float value) {
        // Clamping before the byte cast turns, for example, 300.4 into 255 instead of letting it
        // wrap; the stored byte reads back as 255 after & 0xff.
        return (byte) Math.max(0, Math.min(255, Math.round(value)));
    }

    /** A YUV frame turned by the given degrees. */
    public static Bitmap yuv2Img(byte[] data, int format, int width, int height, int rotation) {
        // Decodes the YUV frame by way of a full-quality JPEG, then rotates the decoded Bitmap
        // with a matrix; width and height swap for 90 or 270.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new YuvImage(data, format, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, out);
        byte[] jpeg = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // With filter set to true, the rotated copy is drawn with filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void saveJPGE_After(Bitmap bitmap, String path, int quality) {
        // try-with-resources closes the stream; an IOException is logged under the shared tag and
        // not rethrown.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            LoggerUtil.e("ImgUtil.saveJPGE_After: " + e.getMessage());
        }
    }
}
