// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a living-face image sample.
package cn.lansatec;

public class LivingImageSample {
    public int nChannels, width, height;
    public byte[] data;
    public long timestamp;
    public float pitch, roll, yaw;
    public int faceId, rectX, rectY, rectWidth, rectHeight, stage, r, g, b;
    public float alpha;
    public float keypointScore;
    public int nkeypt;
    public Point2f[] keypoints;
    public FaceQuality quality;
}
