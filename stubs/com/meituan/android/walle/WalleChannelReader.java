// Stand-in for Meituan Walle (not served): a JVM-run app has no APK signing block, so there is never a channel.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
