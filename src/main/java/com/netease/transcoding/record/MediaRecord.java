/*
 * Public recording facade that forwards each call to a MediaRecordImpl created in the constructor,
 * and reaches straight into that impl's fields: videoManager, its cameraCapturer and videoView,
 * musicPlayer, audioMixer and the callbacks. Each method first checks that the impl and the part
 * it needs are non-null, and otherwise does nothing or returns a default such as 0, -1, 0f or
 * false. A session builds the object from a MediaRecordPara, starts a preview, marks capture
 * started, records to a path, then stops recording, stops or destroys the preview and finally
 * calls unInit. destroyVideoPreview and unInit null the videoManager, and unInit also nulls the
 * impl, so after them camera, preview and music calls fall back to their defaults.
 */
package com.netease.transcoding.record;

import android.content.Context;
import android.media.MediaPlayer;

import com.netease.transcoding.CameraSwitchListener;
import com.netease.transcoding.CaptureFormats;
import com.netease.transcoding.MediaRecordImpl;
import com.netease.transcoding.MusicPlayer;
import com.netease.transcoding.TextBuilder;
import com.netease.transcoding.VideoManager;
import com.netease.transcoding.util.LogUtil;
import com.netease.vcloud.video.capture.CameraVideoCapturer;
import com.netease.vcloud.video.capture.VideoDecimator;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

import java.io.FileDescriptor;

public class MediaRecord {

    // Public defines and enums
    public enum VideoQuality {
        /**
         * Quality levels are resolved together with the 16:9 or 4:3 flag: changeCaptureFormat
         * passes both to CaptureFormats.getVideoPara, and startVideoPreview passes both to the
         * impl.
         */
        MEDIUM,
        HIGH,
        SUPER,
        SUPER_HIGH
    }

    public final String TAG = "MediaRecord";
    /**
     * Public and shared with callers; unInit sets it to null, which is why every method guards on
     * it.
     */
    public MediaRecordImpl mMediaRecordImpl;

    /**
     * Constructor input. Its context is also handed to the log file setup, and the whole bundle is
     * passed to the MediaRecordImpl.
     */
    public static class MediaRecordPara {
        public MessageHandler messageHandler;

        public Context context;

        public String appKey;

        public String getAppKey() {
            return appKey;
        }

        public Context getContext() {
            return context;
        }

        public MessageHandler getMessageHandler() {
            return messageHandler;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setMessageHandler(MessageHandler messageHandler) {
            this.messageHandler = messageHandler;
        }


    }

    /**
     * Explicit capture settings used by startVideoPreviewEx and changeCaptureFormatEx. The setters
     * accept any int, so nothing checks range or sign here.
     */
    public static class VideoPara{
        public int width;
        public int height;
        public int fps;
        public int bitrate;

        public int getBitrate() {
            return bitrate;
        }

        public int getFps() {
            return fps;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public String toString() {
            // Used in the preview and format log lines. For width 1280, height 720, fps 20 and
            // bitrate 1500000 it yields " width: 1280 height: 720 fps: 20 bitrate: 1500000".
            return TextBuilder.start(" width: ")
                    .append(width).append(" height: ").append(height)
                    .append(" fps: ").append(fps).append(" bitrate: ").append(bitrate)
                    .toString();
        }
    }

    /*
     * 构造函数
     */
    public MediaRecord(MediaRecordPara para) {
        // The impl is built first, then the log file is set up from the same para's context at
        // INFO level.
        mMediaRecordImpl = new MediaRecordImpl(para);
        LogUtil.instance().initLogFile(para.getContext(), LogUtil.LogLevel.INFO);

        LogUtil.instance().i(TAG, "new MediaRecord()", true);
    }

    /**
     * Leaves mMediaRecordImpl null, so every method on an instance built this way does nothing and
     * returns its default.
     */
    public MediaRecord() {
    }


    /**
     * Sdk版本
     */
    public String getSDKVersion() {
        // A fixed string that does not depend on the impl or on any setup.
        return "v2.5.6";
    }

