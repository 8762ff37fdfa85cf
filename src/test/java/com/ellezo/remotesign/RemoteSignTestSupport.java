package com.ellezo.remotesign;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.location.LocationClient;
import com.ellezo.remotesign.bean.parameter.SignParameter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part of a remote sign: the stand-ins, the permissions granted, a SignParameter, SplashActivity started. */
public final class RemoteSignTestSupport {

    public static final String ID_CARD = "310101199003071230";

    private RemoteSignTestSupport() {
    }

    /**
     * The stand-in, the location consent the host gives, the granted permissions, and Retrofit's main-thread
     * callbacks as on a device (Retrofit picks them when the VM says Dalvik; the flag is set only while it looks).
     */
    public static void host() {
        BackendServer.start();
        LocationClient.setAgreePrivacy(true);
        System.setProperty("liveness.image", "src/main/res/mipmap/allimage_personshape.png");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        try {   // the host's image loader, as the merged manifest's PicassoProvider would set it up
            com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
            // one per process
        }
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
    }

    /** The sign server as an earlier start left it in the module's preferences (getOrg's signUrl). */
    public static void signServer() {
        com.ellezo.remotesign.utils.SpUtils.getInstance().init(RuntimeEnvironment.getApplication());
        com.ellezo.remotesign.request.RetrofitHelper.getInstance().setURL(setting("remotesign_esb_base") + "/");
    }

    public static String setting(String key) {
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/api_env.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return settings.getProperty(key);
    }

    /** A car loan of the client with the ID card, for the bank and order given. */
    public static SignParameter.Builder parameter(String bankCode, String orderNo) {
        return new SignParameter.Builder().setUserName("李四").setIdCard(ID_CARD).setBankCode(bankCode).setAssurerNo("A001")
                .setRegFrom("车贷公司").setOrderNo(orderNo).setBusinessType(1).setCarType("大众 朗逸 2023款").setLoanAmount("12")
                .setInstalmentNum(36).setBaseEsb(setting("remotesign_esb_base"));
    }

    public static SplashActivity splash(SignParameter parameter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        intent.putExtra("parameter_signlaunch", parameter);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Waits (up to 30 s: the call status is polled every 10 s) on the main looper. */
    public static void awaitLong(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the screen that the activity started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the screen that `from` started for a result and hands that result back. */
    public static void answer(Activity from, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        if (started == null || !type.getName().equals(started.intent.getComponent().getClassName())) {
            throw new AssertionError("started " + (started == null ? null : started.intent) + ", not " + type.getName());
        }
        shadowOf(from).getNextStartedActivity();   // the same start, as the plain record holds it
        Activity screen = Robolectric.buildActivity(type, started.intent).setup().get();
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
