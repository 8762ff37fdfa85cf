package com.ellezo.remotesign.location;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.b_2;

public class MyLocationListener extends b_2 {

	private LocationResultCallback callback;

	public MyLocationListener(LocationResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (null != location && !TextUtils.isEmpty(location.getAddress().i)) {
			callback.onLocationSuccess(location.getAddress().c + location.getAddress().d
					+ location.getAddress().f + location.getAddress().g);
		} else {
			callback.onLocationFailed();
		}
	}

}
