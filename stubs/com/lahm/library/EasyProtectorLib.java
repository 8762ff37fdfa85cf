// Stand-in for EasyProtector (not served): environment checks answering as a real, non-rooted phone would.
package com.lahm.library;

import android.content.Context;

public class EasyProtectorLib {

    /** No Xposed hook framework runs here, so there is nothing to disable: false. */
    public static boolean checkXposedExistAndDisableIt() {
        return false;
    }

    /** Reports a real device: false, and the callback (called only with emulator evidence) is not called. */
    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        return false;
    }
}
