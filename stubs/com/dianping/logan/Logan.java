// Stand-in for Dianping Logan (not served): plain-text local logger, one file per day named by the day's start millis.
package com.dianping.logan;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Logan {

    private static LoganConfig config;

    public static void init(LoganConfig loganConfig) {
        config = loganConfig;
    }

    /** Appends one line "time<TAB>type<TAB>log" to today's file; nothing happens before init. */
    public static synchronized void w(String log, int type) {
        if (config == null || config.path == null) {
            return;
        }
        long now = System.currentTimeMillis();
        File dir = new File(config.path);
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, String.valueOf(dayStart(now))), true)) {
            writer.write(now + "\t" + type + "\t" + log + "\n");
        } catch (IOException ignored) {
            // A logger must not break its caller.
        }
    }

    /** w writes through at once, so there is nothing buffered to flush. */
    public static void f() {
    }

    /** Hands the file of each "yyyy-MM-dd" date that has one to the runnable. */
    public static void s(String[] dates, SendLogRunnable runnable) {
        if (config == null || config.path == null || dates == null || runnable == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (String date : dates) {
            try {
                File file = new File(config.path, String.valueOf(format.parse(date).getTime()));
                if (file.isFile()) {
                    runnable.sendLog(file);
                }
            } catch (ParseException ignored) {
                // A malformed date names no file.
            }
        }
    }

    private static long dayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
