// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the card detector. A rectangle outside the frame gives status 1, a dark
// (mean luma < 40) or flat (luma spread < 30) one status 2; otherwise the rectangle is cut out as BGR.
package cn.lansatec;

public class CardDetectorImpl implements CardDetector {
    private DetectListener listener;

    @Override
    public void setDetectListener(DetectListener listener) {
        this.listener = listener;
    }

    @Override
    public Object detect(long handle, byte[] nv21, int width, int height, int format, int left, int top, int right,
                         int bottom, int cardType) {
        if (left < 0 || top < 0 || right > width || bottom > height || right <= left || bottom <= top) {
            return 1;
        }
        int w = right - left, h = bottom - top;
        byte[] bgr = new byte[w * h * 3];
        long sum = 0;
        int min = 255, max = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int fx = left + x, fy = top + y;
                int luma = nv21[fy * width + fx] & 0xff;
                int uv = width * height + (fy / 2) * width + (fx & ~1);
                int v = (nv21[uv] & 0xff) - 128, u = (nv21[uv + 1] & 0xff) - 128;
                int i = (y * w + x) * 3;
                bgr[i] = (byte) clamp(luma + 1.772f * u);
                bgr[i + 1] = (byte) clamp(luma - 0.344f * u - 0.714f * v);
                bgr[i + 2] = (byte) clamp(luma + 1.402f * v);
                sum += luma;
                min = Math.min(min, luma);
                max = Math.max(max, luma);
            }
        }
        float score = (max - min) / 255f;
        if (listener != null) {
            listener.onDetectScore(score);
        }
        if (sum / (w * h) < 40 || max - min < 30) {
            return 2;
        }
        return new OcrImage(bgr, w, h);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
