// Stand-in for Baidu location (not served for the JVM): delivers on the main Looper a fix read from the system properties location.*.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    // Location type of a successful network fix.
    private static final int TYPE_NETWORK_LOCATION = 161;
    private static volatile boolean agreePrivacy;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable tick = this::deliver;

    public LocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        // The real client's constructor declares a checked Exception, while this stub throws an
        // unchecked IllegalStateException.
        if (!agreePrivacy) {
            throw new IllegalStateException("call LocationClient.setAgreePrivacy(true) before using the location service");
        }
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        main.post(() -> {
            if (!started) {
                started = true;
                deliver();
            }
        });
    }

    public void stop() {
        main.post(() -> {
            started = false;
            main.removeCallbacks(tick);
        });
    }

    private void deliver() {
        if (!started) {
            return;
        }
        BDLocation location = read();
        List<BDAbstractLocationListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (BDAbstractLocationListener l : copy) {
            l.onReceiveLocation(location);
        }
        if (option.scanSpan >= 1000) {
            main.postDelayed(tick, option.scanSpan);
        } else {
            started = false;
        }
    }

    private BDLocation read() {
        // Without isNeedAddress the fix carries an empty address.
        boolean needAddress = option.isNeedAddress;
        Address address = new Address(
                needAddress ? System.getProperty("location.address", "上海市黄浦区人民大道200号") : null,
                needAddress ? System.getProperty("location.province", "上海市") : null,
                needAddress ? System.getProperty("location.city", "上海市") : null,
                needAddress ? System.getProperty("location.cityCode", "289") : null,
                needAddress ? System.getProperty("location.district", "黄浦区") : null,
                needAddress ? System.getProperty("location.street", "人民大道") : null);
        // Every fix here is a successful network fix of type 161, whereas the real client also
        // reports GPS fixes (61) and failures such as 62 or 63.
        return new BDLocation(
                Double.parseDouble(System.getProperty("location.latitude", "31.2304")),
                Double.parseDouble(System.getProperty("location.longitude", "121.4737")),
                Float.parseFloat(System.getProperty("location.radius", "30")),
                option.coorType, TYPE_NETWORK_LOCATION, address);
    }
}
