// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the quality scores of a face.
package cn.lansatec;

public class FaceQuality {
    public float confidence, clarity, brightness, yaw, pitch, roll, mouthOpening, leftEyeOpening, rightEyeOpening,
            blackframeglassProb, sunglassProb, skinScore, proceduremask, occlusion, occlusionFace, occlusionNose,
            occlusionLeftEye, occlusionRightEye, occlusionMouth;
}
