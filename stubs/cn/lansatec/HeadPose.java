// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the head pose of a face.
package cn.lansatec;

public class HeadPose {
    public float pitch;
    public float roll;
    public float yaw;
}
