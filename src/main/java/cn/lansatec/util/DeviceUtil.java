// Device model.
package cn.lansatec.util;

import android.os.Build;

public class DeviceUtil {
    /**
     * Returns Build.MODEL as is, the model name the device reports.
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
