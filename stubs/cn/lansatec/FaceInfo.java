// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): one detected face as the native detector reports it.
package cn.lansatec;

public class FaceInfo {
    public int detected;
    public int faceId;
    public FaceRect faceRect;
    public KeyPoints keypt;
    public HeadPose headPose;
    public AlignedFace faceAligned;
    public FaceQuality quality;
    public LivenessScore liveness;
}
