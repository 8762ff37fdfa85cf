/*
 * Static, one-time setup for the module. Init keeps the application context, starts EllezoSdk,
 * opens the preference file and sets up NoHttp with an OkHttp executor and a database cache. It
 * also creates the shared LocationService. Later calls return at once because sContext is already
 * set.
 */
package com.ellezo.signvisa;

import android.content.Context;
import android.os.Vibrator;

import com.ellezo.sign.EllezoSdk;
import com.ellezo.sign.tools.LocationService;
import com.ellezo.sign.util.PreferUtils;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.cache.DBCacheStore;

public class EllezoBocSignSdk {

    public static Context sContext;
    public static LocationService locationService;

    public static void Init(Context context){
        // This guard makes repeat calls do nothing.
        if (sContext != null) {
            return;
        }
        // The application context is stored so this static field does not hold on to an Activity.
        sContext = context.getApplicationContext();
        EllezoSdk.Init(sContext); // the first bank's helpers this module joins to (toasts, session, preferences)

        // 初始化网络请求框架
        Logger.setDebug(false);
        PreferUtils.openFile(sContext);
        // 30 * 3000 gives 90000 ms, that is 90 seconds each for the connect and read timeouts.
        NoHttp.initialize(sContext, new NoHttp.Config()
                .setConnectTimeout(30 * 3000)
                .setReadTimeout(30 * 3000)
                .setCacheStore(new DBCacheStore(sContext))
                .setNetworkExecutor(new OkHttpNetworkExecutor()));
        locationService = new LocationService(context.getApplicationContext());
        Vibrator mVibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

}
