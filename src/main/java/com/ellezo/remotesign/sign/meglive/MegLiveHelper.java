package com.ellezo.remotesign.sign.meglive;

import android.content.Context;
import android.text.TextUtils;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;

/**
 * Face++ liveness: a biz token for the client (name, ID card, one uuid per attempt), then the
 * MegLive detection; the callback hears the SDK's result (1000 = passed, with the face image).
 */
public class MegLiveHelper {

    private static final MegLiveHelper INSTANCE = new MegLiveHelper();

    private String manifestPack;

    public static MegLiveHelper getInstance() {
        return INSTANCE;
    }

    public MegLiveHelper setManifestPack(Context context, String manifestPack) {
        this.manifestPack = TextUtils.isEmpty(manifestPack) ? context.getPackageName() : manifestPack;
        return this;
    }

    public void getBizToken(Context context, String livenessType, int comparisonType, String name, String idCard,
                            String uuid, DetectCallback callback) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            callback.onDetectFinish(null, 2000, "name and idCard are needed", null);
            return;
        }
        String bizToken = manifestPack + ":" + livenessType + ":" + comparisonType + ":" + uuid;
        MegLiveManager.getInstance().startDetect(context, bizToken, callback);
    }
}
