// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a frame queued for card detection.
package cn.lansatec.sdk.entity.ocr;

/**
 * Bean holding one frame's image bytes, its size and colour type, the card's corner coordinates
 * and the card type.
 */
public class CardCaptureFrame {
    private byte[] imgdata;
    private int width, height, colorType, topLeftX, topLeftY, bottomRightX, bottomRightY, cardType;

    public byte[] getImgdata() { return imgdata; }
    public void setImgdata(byte[] imgdata) { this.imgdata = imgdata; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getColorType() { return colorType; }
    public void setColorType(int colorType) { this.colorType = colorType; }
    public int getTopLeftX() { return topLeftX; }
    public void setTopLeftX(int topLeftX) { this.topLeftX = topLeftX; }
    public int getTopLeftY() { return topLeftY; }
    public void setTopLeftY(int topLeftY) { this.topLeftY = topLeftY; }
    public int getBottomRightX() { return bottomRightX; }
    public void setBottomRightX(int bottomRightX) { this.bottomRightX = bottomRightX; }
    public int getBottomRightY() { return bottomRightY; }
    public void setBottomRightY(int bottomRightY) { this.bottomRightY = bottomRightY; }
    public int getCardType() { return cardType; }
    public void setCardType(int cardType) { this.cardType = cardType; }
}
