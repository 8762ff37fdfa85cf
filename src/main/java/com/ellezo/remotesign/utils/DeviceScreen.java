/*
 * Reads the display width in pixels from the given context's resources.
 */
package com.ellezo.remotesign.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class DeviceScreen {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
