/*
 * Tests the face step of the bank-card application against a local backend. Before each test it
 * registers the apply screen's route, resets the verification endpoints, logs in, stores scanned
 * apply info, grants camera and storage permissions and clears earlier launches. livenessResult
 * runs the real LivenessActivity to obtain the intent it would return, and result hands that
 * intent to LivenessVerificationActivity under request code 101. After each test the endpoints are
 * reset and the apply info is cleared.
 */
package com.calratec.user.ui.verification;

import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.user.VerificationTestSupport.applyInfo;
import static com.calratec.user.VerificationTestSupport.awaitToast;
import static com.calratec.user.VerificationTestSupport.nextStarted;
import static com.calratec.user.VerificationTestSupport.photo;
import static com.calratec.user.VerificationTestSupport.result;
import static com.calratec.user.VerificationTestSupport.route;
import static com.calratec.user.VerificationTestSupport.shows;
import static com.calratec.user.VerificationTestSupport.storeApplyInfo;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calratec.foundation.FoundationTestSupport;
import com.calratec.foundation.ui.LivenessActivity;
import com.calratec.user.R;
import com.calratec.user.ui.applyicbc.ApplyIcbcActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;
import backend.VerificationEndpoints;

/** Bank-card application, face part: the licence refused; behind it, the liveness result uploaded and the customer recorded. */
@RunWith(RobolectricTestRunner.class)
public class LivenessVerificationTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** The apply screen's route, as its @Route declares it (the route table lacks it). */
    @Before
    public void scannedIdCard() throws ReflectiveOperationException {
        // Without this route, opening the apply screen after liveness could not be resolved.
        route("/hshc_user/apply_icbc_activity", ApplyIcbcActivity.class);
        VerificationEndpoints.reset();
        FoundationTestSupport.login();
        storeApplyInfo(applyInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Leaves no account, upload or apply info behind for other tests. */
    @After
    public void cleanUp() {
        VerificationEndpoints.reset();
        storeApplyInfo(null);
    }

    private static LivenessVerificationActivity open() {
        return Robolectric.buildActivity(LivenessVerificationActivity.class).setup().get();
    }

    /** What the liveness screen (started once the licence is held) answers after its photo of a face. */
    private static Intent livenessResult() throws Exception {
        LivenessActivity liveness = Robolectric.buildActivity(LivenessActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(liveness);
        // Setting up the liveness screen starts a capture activity for result; answering it with a
        // photo's file Uri makes the screen set its own result.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(null))));
        // The result intent that the liveness screen set is returned for the test to pass on.
        return shadow.getResultIntent();
    }

    @Test
    public void licenceIsRefused() {
        // Starting a scan while the network licence is refused ends in the failure toast.
        open().findViewById(R.id.scanning_btn).performClick();
        awaitToast("联网授权失败！请检查网络或找服务商");
    }

    @Test
    public void uploadedFaceRecordsTheCustomerThenApply() throws Exception {
        LivenessVerificationActivity screen = open();
        // 101 is the request code the screen expects for the liveness result.
        result(screen, 101, Activity.RESULT_OK, livenessResult());
        // Success text appears only after the upload and the customer record finish, hence the
        // await.
        await(() -> shows(screen.getWindow().getDecorView(), "活体认证成功"));
        screen.findViewById(R.id.tv_next_step).performClick();
        await(() -> ApplyIcbcActivity.class.getName().equals(nextStarted()));
    }

    @Test
    public void faceNotMatchingItsDeltaIsRefused() throws Exception {
        LivenessVerificationActivity screen = open();
        // A delta extra that does not match the photo makes the data check fail.
        Intent result = livenessResult().putExtra("delta", "AAAA");
        result(screen, 101, Activity.RESULT_OK, result);
        awaitToast("活体数据校验失败，请重新认证");
        // On that failure the success text must never be shown.
        assertFalse(shows(screen.getWindow().getDecorView(), "活体认证成功"));
    }
}
