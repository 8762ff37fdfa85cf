// Options of one card-OCR run: card type (0/1 ID card, 2/3 bank card portrait/landscape, 4/5 own screen),
// licence, online mode, auto-rotate, where to save the images, and the result callbacks.
package cn.lansatec.libproject.config;

import cn.lansatec.libproject.callback.BankOcrResultCallback;
import cn.lansatec.libproject.callback.CardCaptureCallback;
import cn.lansatec.libproject.callback.IdCardOcrResultCallback;

/**
 * Fluent builder: each setter returns this so options chain, and the getters read them back
 * unchanged; nothing checks the values or how they combine.
 */
public class CwOcrConfig {
    /**
     * Stays 0 if never set.
     */
    private int cardType;
    /**
     * Starts as an empty string rather than null, but licence(null) still stores null.
     */
    private String licence = "";
    /**
     * False unless set, as is autoRotate.
     */
    private boolean onlineRecog;
    private boolean autoRotate;
    /**
     * Null unless set; the path is kept exactly as given.
     */
    private String saveRecogImage;
    /**
     * All three callbacks are optional and default to null; OcrActivity null-checks
     * cardCaptureCallback before reporting a cancel, and callers reading the others need the same
     * check.
     */
    private CardCaptureCallback cardCaptureCallback;
    private BankOcrResultCallback bankOcrResultCallback;
    private IdCardOcrResultCallback idCardOcrResultCallback;

    public CwOcrConfig cardType(int cardType) {
        this.cardType = cardType;
        return this;
    }

    public CwOcrConfig licence(String licence) {
        this.licence = licence;
        return this;
    }

    public CwOcrConfig onlineRecog(boolean onlineRecog) {
        this.onlineRecog = onlineRecog;
        return this;
    }

    public CwOcrConfig autoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        return this;
    }

    public CwOcrConfig saveRecogImage(String saveRecogImage) {
        this.saveRecogImage = saveRecogImage;
        return this;
    }

    public CwOcrConfig cardCaptureCallback(CardCaptureCallback cardCaptureCallback) {
        this.cardCaptureCallback = cardCaptureCallback;
        return this;
    }

    public CwOcrConfig bankOcrResultCallback(BankOcrResultCallback bankOcrResultCallback) {
        this.bankOcrResultCallback = bankOcrResultCallback;
        return this;
    }

    public CwOcrConfig idCardOcrResultCallback(IdCardOcrResultCallback idCardOcrResultCallback) {
        this.idCardOcrResultCallback = idCardOcrResultCallback;
        return this;
    }

    public int getCardType() {
        return cardType;
    }

    public String getLicence() {
        return licence;
    }

    public boolean isOnlineRecog() {
        return onlineRecog;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public String getSaveRecogImage() {
        return saveRecogImage;
    }

    public CardCaptureCallback getCardCaptureCallback() {
        return cardCaptureCallback;
    }

    public BankOcrResultCallback getBankOcrResultCallback() {
        return bankOcrResultCallback;
    }

    public IdCardOcrResultCallback getIdCardOcrResultCallback() {
        return idCardOcrResultCallback;
    }
}
