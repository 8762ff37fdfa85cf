// Receives the outcome of a liveness run with its images.
package cn.lansatec.libproject.callback;

import java.util.HashMap;

public interface ResultCallBack {
    void result(boolean isBackEnd, boolean isPass, String message, int score, int errorCode, byte[] bestFace,
                byte[] clipedBestFace, HashMap<Integer, byte[]> liveDataMap);
}
