/*
 * Keeps the last location fix of the signing screens (address, latitude, longitude) in the session.
 */
package com.ellezo.signvisa.tools;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.ellezo.sign.util.SessionUtils;

public class LocationListtener {

    /**
     * Each new fix overwrites the address, latitude and longitude saved in the session before it.
     */
    public BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and the saved values stay.
            if (location == null) {
                return;
            }
            SessionUtils.putimageAddr(location.getAddress().address);
            // Coordinates are stored as strings of the doubles, for example "31.23".
            SessionUtils.putlatitude(String.valueOf(location.getLatitude()));
            SessionUtils.putlongitude(String.valueOf(location.getLongitude()));
        }
    };

    public LocationListtener(String imageAddr, String latitude, String longitude) {
    }
}
