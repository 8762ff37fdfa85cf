/*
 * Reads the OAID through OaidHelper and runs OaidHelper.init once per provider instance before the
 * first support check. It returns null for a null context or when the device is unsupported.
 */
package oaid;

import android.content.Context;

import com.calratec.base.util.Logger;
import oaidapi.OaidProvider;
import oaidinit.OaidHelper;

/**
 * Initializes {@link OaidHelper} once before reading the OAID.
 */
public class InitOnceOaidProvider implements OaidProvider {
    /**
     * Becomes true after the first call with a non-null context, so later calls skip init.
     */
    public boolean initialized = false;


    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        // Init runs before isSupported and getOaid on the first call.
        if (!this.initialized) {
            OaidHelper.init(context);
            this.initialized = true;
        }

        boolean supported = OaidHelper.isSupported();
        Logger.log("getOAID", "isSupported", supported);
        if (!supported) {
            return null;
        }

        return OaidHelper.getOaid(context);
    }

}
