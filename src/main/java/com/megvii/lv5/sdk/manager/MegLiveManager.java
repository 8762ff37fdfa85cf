/*
 * Exposes a singleton facade over a shared LiveDetector for starting liveness detection, and
 * unpacks a liveness package file into separate image and video files. getLivenessFiles reads the
 * whole file and decodes it through MegDelta with the caller's key. It then parses a JSON header
 * and copies each listed payload from the decoded stream into its own file beside the input.
 * getSDKLog returns the SDK log, encoded by MegDelta and then Base64.
 */
package com.megvii.lv5.sdk.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.megvii.lv5.BaseManager;
import com.megvii.lv5.ByteUtils;
import com.megvii.lv5.LiveDetector;
import com.megvii.lv5.Logger;
import com.megvii.lv5.SdkInfo;
import com.megvii.lv5.lib.jni.MegDelta;
import com.megvii.lv5.sdk.result.LivenessFile;
import com.megvii.lv5.sdk.result.LivenessFileResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MegLiveManager extends BaseManager{

    private MegLiveManager() {
    }

    /**
     * Static, so every call through the singleton goes to the same detector held by LiveDetector's
     * own holder.
     */
    private static LiveDetector mManager = LiveDetector.InstanceHolder.instance;

    public static MegLiveManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * The instance is created when this holder class is first initialised, which happens on the
     * first getInstance call.
     */
    public static final class InstanceHolder {
        public static final MegLiveManager instance = new MegLiveManager();
    }

    public void startDetect(Context context, MegLiveDetectConfig config,
                            MegLiveDetectListener listener){
        mManager.start(context,config,listener);
    }

    /**
     * The params map is not passed on; this overload starts detection exactly as the
     * three-argument one does.
     */
    public void startDetect(Context context, MegLiveDetectConfig config,
                            HashMap<String,Object> params,
                            MegLiveDetectListener listener){
        mManager.start(context,config,listener);
    }

    /**
     * Result codes: 2100 for an empty path or missing file, 2000 for an empty key or I/O failure,
     * 3000 for library load failure, bad JSON or no "file" array, and 1000 on success. Any other
     * exception yields 2000, because error still holds its initial value.
     */
    public LivenessFileResult getLivenessFiles(String path, String key){
        if(TextUtils.isEmpty(path)){
            return new LivenessFileResult(2100);
        }
        if(TextUtils.isEmpty(key)){
            return new LivenessFileResult(2000);
        }
        File file = new File(path);
        if(!file.exists()){
            return new LivenessFileResult(2100);
        }
        try{
            // Both native libraries are loaded here before MegDelta is used; any Throwable,
            // including a missing library, becomes code 3000.
            System.loadLibrary("megface_v5");
            System.loadLibrary("faceidlivenessv5");
        }catch(Throwable e){
            return new LivenessFileResult(3000);
        }
        int error = 2000;
        LivenessFileResult result = new LivenessFileResult();
        ByteArrayInputStream decodeIn = null;

        try {
            String parent = file.getParent();
            FileInputStream in = new FileInputStream(file);

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int len;
            byte[] bytes = new byte[102400];
            try {
                // Reads the whole input into memory in 100 KB chunks.
                while ((len = in.read(bytes)) > 0){
                    buffer.write(bytes, 0, len);
                }
            } finally {
                in.close();
            }
            buffer.flush();
            buffer.close();
            // Decoded layout: 4-byte header length, JSON header, then the file payloads in order
            byte[] decodeData = MegDelta.decodeParameter(false,key,buffer.toByteArray());
            decodeIn = new ByteArrayInputStream(decodeData);
            byte[] headLen = new byte[4];
            decodeIn.read(headLen);
            // The 4-byte prefix, converted by ByteUtils, sizes the header array, so a wrong key or
            // corrupt data surfaces as a JSON error or an exception here.
            byte[] header = new byte[ByteUtils.bytesToInt(headLen)];
            decodeIn.read(header);
            JSONObject json = new JSONObject(new String(header));
            result.setLivenessType("" + json.optString("livenessType"));

            JSONArray fileInfo = json.optJSONArray("file");
            if (fileInfo == null) {
                result.setResultCode(3000);
                return result;
            }
            LivenessFile[] files = new LivenessFile[fileInfo.length()];

            int photoIndex = 0;
            int videoIndex = 0;
            // Payloads follow the header back to back in array order, so each entry must be fully
            // consumed before the next one starts.
            for (int i = 0; i < fileInfo.length(); i++) {
                JSONObject fileJson = fileInfo.getJSONObject(i);
                String fileType = fileJson.optString("fileType", "");
                String actionType = fileJson.optString("actionType", "");
                boolean isScreen = fileJson.optBoolean("isScreenRecord", false);
                int videoLen = fileJson.optInt("length");
                String filename ;
                // Images and camera videos are numbered separately, and every screen recording
                // shares one name. For example, image, video, image, screen gives image1.jpg,
                // video1.mp4, image2.jpg, screen_video.mp4.
                if("image".equals(fileType)){
                    photoIndex++;
                    filename = "image"+photoIndex + ".jpg";
                }else{
                    if(isScreen){
                        filename = "screen_video" + ".mp4";
                    }else{
                        videoIndex++;
                        filename = "video" + videoIndex + ".mp4";
                    }
                }
                int bufferSize = 102400;
                byte[] tmp;
                // The first read is capped at the smaller of 100 KB and the entry's declared
                // length, so it never takes bytes that belong to the next payload.
                if (bufferSize < videoLen) {
                    tmp = new byte[bufferSize];
                } else {
                    tmp = new byte[videoLen];
                }

                File videoFile = new File(parent, filename);

                // An existing file with the same name in the input's directory is replaced.
                if(videoFile.exists()){
                    boolean deleted = videoFile.delete();
                    Logger.log("recordFinish", "file delete " + videoFile.getPath() + ":" + deleted);
                }
                FileOutputStream fos = new FileOutputStream(videoFile);
                try {
                    int read;
                    // For a length of 250000, the reads are 102400, 102400 and then 45200 after
                    // the buffer shrinks, leaving 0 and ending the loop. If the stream ends early
                    // (read returns -1), the loop stops and the file is left shorter than
                    // declared.
                    while ((read = decodeIn.read(tmp)) >= 0) {
                        fos.write(tmp, 0, read);
                        videoLen -= read;
                        if (videoLen == 0) {
                            break;
                        }
                        if (videoLen < bufferSize) {
                            tmp = new byte[videoLen];
                        }
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
                // Entries sit at their header index; an entry that fails stops the method, so
                // files is set only when every entry was written.
                files[i] = new LivenessFile( videoFile.getAbsolutePath(), fileType, actionType);
            }

            result.setLivenessFiles(files);
        } catch (IOException e) {
            e.printStackTrace();
            error = 2000;
            result.setResultCode(error);
            return result;
        } catch (JSONException e) {
            error = 3000;
            e.printStackTrace();
            result.setResultCode(error);
            return result;
        } catch (Exception e){
            result.setResultCode(error);
            return result;
        } finally{
            // Closing the decoded stream happens on every path, and any error during close is
            // ignored.
            try{
                if (decodeIn != null) {
                    decodeIn.close();
                }
            }catch(Exception e){}
        }
        result.setResultCode(1000);
        return result;
    }

    /**
     * Returns an empty string when the log is empty or encodeDelta gives null or no bytes;
     * otherwise it returns single-line Base64 of the encoded bytes.
     */
    public String getSDKLog(){
        String log = SdkInfo.sdkLog;
        if(!TextUtils.isEmpty(log)){
            byte[] encoded = MegDelta.encodeDelta(log.getBytes());
            if(encoded !=null && encoded.length!=0){
                return Base64.encodeToString(encoded, Base64.NO_WRAP);
            }
        }
        return "";
    }
}
