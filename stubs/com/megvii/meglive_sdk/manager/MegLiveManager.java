// Stand-in for the Megvii FaceID MegLive SDK (not served): no camera here, the captured face is the image file named by
// the system property "liveness.image", copied to the cache; the callback hears 1000 and its path, or 4200 with no face,
// or 2000 with no biz token, on the main thread.
package com.megvii.meglive_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.megvii.meglive_sdk.listener.DetectCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MegLiveManager {

    private static final MegLiveManager INSTANCE = new MegLiveManager();

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void startDetect(Context context, String bizToken, DetectCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(bizToken)) {
                callback.onDetectFinish(bizToken, 2000, "bizToken is empty", null);
                return;
            }
            String image = System.getProperty("liveness.image");
            if (image == null || !new File(image).isFile()) {
                callback.onDetectFinish(bizToken, 4200, "NO_FACE_FOUND", null);
                return;
            }
            try {
                File face = new File(context.getCacheDir(), "meglive_" + System.currentTimeMillis() + ".jpg");
                Files.copy(new File(image).toPath(), face.toPath(), StandardCopyOption.REPLACE_EXISTING);
                callback.onDetectFinish(bizToken, 1000, "SUCCESS", face.getAbsolutePath());
            } catch (IOException e) {
                callback.onDetectFinish(bizToken, 4200, "NO_FACE_FOUND", null);
            }
        });
    }
}
