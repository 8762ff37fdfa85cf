// Time stamps for file names.
package cn.lansatec.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static String getNowString() {
        // Creates a formatter on each call, so no SimpleDateFormat instance is shared between
        // threads; stamps go down to milliseconds.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
    }
}
