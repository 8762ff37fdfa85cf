// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the card-detector version.
package cn.lansatec;

public class CardFrontVersion {
    public String getVersion() {
        return "stand-in";
    }
}
