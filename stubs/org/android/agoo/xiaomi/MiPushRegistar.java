// Stand-in for Umeng's Xiaomi push channel (not served): the channel exists only on MIUI, so nothing registers here.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String xiaomiId, String xiaomiKey) {
    }
}
