// Receives a recognised ID card.
package cn.lansatec.libproject.callback;

import cn.lansatec.sdk.entity.ocr.IdCardInfo;

public interface IdCardOcrResultCallback {
    void onIDCardOcrDetFinished(IdCardInfo idCardInfo, String imagePath);
}
