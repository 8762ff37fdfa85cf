/*
 * Reads a media file's container and stream properties through the platform MediaMetadataRetriever
 * and copies them into a plain MetaData holder. Each string value is turned into a number only
 * when it is present. readMetaData opens the retriever, queries each key in turn, and always
 * releases the retriever before it returns. It returns null only when the source cannot be opened.
 * If a parse fails midway, it returns a partly filled object.
 */
package com.netease.transcoding;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.netease.transcoding.util.LogUtil;

import java.util.Locale;

public class MediaMetadata {

    /**
     * Tag used for the two error logs in readMetaData; it is public and not final, so callers can
     * replace it.
     */
    public String logTag = "MediaMetadata";

    /**
     * Every field keeps its Java default (null, false or 0) when the file does not report that
     * key, so a zero width or fps means unknown rather than measured.
     */
    public static class MetaData {
        // mime type
        public String mimeType;
        // video/audio 包含
        public boolean hasVideo;
        public boolean hasAudio;

        public int width;
        public int height;

        // 视频旋转
        public int rotation;
        // frame rate
        public int fps;

        // 单位 ms
        public int duration;

        // 单位 ms
        public int originDuration;
        // 码率
        public int bitrate;

        public String date;

        /**
         * originDuration is not part of this string; only duration is printed.
         */
        @Override
        public String toString() {
            return String.format(Locale.getDefault(),
                    "mimetype = %s," +
                            "hasVideo = %b," +
                            "hasAudio = %b," +
                            "width = %d," +
                            "height = %d," +
                            "rotation = %d," +
                            "fps = %d," +
                            "duration = %d," +
                            "bitrate = %d," +
                            "date = %s",

                    mimeType, hasVideo, hasAudio, width, height, rotation, fps, duration, bitrate, date
            );
        }
    }

    /**
     * 读取文件的metadata,包含封装格式，码率，帧率，时长，分辨率，旋转角度，日期
     */
    public MetaData readMetaData(String file) {
        // A fresh retriever per call keeps concurrent calls from sharing native state; the finally
        // block below owns its release.
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        // Stays null if setDataSource throws, which is how callers can tell an unreadable source
        // from a file that merely lacks some keys.
        MetaData mediaInfo = null;
        try {
            metadataRetriever.setDataSource(file);
            mediaInfo = new MetaData();
            //query mime type
            mediaInfo.mimeType = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

            String hasVideoString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            //query if video in file
            if ("yes".equals(hasVideoString)) {
                mediaInfo.hasVideo = true;
            }

            //query if audio in file
            String hasAudioString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            if ("yes".equals(hasAudioString)) {
                mediaInfo.hasAudio = true;
            }

            //query video width
            String widthString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // isEmpty guards both null and the empty string; a non-numeric value makes parseInt
            // throw, the catch below ends the reads, and every later field keeps its default.
            if (!TextUtils.isEmpty(widthString)) {
                mediaInfo.width = Integer.parseInt(widthString);
            }

            //query video height
            String heightString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(heightString)) {
                mediaInfo.height = Integer.parseInt(heightString);
            }

            //query video rotation
            String rotationString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(rotationString)) {
                mediaInfo.rotation = Integer.parseInt(rotationString);
            }

            //query fps
            if (Build.VERSION.SDK_INT >= 23) {
                String frameRateString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
                if (!TextUtils.isEmpty(frameRateString)) {
                    mediaInfo.fps = Math.round(Float.valueOf(frameRateString));
                }
            }
            //query video duration
            String durationString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(durationString)) {
                // Both fields start equal, so originDuration keeps the value read from the file
                // even if duration is later changed on the returned object.
                mediaInfo.originDuration = mediaInfo.duration = Integer.parseInt(durationString);
            }
            //query bitrate
            String bitrateString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (!TextUtils.isEmpty(bitrateString)) {
                mediaInfo.bitrate = Integer.parseInt(bitrateString);
            }
            //query date of media
            mediaInfo.date = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
        } catch (Exception e) {
            // Logging and falling through means no exception reaches the caller; the result is
            // null or partly filled.
            LogUtil.instance().e(logTag, "getMediaInfo failed ", e);
        } finally {
            // Release sits in its own try so that a failure to release neither replaces the result
            // nor hides the earlier error.
            try {
                metadataRetriever.release();
            } catch (RuntimeException e) {
                LogUtil.instance().e(logTag, "getMediaInfo release metadataRetriever failed ", e);
            }
        }
        // Null when the data source could not be set; otherwise this holds whatever fields were
        // read before any failure.
        return mediaInfo;
    }
}
