// Stand-in for Umeng push (served only with native code): builds the notification of a pushed message; the app
// overrides getNotification.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
