package app.analytics;

import core.LogKit;
import core.LogManager;

import android.content.Context;

import com.calratec.base.util.Logger;

/**
 * Entry point of the logging backend; every call reports its own failures instead of throwing.
 */
public class AnalyticsTracker {
    private Context context;
    private static AnalyticsTracker instance;

    private AnalyticsTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }

    public void i(String sdcardPath, String channel, String host, String appId, String secretKey) {
        try {
            LogKit.init(context, sdcardPath, channel, host, appId, secretKey);
        } catch (Throwable e) {
            LogKit.handleError(e);
        }
    }

    public void fr() {
        try {
            LogManager.getInstance(context).flush();
        } catch (Throwable e) {
            LogKit.handleError(e);
        }
    }

    public void n() {
        try {
            LogManager.getInstance(context).upload();
        } catch (Throwable e) {
            LogKit.handleError(e);
        }
    }

    public void r(boolean enabled) {
        try {
            LogManager.getInstance(context).setEnabled(enabled);
        } catch (Throwable e) {
            LogKit.handleError(e);
        }
    }

    public void s(String record) {
        try {
            Logger.debug("send log : " + record);
            LogKit.send(context, record);
        } catch (Throwable e) {
            LogKit.handleError(e);
        }
    }

    public void sr(String record) {
        try {
            Logger.debug("send log : " + record);
            LogManager.getInstance(context).record(record);
        } catch (Throwable e) {
            LogKit.handleError(e);
        }
    }

    public void w(String uid) {
        try {
            LogKit.setUserId(context, uid);
        } catch (Throwable e) {
            LogKit.handleError(e);
        }
    }
}
