// Error log of the OCR frame loop.
package cn.lansatec.util;

import android.util.Log;

public class Logs {
    public static void E(String tag, String msg) {
        Log.e(tag, msg);
    }
}
