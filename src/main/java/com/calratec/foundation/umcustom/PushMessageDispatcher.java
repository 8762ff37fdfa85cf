/*
 * Turns an incoming push message into a JSON payload and hands it to MainNavigator so the main
 * screen can route it; one eagerly created instance is shared through getInstance.
 */
package com.calratec.foundation.umcustom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calratec.foundation.MainNavigator;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.foundation.bean.TransitUmengPushMsg;
import com.umeng.message.entity.UMessage;

/**
 * 友盟自定义消息：与点击通知一样，把 msg_id 与 custom 交给首页的推送路由
 */
public class PushMessageDispatcher {

    private static final PushMessageDispatcher INSTANCE = new PushMessageDispatcher();

    public static PushMessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void parseMessageDoWork(UMessage msg) {
        // A message with no custom payload is dropped. Otherwise its id and custom text are
        // wrapped in TransitUmengPushMsg before being serialised.
        if (msg == null || TextUtils.isEmpty(msg.custom)) {
            return;
        }
        String json = JSON.toJSONString(new TransitUmengPushMsg(msg.msg_id, msg.custom));
        MainNavigator.getInstance().toMainActivity(HSHCApplication.getAppContext(), json);
    }
}
