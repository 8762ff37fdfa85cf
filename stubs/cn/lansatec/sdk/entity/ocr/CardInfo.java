// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a captured card image (BGR) handed to the caller.
package cn.lansatec.sdk.entity.ocr;

public class CardInfo {
    private final int cardType;
    private final byte[] cardData;
    private final int cardWidth;
    private final int cardHeight;
    private byte[] jpgData;

    public CardInfo(int cardType, int side, byte[] imageData, byte[] cardImage, int width, int height,
                    byte[] alignedImage, int alignedWidth, int alignedHeight) {
        this.cardType = cardType;
        this.cardData = imageData;
        this.cardWidth = width;
        this.cardHeight = height;
    }

    public int getCardType() { return cardType; }
    public byte[] getCardData() { return cardData; }
    public int getCardWidth() { return cardWidth; }
    public int getCardHeight() { return cardHeight; }
    public byte[] getJpgData() { return jpgData; }
    public void setJpgData(byte[] jpgData) { this.jpgData = jpgData; }
}
