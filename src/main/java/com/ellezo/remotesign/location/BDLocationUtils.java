package com.ellezo.remotesign.location;

import com.baidu.location.LocationClientOption;

/**
 * Location options of the sign form: one high-accuracy fix with its address.
 */
public class BDLocationUtils {

    public static LocationClientOption getLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        return option;
    }
}
