/*
 * Wraps the native ID card calls in a lazily created singleton that loads the native library. init
 * stores a handle in a HandleHolder, recogIdCard uses it, and unInit releases it. On a zero return
 * code, recognition copies the text fields, an optional face crop and the caller's input image
 * into an IdCardResult.
 */
package lansatec.ocr.api;

import cn.lansatec.HandleHolder;
import lansatec.live.api.ValueReader;
import cn.lansatec.IdCardResult;

import java.util.HashMap;

public class IdCardApi {
    static IdCardApi instance;

    public int unInit(HandleHolder handleHolder) {
        return CwNativeIdCard.unInit(handleHolder.getHandle());
    }

    public int init(HandleHolder handleHolder, String modelPath, String licence) {
        long handle = CwNativeIdCard.init(modelPath, licence);
        if (handleHolder != null) {
            handleHolder.setHandle(handle);
            return 0;
        }
        return -1;
    }

    public int recogIdCard(HandleHolder handleHolder, byte[] bytes, int cardType, int bankPoints, int headFlag, int side, IdCardResult idCardInfo) {
        // The side is inverted for the native call: side 0 is passed as 1 and any other value as
        // 0. The final flag is always true.
        HashMap<String, Object> result = CwNativeIdCard.recogIdCard(handleHolder.getHandle(), bytes, cardType, bankPoints, headFlag, side == 0 ? 1 : 0, true);
        if (result != null) {
            // A missing return code defaults to 1, a failure value.
            int recogRet = ValueReader.toInt(result.get("card_recog_ret"), 1);
            if (recogRet == 0) {
                idCardInfo.side = side;
                idCardInfo.id = (String) result.get("id");
                idCardInfo.name = (String) result.get("name");
                idCardInfo.gender = (String) result.get("gender");
                idCardInfo.race = (String) result.get("race");
                idCardInfo.address = (String) result.get("address");
                idCardInfo.birth = (String) result.get("birth");
                idCardInfo.province = (String) result.get("province");
                idCardInfo.city = (String) result.get("city");
                idCardInfo.authority = (String) result.get("authority");
                idCardInfo.validDate1 = (String) result.get("validdate1");
                idCardInfo.validDate2 = (String) result.get("validdate2");

                // A missing width gives "" + null = "null", which makes Integer.valueOf throw.
                // That exception is swallowed before faceImage is assigned, so faceImage is
                // replaced only when the width, the height and the byte cast all succeed.
                try {
                    int faceWidth_ = Integer.valueOf("" + result.get("face_image_width"));
                    int faceHeight_ = Integer.valueOf("" + result.get("face_image_height"));
                    byte[] faceData_ = (byte[]) result.get("face_image_data");
                    idCardInfo.faceImage = new IdCardResult.FaceImage();
                    idCardInfo.faceImage.width = faceWidth_;
                    idCardInfo.faceImage.height = faceHeight_;
                    idCardInfo.faceImage.data = faceData_;
                } catch (Exception e) {
                }

                // cardImage refers to the caller's own input array, not a copy.
                idCardInfo.cardImage = bytes;
            }
            return recogRet;
        }
        // -4 means the native call returned no map at all, which is distinct from the codes found
        // inside a map.
        return -4;
    }

    public int getVersion(StringBuilder version) {
        version.append(CwNativeIdCard.getVersion());
        return CwNativeIdCard.getLastErrorCode();
    }

    public static IdCardApi getInstance() {
        if (instance == null) {
            synchronized(IdCardApi.class) {
                if (instance == null) {
                    instance = new IdCardApi();
                }
            }
        }

        return instance;
    }

    private IdCardApi() {
        System.loadLibrary("lansatec_sdk");
    }
}