    /**
     * 功能： 录制接口1
     *
     * @param scale_16x9 true 代表16：9  false 代表4:3
     */
    public void startVideoPreview(NeteaseView videoView, boolean useFrontCamera, VideoQuality videoQuality, boolean scale_16x9) {
        LogUtil.instance().i(TAG, "startVideoPreview "
                + " frontCamera : " + useFrontCamera + " VideoQuality: " + videoQuality + " scale_16x9: " + scale_16x9 + " videoView: " + videoView, true);
        // If the impl is null, for example after unInit, the call is logged as an error and does
        // not throw.
        if (mMediaRecordImpl != null) {
            mMediaRecordImpl.startPreview(videoView, useFrontCamera, videoQuality, scale_16x9);
        } else {
            LogUtil.instance().e(TAG, "startVideoPreview failed because uninitLsMediaCapture", true);
        }
    }

    /**
     * 功能： 录制接口2
     *
     * @param videoPara 分别代表 宽、高、fps 、码率
     *
     */
    public void startVideoPreviewEx(NeteaseView videoView, boolean useFrontCamera, VideoPara videoPara) {
        LogUtil.instance().i(TAG, "startVideoPreviewEx "
                + " frontCamera : " + useFrontCamera + " VideoPara: " + videoPara + " videoView: " + videoView, true);
        if (mMediaRecordImpl != null) {
            // Same as startVideoPreview, but width, height, fps and bitrate come from the caller's
            // VideoPara instead of a quality preset.
            mMediaRecordImpl.startPreviewEx(videoView, useFrontCamera, videoPara);
        } else {
            LogUtil.instance().e(TAG, "startVideoPreview failed because uninitLsMediaCapture", true);
        }
    }

    /*
     * 功能：将某一个宽高比的所支持清晰度切换为该宽高比的另一个清晰度
     * @param: VideoQuality videoQuality 视频质量选择参量
     * @param: boolean scale_16x9 视频宽高比 true:16:9 ，false 4：3
     * 录制进行中时不切换
     */
    public void changeCaptureFormat(VideoQuality videoQuality, boolean scale_16x9) {
        LogUtil.instance().i(TAG,
                "changeCaptureFormat: " + videoQuality + "  scale_16x9: " + scale_16x9, true);
        if (mMediaRecordImpl != null) {
            // A non-null audioMixer counts as recording in progress, so the format is left
            // unchanged while recording and only a warning is logged.
            if (mMediaRecordImpl.audioMixer != null) {
                LogUtil.instance().w("MediaRecordImpl", "changeVideoPreview failed because is startRecord");
            } else if (mMediaRecordImpl.videoManager != null) {
                // The resolved para is stored on the impl before it is applied, so later reads of
                // impl.videoPara see the new format.
                mMediaRecordImpl.videoPara = CaptureFormats.getVideoPara(videoQuality, scale_16x9);
                mMediaRecordImpl.changeCaptureFormat(mMediaRecordImpl.videoPara);
            }
        }
    }

    /*
     * 功能：将某一个宽高比的所支持清晰度切换为该宽高比的另一个清晰度
     * @param:
     * VideoPara： 宽、高、fps、码率
     */
    public void changeCaptureFormatEx(VideoPara VideoPara){

        LogUtil.instance().i(TAG,
                "changeCaptureFormatEx: " + VideoPara, true);

        if (mMediaRecordImpl != null) {
            // As in changeCaptureFormat, the format is left unchanged while recording, and the
            // caller's object is stored on the impl before it is applied.
            if (mMediaRecordImpl.audioMixer != null) {
                LogUtil.instance().w("MediaRecordImpl", "changeVideoPreview failed because is startRecord");
            } else if (mMediaRecordImpl.videoManager != null) {
                mMediaRecordImpl.videoPara = VideoPara;
                mMediaRecordImpl.changeCaptureFormat(VideoPara);
            }
        }
    }

    /*
     * 功能：视频预览摄像头切换
     */
    public void switchCamera() {
        LogUtil.instance().i(TAG, "switchCamera", true);
        if (mMediaRecordImpl != null) {
            VideoManager videoManager = mMediaRecordImpl.videoManager;
            if (videoManager != null && videoManager.cameraCapturer != null) {
                LogUtil.instance().i("VideoManager", "switchCamera ");
                // Each switch builds a new CameraSwitchListener bound to the current videoManager.
                videoManager.cameraCapturer.switchCamera(new CameraSwitchListener(videoManager));
            }
        }
    }

