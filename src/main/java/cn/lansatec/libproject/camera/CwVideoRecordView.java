/*
 * Extends the GL camera view into a recorder. init creates a timestamped folder under the app's
 * files directory, a MediaObject in it, and an encoder state registration. startRecord prepares
 * the FFmpeg encoder for the current preview size, starts an AudioRecorder and sets the recording
 * flag; onPreviewFrame and receiveAudioData then feed video frames to H.264 encoding and audio
 * samples to AAC encoding. stopRecord clears the flag and ends the encoder, and allRecordEnd marks
 * completion, which getBytesVideo polls for before reading video.mp4 from the folder. The flags
 * are volatile so the polling loop sees changes made on other threads.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.lansatec.util.FileUtil;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.TimeUtil;
import cn.lansatec.videorecord.AudioRecorder;
import cn.lansatec.videorecord.IMediaRecorder;
import cn.lansatec.videorecord.jniinterface.FFmpegBridge;
import cn.lansatec.videorecord.model.MediaObject;

import java.io.File;
import java.util.LinkedList;
import java.util.Locale;

public class CwVideoRecordView extends CwGLSurfaceCamera implements FFmpegBridge.FFmpegStateListener, IMediaRecorder {
    private MediaObject mediaObject;
    private static final String MEDIA_NAME = "video";
    private static final String LOG_FILE_PATH = File.separator + "video_record.txt";
    private volatile boolean audioEnable = true;
    private static final String PART_SUFFIX = ".ts";
    private AudioRecorder audioRecord;
    /**
     * Holds the timestamped record folder, not a file; it stays null until init succeeds, so
     * detectVideoCache and getBytesVideo need init first.
     */
    private String mVideoTmpFilePath;
    private volatile boolean videoEndRecord;
    private volatile boolean recording;
    private int frameRate = 25;

    public CwVideoRecordView(Context context) {
        super(context);
    }

    public CwVideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void allRecordEnd() {
        videoEndRecord = true;
    }

    /***
     * Initializes the encoder with a log path below the given directory.
     * @param dirPath
     * @return false if the log directory could not be created
     */
    public boolean cwSetLogPath(String dirPath) {
        // With a non-empty directory, the log goes to dir/<now>/video_record.txt and its parent is
        // created; an empty or null argument reaches the encoder unchanged.
        if (!TextUtils.isEmpty(dirPath)) {
            dirPath = dirPath + File.separator + TimeUtil.getNowString() + LOG_FILE_PATH;
            File destDir = new File(dirPath).getParentFile();
            if (!destDir.exists() && !destDir.mkdirs()) {
                return false;
            }
        }
        FFmpegBridge.initJXFFmpeg(true, dirPath);
        return true;
    }

    public void detectVideoCache() {
        // The parent of the timestamped folder is the shared record directory, so the folders of
        // every recording go to FileUtil.deleteFiles.
        File file = new File(mVideoTmpFilePath);
        FileUtil.deleteFiles(file.getParentFile());
    }

    public byte[] getBytesVideo() {
        if (recording) {
            stopRecord();
        }
        // Wait at most 400 * 25 ms for the encoder to finish
        for (int time = 0; time < 400 && !videoEndRecord; time++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The wait totals 10 seconds; the file is read whether or not videoEndRecord was set, so a
        // timeout still returns what readByteArrayToFile finds.
        String path = mVideoTmpFilePath + File.separator + "video.mp4";
        return FileUtil.readByteArrayToFile(path);
    }

    @Override
    protected int getPireviewFormat() {
        // Frames handed to encodeFrame2H264 come in YV12 instead of the base NV21.
        return ImageFormat.YV12;
    }

    public void init(boolean audioEnable) {
        String tmpPath = getContext().getFilesDir().getAbsolutePath() + File.separator + "record" + File.separator;
        boolean isCreate = false;
        if (!TextUtils.isEmpty(tmpPath)) {
            String tPath = tmpPath + File.separator + TimeUtil.getNowString();
            File destDir = new File(tPath);
            if (!destDir.exists()) {
                isCreate = destDir.mkdirs();
            } else {
                isCreate = true;
            }
            tmpPath = tPath;
        }
        // If the folder cannot be made, mediaObject stays null, so isInit reports false and
        // startRecord returns null.
        if (!isCreate) {
            return;
        }
        this.audioEnable = audioEnable;
        this.mediaObject = new MediaObject(MEDIA_NAME, tmpPath, 5 * 60 * 1000);
        this.mVideoTmpFilePath = tmpPath;
        FFmpegBridge.registFFmpegStateListener(this);
    }

    public boolean isInit() {
        return mediaObject != null;
    }

    public void onAudioError(int what, String msg) {
        LoggerUtil.e(String.format(Locale.CHINA, "code = %d, message = %s", what, msg));
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        // The base class forwards the frame to the bridge first; frames are encoded only while
        // recording.
        super.onPreviewFrame(frame, camera);
        if (recording) {//录制
            FFmpegBridge.encodeFrame2H264(frame);
        }
    }

    public void receiveAudioData(byte[] sampleBuffer, int len) {
        // Samples are dropped when not recording, when audio is disabled, or when the length is
        // zero.
        if (recording && audioEnable && len > 0) {
            FFmpegBridge.encodeFrame2AAC(sampleBuffer);
        }
    }

    public void release() {
        FFmpegBridge.unRegistFFmpegStateListener(this);
        FFmpegBridge.nativeRelease();
    }

    public void setVideoRecordStatus(boolean record) {
        this.recording = record;
    }

    public MediaObject.MediaPart startRecord() {
        // Requires a successful init and a preview size from the GL base class.
        if (mediaObject == null || previewSize == null) {
            return null;
        }

        // Parts left from an earlier recording are removed before the encoder is prepared.
        if (mediaObject.getMedaParts() != null) {
            for (MediaObject.MediaPart part : (LinkedList<MediaObject.MediaPart>) (LinkedList) mediaObject.getMedaParts()) {
                if (part != null) {
                    File file = new File(part.mediaPath);
                    mediaObject.removePart(part, true);
                }
            }
        }
        // Facing 0 (the back lens) passes 0 to the encoder, and any other facing passes 3.
        int camera = getFacing() == 0 ? 0 : 3;
        FFmpegBridge.prepareJXFFmpegEncoder(mediaObject.getOutputDirectory(), mediaObject.getBaseName(),
                camera, previewSize.getWidth(), previewSize.getHeight(),
                previewSize.getWidth(), previewSize.getHeight(), frameRate, mediaObject.getVideoBitrate(), audioEnable);

        int cameraId = getFacing();
        MediaObject.MediaPart mediaPart = mediaObject.buildMediaPart(cameraId, PART_SUFFIX);
        // The AudioRecorder is created once and only when not already recording; later calls reuse
        // it.
        if (!recording && mediaPart != null && audioRecord == null) {
            audioRecord = new AudioRecorder(this);
            audioRecord.start();
        }
        // Clearing the end flag makes getBytesVideo wait for the end of this recording.
        videoEndRecord = false;
        recording = true;
        return mediaPart;
    }

    public void stopRecord() {
        // Recording is turned off before ending the encoder, so no frame is encoded after
        // recordEnd.
        setVideoRecordStatus(false);
        FFmpegBridge.recordEnd();
    }
}
