/*
 * Holds the result of one liveness capture: full-size and cropped face images, one key-point
 * string per face, a map of extra live data, a watermarked best face, hack parameters, and
 * optional video and screen-capture bytes. The six-argument constructor fills every field except
 * video and screen capture, which have their own setters. Lists and arrays are stored by
 * reference, not copied. Most setters return this so calls can be chained.
 */
package cn.lansatec.libproject.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveInfo {
    /**
     * Face images in capture order. getBestFace treats index 0 as the best face.
     */
    private ArrayList<byte[]> faceDataList;
    /**
     * CwLivePresenter puts only the first image's crop here, so this list holds at most one entry
     * when it builds the result.
     */
    private ArrayList<byte[]> faceClipDataList;
    /**
     * Key-point strings, one for each face in faceDataList at the same index. The presenter's
     * fallback hack encoding pairs them by that index.
     */
    private ArrayList<String> faceInfoList;
    private byte[] faceImage;
    private byte[] clipFaceImage;
    private HashMap<Integer, byte[]> liveDataMap;
    private byte[] watermaskBestface;

    private String hackParams;
    private byte[] videoData;
    private byte[] screenCaptureData;

    public LiveInfo() {
    }

    public LiveInfo(ArrayList<byte[]> faceDataList,
                    ArrayList<byte[]> faceClipDataList,
                    ArrayList<String> faceInfoList,
                    final byte[] watermaskBestface,
                    final HashMap<Integer, byte[]> liveDataMap,
                    String hackParams) {
        this.faceDataList = faceDataList;
        this.faceClipDataList = faceClipDataList;
        this.faceInfoList = faceInfoList;
        this.liveDataMap = liveDataMap;
        this.watermaskBestface = watermaskBestface;
        this.hackParams = hackParams;
    }

    public ArrayList<byte[]> getFaceClipDataList() {
        return faceClipDataList;
    }

    public ArrayList<byte[]> getFaceDataList() {
        return faceDataList;
    }

    public ArrayList<String> getFaceInfoList() {
        return faceInfoList;
    }

    public String getHackParams() {
        return hackParams;
    }

    /**
     * Returns the first full-size face, or null when the list is null or empty, so callers must
     * check for null.
     */
    public byte[] getBestFace() {
        if (faceDataList != null && !faceDataList.isEmpty()) {
            return faceDataList.get(0);
        }
        return null;
    }

    /**
     * Same rule as getBestFace, applied to the cropped list.
     */
    public byte[] getClipedBestFace() {
        if (faceClipDataList != null && !faceClipDataList.isEmpty()) {
            return faceClipDataList.get(0);
        }
        return null;
    }

    public LiveInfo setFaceDataList(ArrayList<byte[]> faceDataList) {
        this.faceDataList = faceDataList;
        return this;
    }

    public LiveInfo setFaceClipDataList(ArrayList<byte[]> faceClipDataList) {
        this.faceClipDataList = faceClipDataList;
        return this;
    }

    public LiveInfo setFaceInfoList(ArrayList<String> faceInfoList) {
        this.faceInfoList = faceInfoList;
        return this;
    }

    public LiveInfo setHackParams(String hackParams) {
        this.hackParams = hackParams;
        return this;
    }

    public HashMap<Integer, byte[]> getLiveDataMap() {
        return liveDataMap;
    }

    public LiveInfo setLiveDataMap(HashMap<Integer, byte[]> liveDataMap) {
        this.liveDataMap = liveDataMap;
        return this;
    }

    public byte[] getWatermaskBestface() {
        return watermaskBestface;
    }

    public LiveInfo setWatermaskBestface(byte[] watermaskBestface) {
        this.watermaskBestface = watermaskBestface;
        return this;
    }

    public byte[] getVideoData() {
        return videoData;
    }

    /**
     * Unlike most setters here, this one and setScreenCaptureData return void, so they cannot be
     * chained.
     */
    public void setVideoData(byte[] videoData) {
        this.videoData = videoData;
    }

    public byte[] getScreenCaptureData() {
        return screenCaptureData;
    }

    public void setScreenCaptureData(byte[] screenCaptureData) {
        this.screenCaptureData = screenCaptureData;
    }
}
