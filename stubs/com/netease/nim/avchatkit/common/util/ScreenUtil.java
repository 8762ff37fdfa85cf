// Stand-in for NetEase AVChatKit (not served): dp to px with the display density.
package com.netease.nim.avchatkit.common.util;

import android.content.res.Resources;

public class ScreenUtil {

    public static int dip2px(float dipValue) {
        return (int) (dipValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
