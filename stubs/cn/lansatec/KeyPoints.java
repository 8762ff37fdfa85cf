// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the key points of a face.
package cn.lansatec;

public class KeyPoints {
    public float keyptScore;
    public int nkeypt;
    public Point2f[] points;
}
