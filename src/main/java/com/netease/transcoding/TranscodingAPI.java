/*
 * Defines the public transcoding contract: integer status codes, plain parameter holders, and
 * abstract operations for init, media info, snapshots, transcoding, stopping and reversing. A
 * caller builds a TranscodePara from the optional stage objects (source, watermarks, speed, crop,
 * scale, time cut, mix audio, filter, output). It then hands that to VODProcess on the single
 * TranscodingImpl that getInstance returns. Output path and progress callback travel inside
 * TranOut, and reversal uses its own VideoReversePara with the same callback type. The holders
 * only carry values and format them for logs; all checks and processing live in the
 * implementation.
 */
package com.netease.transcoding;

import android.content.Context;
import android.graphics.Bitmap;

import com.netease.vcloud.video.effect.VideoEffect;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public abstract class TranscodingAPI {
    /**
     * Lazy holder idiom: the JVM creates the TranscodingImpl when SingletonHolder is first touched
     * by this call, and class initialisation runs once and is thread-safe. Every caller therefore
     * shares one instance and its state.
     */
    public static TranscodingImpl getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * Created during SingletonHolder class initialisation, so no instance exists until
         * getInstance is first called.
         */
        public static TranscodingImpl instance = new TranscodingImpl();

        public SingletonHolder() {}
    }

    // 版本号
    public static final String VERISON = "v2.5.6";


    // SUCCESS 表示返回正复正常
    public static final int SUCCESS = 0;

    // apikey验证失败
    public static final int VERIFY_FAILED = 1;

    // snapshot参数不合法
    public static final int SNAPSHOT_PARA_NULL = 2;

    // snapshot文件路径不存在
    public static final int SNAPSHOT_FILE_NOT_EXIST = 3;

    // snapshot文件路径不支持
    public static final int SNAPSHOT_FILE_NOT_SUPPORT = 4;

    // 参数为空
    public static final int TRAN_PARA_NULL = 5;

    // 输出文件创建失败
    public static final int TRAN_OUT_FILE_CREATE_ERROR = 6;

    // 前一个任务还未完成
    public static final int TRAN_PRE_IS_NOT_FINISH = 7;

    // 合成文件中，存在文件不能解析
    public static final int TRAN_SOURCE_FILE_PARSE_ERROR = 8;

    // 合成文件中，存在纯音频 或视频
    public static final int TRAN_SOURCE_NO_VIDEO_OR_AUDIO = 9;

    // 混音文件不能解析
    public static final int TRAN_MIX_FILE_PARSE_ERROR = 10;

    // 导出文件失败
    public static final int TRAN_PROCESS_ERROR = 11;


    /**
     * One bag of optional stages for a single VODProcess call; each stage is its own object so a
     * caller sets only the parts it needs.
     */
    public static class TranscodePara {
        // 合成部分
        public TranSource source;
        // 水印部分
        public TranWaterMark[] waterMarks;
        // 动态水印部分
        public TranDynamicWater dynamicWater;
        // 速度
        public TranSpeedRate changeSpeed;
        // 裁剪
        public TranCrop crop;
        // 分辨率调整
        public TranScale scale;
        // 时间裁剪
        public TranTimeCut timeCut;
        // 混音
        public TranMixAudio mixAudio;
        // 滤镜
        public TranFilter filter;
        // 输出
        public TranOut out;

        public TranSource getSource() {
            return source;
        }

        public void setSource(TranSource source) {
            this.source = source;
        }

        public TranscodingAPI.TranWaterMark[] getWaterMarks() {
            return waterMarks;
        }

        public void setWaterMarks(TranscodingAPI.TranWaterMark[] waterMarks) {
            this.waterMarks = waterMarks;
        }

        public TranDynamicWater getDynamicWater() {
            return dynamicWater;
        }

        public void setDynamicWater(TranDynamicWater dynamicWater) {
            this.dynamicWater = dynamicWater;
        }

        public TranSpeedRate getChangeSpeed() {
            return changeSpeed;
        }

        public void setChangeSpeed(TranSpeedRate changeSpeed) {
            this.changeSpeed = changeSpeed;
        }

        public TranCrop getCrop() {
            return crop;
        }

        public void setCrop(TranCrop crop) {
            this.crop = crop;
        }

        public TranScale getScale() {
            return scale;
        }

        public void setScale(TranScale scale) {
            this.scale = scale;
        }

        public TranTimeCut getTimeCut() {
            return timeCut;
        }

        public void setTimeCut(TranTimeCut timeCut) {
            this.timeCut = timeCut;
        }

        public TranMixAudio getMixAudio() {
            return mixAudio;
        }

        public void setMixAudio(TranMixAudio mixAudio) {
            this.mixAudio = mixAudio;
        }

        public TranFilter getFilter() {
            return filter;
        }

        public void setFilter(TranFilter filter) {
            this.filter = filter;
        }

        public TranOut getOut() {
            return out;
        }

        public void setOut(TranOut out) {
            this.out = out;
        }

        @Override
        public String toString() {
            // Local names only; BR puts each stage on its own line so the log stays readable.
            String BR = "\n";
            String waterMarkString = "";
            // A null or empty array yields an empty string. Otherwise each entry's toString is
            // appended with a trailing comma, so two marks give "mark1,mark2,".
            if (waterMarks != null && waterMarks.length > 0) {
                for (TranWaterMark waterMark : waterMarks) {
                    waterMarkString += waterMark + ",";
                }
            }

            // Null stages print as "null" through %s rather than throwing, so this is fine to log
            // on a partly filled parameter.
            return String.format(Locale.getDefault(),
                    "TranscodePara " +
                            BR +
                            " TranSource : %s " +
                            BR +
                            " TranWaterMark : %s " +
                            BR +
                            " TranDynamicWater : %s " +
                            BR +
                            " TranSpeedRate :%s " +
                            BR +
                            " TranCrop : %s " +
                            BR +
                            " TranScale : %s " +
                            BR +
                            " TranTimeCut : %s " +
                            BR +
                            " TranMixAudio : %s " +
                            BR +
                            " TranFilter : %s " +
                            BR +
                            " TranOut : %s",
                    source, waterMarkString, dynamicWater, changeSpeed, crop, scale, timeCut, mixAudio, filter, out);
        }
    }

    /**
     * An animated watermark whose frames come either as Bitmaps or as raw byte buffers, drawn at
     * rect or x/y and stepped at fps from start for duration.
     */
    public static class TranDynamicWater {

        public Bitmap[] bitmapArray;
        /**
         * Has no getter or setter, unlike the other fields, so it can be set only directly.
         */
        public List<byte[]> bufferArray;
        public VideoEffect.Rect rect;
        public int x;
        public int y;
        public int fps;
        public int start;
        public int duration;

        public int getFps() {
            return fps;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }


        public Bitmap[] getBitmapArray() {
            return bitmapArray;
        }

        public void setBitmapArray(Bitmap[] bitmapArray) {
            this.bitmapArray = bitmapArray;
        }

        public VideoEffect.Rect getRect() {
            return rect;
        }

        public void setRect(VideoEffect.Rect rect) {
            this.rect = rect;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }


        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        /**
         * Neither frame source is printed, so logs never dump bitmap or buffer contents.
         */
        @Override
        public String toString() {

            return String.format(Locale.getDefault(),
                    "rect = %s, x = %d,y = %d,fps = %d,start = %d,duration = %d",
                    rect, x, y, fps, start, duration
            );
        }
    }

    /**
     * Playback speed for the whole output; the field defaults to 1f so an unset object means
     * unchanged speed.
     */
    public static class TranSpeedRate {
        public float changeSpeedRate = 1f;

        /**
         * Accessors are named SpeedRate while the field is changeSpeedRate; both refer to the same
         * value.
         */
        public float getSpeedRate() {
            return changeSpeedRate;
        }

        public void setSpeedRate(float speedRate) {
            this.changeSpeedRate = speedRate;
        }

        @Override
        public String toString() {
            // Prints two decimals with a trailing comma, so 1.5f gives "changeSpeedRate = 1.50,";
            // the default locale may use a comma as the decimal sign.
            return String.format(Locale.getDefault(),
                    "changeSpeedRate = %.02f,",
                    changeSpeedRate
            );
        }
    }

    /**
     * Crop rectangle given as top-left x/y plus width and height.
     */
    public static class TranCrop {
        public int x;
        public int y;
        public int width;
        public int height;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        @Override
        public String toString() {
            return String.format(Locale.getDefault(),
                    "x = %d,y = %d,width = %d,height = %d",
                    x, y, width, height
            );
        }
    }

    /**
     * Scale target given either as a ratio or as width and height; only ratio has accessors and
     * appears in toString.
     */
    public
    static class TranScale {
        public float ratio;
        public int width;
        public int height;

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        @Override
        public String toString() {

            // Shows ratio alone, so a scale set through width and height logs as "ratio = 0.00".
            return String.format(Locale.getDefault(),
                    "ratio = %.02f",
                    ratio
            );
        }
    }

    /**
     * Inputs for snapShot: which file, from where and how often to grab frames, the output frame
     * size, and where to deliver them.
     */
    public static class SnapshotPara {
        public interface SnapshotCallback {

            /**
             * Called by the implementation with each produced bitmap, a rotation degree and a
             * total count.
             */
            void result(Bitmap bitmap, int degree, int totalCount);
        }

        //文件路径
        public String filePath;
        //开始时间
        public int start;
        //间隔时间
        public int interval;
        //截图时长
        public int duration;
        //截图输出文件的宽度
        public int outWidth;
        //截图输出文件的高度
        public int outHeight;
        //sdk_record录屏文件标识
        public boolean sdk_record;
        // 回调函数
        public SnapshotCallback callBack;

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        /**
         * Named getFile but returns filePath, pairing with setFilePath.
         */
        public String getFile() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getOutWidth() {
            return outWidth;
        }

        public void setOutWidth(int outWidth) {
            this.outWidth = outWidth;
        }

        public int getOutHeight() {
            return outHeight;
        }

        public void setOutHeight(int outHeight) {
            this.outHeight = outHeight;
        }

        public boolean isSdk_record() {
            return sdk_record;
        }

        public void setSdk_record(boolean sdk_record) {
            this.sdk_record = sdk_record;
        }

        public SnapshotCallback getCallBack() {
            return callBack;
        }

        public void setCallBack(SnapshotCallback callBack) {
            this.callBack = callBack;
        }

        /**
         * The callback prints through its own toString, which by default is the class name and
         * hash.
         */
        @Override
        public String toString() {
            return String.format(Locale.getDefault(),
                    "SnapshotPara filePath = %s, start = %d, interval = %d,duration = %d,outWidth = %d,outHeight = %d,sdk_record = %b,callBack =%s",
                    filePath, start, interval, duration, outWidth, outHeight, sdk_record, callBack
            );
        }
    }

    /**
     * A static watermark supplied as a Bitmap or as a raw byte buffer, placed by rect or x/y and
     * shown from start for duration.
     */
    public static class TranWaterMark {
        public Bitmap bitmap;
        /**
         * Has no accessor and is left out of toString, unlike bitmap.
         */
        public byte[] bitmapBuffer;
        public VideoEffect.Rect rect;
        public int x;
        public int y;
        public int start;
        public int duration;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public VideoEffect.Rect getRect() {
            return rect;
        }

        public void setRect(VideoEffect.Rect rect) {
            this.rect = rect;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public String toString() {
            return String.format(Locale.getDefault(),
                    "bitmap = %s, rect = %s, x = %d,y = %d,start = %d,duration = %d",
                    bitmap, rect, x, y, start, duration
            );
        }
    }

    /**
     * Inputs to merge one or more files: the paths, a per-file speed array, the merged frame size,
     * a video fade length and the audio volume for the merged result.
     */
    public static class TranSource {
        public String[] filePaths;
        /**
         * Read and written through getChangeSpeedRates and setChangeSpeedRates despite the field
         * name.
         */
        public float[] speedRates;
        public int mergeWidth;
        public int mergeHeight;
        public int videoFadeDuration;
        // 合成文件时音频音量
        public float audioVolume = 1f;

        public String[] getFilePaths() {
            return filePaths;
        }

        public void setFilePaths(String[] filePaths) {
            this.filePaths = filePaths;
        }

        public float[] getChangeSpeedRates() {
            return speedRates;
        }

        public void setChangeSpeedRates(float[] speedRates) {
            this.speedRates = speedRates;
        }

        public int getMergeWidth() {
            return mergeWidth;
        }

        public void setMergeWidth(int mergeWidth) {
            this.mergeWidth = mergeWidth;
        }

        public int getMergeHeight() {
            return mergeHeight;
        }

        public void setMergeHeight(int mergeHeight) {
            this.mergeHeight = mergeHeight;
        }

        public int getVideoFadeDuration() {
            return videoFadeDuration;
        }

        public void setVideoFadeDuration(int videoFadeDuration) {
            this.videoFadeDuration = videoFadeDuration;
        }

        public float getAudioVolume() {
            return audioVolume;
        }

        public void setAudioVolume(float audioVolume) {
            this.audioVolume = audioVolume;
        }

        @Override
        public String toString() {
            // These locals shadow the fields, which is why the loops read this.filePaths and
            // this.speedRates; paths {"a.mp4","b.mp4"} become "a.mp4,b.mp4,".
            String filePaths = "";
            if (this.filePaths != null && this.filePaths.length > 0) {
                for (String file : this.filePaths) {
                    filePaths += file + ",";
                }
            }

            String speedRates = "";
            if (this.speedRates != null && this.speedRates.length > 0) {
                // String concatenation uses Float.toString, which ignores locale, so 1.5f always
                // appears as "1.5," even where %.2f below would print "1,50".
                for (float speed : this.speedRates) {
                    speedRates += speed + ",";
                }
            }

            return String.format(Locale.getDefault(),
                    "filePaths = %s " +
                            "speedRate = %s, " +
                            "mergeWidth = %d, " +
                            "mergeHeight = %d," +
                            "videoFadeDuration = %d," +
                            "audioVolume = %.2f",
                    filePaths, speedRates, mergeWidth, mergeHeight, videoFadeDuration, audioVolume
            );
        }
    }


    /**
     * A time window on the output given as start plus duration; the setter parameter names differ
     * from the fields but assign them directly.
     */
    public static class TranTimeCut {
        public int start;
        public int duration;

        public int getStart() {
            return start;
        }

        public void setStart(int timeStart) {
            this.start = timeStart;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int timeLength) {
            this.duration = timeLength;
        }

        @Override
        public String toString() {

            return String.format(Locale.getDefault(),
                    "start = %d,duration = %d",
                    start, duration
            );
        }
    }

    /**
     * Background audio to mix in: its path, its mix volume and a fade length.
     */
    public static class TranMixAudio {
        public String filePath;
        public float mixVolume;
        public int fadeDuration;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public float getMixVolume() {
            return mixVolume;
        }

        public void setMixVolume(float mixVolume) {
            this.mixVolume = mixVolume;
        }

        public int getFadeDuration() {
            return fadeDuration;
        }

        public void setFadeDuration(int fadeDuration) {
            this.fadeDuration = fadeDuration;
        }

        @Override
        public String toString() {

            return String.format(Locale.getDefault(),
                    "filePath = %s,mixVolume = %.2f,fadeDuration = %d",
                    filePath, mixVolume, fadeDuration
            );
        }
    }

    /**
     * Colour adjustments; a new TranFilter starts at these constants, so only the values a caller
     * changes differ from the defaults.
     */
    public static class TranFilter {
        public static final float HUE_DEFAULT = 0.0f;
        public static final float CONTRAST_DEFAULT = 1.0f;
        public static final float SATURATION_DEFAULT = 1.0f;
        public static final float BRIGHTNESS_DEFAULT = 0.0f;
        public static final float SHARPEN_DEFAULT = 0.0f;

        public float brightness = BRIGHTNESS_DEFAULT;
        public float contrast = CONTRAST_DEFAULT;
        public float saturation = SATURATION_DEFAULT;
        /**
         * Spelled sharpenness in the field and accessors, and paired with SHARPEN_DEFAULT.
         */
        public float sharpenness = SHARPEN_DEFAULT;
        public float hue = HUE_DEFAULT;

        public float getBrightness() {
            return brightness;
        }

        public void setBrightness(float brightness) {
            this.brightness = brightness;
        }

        public float getContrast() {
            return contrast;
        }

        public void setContrast(float contrast) {
            this.contrast = contrast;
        }

        public float getSaturation() {
            return saturation;
        }

        public void setSaturation(float saturation) {
            this.saturation = saturation;
        }

        public float getSharpenness() {
            return sharpenness;
        }

        public void setSharpenness(float sharpenness) {
            this.sharpenness = sharpenness;
        }

        public float getHue() {
            return hue;
        }

        public void setHue(float hue) {
            this.hue = hue;
        }

        @Override
        public String toString() {

            return String.format(Locale.getDefault(),
                    "brightness = %.2f,contrast = %.2f,saturation = %.2f,sharpenness = %.2f,hue = %.2f",
                    brightness, contrast, saturation, sharpenness, hue
            );
        }
    }

    /**
     * Output target for VODProcess; the NativeCallBack here is the channel through which the run
     * reports back, while the returned int covers only the start.
     */
    public static class TranOut {
        public String filePath;
        public TranscodingNative.NativeCallBack callBack;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public TranscodingNative.NativeCallBack getCallBack() {
            return callBack;
        }

        public void setCallBack(TranscodingNative.NativeCallBack callBack) {
            this.callBack = callBack;
        }
        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "filePath = %s,callBack = %s", filePath, callBack);
        }
    }


    /**
     * Parameters for videoReverse: input path, output path and the same NativeCallBack type used
     * by TranOut.
     */
    public static class VideoReversePara {
        public String fileInPath;
        public String fileOutPath;
        public TranscodingNative.NativeCallBack callBack;

        public String getFileInPath() {
            return fileInPath;
        }

        public void setFileInPath(String fileInPath) {
            this.fileInPath = fileInPath;
        }

        public String getFileOutPath() {
            return fileOutPath;
        }

        public void setFileOutPath(String fileOutPath) {
            this.fileOutPath = fileOutPath;
        }

        public TranscodingNative.NativeCallBack getCallBack() {
            return callBack;
        }

        public void setCallBack(TranscodingNative.NativeCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public String toString() {
            return String.format(Locale.getDefault(),
                    "VideoReversePara \n fileInPath: %s \n fileOutPath: %s \n callBack: %s ",
                    fileInPath, fileOutPath, callBack);
        }
    }

    /**
     * 初始化
     *
     * @return 如果返回true,标识初始化成功
     */
    public abstract boolean init(Context context, String appKey);

    /**
     * 去初始化
     */
    public abstract void unInit();

    /**
     * 获取版本号
     */
    public String getVerison() {
        // Concrete, so every implementation reports the same constant without overriding.
        return VERISON;
    }

    /**
     * 获得媒体文件的属性,旋转,封装格式,宽,高,比特率，帧率
     */
    public abstract MediaMetadata.MetaData getMediaInfo(String inFile);

    /**
     * Declared to throw IOException, so callers must catch it or pass it on. Frames reach the
     * caller through SnapshotPara.callBack, not through the returned int.
     */
    public abstract int snapShot(SnapshotPara snapshotPara) throws IOException;

    /**
     * 开始转码
     */
    public abstract int VODProcess(TranscodePara tranPara);

    /**
     * 中断VODProcess转码过程
     */
    public abstract void stopVODProcess();

    /**
     * 视频倒放
     */
    public abstract int videoReverse(VideoReversePara videoReversePara);

}
