/*
 * Singleton facade that forwards logging calls to LogKit and LogManager and keeps the application
 * context for them. Every method catches any Throwable and hands it to LogKit.handleError, so
 * callers never see an exception from the logging backend.
 */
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
        // Keeps the application context rather than the caller's context, so the long-lived
        // singleton does not pin an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; any context passed later is ignored once the instance
     * exists.
     */
    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }

    public void init(String sdcardPath, String channel, String host, String appId, String secretKey) {
        try {
            LogKit.init(context, sdcardPath, channel, host, appId, secretKey);
        } catch (Throwable e) {
            LogKit.handleError(e);
        }
    }

    public void flush() {
        try {
            LogManager.getInstance(context).flush();
        } catch (Throwable e) {
            LogKit.handleError(e);
        }
    }

    public void upload() {
        try {
            LogManager.getInstance(context).upload();
        } catch (Throwable e) {
            LogKit.handleError(e);
        }
    }

    public void setEnabled(boolean enabled) {
        try {
            LogManager.getInstance(context).setEnabled(enabled);
        } catch (Throwable e) {
            LogKit.handleError(e);
        }
    }

    /**
     * Hands the record to LogKit.send directly, while record below hands it to the LogManager
     * instance.
     */
    public void send(String record) {
        try {
            Logger.debug("send log : " + record);
            LogKit.send(context, record);
        } catch (Throwable e) {
            LogKit.handleError(e);
        }
    }

    public void record(String record) {
        try {
            Logger.debug("send log : " + record);
            LogManager.getInstance(context).record(record);
        } catch (Throwable e) {
            LogKit.handleError(e);
        }
    }

    public void setUserId(String uid) {
        try {
            LogKit.setUserId(context, uid);
        } catch (Throwable e) {
            LogKit.handleError(e);
        }
    }
}
