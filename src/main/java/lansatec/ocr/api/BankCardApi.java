/*
 * Wraps the native bank card calls in a lazily created singleton whose constructor loads the
 * native library. Callers run init to store a handle in a HandleHolder, pass that holder to
 * recogBankCard, and finish with unInit. Recognised fields are copied from the native result map
 * into a BankCardResult only when the map's return code is 0.
 */
package lansatec.ocr.api;

import cn.lansatec.BankCardResult;
import cn.lansatec.HandleHolder;
import lansatec.live.api.ValueReader;

import java.util.HashMap;

public class BankCardApi {
    static BankCardApi instance;

    public int unInit(HandleHolder handleHolder) {
        return CwNativeBankCard.unInit(handleHolder.getHandle());
    }

    public int init(HandleHolder handleHolder, String modelPath, String licence) {
        // The native init runs even when handleHolder is null; the handle is then not stored and
        // -1 is returned.
        long handle = CwNativeBankCard.init(modelPath, licence);
        if (handleHolder != null) {
            handleHolder.setHandle(handle);
            return 0;
        }
        return -1;
    }

    public int recogBankCard(HandleHolder handleHolder, byte[] bytes, int cardType, int bankPoints, int headFlag, BankCardResult bankCardResult) {
        // The final flag is always false here.
        HashMap<String, Object> result = CwNativeBankCard.recogBankCard(handleHolder.getHandle(), bytes, cardType, bankPoints, headFlag, false);
        // If the native call returns no map, this default of 1 is what the caller receives.
        int recogRet = 1;
        if (result != null) {
            recogRet = ValueReader.toInt(result.get("card_recog_ret"), 1);
            if (recogRet == 0) {
                bankCardResult.bankName = (String) result.get("bank_name");
                bankCardResult.cardName = (String) result.get("card_name");
                bankCardResult.cardType = (String) result.get("card_type");
                bankCardResult.cardNum = (String) result.get("card_num");
                bankCardResult.validDate1 = (String) result.get("valid_date_1");
                bankCardResult.validDate2 = (String) result.get("valid_date_2");
            }
        }
        return recogRet;
    }

    public int getVersion(StringBuilder version) {
        version.append(CwNativeBankCard.getVersion());
        // The version is appended to whatever the builder already holds.
        return CwNativeBankCard.getLastErrorCode();
    }

    public static BankCardApi getInstance() {
        // The instance is created at most once under the class lock, so the library load happens
        // on first use.
        if (instance == null) {
            synchronized(BankCardApi.class) {
                if (instance == null) {
                    instance = new BankCardApi();
                }
            }
        }

        return instance;
    }

    private BankCardApi() {
        System.loadLibrary("lansatec_sdk");
    }
}
