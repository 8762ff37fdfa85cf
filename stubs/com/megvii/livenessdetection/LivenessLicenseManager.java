// Stand-in for the Megvii liveness licence (not served): no licence is ever cached, so the check always refuses.
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** Remaining validity of the cached licence; 0 = none. */
    public long checkCachedLicense() {
        return 0;
    }
}
