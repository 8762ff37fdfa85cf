/*
 * Keeps a paused TRTCCallActivity, taken from its static pausedActivity, alive behind an ongoing
 * low-importance notification built from the start intent's orderNo and roomNumber. onCreate
 * registers lifecycle callbacks on the application. Through these, a resumed call screen drops the
 * notification and a destroyed one stops the service. onDestroy unregisters the callbacks and also
 * drops the notification.
 */
package com.example.videocall.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.example.videocall.ui.TRTCCallActivity;

/**
 * 面签通话进入后台时的前台服务：通知栏提示通话仍在进行（订单号、房间号），使采集不被系统停掉；
 * 通话页回到前台时收起通知，通话页关闭或任务被移除时结束
 */
public class BackgroundService extends Service implements Application.ActivityLifecycleCallbacks {

    private static final String CHANNEL_ID = "video_call";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public void onCreate() {
        super.onCreate();
        getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TRTCCallActivity call = TRTCCallActivity.pausedActivity;
        // When the call screen is missing, finishing or destroyed, there is nothing to keep alive,
        // so the service stops without going to the foreground.
        if (call == null || call.isFinishing() || call.isDestroyed()) {
            stopSelf();
            // START_NOT_STICKY: after killing the service, the system does not recreate it with a
            // null intent.
            return START_NOT_STICKY;
        }
        // A null intent gives an empty order number and room 0. A missing orderNo extra shows as
        // "null" in the text.
        String orderNo = intent == null ? "" : intent.getStringExtra("orderNo");
        int roomNumber = intent == null ? 0 : intent.getIntExtra("roomNumber", 0);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26. Creating the same id again is allowed, so every
            // start can make this call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "视频面签", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_action_call)
                .setContentTitle("视频面签进行中")
                .setContentText("订单号 " + orderNo + "，房间号 " + roomNumber)
                .setOngoing(true)
                .build();
        // Each start reuses the same id, so a later start updates the text instead of adding a
        // second notification.
        startForeground(NOTIFICATION_ID, notification);
        return START_NOT_STICKY;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof TRTCCallActivity) {
            // true also removes the notification. The service keeps running until it is stopped.
            stopForeground(true);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof TRTCCallActivity) {
            // The destruction of any call screen ends the service, not only the one that was
            // paused.
            stopSelf();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Unregisters so the application no longer calls into this service once it ends.
        getApplication().unregisterActivityLifecycleCallbacks(this);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
