package com.ellezo.signvisa;

import android.content.Context;
import android.os.Vibrator;

import com.b.a.b_2;
import com.ellezo.signvisa.tools.LocationService;
import com.ellezo.signvisa.util.PreferUtils;
import com.yolanda.nohttp.b.d;
import com.yolanda.nohttp.n;
import com.yolanda.nohttp.q;

public class EllezoBocSignSdk {

    public static Context sContext;
    public static LocationService locationService;

    public static void Init(Context context){
        if (sContext != null) {
            return;
        }
        sContext = context.getApplicationContext();

        // 初始化网络请求框架
        n.setDebug(false);
        PreferUtils.a(sContext);
        q.initialize(sContext, new q.a_2()
                .setConnectTimeout(30 * 3000)
                .setReadTimeout(30 * 3000)
                .setCacheStore(new d(sContext))
                .setNetworkExecutor(new b_2()));
        locationService = new LocationService(context.getApplicationContext());
        Vibrator mVibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

}
