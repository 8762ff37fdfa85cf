// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a key point.
package cn.lansatec;

public class Point2f {
    public float x;
    public float y;

    public Point2f(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
