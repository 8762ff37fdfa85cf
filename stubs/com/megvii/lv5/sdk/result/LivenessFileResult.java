// Stand-in for the Megvii liveness SDK v5 (not served): result of unpacking a liveness package (1000 = ok).
package com.megvii.lv5.sdk.result;

public class LivenessFileResult {
    private int resultCode;
    private String livenessType;
    private LivenessFile[] livenessFiles;

    public LivenessFileResult() {
    }

    public LivenessFileResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getLivenessType() {
        return livenessType;
    }

    public void setLivenessType(String livenessType) {
        this.livenessType = livenessType;
    }

    public LivenessFile[] getLivenessFiles() {
        return livenessFiles;
    }

    public void setLivenessFiles(LivenessFile[] livenessFiles) {
        this.livenessFiles = livenessFiles;
    }
}
