package core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/** Configuration and static entry points of the log backend; records go through LogManager. */
public final class LogKit {

    private static final String TAG = "LogKit";

    static volatile File logDir;
    static volatile String host;
    static volatile String appId;
    static volatile String channel;
    static volatile String userId;

    private LogKit() {
    }

    /**
     * Sets where records are kept (sdcardPath, or the app's files dir when empty) and where they
     * are uploaded. secretKey is accepted for the upload service; no request here is signed.
     */
    public static void init(Context context, String sdcardPath, String channel, String host,
                            String appId, String secretKey) {
        logDir = TextUtils.isEmpty(sdcardPath)
                ? new File(context.getApplicationContext().getFilesDir(), "logs") : new File(sdcardPath);
        LogKit.channel = channel;
        LogKit.host = host;
        LogKit.appId = appId;
    }

    public static void handleError(Throwable t) {
        Log.w(TAG, "log backend failed", t);
    }

    /** Records one entry and uploads it right away. */
    public static void send(Context context, String record) throws Exception {
        LogManager manager = LogManager.getInstance(context);
        manager.record(record);
        manager.flush();
        manager.upload();
    }

    public static void setUserId(Context context, String uid) {
        userId = uid;
    }
}
