/*
 * Tests the ID step of the bank-card application: the ID verification screen, then the scan result
 * form, then the liveness screen. Before each test it registers the routes of the two next
 * screens, logs in, clears the stored apply info, grants camera and storage permissions, and
 * clears earlier started activities so that nextStarted sees only this test's launches. Scan
 * results are delivered through result with request code 3, carrying text built by scanInfo, and
 * the saved record is read back through ApplyInfoDao. After each test the verification endpoints
 * are reset and the apply info is cleared.
 */
package com.calratec.user.ui.verification;

import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.user.VerificationTestSupport.BACK;
import static com.calratec.user.VerificationTestSupport.FRONT;
import static com.calratec.user.VerificationTestSupport.applyInfo;
import static com.calratec.user.VerificationTestSupport.awaitToast;
import static com.calratec.user.VerificationTestSupport.nextStarted;
import static com.calratec.user.VerificationTestSupport.result;
import static com.calratec.user.VerificationTestSupport.route;
import static com.calratec.user.VerificationTestSupport.scanInfo;
import static com.calratec.user.VerificationTestSupport.storeApplyInfo;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.calratec.foundation.FoundationTestSupport;
import com.calratec.foundation.bean.ApplyICBCCardInfo;
import com.calratec.user.R;
import com.calratec.widgets.form.OneLineItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.ApplyInfoDao;
import backend.BackendServer;
import backend.VerificationEndpoints;

/** Bank-card application, ID part: the licence refused; behind it, both sides scanned, saved, checked and corrected. */
@RunWith(RobolectricTestRunner.class)
public class IdCardVerificationTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** The next screens' routes, as their @Route declares them (the route table lacks them). */
    @Before
    public void loggedInWithoutApplyInfo() throws ReflectiveOperationException {
        route("/hshc_user/idcard_scan_result_activity", IDCardScanResultActivity.class);
        route("/hshc_user/liveness_verification_activity", LivenessVerificationActivity.class);
        FoundationTestSupport.login();
        storeApplyInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing here means nextStarted can only return an activity started by this test.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Leaves no account, upload or apply info behind for other tests. */
    @After
    public void cleanUp() {
        VerificationEndpoints.reset();
        storeApplyInfo(null);
    }

    private static IdCardVerificationActivity open() {
        return Robolectric.buildActivity(IdCardVerificationActivity.class).setup().get();
    }

    @Test
    public void licenceIsRefused() {
        // Tapping the card to scan while the licence is refused ends in the failure toast.
        open().findViewById(R.id.card_bighead).performClick();
        awaitToast("授权失败，请重试");
    }

    @Test
    public void bothSidesAreSavedAsApplyInfo() throws Exception {
        // The front and back scan results are built by the support helper and passed as the "info"
        // extra.
        String front = scanInfo(0, FRONT);
        String back = scanInfo(1, BACK);
        IdCardVerificationActivity screen = open();
        // Both sides come back through request code 3, one after the other, before next step is
        // pressed.
        result(screen, 3, Activity.RESULT_OK, new Intent().putExtra("info", front));
        result(screen, 3, Activity.RESULT_OK, new Intent().putExtra("info", back));
        screen.findViewById(R.id.btn_next_step).performClick();
        // The record is written asynchronously, so the test waits for it before reading it.
        await(() -> new ApplyInfoDao().queryCurrentUserApplyInfo() != null);
        ApplyICBCCardInfo info = new ApplyInfoDao().queryCurrentUserApplyInfo();
        assertEquals("张三", info.getName());
        assertEquals("110101199001011234", info.getIdCardNumber());
        assertEquals("汉族", info.getRace());
        // The birthday is stored without zero padding, while the validity end date keeps it.
        assertEquals("1990-1-1", info.getBirthday());
        assertEquals("2035-01-01", info.getValidDateEnd());
        assertEquals("北京市公安局东城分局", info.getIssuedBy());
        // Once the record is saved, the scan result screen is started.
        await(() -> IDCardScanResultActivity.class.getName().equals(nextStarted()));
    }

    @Test
    public void oneSideOnlyIsRefused() throws Exception {
        IdCardVerificationActivity screen = open();
        // With only the front delivered, next step is refused with a toast.
        result(screen, 3, Activity.RESULT_OK, new Intent().putExtra("info", scanInfo(0, FRONT)));
        screen.findViewById(R.id.btn_next_step).performClick();
        awaitToast("请先验证身份证件");
    }

    @Test
    public void correctedFormIsSavedThenLiveness() {
        // The stored apply info prefills the form, including the address.
        storeApplyInfo(applyInfo());
        IDCardScanResultActivity screen = Robolectric.buildActivity(IDCardScanResultActivity.class).setup().get();
        OneLineItemView address = screen.findViewById(R.id.item_address);
        assertEquals("北京市东城区示例路1号", address.getOneLineEditText());
        address.setOneEditText("北京市东城区示例路2号");
        screen.findViewById(R.id.btn_next_step).performClick();
        await(() -> LivenessVerificationActivity.class.getName().equals(nextStarted()));
        // The edited address is saved to the record by the time liveness is started.
        assertEquals("北京市东城区示例路2号", new ApplyInfoDao().queryCurrentUserApplyInfo().getAddress());
    }

    @Test
    public void tooShortAddressIsRefused() {
        storeApplyInfo(applyInfo());
        IDCardScanResultActivity screen = Robolectric.buildActivity(IDCardScanResultActivity.class).setup().get();
        ((OneLineItemView) screen.findViewById(R.id.item_address)).setOneEditText("北京");
        screen.findViewById(R.id.btn_next_step).performClick();
        awaitToast("请完善表单信息");
    }
}
