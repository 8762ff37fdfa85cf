/*
 * Declares the native card detection calls. createCardHandle returns a handle that setCardType,
 * detectCard and destroyCardHandle take first, and the last error code is read or cleared
 * separately.
 */
package lansatec.ocr.api;

class CwNativeCardFront {
    public static native void enableLogger(boolean paramBoolean);

    public static native String getVersion();

    public static native int getLastErrorCode();

    public static native void clearLastErrorCode();

    public static native long createCardHandle(String paramString1, String paramString2);

    public static native int setCardType(long paramLong, int paramInt);

    public static native Object detectCard(long paramLong, byte[] paramArrayOfbyte, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7);

    public static native int destroyCardHandle(long paramLong);
}
