// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a recognised bank card handed to the caller.
package cn.lansatec.sdk.entity.ocr;

import cn.lansatec.BankCardResult;

public class BankCardInfo {
    private final BankCardResult result;
    private byte[] jpgData;

    public BankCardInfo(BankCardResult result, int side, byte[] cardImage) {
        this.result = result;
    }

    public String getCardNumber() { return result.cardNum; }
    public byte[] getJpgData() { return jpgData; }
    public void setJpgData(byte[] jpgData) { this.jpgData = jpgData; }
}
