// Receives the collected face images when a liveness run ends.
package cn.lansatec.libproject.callback;

public interface FrontLiveCallback {
    void onFrontLivessFinished(byte[] bestFace, String bestFaceInfo, byte[] hackPhoto, String hackInfo, byte[] clipedBestFace, boolean isPass);
}
