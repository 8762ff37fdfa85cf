/*
 * Drives SplashActivity with parameters from RemoteSignTestSupport.parameter and checks three
 * outcomes of a start. A complete parameter leads to a LaunchSignActivity intent carrying the
 * bank's sign fields, business name and ID card. An empty ID card raises an error dialog and
 * starts nothing. An unknown bank code raises the dialog about missing sign configuration. host()
 * runs before each test, so the server and permissions are in place before any splash is built.
 */
package com.ellezo.remotesign;

import android.content.Intent;

import com.calratec.car.CarTestSupport;
import com.calratec.foundation.FoundationTestSupport;
import com.ellezo.remotesign.sign.launch.view.LaunchSignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Start: the host's parameter is checked, the bank's organisation and sign fields fetched, the form opened. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        RemoteSignTestSupport.host();
    }

    @Test
    public void orgAndSignFieldsOpenTheForm() {
        SplashActivity splash = RemoteSignTestSupport.splash(RemoteSignTestSupport.parameter("ICBC01", "RSO20240001").build());
        // The start is asynchronous, so the wait uses peek, which leaves the record in place for
        // the get on the next line.
        FoundationTestSupport.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent form = shadowOf(splash).getNextStartedActivity();
        assertEquals(LaunchSignActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("1,2,4,5", form.getStringExtra("launch_sign_field"));
        assertEquals("汽车分期", form.getStringExtra("launch_businessname"));
        assertEquals(RemoteSignTestSupport.ID_CARD, form.getStringExtra("launch_idcard"));
    }

    @Test
    public void missingIdCardIsRefused() {
        SplashActivity splash = RemoteSignTestSupport.splash(RemoteSignTestSupport.parameter("ICBC01", "RSO20240001").setIdCard("").build());
        // getLatestDialog() is read here without a wait, so this test relies on the refusal dialog
        // already existing once setup() returns.
        CarTestSupport.awaitText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "缺少参数：idCard");
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void bankWithoutSignConfigurationIsRefused() {
        RemoteSignTestSupport.splash(RemoteSignTestSupport.parameter("NOBANK", "RSO20240001").build());
        // The refusal for an unknown bank comes later, so the test waits for a showing dialog
        // before reading its text.
        FoundationTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CarTestSupport.awaitText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未找到该银行的面签配置");
    }
}
