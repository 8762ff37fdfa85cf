/*
 * Identifies the running device by manufacturer and board and, for a fixed table of known boards,
 * supplies hard-coded capture and codec settings: a preview format, codec color formats, hardware
 * encoder and decoder names, a preview data size and an audio low-latency flag. The device key is
 * built once at class load and looked up in HIJACK_DEVICES, which maps each listed key to one
 * shared feature map. isHijack is the guarded entry point: it answers true only when the
 * activation flag is on and the device's map holds the requested key. The typed getters ignore
 * activation and throw when the value is absent, so callers check isHijack first.
 */
package com.netease.vcloud.video.capture.impl;

import android.graphics.ImageFormat;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备检测类
 * 提供部分设备功能的特殊检测
 * 和提供个别设备录制的硬解码编码支持
 */
public class Monster {

    private static final String TAG = "Monster";


    /**
     * These long constants are the keys of every feature map. They are autoboxed to Long when
     * stored, so a lookup must also pass a long; an int key would box to Integer and never match.
     */
    public static final long VIDEO_HW_ENCODER_COLOR_FORMAT = 1;
    public static final long VIDEO_HW_DECODER_COLOR_FORMAT = 2;
    public static final long VIDEO_PREVIEW_FORMAT = 0;
    public static final long VIDEO_PREVIEW_DATA_SIZE = 3;
    public static final long VIDEO_HW_ENCODER = 4;
    public static final long VIDEO_HW_DECODER = 5;
    public static final long VIDEO_ENCODE_RAW_DATA = 6;
    public static final long VIDEO_PREVIEW_SURFACE_VIEW = 7;
    public static final long VIDEO_DECODE_HW_ACCELERATION = 8;
    public static final long AUDIO_LOW_LATENCY_FEATURE = 9;


    /**
     * Each key has the form Build.MANUFACTURER + "#" + Build.BOARD and must match DEVICE exactly,
     * case included. Several spellings map to the same feature set.
     */
    private static final String DEVICE_ZTE_CORPORATION_9280MC = "ZTE#9280MC";
    private static final String DEVICE_ZTE_9280MC = "ZTE Corporation#9280MC";
    private static final String DEVICE_ZTE_MM9280 = "ZTE#Mstar mso9280";
    private static final String DEVICE_ZTE_CORPORATION_MM9280 = "ZTE Corporation#Mstar mso9280";
    private static final String DEVICE_SKYWORTH_HISILICON_HI3798M = "SKYWORTH#HISILICON-HI3798M";
    private static final String DEVICE_SKYWORTH_BIGFISH = "SKYWORTH#bigfish";
    private static final String DEVICE_HISILICON_BIGFISH="Hisilicon#bigfish";
    private static final String DEVICE_HISENSE_HISILICON_HI3798M = "HISENSE#HISILICON-HI3798M";
    private static final String DEVICE_BENIGN_EXDROID = "Benign#exdroid";

    /**
     * Only isHijack reads this flag; isMonster and the getters answer the same whether or not it
     * is set.
     */
    private static AtomicBoolean mActivated = new AtomicBoolean(false);

    /**
     * 激活设备检测
     * @param activate 是否激活
     */
    public static void activated(boolean activate){
        Log.i(TAG, "activate the monster : " + activate);
        mActivated.set(activate);
    }

    /**
     * 设备是否激活
     * @return 是否激活
     */
    public static boolean activated(){
        return mActivated.get();
    }

    /**
     * For example, manufacturer "SKYWORTH" with board "bigfish" gives "SKYWORTH#bigfish", which
     * selects the HiSilicon feature set.
     */
    private static final String DEVICE = Build.MANUFACTURER + "#" + Build.BOARD;


