// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a detected card image (BGR).
package cn.lansatec;

public class OcrImage {
    private final byte[] data;
    private final int width;
    private final int height;

    public OcrImage(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getImageData() {
        return data;
    }

    public byte[] getCardImage() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getAlignedImage() {
        return data;
    }

    public int getAlignedWidth() {
        return width;
    }

    public int getAlignedHeight() {
        return height;
    }
}
