/*
 * Callback that LocationHelper invokes with each converted location fix.
 */
package com.calratec.base.location;

/**
 * 定位结果回调
 */
public interface OnLocatedListener {
    void onLocated(LocationInfo2 location);
}
