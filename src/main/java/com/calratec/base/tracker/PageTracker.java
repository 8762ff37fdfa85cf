/*
 * Writes tracking lines to the Logan local log, joining multi-part messages with single spaces. It
 * can also flush pending entries or hand today's log to an uploader. Every method is static and
 * passes straight through to Logan.
 */
package com.calratec.base.tracker;

import com.dianping.logan.Logan;
import com.dianping.logan.SendLogRunnable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地日志埋点（Logan）：type 为日志类型，多段内容以空格连接
 */
public class PageTracker {

    /** 页面与流程日志的类型 */
    public static final int TYPE_PAGE = 1;

    public static void write(String msg, int type) {
        Logan.w(msg, type);
    }

    public static void write(int type, String... parts) {
        Logan.w(join(parts), type);
    }

    public static void writePageActivity(String... parts) {
        Logan.w(join(parts), TYPE_PAGE);
    }

    public static void flush() {
        Logan.f();
    }

    /** 上传今天的日志 */
    public static void sendTodayLog(SendLogRunnable uploader) {
        // The device's current time and default time zone are formatted as yyyy-MM-dd. The
        // single-element array therefore names only the current day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        Logan.s(new String[]{today}, uploader);
    }

    /**
     * A space goes before every part except the first, so ("a", "b") gives "a b". A null part
     * appends as "null", and an empty array gives the empty string.
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
