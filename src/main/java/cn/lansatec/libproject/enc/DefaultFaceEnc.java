// Default encoding of the server parameters: Base64 without line breaks, faces split by '|', image and info by ','.
package cn.lansatec.libproject.enc;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DefaultFaceEnc implements IEnc {
    @Override
    public String encodeImage(byte[] image) {
        return image == null ? "" : Base64.encodeToString(image, Base64.NO_WRAP);
    }

    @Override
    public String encodeString(String text) {
        return text == null ? "" : encodeImage(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getFaceSplicingMark() {
        return "|";
    }

    @Override
    public String getFaceInfoSplicingMark() {
        return ",";
    }
}
