/*
 * Runs the liveness check and then the card OCR as a host app would, printing the outcome instead
 * of asserting it. A front camera is registered and allowed first. Each Builder start is then
 * followed by settle, which builds every activity the SDK starts until ten rounds pass with none.
 * It then prints the last one's class and its view tree through AppStart.print. Callback results
 * appear only as printed lines.
 */
package cn.lansatec.libproject;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import cn.lansatec.libproject.callback.CardCaptureCallback;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.ocr.CardInfo;

import com.calratec.shop.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

/**
 * Does a host app's part for the liveness/OCR SDK UI, which nothing in the app starts: gives a front camera and allows
 * it, starts the liveness check and then the card OCR through Builder, and prints each resumed screen, its texts and
 * the callbacks.
 * Run with: mvn -q test -Dtest=LansatecStart
 */
@RunWith(RobolectricTestRunner.class)
public class LansatecStart {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last activity built by settle, kept across both calls. If the OCR start opens no screen,
     * the second print shows the liveness screen again.
     */
    private Activity current;

    @Test
    public void start() throws Exception {
        Camera.CameraInfo frontCamera = new Camera.CameraInfo();
        frontCamera.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, frontCamera);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // showReadyPage is left at its default here, unlike in the unit tests.
        Builder.startLiveActivty(app, new CwLiveConfig().playSound(false).frontDetectCallback(new FrontDetectCallback() {
            @Override
            public void onLivenessSuccess(LiveInfo liveInfo) {
                System.out.println("Liveness: success");
            }

            @Override
            public void onLivenessFail(int code) {
                System.out.println("Liveness: fail " + code);
            }

            @Override
            public void onLivenessCancel(int code) {
                System.out.println("Liveness: cancel " + code);
            }
        }), LiveStartActivity.class);
        settle();
        // cardType(0) here. The camera permission granted above still applies.
        Builder.startOcrActivity(app, new CwOcrConfig().cardType(0).cardCaptureCallback(new CardCaptureCallback() {
            @Override
            public void onCaptureFail(int code) {
                System.out.println("OCR: capture fail " + code);
            }

            @Override
            public void onCardCaptureCallback(CardInfo cardInfo, String imagePath) {
                System.out.println("OCR: card captured");
            }

            @Override
            public void onCaptureCancel() {
                System.out.println("OCR: cancel");
            }
        }));
        settle();
    }

    /** Opens each screen started until none follows, then prints the last one that is still running. */
    private void settle() throws Exception {
        // quiet counts consecutive rounds with no new intent and resets to zero whenever a screen
        // starts, so the loop ends only after ten empty rounds in a row. Each round sleeps 100 ms
        // of real time for worker threads and advances the main looper by 500 ms.
        for (int quiet = 0; quiet < 10; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // The class named in the intent is loaded and built with that intent, so the
                // screen gets the extras the SDK put on it.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                quiet = 0;
            } else {
                quiet++;
            }
        }
        // A screen that has already finished is still printed, marked "(finished)".
        System.out.println("Resumed: " + current.getClass().getName() + (current.isFinishing() ? " (finished)" : ""));
        AppStart.print(current.getWindow().getDecorView());
    }
}
