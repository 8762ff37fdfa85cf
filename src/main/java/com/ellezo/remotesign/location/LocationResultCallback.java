package com.ellezo.remotesign.location;

/**
 * 定位获取回调
 * 
 * 
 */
public interface LocationResultCallback {
	/**
	 * 定位成功
	 */
	void onLocationSuccess(String address);

	/**
	 * 定位失败
	 */
	void onLocationFailed();
}
