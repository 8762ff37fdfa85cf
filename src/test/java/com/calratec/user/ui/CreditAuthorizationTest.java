/*
 * Drives the credit authorization screen under Robolectric against the local backend, which is
 * started once per class. One test taps the card front before any licence is in and expects the
 * refusal toast. The other tests feed scan results into the screen, agree to the authorization and
 * check the submit button. Each test starts logged in with camera and storage permissions granted,
 * and the verification endpoints are reset after each test so uploads from one test do not carry
 * into the next.
 */
package com.calratec.user.ui;

import static com.calratec.user.VerificationTestSupport.BACK;
import static com.calratec.user.VerificationTestSupport.FRONT;
import static com.calratec.user.VerificationTestSupport.awaitToast;
import static com.calratec.user.VerificationTestSupport.result;
import static com.calratec.user.VerificationTestSupport.scanInfo;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.calratec.foundation.FoundationTestSupport;
import com.calratec.user.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.VerificationEndpoints;

/** Credit authorization from the web page: the licence refused; behind it, the scanned card submitted. */
@RunWith(RobolectricTestRunner.class)
public class CreditAuthorizationTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Before
    public void loggedInWithCamera() {
        FoundationTestSupport.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void noUploadsLeft() {
        VerificationEndpoints.reset();
    }

    /** The screen with these sides scanned (as the scan screen answers it) and the authorization agreed to. */
    private static CreditAuthorizationActivity scannedAndAgreed(String... sides) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any scan result is delivered.
        CreditAuthorizationActivity screen = Robolectric.buildActivity(CreditAuthorizationActivity.class).setup().get();
        for (String side : sides) {
            // FRONT is scanned as side 0 and any other side as side 1; scanInfo gives the info
            // string that the scan screen hands back for that side.
            String info = scanInfo(FRONT.equals(side) ? 0 : 1, side);
            // Each scan reaches the screen as an OK result for request code 3, carrying the info
            // string as the "info" extra, as if it were returning from the scan screen.
            result(screen, 3, Activity.RESULT_OK, new Intent().putExtra("info", info));
        }
        // The agree click comes after every side has been delivered, so the screen sees the final
        // scan state when the agreement is made.
        screen.findViewById(R.id.iv_agree).performClick();
        // Idling the main looper runs any work the agree click posted before the screen is handed
        // to the test.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void licenceIsRefused() {
        // No scan results are delivered here, so tapping the front image goes straight to the
        // licence check, which is expected to fail.
        CreditAuthorizationActivity screen = Robolectric.buildActivity(CreditAuthorizationActivity.class).setup().get();
        screen.findViewById(R.id.iv_id_card_front).performClick();
        awaitToast("授权失败，请重试");
    }

    @Test
    public void frontSideOnlyIsRefused() throws Exception {
        CreditAuthorizationActivity screen = scannedAndAgreed(FRONT);
        // With only the front delivered the submit button stays disabled, yet the click is still
        // performed so that the refusal toast is checked as well.
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());
        screen.findViewById(R.id.btn_submit).performClick();
        awaitToast("请先扫描身份证正反面");
    }

    @Test
    public void bothSidesAreSubmitted() throws Exception {
        CreditAuthorizationActivity screen = scannedAndAgreed(FRONT, BACK);
        // Once both sides are in and the authorization is agreed, the button is enabled and the
        // submission must end with the success toast.
        assertTrue(screen.findViewById(R.id.btn_submit).isEnabled());
        screen.findViewById(R.id.btn_submit).performClick();
        awaitToast("提交成功");
    }
}
