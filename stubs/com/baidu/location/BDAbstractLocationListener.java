// Stand-in for Baidu location (not served for the JVM): receives location fixes.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
