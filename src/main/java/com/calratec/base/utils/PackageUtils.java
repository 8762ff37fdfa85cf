/*
 * Reports whether a package name appears in the device's installed-package list.
 */
package com.calratec.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    // 判断app有没安装
    public static boolean isAvilible(Context context, String pckName) {
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 requests basic package info only; a null list leaves the name list empty, so the
        // result is false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (null != pinfo) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        // The match is an exact, case-sensitive string comparison.
        return pName.contains(pckName);
    }

}
