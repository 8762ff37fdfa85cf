package com.ellezo.remotesign;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calratec.shop.AppStart;
import com.ellezo.remotesign.bean.parameter.SignParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a remote sign, as an app embedding the module does it: a SignParameter built with its Builder
 * (the ESB base from the settings file), SplashActivity started with it; prints the resumed screen and its texts and
 * saves target/remotesign-start.png. Run with: mvn -q test -Dtest=RemoteSignStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteSignStart {

    @Test
    public void start() throws Exception {
        RemoteSignTestSupport.host();
        SignParameter parameter = new SignParameter.Builder().setUserName("李四").setIdCard("310101199003071230")
                .setBankCode("ICBC01").setAssurerNo("A001").setRegFrom("车贷公司").setOrderNo("RSO20240001").setBusinessType(1)
                .setCarType("大众 朗逸 2023款").setLoanAmount("12").setInstalmentNum(36)
                .setBaseEsb(RemoteSignTestSupport.setting("remotesign_esb_base")).build();
        Activity current = RemoteSignTestSupport.splash(parameter);
        for (int quiet = 0; quiet < 30; quiet++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // time passes as on a device
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                quiet = 0;
            }
        }
        System.out.println("Resumed: " + current.getClass().getName());
        View root = current.getWindow().getDecorView();
        AppStart.print(root);
        AppStart.save(root, null, new File("target/remotesign-start.png"));
    }
}
