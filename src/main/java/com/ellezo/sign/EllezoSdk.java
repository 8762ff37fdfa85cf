/*
 * Performs one-time setup for the sign module. The first Init call keeps the application context,
 * opens the preference store through PreferUtils and passes 200000 as both connect and read
 * timeout to NoHttp.initialize. It also creates the shared LocationService that other code reads
 * through the static field.
 */
package com.ellezo.sign;

import android.content.Context;
import android.os.Vibrator;

import com.ellezo.sign.tools.LocationService;
import com.ellezo.sign.util.PreferUtils;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.cache.DBCacheStore;

public class EllezoSdk {
    public static Context sContext = null;
    public static LocationService locationService;

    public static void Init(Context context) {
        // Later calls return at once, so the settings from the first call stay in force.
        if (sContext == null) {
            sContext = context.getApplicationContext();
            Logger.setDebug(false);
            PreferUtils.openFile(sContext);
            NoHttp.initialize(sContext, new NoHttp.Config().setConnectTimeout(200000).setReadTimeout(200000)
                    .setCacheStore(new DBCacheStore(sContext))
                    .setNetworkExecutor(new OkHttpNetworkExecutor()));
            locationService = new LocationService(context.getApplicationContext());
            Vibrator mVibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

}
