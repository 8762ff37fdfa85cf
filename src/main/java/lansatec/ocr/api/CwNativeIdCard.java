/*
 * Declares the native ID card calls. init returns a handle that recogIdCard and unInit take first,
 * and the last error code is read or cleared separately.
 */
package lansatec.ocr.api;

import java.util.HashMap;

class CwNativeIdCard {
    public static native HashMap<String, Object> recogIdCard(long handle, byte[] bytes, int cardType, int bankPoints, int headFlag, int paramInt4, boolean paramBoolean);

    public static native long init(String paramString1, String paramString2);

    public static native int unInit(long handle);

    public static native void enableLogger(boolean enable);

    public static native String getVersion();

    public static native int getLastErrorCode();

    public static native void clearLastErrorCode();
}
