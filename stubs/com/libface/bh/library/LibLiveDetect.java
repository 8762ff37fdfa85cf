// Stand-in for the bank's liveness SDK (not served): holds the face image of the last passed detection.
package com.libface.bh.library;

public class LibLiveDetect {

    private static final LibLiveDetect INSTANCE = new LibLiveDetect();

    private volatile byte[] detectImageData;

    public static LibLiveDetect getInstance() {
        return INSTANCE;
    }

    /** The JPEG bytes of the face of the last passed detection, or null. */
    public byte[] getDetectImageData() {
        return detectImageData;
    }

    public void setDetectImageData(byte[] data) {
        detectImageData = data;
    }
}
