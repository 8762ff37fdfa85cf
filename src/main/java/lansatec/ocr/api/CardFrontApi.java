/*
 * Wraps the native card detection calls in a lazily created singleton that loads the native
 * library. A handle created into a HandleHolder is used by setCardType and detectCard until
 * destroyCardHandle. detectCard unpacks the native result map into caller-supplied outputs: the
 * score, card bytes and size, and face bytes and size.
 */
package lansatec.ocr.api;

import cn.lansatec.CardType;
import cn.lansatec.HandleHolder;
import lansatec.live.api.ValueReader;
import cn.lansatec.IntSetter;
import cn.lansatec.QualityScoreHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class CardFrontApi {
    static CardFrontApi instance;

    public int setCardType(HandleHolder handleHolder, CardType cardType) {
        return CwNativeCardFront.setCardType(handleHolder.getHandle(), cardType.getValue());
    }

    public int destroyCardHandle(HandleHolder handleHolder) {
        return CwNativeCardFront.destroyCardHandle(handleHolder.getHandle());
    }

    public int createCardHandle(HandleHolder handleHolder, String modelFileDirPath, String licence) {
        long handleValue = CwNativeCardFront.createCardHandle(modelFileDirPath, licence);
        if (handleHolder != null) {
            handleHolder.setHandle(handleValue);
        }

        // The return value is the native last error code, read after the handle is stored, not the
        // handle itself.
        int ret = CwNativeCardFront.getLastErrorCode();
        return ret;
    }

    public int detectCard(HandleHolder handleHolder, byte[] frameData, int frameWidth, int frameHeight, int cardShape, int cardOrientation, int leftArea, int topArea, int rightArea, ByteArrayOutputStream out, IntSetter cardWidth, IntSetter cardHeight, QualityScoreHolder qualityScore, ByteArrayOutputStream face, IntSetter faceWidth, IntSetter faceHeight) throws IOException {
        Object detectResult = CwNativeCardFront.detectCard(handleHolder.getHandle(), frameData, frameWidth, frameHeight, cardShape, cardOrientation, leftArea, topArea, rightArea);
        // A null native result is reported as -1, and none of the outputs are touched.
        if (detectResult == null) {
            return -1;
        }

        Map<String, Object> detectMap = (Map) detectResult;
        // Missing keys fall back to defaults: result -1, score 0.0 and all sizes 0.
        int result = ValueReader.toInt(detectMap.get("result"), -1);
        float score = ValueReader.toFloat(detectMap.get("quality_score"), 0.0F);
        byte[] card = (byte[]) detectMap.get("card_data");
        int cardW = ValueReader.toInt(detectMap.get("card_width"), 0);
        int cardH = ValueReader.toInt(detectMap.get("card_height"), 0);
        byte[] faceData = (byte[]) detectMap.get("face_data");
        int faceW = ValueReader.toInt(detectMap.get("face_width"), 0);
        int faceH = ValueReader.toInt(detectMap.get("face_height"), 0);
        // The score is always written, even when no card or face image comes back.
        qualityScore.setScore(score);
        // The card bytes are appended to whatever out already holds, and the width and height are
        // set only when those bytes are present.
        if (card != null) {
            out.write(card);
            cardWidth.setValue(cardW);
            cardHeight.setValue(cardH);
        }

        // The face outputs follow the same rule: they are written only when face bytes exist.
        if (faceData != null) {
            face.write(faceData);
            faceWidth.setValue(faceW);
            faceHeight.setValue(faceH);
        }

        // The native result code is returned whether or not any image was produced.
        return result;
    }

    public int getVersion(StringBuilder version) {
        version.append(CwNativeCardFront.getVersion());
        return CwNativeCardFront.getLastErrorCode();
    }

    public static CardFrontApi getInstance() {
        if (instance == null) {
            synchronized(CardFrontApi.class) {
                if (instance == null) {
                    instance = new CardFrontApi();
                }
            }
        }

        return instance;
    }

    private CardFrontApi() {
        System.loadLibrary("lansatec_sdk");
    }
}
