// Stand-in for the Megvii ID-card licence (not served): no licence is ever cached, so the check always refuses.
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    /** Remaining validity of the cached licence; 0 = none. */
    public long checkCachedLicense() {
        return 0;
    }
}
