// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a face as the detector callback hands it on.
package cn.lansatec.sdk.entity.live;

public class FaceInfo {
}
