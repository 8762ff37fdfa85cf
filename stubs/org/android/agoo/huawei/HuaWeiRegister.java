// Stand-in for Umeng's Huawei push channel (not served): the channel exists only on Huawei ROMs, so nothing registers here.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