    /**
     * This is the only set that fills every key, so every getter returns a value on these boards.
     * Values are stored as Integer, String and Boolean, and each getter casts to its own type.
     */
    private static final HashMap HIJACK_ZTE_9280MC_FEATURES = new HashMap() {{
        put(VIDEO_PREVIEW_FORMAT, ImageFormat.YUY2);
        put(VIDEO_HW_ENCODER_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        put(VIDEO_HW_DECODER_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        put(VIDEO_PREVIEW_DATA_SIZE, 96);
        put(VIDEO_HW_ENCODER, "OMX.MS.AVC.Encoder");
        put(VIDEO_HW_DECODER, "OMX.MS.AVC.Decoder");
        put(VIDEO_ENCODE_RAW_DATA,true);
        put(VIDEO_PREVIEW_SURFACE_VIEW,true);
        put(VIDEO_DECODE_HW_ACCELERATION,true);
        put(AUDIO_LOW_LATENCY_FEATURE,false);
    }};

    /**
     * This set holds only the encoder, decoder and acceleration entries, so the color-format,
     * preview and audio getters throw on these boards.
     */
    private static final HashMap HIJACK_COMMON_HISILICON_HI3798M_FEATURES = new HashMap() {{
        put(VIDEO_HW_ENCODER, "OMX.hisi.video.encoder");
        put(VIDEO_HW_DECODER, "OMX.hisi.video.decoder");
        put(VIDEO_DECODE_HW_ACCELERATION,true);
    }};

    private static final HashMap HIJACK_BENIGN_EXDROID_FEATURES = new HashMap() {{
        put(VIDEO_HW_ENCODER, "OMX.allwinner.video.encoder.avc");
        put(VIDEO_HW_DECODER, "OMX.allwinner.video.decoder.avc");
        put(VIDEO_DECODE_HW_ACCELERATION,true);
    }};


    /**
     * This field must stay below the feature maps, because static initializers run in textual
     * order. Placed above them, it would store null maps, so every getter would throw and isHijack
     * would return false, while isMonster still returned true.
     */
    private static HashMap HIJACK_DEVICES = new HashMap() {{
        put(DEVICE_ZTE_9280MC, HIJACK_ZTE_9280MC_FEATURES);
        put(DEVICE_ZTE_CORPORATION_9280MC, HIJACK_ZTE_9280MC_FEATURES);
        put(DEVICE_ZTE_MM9280, HIJACK_ZTE_9280MC_FEATURES);
        put(DEVICE_ZTE_CORPORATION_MM9280, HIJACK_ZTE_9280MC_FEATURES);
        put(DEVICE_SKYWORTH_HISILICON_HI3798M, HIJACK_COMMON_HISILICON_HI3798M_FEATURES);
        put(DEVICE_SKYWORTH_BIGFISH, HIJACK_COMMON_HISILICON_HI3798M_FEATURES);
        put(DEVICE_HISILICON_BIGFISH, HIJACK_COMMON_HISILICON_HI3798M_FEATURES);
        put(DEVICE_HISENSE_HISILICON_HI3798M, HIJACK_COMMON_HISILICON_HI3798M_FEATURES);
        put(DEVICE_BENIGN_EXDROID,HIJACK_BENIGN_EXDROID_FEATURES);
    }};

    /**
     * 是否为特殊设备
     * @return 结果
     */
    public static boolean isMonster() {
        return HIJACK_DEVICES.containsKey(DEVICE);
    }

    /**
     * 视频硬编码的色彩空间
     * @return 顔色空间
     */
    public static int videoHwEncoderColorFormat() {
        // Every getter follows the same pattern: an unlisted device yields a null map, and either
        // a null map or a missing key ends in a RuntimeException rather than a default value.
        Map features = (Map) HIJACK_DEVICES.get(DEVICE);
        if (null != features && features.containsKey(VIDEO_HW_ENCODER_COLOR_FORMAT)) {
            // Casting the stored Object to int unboxes an Integer; a value of any other type would
            // throw ClassCastException.
            return (int) features.get(VIDEO_HW_ENCODER_COLOR_FORMAT);
        }
        throw new RuntimeException("monster can not find video hw encoder color format!");
    }

    /**
     * 视频硬解码的色彩空间
     * @return 色彩空间
     */
    public static int videoHwDecoderColorFormat() {
        Map features = (Map) HIJACK_DEVICES.get(DEVICE);
        if (null != features && features.containsKey(VIDEO_HW_DECODER_COLOR_FORMAT)) {
            return (int) features.get(VIDEO_HW_DECODER_COLOR_FORMAT);
        }
        throw new RuntimeException("monster can not find video hw decoder color format!");
    }

    /**
     * 视频硬编码器名称
     * @return 硬编码器名称
     */
    public static String videoHwEncoder() {
        Map features = (Map) HIJACK_DEVICES.get(DEVICE);
        if (null != features && features.containsKey(VIDEO_HW_ENCODER)) {
            return (String) features.get(VIDEO_HW_ENCODER);
        }
        throw new RuntimeException("monster can not find video hw encoder!");
    }

    /**
     * 视频硬解码器名称
     * @return 硬解码器名称
     */
    public static String videoHwDecoder() {
        Map features = (Map) HIJACK_DEVICES.get(DEVICE);
        if (null != features && features.containsKey(VIDEO_HW_DECODER)) {
            return (String) features.get(VIDEO_HW_DECODER);
        }
        throw new RuntimeException("monster can not find video hw decoder!");
    }

    /**
     * 预览格式
     * @return 预览格式
     */
    public static int videoPreviewFormat() {
        Map features = (Map) HIJACK_DEVICES.get(DEVICE);
        if (null != features && features.containsKey(VIDEO_PREVIEW_FORMAT)) {
            return (int) features.get(VIDEO_PREVIEW_FORMAT);
        }
        throw new RuntimeException("monster can not find video preview format!");
    }

    /**
     * 是否支持音频低延迟
     * @return 结果
     */
    public static boolean audioLowLatencySupported() {
        // Only the ZTE set defines this key, and it returns false there; every other device
        // throws.
        Map features = (Map) HIJACK_DEVICES.get(DEVICE);
        if (null != features && features.containsKey(AUDIO_LOW_LATENCY_FEATURE)) {
            return (boolean) features.get(AUDIO_LOW_LATENCY_FEATURE);
        }
        throw new RuntimeException("monster can not find audio low latency feature!");
    }

    /**
     * 预览数据大小
     * @return 预览数据大小
     */
    public static int videoPreviewDataSize() {
        Map features = (Map) HIJACK_DEVICES.get(DEVICE);
        if (null != features && features.containsKey(VIDEO_PREVIEW_DATA_SIZE)) {
            return (int) features.get(VIDEO_PREVIEW_DATA_SIZE);
        }
        throw new RuntimeException("monster can not find video preview data size!");
    }

    /**
     * 已激活时，当前设备是否对该功能有特殊配置
     * @param feature 功能
     * @return 结果
     */
    public static boolean isHijack(long feature) {
        // Any exception from the lookup is printed and reported as false.
        try {
            if (activated()) {
                if (HIJACK_DEVICES.containsKey(DEVICE)) {
                    Map features = (Map) HIJACK_DEVICES.get(DEVICE);
                    if (null != features) {
                        // The long argument autoboxes to Long and so matches the stored keys. With
                        // activation on and DEVICE equal to "Benign#exdroid",
                        // isHijack(VIDEO_HW_ENCODER) returns true while
                        // isHijack(VIDEO_PREVIEW_FORMAT) returns false.
                        return features.containsKey(feature);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
