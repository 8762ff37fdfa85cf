/*
 * Starts the signing module the way a host app does and captures the screen it reaches, under
 * Robolectric with native graphics. BackendServer is started before the SDK is initialised. NoHttp
 * is then set up so every request waits until the screen has had its first frame. EnterActivity is
 * launched from a bare host activity, and the main looper is stepped while replies arrive. The
 * current screen is then printed and saved as a PNG under target.
 */
package com.ellezo.signvisa;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.baidu.location.LocationClient;
import com.calratec.shop.AppStart;
import com.ellezo.signvisa.activity.EnterActivity;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OkHttpNetworkExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the second bank's signing module the way a host app does: EllezoBocSignSdk.Init, then EnterActivity.launch
 * for an order of the backend stand-in. Prints the resumed screen and its texts and saves target/boc-sign-start.png.
 * Run with: mvn -q test -Dtest=BocSignStart [-Dorder=BOC20240001 -Dassurer=AS001]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BocSignStart {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        LocationClient.setAgreePrivacy(true);
        EllezoBocSignSdk.Init(RuntimeEnvironment.getApplication());
        // replies wait until the screen's first frame, as on a device
        CountDownLatch firstFrame = new CountDownLatch(1);
        OkHttpNetworkExecutor network = new OkHttpNetworkExecutor();
        // Each call blocks its worker thread on the latch and then goes to the OkHttp executor.
        // Calls made after countDown pass straight through. An interrupted wait fails that call
        // with IllegalStateException instead of sending it.
        NoHttp.initialize(RuntimeEnvironment.getApplication(), new NoHttp.Config().setNetworkExecutor((request, config) -> {
            try {
                firstFrame.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return network.newCall(request, config);
        }));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only records the intent on the host's shadow, so the screen is not running yet.
        EnterActivity.launch(host, System.getProperty("order", "BOC20240001"), System.getProperty("assurer", "AS001"));
        // The recorded intent is built into a real EnterActivity and taken through create, start
        // and resume.
        Activity current = Robolectric.buildActivity(EnterActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The screen's posted work gets 100 ms of looper time before any request may proceed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        firstFrame.countDown();
        // Twenty rounds each give real threads 100 ms to answer and then run 500 ms of main-looper
        // time, so reply callbacks land.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The screen may have finished itself, in which case the result code it left is printed
        // too.
        System.out.println("Resumed: " + current.getClass().getName() + (current.isFinishing() ? " (finished, result " + shadowOf(current).getResultCode() + ")" : ""));
        View root = current.getWindow().getDecorView();
        AppStart.print(root);
        AppStart.save(root, null, new File("target/boc-sign-start.png"));
    }
}
