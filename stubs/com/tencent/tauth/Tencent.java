// Stand-in for Tencent QQ Connect (not served): only records the privacy-consent flag.
package com.tencent.tauth;

public class Tencent {

    static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
