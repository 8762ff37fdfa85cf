/*
 * Registers the app with the WeChat SDK each time this receiver gets a broadcast, using the app id
 * written in the call.
 */
package com.calratec.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
        wxapi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }
}
