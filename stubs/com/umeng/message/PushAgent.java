// Stand-in for Umeng push (served only with native code): the push agent. No push channel reaches this machine: a
// message is handed in through receive() and shown as the message handler builds it; click() is the user tapping it.
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

    /** The common SDK (9.3 on) takes a push SDK as 6.2.0 or later when this class declares this field; else it toasts. */
    public static final boolean isZyb = true;

    private static PushAgent instance;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A message arriving on the push channel: posted as the notification its handler builds (none: not shown). */
    public void receive(Context context, UMessage msg) {
        android.app.Notification notification = messageHandler.getNotification(context, msg);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(String.valueOf(msg.msg_id), 0, notification);
        }
    }

    /** The user taps the message's notification. */
    public void click(Context context, UMessage msg) {
        clickHandler.dealWithCustomAction(context, msg);
    }
}
