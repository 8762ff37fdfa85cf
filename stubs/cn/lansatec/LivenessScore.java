// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the liveness scores of a face.
package cn.lansatec;

public class LivenessScore {
    public long timeStamp;
    public float video, paper, border, mask, card, mask3d, livenessConfidence;
}
