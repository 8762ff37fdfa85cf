// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a detected card image (BGR). The
// card detector finds none while its init (the licence check) has not succeeded, which never happens, so none is made.
package cn.lansatec;

public interface OcrImage {
    byte[] getImageData();

    byte[] getCardImage();

    int getWidth();

    int getHeight();

    byte[] getAlignedImage();

    int getAlignedWidth();

    int getAlignedHeight();
}
