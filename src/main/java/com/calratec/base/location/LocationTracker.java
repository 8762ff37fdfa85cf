/*
 * Runs one shared Baidu location client for the app and publishes each fix through a single
 * MutableLiveData. The first getInstance call builds the client, registers a listener that wraps
 * every BDLocation into a LocationInfo2 and posts it, applies the options and starts locating.
 * Observers subscribe through getLiveData, while start and stop switch the client on and off. The
 * started flag turns repeated calls into no-ops.
 */
package com.calratec.base.location;

import androidx.lifecycle.MutableLiveData;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calratec.base.application.AppContextHolder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 单例定位,定位结果通过LiveData分发
 */
public class LocationTracker {
    private static volatile LocationTracker instance;
    private LocationClient locationClient;
    /**
     * Static, yet assigned only in the constructor, so getSharedLiveData returns null until
     * getInstance has run once.
     */
    private static MutableLiveData<LocationInfo2> liveData;
    //定位状态,防止多次开启
    private static AtomicBoolean started = new AtomicBoolean(false);

    /**
     * The constructor ends by calling start, so the first getInstance call already begins
     * locating, and a later start call does nothing because started is already true.
     */
    private LocationTracker() {
        liveData = new MutableLiveData<>();
        try {
            // The client is tied to the application context rather than to a screen, so it is not
            // bound to any single activity.
            locationClient = new LocationClient(AppContextHolder.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //BDAbstractLocationListener为结果监听，异步获取定位结果
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
                double latitude = location.getLatitude();    //获取纬度信息
                double longitude = location.getLongitude();    //获取经度信息
                float radius = location.getRadius();    //获取定位精度，默认值为0.0f
                String city = location.getCity(); //获取城市
                String province = location.getProvince();//获取省份
                String district = location.getDistrict(); //获取区县
                String street = location.getStreet(); //获取街道信息
                String coorType = location.getCoorType();//获取坐标类型
                int errorCode = location.getLocType(); //获取返回码

                // postValue may be called from any thread, and LiveData delivers the value on the
                // main thread. Several quick posts can merge, so observers may see only the latest
                // fix.
                getSharedLiveData().postValue(new LocationInfo2(latitude, longitude, city, province, district, street));
            }
        });
        //设置SDK定位参数
        LocationClientOption option = new LocationClientOption();
        //高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //定位结果需要地址
        option.setIsNeedAddress(true);
        //设置坐标类型 gcj02国测局类型坐标
        option.setCoorType("gcj02");
        //定位请求间隔(毫秒)
        option.setScanSpan(1000);
        //使用GPS
        option.setOpenGps(true);
        //设置位置提醒
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        //5分钟
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        //不允许模拟GPS
        option.setEnableSimulateGps(false);
        // Applies the options above: high accuracy with GPS, address lookup, gcj02 coordinates, a
        // Wi-Fi cache timeout of 5 * 60 * 1000 = 300000 ms, and a 1000 ms scan span so the SDK
        // keeps reporting a fix every second until stop.
        locationClient.setLocOption(option);
        //开始定位
        start();
    }

    static MutableLiveData<LocationInfo2> getSharedLiveData() {
        return liveData;
    }

    public static LocationTracker getInstance() {
        // The first call constructs the tracker, and every later call returns that same object.
        if (instance == null) {
            synchronized (LocationTracker.class) {
                if (instance == null) {
                    instance = new LocationTracker();
                }
            }
        }
        return instance;
    }

    public MutableLiveData<LocationInfo2> getLiveData() {
        return liveData;
    }

    /**
     * Starts only when not yet started and the client exists, and sets the flag after
     * client.start, so a null client leaves started false.
     */
    public void start() {
        if (!started.get()) {
            if (locationClient != null) {
                locationClient.start();
                started.set(true);
            }
        }
    }

    /**
     * Mirror of start: it stops only a running client and clears the flag so start can run it
     * again.
     */
    public void stop() {
        if (started.get()) {
            if (locationClient != null) {
                locationClient.stop();
                started.set(false);
            }
        }
    }
}
