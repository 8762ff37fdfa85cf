/*
 * Holds the last known address and coordinates. The three public fields start from the
 * constructor's values, and mListener overwrites them and copies them into SessionUtils whenever a
 * location arrives. A null location leaves everything untouched.
 */
package com.ellezo.sign.tools;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.ellezo.sign.util.SessionUtils;

/**
 * 定位结果监听：把地址与经纬度存入 SessionUtils，签约请求从那里读回。
 */
public class LocationListtener {

    public String imageAddr;
    public String latitude;
    public String longitude;

    public BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // A missing address becomes an empty string. Latitude and longitude are stored as
            // decimal text.
            imageAddr = location.getAddress() == null ? "" : location.getAddress().address;
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            SessionUtils.putimageAddr(imageAddr);
            SessionUtils.putlatitude(latitude);
            SessionUtils.putlongitude(longitude);
        }
    };

    public LocationListtener(String imageAddr, String latitude, String longitude) {
        this.imageAddr = imageAddr;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
