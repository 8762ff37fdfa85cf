/*
 * Declares the native bank card calls. init returns a handle that recogBankCard and unInit take as
 * their first argument, and the last error can be read or cleared separately.
 */
package lansatec.ocr.api;

import java.util.HashMap;

class CwNativeBankCard {
    public static native HashMap<String, Object> recogBankCard(long handle, byte[] bytes, int cardType, int bankPoints, int headFlag, boolean paramBoolean);

    public static native long init(String paramString1, String paramString2);

    public static native int unInit(long handle);

    public static native void enableLogger(boolean enable);

    public static native String getVersion();

    public static native int getLastErrorCode();

    public static native void clearLastErrorCode();
}
