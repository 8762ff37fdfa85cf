/*
 * Reads the OAID through ServiceHelper, whose support check takes no context, unlike the read. It
 * returns null when the context is null or the device is unsupported.
 */
package oaid;

import android.content.Context;

import com.calratec.base.util.Logger;
import oaidapi.OaidProvider;
import oaidconfig.ServiceHelper;

public class ConfigOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        boolean supported = ServiceHelper.isSupported();
        Logger.log("getOAID", "isSupported", supported);
        if (!supported) {
            return null;
        }
        return ServiceHelper.getOaid(context);
    }

}
