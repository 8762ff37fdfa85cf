/*
 * Reads the OAID through ProviderHelper, which takes the context for both its support check and
 * the read. It returns null for a null context or when the device is unsupported.
 */
package oaid;

import android.content.Context;

import com.calratec.base.util.Logger;
import oaidapi.OaidProvider;
import oaidquery.ProviderHelper;

public class BasicOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        boolean supported = ProviderHelper.isSupported(context);
        Logger.log("getOAID", "isSupported", supported);
        if (!supported) {
            return null;
        }
        return ProviderHelper.getOaid(context);
    }

}
