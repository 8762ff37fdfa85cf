/*
 * Holds a single shared integer constant, DEFAULT_INT, set to zero.
 */
package com.megvii.lv5;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常量类，定义应用中使用到的常量
 */
public class TimestampConstants {
    public static final int DEFAULT_INT = 0;

    static {
        new Date();
        new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault());
    }
}
