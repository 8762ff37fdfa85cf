package oaid;

import android.content.Context;

import com.calratec.base.util.Logger;
import msa.MsaHelper;
import oaidapi.OaidProvider;

/**
 * Reads the OAID through {@link MsaHelper}, initialized once on first use.
 */
public class LibraryOaidProvider implements OaidProvider {
    /** Result of {@link MsaHelper#init} that marks the device as supported. */
    public static final int RESULT_SUPPORTED = 1;
    public boolean initialized = false;
    public boolean supported = false;
    public MsaHelper provider;

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        if (!initialized) {
            provider = new MsaHelper();
            supported = provider.init(context, null) == RESULT_SUPPORTED;
            initialized = true;
        }

        Logger.log("getOAID", "isSupported", supported);
        if (!supported) {
            return null;
        }

        if (provider.isSupported()) {
            return provider.getId();
        }

        return null;
    }
}
