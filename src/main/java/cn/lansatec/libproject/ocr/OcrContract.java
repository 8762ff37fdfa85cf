// The two sides of the card-OCR screen.
package cn.lansatec.libproject.ocr;

import cn.lansatec.libproject.base.CwBasePresenter;
import cn.lansatec.libproject.base.CwBaseView;
import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.sdk.entity.ocr.BankCardInfo;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.sdk.entity.ocr.IdCardInfo;

/**
 * Pairs the OCR presenter and view; OcrActivity builds CwOcrPresenter with the CwOcrFragment as
 * its view.
 */
public interface OcrContract {

    interface Presenter extends CwBasePresenter {
        void startCapture();

        void stopCapture();

        void setRotate(boolean rotate);

        void setCardType(int cardType);

        /**
         * Passes one frame with its size and colour type, plus the recognition rectangle as left,
         * top, right and bottom.
         */
        void onFrameData(byte[] data, int width, int height, int colorType, int left, int top, int right, int bottom);
    }

    interface View extends CwBaseView<Presenter> {
        /**
         * Hands the view the run's options, such as card type, online mode and the result
         * callbacks.
         */
        void setOcrConfig(CwOcrConfig config);

        void onRecogBegin();

        void onCaptureStatus(int status);

        boolean onCardCapture(CardInfo cardInfo);

        boolean onIdCardRecog(CardInfo cardInfo, IdCardInfo idCardInfo);

        boolean onBankCardRecog(CardInfo cardInfo, BankCardInfo bankCardInfo);
    }
}
