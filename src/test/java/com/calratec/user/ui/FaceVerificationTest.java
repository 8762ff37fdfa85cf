/*
 * Drives the face recognition screen against the local backend, opening it with a bundle that
 * holds a name and an ID number. Setup logs in, grants camera and media permissions and sets the
 * isNeedFaceRecognition flag in shared preferences. It also publishes a photo path as the
 * liveness.image system property, which is cleared after each test. The licence step is bypassed
 * by calling the private onLicenseResult method through reflection. After that the detection is
 * uploaded: the matching ID number leads to the success panel and a cleared flag, and another
 * number leads to a mismatch toast.
 */
package com.calratec.user.ui;

import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.user.VerificationTestSupport.awaitToast;
import static com.calratec.user.VerificationTestSupport.photo;
import static com.calratec.user.VerificationTestSupport.withBundle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.calratec.base.utils.SpUtils;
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

import java.lang.reflect.Method;

import backend.BackendServer;

/** Face recognition from the repayment reminder: the licence refused; behind it, the detection uploaded and judged. */
@RunWith(RobolectricTestRunner.class)
public class FaceVerificationTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Before
    public void loggedInWithCamera() throws Exception {
        FoundationTestSupport.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // The flag is set to true so that the passing test can prove the flow itself writes it
        // back as false.
        SpUtils.saveBooleanData("isNeedFaceRecognition", true);
        // photo(null) yields a file whose path is kept in liveness.image for the length of one
        // test; the after hook removes it.
        System.setProperty("liveness.image", photo(null).getPath());
    }

    @After
    public void noCamera() {
        System.clearProperty("liveness.image");
    }

    /** The screen as the repayment reminder opens it, for the order's customer. */
    private static FaceRecognitionActivity open(String idNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("userName", "张三");
        bundle.putString("userIdCardNumber", idNumber);
        // withBundle wraps the bundle into the starting intent, so the screen reads the user name
        // and ID number as if the repayment reminder had opened it.
        return Robolectric.buildActivity(FaceRecognitionActivity.class, withBundle(bundle)).setup().get();
    }

    /** The step the screen runs once the licence check answers with this remaining validity. */
    private static void licence(FaceRecognitionActivity screen, long left) throws Exception {
        // The method is looked up with a Long parameter, so the long passed in is boxed by invoke;
        // setAccessible lets the call through whatever access the method has.
        Method onLicenseResult = FaceRecognitionActivity.class.getDeclaredMethod("onLicenseResult", Long.class);
        onLicenseResult.setAccessible(true);
        onLicenseResult.invoke(screen, left);
    }

    @Test
    public void licenceIsRefused() {
        FaceRecognitionActivity screen = open("110101199001011234");
        // Without the reflective bypass, tapping scan goes through the real licence check, which
        // fails here, so the scanning panel must stay visible.
        screen.findViewById(R.id.btn_scanning).performClick();
        awaitToast("联网授权失败！请检查网络或找服务商");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_linveness_verification_scanning).getVisibility());
    }

    @Test
    public void detectionIsUploadedAndPasses() throws Exception {
        FaceRecognitionActivity screen = open("110101199001011234");
        // A remaining validity of 1 is passed so the screen continues as it would after a licence
        // check that succeeded.
        licence(screen, 1L);
        View success = screen.findViewById(R.id.ll_linveness_verification_success);
        await(() -> success.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_linveness_verification_scanning).getVisibility());
        // The default passed is true, so this assertion holds only if the flow stored false under
        // the key.
        assertFalse(SpUtils.getBooleanData("isNeedFaceRecognition", true));
    }

    @Test
    public void idOfAnotherPersonIsRefused() throws Exception {
        // This ID number differs from the one used in the passing test, so the backend's answer
        // leads to the mismatch toast and the success panel stays hidden.
        FaceRecognitionActivity screen = open("110101199202022345");
        licence(screen, 1L);
        awaitToast("身份信息与实名信息不一致");
        assertEquals(View.GONE, screen.findViewById(R.id.ll_linveness_verification_success).getVisibility());
    }
}
