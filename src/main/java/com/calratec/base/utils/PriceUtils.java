/*
 * Static string formatters. They round money and mileage half-up without trailing zeros, and keep
 * only the digits of the app version. They also format millisecond timestamps, mask a range of a
 * string with asterisks, and group text in fours.
 */
package com.calratec.base.utils;

import com.calratec.base.beans.HttpRequestUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 价格、版本号、脱敏字符串格式化
 */
public class PriceUtils {

    public static final String YEAR_FORMAT = "yyyy";
    public static final String DATE_FORMAT_YEAR = "yyyy";

    /** 价格：最多两位小数，去掉末尾的 0 */
    public static String getPrice(double price) {
        // valueOf uses the double's shortest decimal form. So 12.345 rounds half-up to 12.35,
        // 10.50 becomes 10.5, and 100.0 becomes 100, with toPlainString avoiding exponent form.
        // NaN or infinity makes valueOf throw.
        return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** 以元为单位的价格换算成万元 */
    public static String getTenThousandsPrice(double price) {
        // 123456 becomes 12.3456 ten-thousands and prints as 12.35.
        return getPrice(price / 10000d);
    }

    /** 换算成万，保留一位小数（如里程 12345 -> 1.2） */
    public static String getTenThousandsPrice1(double value) {
        // 12345 becomes 1.2345, which rounds to 1.2. 15000 gives 1.5, and 20000 gives 2 once the
        // trailing zero is stripped.
        return BigDecimal.valueOf(value / 10000d).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String double2Int2String(double value) {
        // Math.round rounds halves toward positive infinity, so 2.5 gives 3 and -2.5 gives -2.
        return String.valueOf(Math.round(value));
    }

    /** 只含数字的版本号，如 2.3.1 -> 231 */
    public static String getJustNumberVersionStr() {
        // Every non-digit character is removed, so 2.3.1-beta becomes 231 and 10.0.2 becomes 1002.
        return HttpRequestUtil.getAppVersion().replaceAll("[^0-9]", "");
    }

    public static String checkMillis(long millis, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    /** 把 [start, end) 之间的字符替换为 * */
    public static String getStarString(String content, int start, int end) {
        // An out-of-range or empty range returns content unchanged instead of throwing. end is
        // exclusive, so ("abcdef", 1, 3) gives "a**def".
        if (content == null || start < 0 || end > content.length() || start >= end) {
            return content;
        }
        StringBuilder sb = new StringBuilder(content.substring(0, start));
        for (int i = start; i < end; i++) {
            sb.append('*');
        }
        return sb.append(content.substring(end)).toString();
    }

    public static String getAllStarExceptLast6Char(String content) {
        // Strings of six characters or fewer come back unchanged. A 10-character string shows four
        // asterisks followed by its last six characters.
        return content == null || content.length() <= 6 ? content : getStarString(content, 0, content.length() - 6);
    }

    /** 每 4 位加一个空格 */
    public static String spaceString4(String content) {
        // The lookahead skips the space after the final group, so 12345678 gives "1234 5678" and
        // 123456789 gives "1234 5678 9".
        return content == null ? null : content.replaceAll("(.{4})(?!$)", "$1 ");
    }
}
