/*
 * Handles a Umeng notification click. The "body" extra is parsed as JSON, and its message id and
 * custom field go into a TransitUmengPushMsg. That object is serialised again and passed to the
 * main activity, and this activity then finishes.
 */
package com.calratec.shop.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.LogUtils2;
import com.calratec.foundation.bean.OriginUMengPushMsg;
import com.calratec.foundation.bean.TransitUmengPushMsg;
import com.calratec.shop.R;
import com.umeng.message.UmengNotifyClickActivity;

import com.calratec.foundation.MainNavigator;

public class MipushActivity extends UmengNotifyClickActivity {
    private static String className = "com.calratec.shop.ui.MipushActivity";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reuses the splash layout, so this screen looks like the splash while the message is
        // handled.
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String messageJson = intent.getStringExtra("body");
        OriginUMengPushMsg pushMsg = JsonUtils2.json2Object(messageJson, OriginUMengPushMsg.class);
        // Each step of the chain can be null, so a failed parse or a missing body still forwards a
        // message with null fields instead of crashing.
        String custom = null;
        if (pushMsg != null && pushMsg.getBody() != null && pushMsg.getBody().getCustom() != null) {
            custom = pushMsg.getBody().getCustom();
        }

        TransitUmengPushMsg body = new TransitUmengPushMsg(pushMsg == null ? null : pushMsg.getMsg_id(), custom);
        String bodyJson = JSON.toJSONString(body);
        LogUtils2.e("MipushActivity-TransitUmengPushMsg"+bodyJson);
        // Passes an empty string instead of null when serialisation gives no JSON.
        MainNavigator.getInstance().toMainActivity(getApplication(), bodyJson == null ? "" : bodyJson);
        finish();
    }
}
