/*
 * Key strings for liveness-check settings. DETECTLIST_FILE names the preferences file and
 * DETECTLIST the key that Settings reads from it, with DEFAULTDETECTLIST as the fallback
 * space-separated action sequence.
 */
package com.ellezo.remotesign.config;

/**
 * 活体配置相关的
 */
public class DetectListConstants {

//活体检测的配置
    public static final String BLINK_EYES = "blink_eyes";
    public static final String OPEN_MOUTH = "open_mouth";
    public static final String OPEN_YAW = "open_yaw";
    public static final String DOWN_PITCH = "down_pitch";
    public static final String COMPLEXITY = "comlexity";

    public static final String NOTICE = "notice";
    public static final String OUTPUTTYPE = "outputtype";
    public static final String DETECTLIST_FILE = "detectList_file";
    public static final String DETECTLIST = "detectList";
    public static final String DEFAULTDETECTLIST = "BLINK MOUTH YAW";
}
