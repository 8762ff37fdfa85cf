/*
 * Launches a liveness-detection screen for a numeric action type. launch first clears a stored
 * check flag, reads the license state from settings and hands the configured media projection to
 * the screen-capture manager singleton. With neither a license flag nor a license token it starts
 * the detection activity matching the action code directly; otherwise it opens GrantActivity with
 * similar extras plus a biz token. Subclasses supply onResult, which receives a listener, an API
 * key, local file info and license bytes.
 */
package com.megvii.lv5;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;
import com.megvii.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;
import com.megvii.lv5.sdk.detect.color.FlashLivenessActivity;
import com.megvii.lv5.sdk.detect.distance.DistanceFlashDetectActivity;
import com.megvii.lv5.sdk.detect.guide.GrantActivity;
import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectPrivateConfig;

import java.util.Objects;

/**
 * detect start桥接类
 */
public abstract class LivenessStarter {

    /**
     * Not called from launch; it is left entirely to subclasses and their callers.
     */
    public abstract void onResult(final LivenessListener livenessListener, String apiKey, MegliveLocalFileInfo megliveLocalFileInfo, byte[] lisencebyte);

    /**
     * The host parameter is sent under the "apiKey" extra, while the "host" extra comes from
     * detectConfig.getHost().
     */
    public void launch(final Context context, String host, String key, int action, MegLiveDetectConfig detectConfig, final MegLiveDetectPrivateConfig privateConfig) {

        // Reset to false on every launch, before any screen starts.
        CommonUtils.putValue(context, "credit_is_check", false);

        final boolean isLicensed = ByteUtils.getSettings(context).licensed;
        String licenseToken = ByteUtils.getSettings(context).licenseToken;
        // The projection is stored on the singleton so later screen capture can reach it without
        // it travelling in the Intent.
        ScreenCaptureManager manager = ScreenCaptureManager.Holder.INSTANCE;
        manager.mediaProjection = detectConfig.getMediaProjection();
        Objects.toString(manager.mediaProjection);
        Objects.toString(manager.mediaProjection);

        // True only when both the licensed flag is false and the token is empty; a token alone is
        // enough to take the GrantActivity route.
        if (!isLicensed && TextUtils.isEmpty(licenseToken)) {
            Intent it;
            // Codes 1 and 3 share the flash screen, 2 is action, 5 is action plus flash and 7 is
            // distance flash; any other code starts nothing and just returns.
            if (action == 1 || action == 3) {
                // Only this branch catches launch failures and prints them; the other branches let
                // exceptions from startActivity reach the caller.
                try {
                    it = new Intent(context, FlashLivenessActivity.class);
                    it.putExtra("livenessType", action);
                    it.putExtra("videoKey", key);
                    it.putExtra("apiKey", host);
                    // Unlike the other branches, this one sends no autoAdjustVolume or
                    // suggestVolume extras.
                    it.putExtra("verticalDetection", detectConfig.getVerticalDetection());
                    it.putExtra("isShowLogo", detectConfig.isShowLogo());
                    it.putExtra("host", detectConfig.getHost());
                    // The String cast picks the putExtra(String, String) overload; a bare null
                    // would be ambiguous between overloads.
                    it.putExtra("language", (String) null);
                    it.putExtra("mediaSourcePath", (String) null);
                    // Required because the context may not be an Activity, and starting an
                    // activity from a non-Activity context needs a new task.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == 2) {
                it = new Intent(context, ActionLivenessActivity.class);
                it.putExtra("livenessType", action);
                it.putExtra("videoKey", key);
                it.putExtra("apiKey", host);
                it.putExtra("verticalDetection", detectConfig.getVerticalDetection());
                it.putExtra("isShowLogo", detectConfig.isShowLogo());
                it.putExtra("host", detectConfig.getHost());
                it.putExtra("autoAdjustVolume", detectConfig.isAutoAdjustVolume());
                it.putExtra("suggestVolume", detectConfig.getSuggestVolume());
                it.putExtra("language", (String) null);
                it.putExtra("mediaSourcePath", (String) null);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            } else if (action == 5) {
                it = new Intent(context, ActionFlashLivenessActivity.class);
                it.putExtra("livenessType", action);
                it.putExtra("videoKey", key);
                it.putExtra("apiKey", host);
                it.putExtra("verticalDetection", detectConfig.getVerticalDetection());
                it.putExtra("isShowLogo", detectConfig.isShowLogo());
                it.putExtra("host", detectConfig.getHost());
                it.putExtra("autoAdjustVolume", detectConfig.isAutoAdjustVolume());
                it.putExtra("suggestVolume", detectConfig.getSuggestVolume());
                it.putExtra("language", (String) null);
                it.putExtra("mediaSourcePath", (String) null);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            } else if (action == 7) {
                it = new Intent(context, DistanceFlashDetectActivity.class);
                it.putExtra("livenessType", action);
                it.putExtra("videoKey", key);
                it.putExtra("apiKey", host);
                it.putExtra("verticalDetection", detectConfig.getVerticalDetection());
                it.putExtra("isShowLogo", detectConfig.isShowLogo());
                it.putExtra("host", detectConfig.getHost());
                it.putExtra("autoAdjustVolume", detectConfig.isAutoAdjustVolume());
                it.putExtra("suggestVolume", detectConfig.getSuggestVolume());
                it.putExtra("language", (String) null);
                it.putExtra("mediaSourcePath", (String) null);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
            return;
        } else {
            int LIVENESS_REQUEST = GrantActivity.LIVENESS_REQUEST;
            Intent it = new Intent(context, GrantActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // GrantActivity reads the type under "liveness_type", not the "livenessType" key used
            // by the direct branches, and also receives the biz token.
            it.putExtra("liveness_type", action);
            it.putExtra("videoKey", key);
            it.putExtra("apiKey", host);
            it.putExtra("biztoken", detectConfig.getBizToken());
            it.putExtra("verticalDetection", detectConfig.getVerticalDetection());
            it.putExtra("isShowLogo", detectConfig.isShowLogo());
            it.putExtra("host", detectConfig.getHost());
            it.putExtra("autoAdjustVolume", detectConfig.isAutoAdjustVolume());
            it.putExtra("suggestVolume", detectConfig.getSuggestVolume());
            it.putExtra("language", (String) null);
            it.putExtra("mediaSourcePath", (String) null);
            context.startActivity(it);
            return;
        }
    }
}
