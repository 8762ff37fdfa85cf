// Stand-in for the Megvii licence manager (not served): asks the vendor's licence server, which is not served, so it never grants a licence.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {

    private final List<Object> licenseManagers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(Object licenseManager) {
        licenseManagers.add(licenseManager);
    }

    /** The vendor's licence server is not reachable from here: nothing is granted and no licence is cached. */
    public void takeLicenseFromNetwork(String uuid) {
    }
}