    /**
     * 功能：开关闪光灯
     * @param: boolean on true--> 闪光灯开启， false--> 闪光灯关闭
     */
    public void setCameraFlashPara(boolean on){
        LogUtil.instance().i(TAG, "setCameraFlashPara: " + on, true);
        if (mMediaRecordImpl != null) {
            VideoManager videoManager = mMediaRecordImpl.videoManager;
            if (videoManager != null && videoManager.cameraCapturer != null) {
                // A non-zero result means failure. Code 2 also goes to handleFlashError, which
                // requires the manager's cameraListener to be a MediaRecordImpl, or the cast
                // throws.
                int result = videoManager.cameraCapturer.setFlash(on);
                if (result != 0) {
                    LogUtil.instance().e("VideoManager", "setFlash failed: " + result);
                    if (result == 2) {
                        ((MediaRecordImpl) videoManager.cameraListener).handleFlashError();
                    }
                }
            }
        }
    }

    /**
     * 功能：设置是否开始自动关焦
     * @param: boolean auto true--> 自动关焦开启， false--> 自动关焦关闭
     */
    public void setCameraAutoFocus(boolean auto){
        LogUtil.instance().i(TAG, "setCameraAutoFocus: " + auto, true);
        if (mMediaRecordImpl != null) {
            VideoManager videoManager = mMediaRecordImpl.videoManager;
            if (videoManager != null && videoManager.cameraCapturer != null) {
                // Passes the flag straight to the capturer; nothing is returned or logged on
                // failure.
                videoManager.cameraCapturer.setAutoFocus(auto);
            }
        }
    }

    /**
     * 功能：设置摄像头焦点
     *
     */
    public void setCameraFocus(){
        LogUtil.instance().i(TAG, "setCameraFocus", true);
        if (mMediaRecordImpl != null) {
            VideoManager videoManager = mMediaRecordImpl.videoManager;
            if (videoManager != null && videoManager.cameraCapturer != null) {
                // Triggers a focus on the capturer with no area; the area form is the overload
                // below.
                videoManager.cameraCapturer.setFocus();
            }
        }
    }

    /**
     * 功能：设置区域焦点
     *
     * float x: 区域焦点中心坐标x
     * float y: y
     * int regionW 区域宽度
     */
    public void setCameraFocus(float x, float y, int regionW){
        // No log line is written here. Any exception from setFocusArea is caught and logged as a
        // warning, so a bad point or region width never reaches the caller.
        if (mMediaRecordImpl != null) {
            VideoManager videoManager = mMediaRecordImpl.videoManager;
            if (videoManager != null && videoManager.cameraCapturer != null) {
                try {
                    videoManager.cameraCapturer.setFocusArea(x, y, regionW);
                } catch (Exception e) {
                    LogUtil.instance().w("VideoManager", "set areaFocus error", e);
                }
            }
        }
    }

    /**
     * 功能：设置Zoom
     */
    public void setCameraZoomPara(int zoomValue){
        if (mMediaRecordImpl != null) {
            VideoManager videoManager = mMediaRecordImpl.videoManager;
            if (videoManager != null && videoManager.cameraCapturer != null) {
                // The zoom value is passed unchanged; this method does no range check.
                videoManager.cameraCapturer.setZoom(zoomValue);
            }
        }
    }

    /**
     * 获取摄像头支持的最大曝光补偿值
     */
    public int getMaxExposureCompensation(){
        // 0 is the fallback when there is no impl, manager or capturer, so it can't be told apart
        // from a real 0.
        int result = 0;

        if (mMediaRecordImpl != null) {
            VideoManager videoManager = mMediaRecordImpl.videoManager;
            if (videoManager != null && videoManager.cameraCapturer != null) {
                result = videoManager.cameraCapturer.getMaxExposureCompensation();
            }
        }

        return result;
    }

