// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a face rectangle.
package cn.lansatec;

public class FaceRect {
    public int x;
    public int y;
    public int width;
    public int height;
}
