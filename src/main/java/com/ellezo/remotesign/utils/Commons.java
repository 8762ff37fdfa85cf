package com.ellezo.remotesign.utils;

import android.text.TextUtils;

import com.ellezo.remotesign.bean.result.BaseResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the remote-sign screens.
 */
public class Commons {

    /** Reply code of an expired or unknown token. */
    public static final String CODE_TOKEN_INVALID = "401";

    /**
     * An expired token: the stored token is dropped so that the next login starts clean.
     *
     * @return true when the reply was a token error and has been handled here
     */
    public static boolean handleTokenResult(BaseResult result) {
        if (result != null && CODE_TOKEN_INVALID.equals(result.getCode())) {
            SpUtils.getInstance().setStringValue(RemoteSignConstants.SharedPreferenceConstants.TOKEN, "");
            return true;
        }
        return false;
    }

    public static String getFormatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static void deletePic(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * An amount as typed, without grouping commas and a trailing point.
     */
    public static String formatInput(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        String value = input.replace(",", "");
        return value.endsWith(".") ? value.substring(0, value.length() - 1) : value;
    }
}
