/*
 * Adapts location SDK results to a LocationResultCallback. It reports either a readable street
 * address or a plain failure.
 */
package com.ellezo.remotesign.location;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDAbstractLocationListener;

public class MyLocationListener extends BDAbstractLocationListener {

	private LocationResultCallback callback;

	public MyLocationListener(LocationResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Success needs a non-null location and a non-empty address line. The callback gets
		// province, city, district and street joined with no separators.
		if (null != location && !TextUtils.isEmpty(location.getAddress().address)) {
			callback.onLocationSuccess(location.getAddress().province + location.getAddress().city
					+ location.getAddress().district + location.getAddress().street);
		} else {
			callback.onLocationFailed();
		}
	}

}