    public int getMinExposureCompensation(){
        // Same fallback rule as the maximum: 0 when no capturer is present.
        int result = 0;

        if (mMediaRecordImpl != null) {
            VideoManager videoManager = mMediaRecordImpl.videoManager;
            if (videoManager != null && videoManager.cameraCapturer != null) {
                result = videoManager.cameraCapturer.getMinExposureCompensation();
            }
        }

        return result;
    }

    //当前曝光补偿值
    public int getExposureCompensation() {
        // The current value comes from the capturer, with 0 as the fallback.
        int result = 0;

        if (mMediaRecordImpl != null) {
            VideoManager videoManager = mMediaRecordImpl.videoManager;
            if (videoManager != null && videoManager.cameraCapturer != null) {
                result = videoManager.cameraCapturer.getExposureCompensation();
            }
        }

        return result;
    }

    public void setExposureCompensation(int value){
        if (mMediaRecordImpl != null) {
            VideoManager videoManager = mMediaRecordImpl.videoManager;
            if (videoManager != null && videoManager.cameraCapturer != null) {
                // The value is passed through without clamping to the minimum or maximum.
                videoManager.cameraCapturer.setExposureCompensation(value);
            }
        }
    }

    /*
     * 功能：停止视频预览
     */
    public void stopVideoPreview() {
        // Only stops rendering and capture. Unlike destroyVideoPreview, it keeps the videoManager,
        // so it can still be reached afterwards.
        LogUtil.instance().i(TAG, "stopVideoPreview", true);
        if (mMediaRecordImpl != null) {
            VideoManager videoManager = mMediaRecordImpl.videoManager;
            if (videoManager != null) {
                if (videoManager.videoView != null) {
                    videoManager.videoView.unInit();
                }
                if (videoManager.cameraCapturer != null) {
                    try {
                        videoManager.cameraCapturer.stopCapture();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /*
     * 功能：销毁视频预览
     */
    public void destroyVideoPreview() {
        LogUtil.instance().i(TAG, "destroyVideoPreview", true);
        if (mMediaRecordImpl != null) {
            VideoManager videoManager = mMediaRecordImpl.videoManager;
            if (videoManager != null) {
                // The raw video callback is detached before the manager is released. The field is
                // then nulled, so later preview and camera calls hit the null guards.
                mMediaRecordImpl.videoCallback = null;
                videoManager.release();
                mMediaRecordImpl.videoManager = null;
            }
        }
    }

    /*
     * 功能：开始捕获，已开始时返回false
     */
    public boolean startCapture() {
        LogUtil.instance().i(TAG, "startCapture", true);
        boolean bRet = false;
        if (mMediaRecordImpl != null) {
            VideoManager videoManager = mMediaRecordImpl.videoManager;
            // A one-shot flag: the first call with a live manager sets captureStarted and returns
            // true. Repeat calls return false, and nothing in this class resets the flag.
            if (videoManager != null && !videoManager.captureStarted) {
                videoManager.captureStarted = true;
                bRet = true;
            }
        }
        return bRet;
    }

    /*
     * 功能：开始录制/推流
     *  @param: String path 输出路径
     */
    public void startRecord(String path) {
        LogUtil.instance().i(TAG, "startRecord: " + path, true);

        if (mMediaRecordImpl != null) {
            // The path is passed as given, with no null or empty check here.
            mMediaRecordImpl.startRecording(path);
        }
    }

    /*
     * 停止录制/推流
     */
    public void stopRecord() {
        LogUtil.instance().i(TAG, "stopRecord", true);
        if (mMediaRecordImpl != null) {
            // stopInternal runs before the mixer is stopped. It is the same call that
            // stopPlayMusic and unInit make.
            mMediaRecordImpl.stopInternal();
            if (mMediaRecordImpl.audioMixer != null) {
                mMediaRecordImpl.audioMixer.stop();
            }
        }
    }


    /**
     * 释放SDK的资源
     */
    public void unInit() {
        LogUtil.instance().i(TAG, "unInit ", true);
        if (mMediaRecordImpl != null) {
            // Same stop as stopRecord. After releasing the manager and dropping references, the
            // impl itself is nulled, so this object can't be used again.
            mMediaRecordImpl.stopInternal();
            if (mMediaRecordImpl.audioMixer != null) {
                mMediaRecordImpl.audioMixer.stop();
            }
            if (mMediaRecordImpl.videoManager != null) {
                mMediaRecordImpl.videoManager.release();
                mMediaRecordImpl.videoManager = null;
            }
            mMediaRecordImpl.videoPara = null;
            mMediaRecordImpl.audioCallback = null;
            mMediaRecordImpl.context = null;
            mMediaRecordImpl = null;
        }
    }



    public void setAudioRawDataCB(AudioCallback audioCallback){
        if(mMediaRecordImpl != null){
            // Stored directly; null detaches the callback, and unInit also clears it.
            mMediaRecordImpl.audioCallback = audioCallback;
        }
    }

    /*
     * 设置摄像头原始数据回调
     */
    public void setCaptureRawDataCB(VideoCallback videoCallback){
        if(mMediaRecordImpl != null){
            // Stored directly; destroyVideoPreview clears it before releasing the manager.
            mMediaRecordImpl.videoCallback = videoCallback;

        }
    }

    /*
     * 播放本地音乐
     */
    public boolean startPlayMusic(String path, boolean loop){
        LogUtil.instance().i(TAG, "startPlayMusic : " + path+ " loop: " + loop, true);
        boolean bRet = false;
        // Only one MusicPlayer at a time: while impl.musicPlayer is set, another call returns
        // false and plays nothing. The field is assigned first because attachMusicPlayer takes no
        // argument.
        if(mMediaRecordImpl != null && mMediaRecordImpl.musicPlayer == null){
            mMediaRecordImpl.musicPlayer = new MusicPlayer(path, loop);
            mMediaRecordImpl.attachMusicPlayer();
            // The result is play()'s own result. The player stays assigned even when play fails,
            // which blocks later starts until it is cleared.
            bRet = mMediaRecordImpl.musicPlayer.play();
        }
        return bRet;
    }

    /*
     * 播放本地音乐
     */
    public boolean startPlayMusic(FileDescriptor fd, long offset , long length, boolean loop){
        LogUtil.instance().i(TAG, "startPlayMusic : " + fd+ " loop: " + loop, true);
        boolean bRet = false;
        if(mMediaRecordImpl != null && mMediaRecordImpl.musicPlayer == null){
            // Same one-player rule, but the source is a byte range of a file descriptor, given by
            // offset and length.
            mMediaRecordImpl.musicPlayer = new MusicPlayer(fd, offset, length, loop);
            mMediaRecordImpl.attachMusicPlayer();
            bRet = mMediaRecordImpl.musicPlayer.play();
        }
        return bRet;
    }

    /*
     * 停止播放音乐
     */
    public boolean stopPlayMusic(){
        LogUtil.instance().i(TAG, "stopPlayMusic", true);
        boolean bRet  = false;
        if(mMediaRecordImpl != null){
            // Returns stopInternal's result, the same routine used by stopRecord and unInit.
            bRet = mMediaRecordImpl.stopInternal();
        }
        return bRet;
    }
    /*
     * 暂停音乐播放
     */
    public boolean pausePlayMusic(){
        LogUtil.instance().i(TAG, "pausePlayMusic", true);
        boolean bRet = false;
        if(mMediaRecordImpl != null){
            if(mMediaRecordImpl.audioMixer != null){
                // Music is turned off in the mixer before the MediaPlayer is paused.
                mMediaRecordImpl.audioMixer.setMusicEnabled(false);
            }
            MusicPlayer musicPlayer = mMediaRecordImpl.musicPlayer;
            if(musicPlayer != null){
                MediaPlayer mediaPlayer = musicPlayer.mediaPlayer;
                if(mediaPlayer != null && mediaPlayer.isPlaying()){
                    musicPlayer.mediaPlayer.pause();
                }
                // Returns true whenever a MusicPlayer exists, even if it was not playing and
                // nothing was paused.
                bRet = true;
            }
        }
        return bRet;

    }

    /*
     * 继续之前暂停的音乐播放
     */
    public boolean resumePlayMusic(){
        LogUtil.instance().i(TAG, "resumePlayMusic", true);
        boolean bRet = false;
        if(mMediaRecordImpl != null){
            if(mMediaRecordImpl.audioMixer != null &&
                    mMediaRecordImpl.audioDeviceChecker != null  && mMediaRecordImpl.context != null){
                // Music is turned back on in the mixer only if audioDeviceChecker reports the
                // device available for the stored context; otherwise it is set off.
                mMediaRecordImpl.audioMixer.setMusicEnabled(mMediaRecordImpl.audioDeviceChecker.isAvailable(mMediaRecordImpl.context));
            }
            MusicPlayer musicPlayer = mMediaRecordImpl.musicPlayer;
            if(musicPlayer != null){
                MediaPlayer mediaPlayer = musicPlayer.mediaPlayer;
                // Starts only a player that is not already playing. The result is true whenever a
                // MusicPlayer exists.
                if(mediaPlayer != null && !mediaPlayer.isPlaying()){
                    musicPlayer.mediaPlayer.start();
                }
                bRet = true;
            }
        }
        return bRet;
    }

    /*
     * 设置音乐音量
     */
    public boolean setMusicVolume(float value){
        LogUtil.instance().i(TAG, "setMusicVolume", true);
        boolean bRet = false;
        if(mMediaRecordImpl != null){
            MusicPlayer musicPlayer = mMediaRecordImpl.musicPlayer;
            if(musicPlayer != null){
                // The volume is always saved on the MusicPlayer, but it reaches the MediaPlayer
                // only while playing, and is applied equally to left and right. For example, 0.5
                // while paused is stored but not applied here.
                musicPlayer.volume = value;
                MediaPlayer mediaPlayer = musicPlayer.mediaPlayer;
                if(mediaPlayer != null && mediaPlayer.isPlaying()){
                    musicPlayer.mediaPlayer.setVolume(value, value);
                }
                bRet = true;
            }
        }
        return bRet;
    }

    public int getCameraWidth(){
        int res = 0;
        if(mMediaRecordImpl != null && mMediaRecordImpl.videoManager != null){
            // Reports the manager's cameraWidth and cameraHeight fields, or 0 without a manager.
            res = mMediaRecordImpl.videoManager.cameraWidth;
        }
        return res;
    }
    public int getCameraHeight(){
        int res = 0;
        if(mMediaRecordImpl != null && mMediaRecordImpl.videoManager != null){
            res = mMediaRecordImpl.videoManager.cameraHeight;
        }
        return res;
    }

    // 获取camera最大zoom值
    public int getCameraMaxZoomValue(){
        int res = 0;
        if(mMediaRecordImpl != null && mMediaRecordImpl.videoManager != null){
            CameraVideoCapturer cameraCapturer = mMediaRecordImpl.videoManager.cameraCapturer;
            if(cameraCapturer != null){
                // Both zoom readers return 0 when no capturer is present.
                res = cameraCapturer.getMaxZoom();
            }
        }
        return res;
    }

    // 获取当前camera zoom值
    public int getCameraZoomValue(){
        int res = 0;
        if(mMediaRecordImpl != null && mMediaRecordImpl.videoManager != null){
            CameraVideoCapturer cameraCapturer = mMediaRecordImpl.videoManager.cameraCapturer;
            if(cameraCapturer != null){
                res = cameraCapturer.getCurrentZoom();
            }
        }
        return res;
    }

    public float getRenderFps(){
        float fps = 0;
        if(mMediaRecordImpl != null && mMediaRecordImpl.videoManager != null){
            NeteaseView videoView = mMediaRecordImpl.videoManager.videoView;
            if(videoView != null){
                // The rate measured by the preview view, or 0 without a view.
                fps = videoView.getRenderFps();
            }
        }
        return fps;
    }

    public float getCameraFps(){
        float fps = 0;
        if(mMediaRecordImpl != null && mMediaRecordImpl.videoManager != null){
            VideoDecimator videoDecimator = mMediaRecordImpl.videoManager.videoDecimator;
            if(videoDecimator != null){
                // getCameraFps reads the decimator's input frame rate and getDecimatedFps reads
                // its decimated frame rate; both return 0 without a decimator.
                fps = videoDecimator.getInputFrameRate();
            }
        }
        return fps;
    }

    public float getDecimatedFps(){
        float fps = 0;
        if(mMediaRecordImpl != null && mMediaRecordImpl.videoManager != null){
            VideoDecimator videoDecimator = mMediaRecordImpl.videoManager.videoDecimator;
            if(videoDecimator != null){
                fps = videoDecimator.getDecimatedFrameRate();
            }
        }
        return fps;
    }

    public void setBeautyLevel(int level){
        if(mMediaRecordImpl != null && mMediaRecordImpl.videoManager != null){
            // The beauty level and the filter settings below go to the videoManager, and are
            // dropped if there is none.
            mMediaRecordImpl.videoManager.setBeautyLevel(level);
        }
    }

    public void setFilterType(VideoEffect.FilterType filterType){
        LogUtil.instance().i(TAG, "setFilterType: " + filterType, true);
        if(mMediaRecordImpl != null && mMediaRecordImpl.videoManager != null){
            mMediaRecordImpl.videoManager.setFilterType(filterType);
        }
    }

    public void setFilterStrength(float strength){
        if(mMediaRecordImpl != null && mMediaRecordImpl.videoManager != null){
            mMediaRecordImpl.videoManager.setFilterStrength(strength);
        }
    }

    public void setCameraBufferNum(int bufferNum){
        if(mMediaRecordImpl != null){
            // Stored on the impl even when no preview exists yet.
            mMediaRecordImpl.cameraBufferNum = bufferNum;
        }
    }

    public boolean postOnGLThread(Runnable r){
        boolean result = false;
        if(mMediaRecordImpl != null && mMediaRecordImpl.videoManager != null){
            // Returns false without a manager; otherwise it returns the manager's result for
            // posting the runnable.
            result = mMediaRecordImpl.videoManager.postOnGLThread(r);
        }
        return result;
    }
    public int getMusicCurrentPosition(){
        // Returns -1 without a MusicPlayer. Unlike getMusicDuration, it does not require the track
        // to be playing.
        int result = -1;
        if(mMediaRecordImpl != null && mMediaRecordImpl.musicPlayer != null){
            result = mMediaRecordImpl.musicPlayer.getCurrentPosition();
        }
        return result;
    }

    /**
     * Return -1 if music not valid  or not playing
     */
    public int getMusicDuration(){
        int result = -1;
        if(mMediaRecordImpl != null && mMediaRecordImpl.musicPlayer != null){
            MediaPlayer mediaPlayer = mMediaRecordImpl.musicPlayer.mediaPlayer;
            // A paused track also yields -1, because the duration is read only while playing.
            if(mediaPlayer != null && mediaPlayer.isPlaying()){
                result = mMediaRecordImpl.musicPlayer.mediaPlayer.getDuration();
            }
        }
        return  result;
    }

    public void setAreaFocusCallback(CameraVideoCapturer.AreaFocusCallback callback){
        if(mMediaRecordImpl != null && mMediaRecordImpl.videoManager != null){
            CameraVideoCapturer cameraCapturer = mMediaRecordImpl.videoManager.cameraCapturer;
            if(cameraCapturer != null){
                // Applies to the current capturer only.
                cameraCapturer.setFocusAreaCallback(callback);
            }
        }
    }

    public void musicSeekTo(int msec){
        if(mMediaRecordImpl != null && mMediaRecordImpl.musicPlayer != null){
            MusicPlayer musicPlayer = mMediaRecordImpl.musicPlayer;
            MediaPlayer mediaPlayer = musicPlayer.mediaPlayer;
            // Seeks only while playing; a paused track is not moved and the listener is not told.
            if(mediaPlayer != null && mediaPlayer.isPlaying()){
                try {
                    musicPlayer.mediaPlayer.seekTo(msec);
                    // 通知监听者新的播放位置（微秒）
                    if(musicPlayer.positionListener != null){
                        // The listener receives microseconds: 2500 ms becomes 2500000. The product
                        // is an int, so it is exact only up to 2147483 ms. Any exception from
                        // seekTo or onSeek is swallowed by the catch below.
                        musicPlayer.positionListener.onSeek(msec * 1000);
                    }
                } catch (Exception e) {
                    // 忽略跳转失败
                }
            }
        }
    }
}
