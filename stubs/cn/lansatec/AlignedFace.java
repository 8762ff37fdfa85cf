// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): an aligned face image.
package cn.lansatec;

public class AlignedFace {
    public int nChannels;
    public int width;
    public int height;
    public byte[] data;
}
