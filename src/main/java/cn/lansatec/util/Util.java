// Argument checks of the SDK UI.
package cn.lansatec.util;

public class Util {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
