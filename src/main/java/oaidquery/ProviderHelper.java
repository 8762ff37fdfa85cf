package oaidquery;

import android.content.Context;

/** Vendor OAID service access; the vendor service is not present here, so it reports unsupported. */
public final class ProviderHelper {

    private ProviderHelper() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    /** @return null, as there is no service to ask */
    public static String getOaid(Context context) {
        return null;
    }
}
