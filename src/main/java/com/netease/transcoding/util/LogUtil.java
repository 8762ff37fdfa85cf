/*
 * Writes tagged log lines to a timestamped file on external storage and, depending on per-call
 * flags or the static debug switch, to the Android log. initLogFile must run first: it sets the
 * file level, creates the directory and file, opens the shared FileWriter and writes a device-info
 * header. Until that happens, printLog skips the file write. Each public level method compares the
 * configured level's ordinal with its own, calls the synchronized printLog for file output, and
 * forwards to android.util.Log under a tag prefixed with "Transcode_". A single shared instance is
 * reachable through instance().
 */
package com.netease.transcoding.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.netease.transcoding.DeviceInfoHelper;
import com.netease.transcoding.TranscodeConfig;
import com.netease.vcloud.video.AbstractLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil implements AbstractLog.VcloudLog {

    public static final String TAG = "Transcode";
    /**
     * Static switch read by d, v, i(tag, msg) and e(tag, msg, tr): they write to the Android log
     * only when it is true, while w and e(tag, msg) always do.
     */
    public static boolean debug;
    /**
     * Shared by every file write. It stays null until initLogFile succeeds, and once it is
     * non-null, later initLogFile calls return at once.
     */
    public FileWriter mWriter;
    /**
     * Second resolution, so two initLogFile calls within the same second build the same file name.
     */
    public DateFormat formatter_file_name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
    public DateFormat formatter_log = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
    /**
     * File output threshold. A call writes to the file when this ordinal is at least its own
     * level's ordinal (ERROR 0 up to INFO 4), so with the default WARN (1) only warning and error
     * lines reach the file.
     */
    public LogLevel mLogLevel = LogLevel.WARN;

    public LogUtil() {

    }

    public LogUtil(TranscodeConfig config) {
        this();
    }

    public static LogUtil instance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first instance() call, under
     * class-initialization locking.
     */
    private static class InstanceHolder {
        public static LogUtil instance = new LogUtil();
    }

    /**
     * Declaration order sets the ordinals used as thresholds, so INFO, not DETAIL, is the most
     * verbose setting, and reordering the constants changes which calls reach the file.
     */
    public enum LogLevel {
        ERROR,
        WARN,
        DEBUG,
        DETAIL,
        INFO
    }

    /**
     * Builds the header written at the top of a new log file. Any exception that escapes the inner
     * catches ends collection early and returns the lines appended so far, which may be an empty
     * string.
     */
    private String collectDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            DeviceInfoHelper helper = new DeviceInfoHelper(context);
            String create_time = formatter_log.format(new Date());
            sb.append("create_time = " + create_time + "\n");
            sb.append("vendor = " + Build.MANUFACTURER + "\n");
            sb.append("model = " + Build.MODEL + "\n");
            sb.append("cpuABI = " + Build.CPU_ABI + "\n");
            sb.append("osVersion = " + Build.VERSION.RELEASE + "\n");
            helper.telephonyManager = helper.getTelephonyManager();
            TelephonyManager telephonyManager = helper.telephonyManager;
            String device_id;
            if (telephonyManager != null) {
                try {
                    device_id = telephonyManager.getDeviceId();
                    // An id that is null or starts with four zeros is replaced by the helper's
                    // fallback id, as is the result of a throwing call or a missing telephony
                    // service.
                    if (device_id == null || device_id.startsWith("0000")) {
                        device_id = helper.getFallbackDeviceId();
                    }
                } catch (Exception e) {
                    device_id = helper.getFallbackDeviceId();
                }
            } else {
                device_id = helper.getFallbackDeviceId();
            }
            sb.append("device_id = " + device_id + "\n");
            String network = helper.getNetworkType();
            sb.append("network = " + network + "\n");
            // Stays null, and prints as "null", when the telephony service is missing or the
            // subscriber id has a prefix no branch matches. An empty id or a throwing lookup sets
            // the literal string "null" instead.
            String isp = null;
            if (helper.getTelephonyManager() != null) {
                try {
                    String imsi = helper.getTelephonyManager().getSubscriberId();
                    if (imsi != null && !imsi.equals("")) {
                        // Chooses a carrier label by matching the leading digits of the subscriber
                        // id.
                        if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                            isp = "中国移动";
                        } else if (imsi.startsWith("46001")) {
                            isp = "中国联通";
                        } else if (imsi.startsWith("46003")) {
                            isp = "中国电信";
                        } else if (imsi.startsWith("46011")) {
                            isp = "中国电信";
                        }
                    } else {
                        isp = "null";
                    }
                } catch (Exception e) {
                    isp = "null";
                }
            }
            sb.append("isp = " + isp + "\n");
            sb.append("sdk_version = v2.5.6\n");
            sb.append("\r\n");
        } catch (Exception e) {

        }
        return sb.toString();
    }

    /**
     * A null logLevel keeps the current threshold. The directory mirrors the package name, so
     * package a.b.c logs under Netease/Transcode/a/b/c/ on external storage.
     */
    public void initLogFile(Context context, LogLevel logLevel) {
        if (mWriter != null) {
            return;
        }

        if (logLevel != null) {
            mLogLevel = logLevel;
        }

        String time = formatter_file_name.format(new Date());
        String dir = Environment.getExternalStorageDirectory().getPath() + "/Netease/Transcode/" + context.getPackageName().replace(".", "/") + "/";
        File file = new File(dir);
        if (!file.exists()) {
            // The mkdirs result is not checked; if the directory is missing, createNewFile below
            // throws and the Throwable catch leaves mWriter null.
            file.mkdirs();
        }

        String fileName = "log_android_transcode_" + time + ".log";
        String filePath = dir + fileName;
        try {
            file = new File(filePath);
            // If a file with this name already exists, no writer is opened and file logging stays
            // off.
            if (!file.exists()) {
                // createNewFile returns true only when it made the file, so the header goes only
                // into a fresh file.
                boolean needHeader = file.createNewFile();
                mWriter = new FileWriter(filePath, true);
                if (needHeader) {
                    try {
                        String header = collectDeviceInfo(context);
                        mWriter.write(header);
                        mWriter.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent threads, which share the one writer and the date formatters,
     * do not interleave lines. Each entry reads "[level] time threadId/tag: message", optionally
     * followed by a stack trace, and is flushed at once.
     */
    private synchronized void printLog(String info, String level, Throwable e, String tag) {
        String status = Environment.getExternalStorageState();
        // Without mounted external storage nothing goes to the file, even if mWriter is open.
        if (!Environment.MEDIA_MOUNTED.equals(status)) {
            System.out.println("writeLogToFile not ready");
            return;
        }
        String logString = "[" + level + "] " + formatter_log.format(new Date()) + " " + Thread.currentThread().getId() + "/" + tag + ": " + info + "\n";
        if (e != null) {
            logString = logString + Log.getStackTraceString(e) + '\n';
        }
        if (mWriter != null) {
            try {
                mWriter.write(logString);
                mWriter.flush();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void d(String tag, String msg) {
        if (mLogLevel.ordinal() >= LogLevel.DEBUG.ordinal()) {
            printLog(msg, "debug", null, tag);
        }
        if (debug) {
            Log.d("Transcode_" + tag, msg);
        }
    }

    /**
     * Unlike e(tag, msg), this variant sends to logcat according to flag b rather than always.
     */
    public void e(String tag, String msg, boolean b) {
        if (mLogLevel.ordinal() >= LogLevel.ERROR.ordinal()) {
            printLog(msg, "error", null, tag);
        }
        if (b) {
            Log.e("Transcode_" + tag, msg);
        }
    }

    /**
     * Wraps the message in dash rules for both the file line and logcat, and prints to logcat only
     * when b is true.
     */
    public void i(String tag, String msg, boolean b) {
        if (mLogLevel.ordinal() >= LogLevel.INFO.ordinal()) {
            printLog("------------ " + msg + " ------------", "info", null, tag);
        }
        if (b) {
            Log.i("Transcode_" + tag, "------------ " + msg + " ------------");
        }
    }

    @Override
    public void v(String tag, String msg) {
        if (mLogLevel.ordinal() >= LogLevel.DETAIL.ordinal()) {
            printLog(msg, "detail", null, tag);
        }
        if (debug) {
            Log.v("Transcode_" + tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (mLogLevel.ordinal() >= LogLevel.INFO.ordinal()) {
            printLog(msg, "info", null, tag);
        }
        if (debug) {
            Log.i("Transcode_" + tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg) {
        if (mLogLevel.ordinal() >= LogLevel.WARN.ordinal()) {
            printLog(msg, "warning", null, tag);
        }
        // Warnings go to logcat whatever the debug switch says.
        Log.w("Transcode_" + tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        if (mLogLevel.ordinal() >= LogLevel.WARN.ordinal()) {
            printLog(msg, "warning", tr, tag);
        }
        Log.w("Transcode_" + tag, msg, tr);
    }

    @Override
    public void e(String tag, String msg) {
        if (mLogLevel.ordinal() >= LogLevel.ERROR.ordinal()) {
            printLog(msg, "error", null, tag);
        }
        Log.e("Transcode_" + tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        if (mLogLevel.ordinal() >= LogLevel.ERROR.ordinal()) {
            printLog(msg, "error", tr, tag);
        }
        // With a throwable, logcat output depends on debug, whereas e(tag, msg) always prints.
        if (debug) {
            Log.e("Transcode_" + tag, msg, tr);
        }
    }
}
