// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a collected face image. The
// detector collects none while its init (the licence check) has not succeeded, which never happens, so none is made.
package cn.lansatec.sdk.entity.live;

public interface FaceLivingImg {
    byte[] getJpgData(int quality);

    byte[] getClipFaceData(int quality);

    String getKeyPointStr();
}
