// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the text of an ID card.
package cn.lansatec;

public class IdCardResult extends OcrResult {
    public int side;
    public String id, name, gender, race, address, birth, province, city, authority, validDate1, validDate2;
    public byte[] cardImage;
    public FaceImage faceImage;

    public static class FaceImage {
        public int width;
        public int height;
        public byte[] data;
    }
}
