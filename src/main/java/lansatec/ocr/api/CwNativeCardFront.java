/*
 * Declares the native card detection calls. createCardHandle returns a handle that setCardType,
 * detectCard and destroyCardHandle take first, and the last error code is read or cleared
 * separately.
 */
package lansatec.ocr.api;

class CwNativeCardFront {
    public static native void enableLogger(boolean enable);

    public static native String getVersion();

    public static native int getLastErrorCode();

    public static native void clearLastErrorCode();

    public static native long createCardHandle(String paramString1, String paramString2);

    public static native int setCardType(long handle, int cardType);

    public static native Object detectCard(long handle, byte[] frameData, int frameWidth, int frameHeight, int cardShape, int cardOrientation, int leftArea, int topArea, int rightArea);

    public static native int destroyCardHandle(long handle);
}
