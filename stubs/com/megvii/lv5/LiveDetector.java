// Stand-in for the Megvii liveness SDK v5 detector (not served): no camera here, the captured face is the image file named by the
// system property "liveness.image"; it is packed (4-byte header length, JSON header, payload) as a local liveness package.
package com.megvii.lv5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectListener;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LiveDetector {

    public static final class InstanceHolder {
        public static final LiveDetector instance = new LiveDetector();
    }

    public void start(Context context, MegLiveDetectConfig config, MegLiveDetectListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> detect(context, config, listener));
    }

    private void detect(Context context, MegLiveDetectConfig config, MegLiveDetectListener listener) {
        // Pre-detection only checks that the bizToken is not empty, and no request goes out with
        // it, unlike the SDK, whose pre-detection contacts its server with the token.
        if (TextUtils.isEmpty(config.getBizToken())) {
            Logger.log("preDetect", "empty bizToken");
            listener.onPreDetectFinish(2000, "bizToken is empty");
            return;
        }
        listener.onPreDetectFinish(1000, "");
        String image = System.getProperty("liveness.image");
        if (image == null || !new File(image).isFile()) {
            Logger.log("detect", "no face captured");
            listener.onDetectFinish(2100, "no face captured", null);
            return;
        }
        try {
            byte[] face = Files.readAllBytes(new File(image).toPath());
            byte[] header = ("{\"livenessType\":\"meglive\",\"file\":[{\"fileType\":\"image\",\"actionType\":\"still\",\"length\":"
                    + face.length + "}]}").getBytes(StandardCharsets.UTF_8);
            File dir = new File(context.getFilesDir(), "meglive");
            dir.mkdirs();
            File pack = new File(dir, config.getBizToken() + ".meg");
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(pack))) {
                out.writeInt(header.length);
                out.write(header);
                out.write(face);
            }
            Logger.log("detect", "package " + pack.getPath());
            listener.onLivenessFileCallback(pack.getPath());
            listener.onLivenessLocalFileCallBack(new MegliveLocalFileInfo(pack.getPath()));
            listener.onDetectFinish(1000, "", pack.getPath());
        } catch (IOException e) {
            listener.onDetectFinish(2000, e.getMessage(), null);
        }
    }
}
