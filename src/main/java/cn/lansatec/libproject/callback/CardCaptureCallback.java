// Receives the captured card of an online OCR run, its failure or its cancelling.
package cn.lansatec.libproject.callback;

import cn.lansatec.sdk.entity.ocr.CardInfo;

public interface CardCaptureCallback {
    void onCaptureFail(int code);

    void onCardCaptureCallback(CardInfo cardInfo, String imagePath);

    void onCaptureCancel();
}
