// Tells a rooted device by an su binary on the usual paths.
package cn.lansatec.util;

import java.io.File;

public class RootUtil {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/su/bin/su"};

    public static boolean isDeviceRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
