/*
 * Converts between date strings, millisecond timestamps and offsets from today. Each call builds a
 * new SimpleDateFormat with the China locale and the device's default time zone.
 */
package com.calratec.base.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期格式
 */
public class DateUtils {

    /** 年-月-日，如首页弹窗广告按天记录 */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /** 日期字符串转毫秒时间戳，为空或不合格式时为 0 */
    public static long date2Stamp(String date, String format) {
        try {
            // A null date gives 0, and so does text that fails to parse. Text in yyyy-MM-dd form
            // parses to local midnight of that day.
            return date == null ? 0 : new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** 日期字符串转毫秒时间戳字符串 */
    public static String dateToStamp(String date, String format) {
        return String.valueOf(date2Stamp(date, format));
    }

    /** 毫秒时间戳字符串转日期字符串，为空或不是数字时为空串 */
    public static String stampToDate(String stamp, String format) {
        try {
            // stamp is read as epoch milliseconds. Null or non-numeric text throws
            // NumberFormatException, which turns into the empty string.
            return new SimpleDateFormat(format, Locale.CHINA).format(new java.util.Date(Long.parseLong(stamp)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** 今天之后第 days 天 */
    public static String getFutureDate(int days, String format) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Calendar.add carries across month and year boundaries, so 3 days from the 30th of a
        // 31-day month lands on the 2nd. Negative days go backwards, which getNDayBeforeDate
        // relies on.
        calendar.add(java.util.Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(format, Locale.CHINA).format(calendar.getTime());
    }

    /** 今天之前第 days 天 */
    public static String getNDayBeforeDate(int days, String format) {
        return getFutureDate(-days, format);
    }
}
