// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a recognised ID card handed to the caller.
package cn.lansatec.sdk.entity.ocr;

import cn.lansatec.IdCardResult;

public class IdCardInfo {
    private final IdCardResult result;
    private byte[] jpgData;

    public IdCardInfo(IdCardResult result, int side) {
        this.result = result;
    }

    public IdCardResult getResult() { return result; }
    public byte[] getJpgData() { return jpgData; }
    public void setJpgData(byte[] jpgData) { this.jpgData = jpgData; }
}
