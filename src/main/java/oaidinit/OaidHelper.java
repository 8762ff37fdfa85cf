package oaidinit;

import android.content.Context;

/**
 * Vendor OAID SDK access, initialized once before use; the vendor SDK is not present here, so
 * it reports unsupported.
 */
public final class OaidHelper {

    private OaidHelper() {
    }

    public static void init(Context context) {
        // no vendor SDK to start
    }

    public static boolean isSupported() {
        return false;
    }

    /** @return null, as there is no SDK to ask */
    public static String getOaid(Context context) {
        return null;
    }
}
