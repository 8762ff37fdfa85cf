/*
 * Wraps its own Baidu location client per instance and reports fixes to one OnLocatedListener
 * instead of LiveData. The constructor builds the client with the application context and the same
 * options as LocationTracker but does not start it. Callers set a listener with
 * registerLocationListener, then call start and later stop. Each fix from the SDK passes through
 * the inner BaiduLocationListener, which converts it to LocationInfo2.
 */
package com.calratec.base.location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.calratec.base.application.AppContextHolder;

/**
 * 百度定位封装,结果通过OnLocatedListener回调
 */
public class LocationHelper {

    private com.baidu.location.LocationClient client = null;
    /**
     * Only one listener is held, and registering again replaces the previous one.
     */
    public OnLocatedListener listener;

    /**
     * Built by the field initializer, so it already exists when the constructor registers it on
     * the client.
     */
    private BaiduLocationListener locationListener = new BaiduLocationListener();

    public LocationHelper() {
        try {
            client = new com.baidu.location.LocationClient(AppContextHolder.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        //BDAbstractLocationListener为结果监听，异步获取定位结果
        client.registerLocationListener(locationListener);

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
        // The same options as the tracker: fixes every 1000 ms in high-accuracy mode with address
        // and gcj02 coordinates, so the listener keeps firing until stop is called.
        client.setLocOption(option);
    }

    /**
     * 请初始化对象
     */
    private void ensureInitialized() {
        // Guard used by start and stop; when client is null it throws NullPointerException with
        // its own message instead of failing inside the client call.
        if (client == null) {
            throw new NullPointerException("请初始化对象");
        }
    }

    public void registerLocationListener(OnLocatedListener listener) {
        // Can be called before or after start, because the inner listener reads the field anew on
        // each fix.
        this.listener = listener;
    }

    public void start() {
        ensureInitialized();
        client.start();
    }

    public void stop() {
        ensureInitialized();
        client.stop();
    }

    /**
     * 定位结果监听，异步获取定位结果
     */
    class BaiduLocationListener extends BDAbstractLocationListener {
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

            // A fix that arrives while no listener is set is dropped.
            if (listener != null) {
                listener.onLocated(new LocationInfo2(latitude, longitude, city, province, district, street));
            }
        }
    }
}
