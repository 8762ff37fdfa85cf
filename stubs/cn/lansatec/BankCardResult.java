// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the text of a bank card.
package cn.lansatec;

public class BankCardResult extends OcrResult {
    public String bankName, cardName, cardType, cardNum, validDate1, validDate2;
}
