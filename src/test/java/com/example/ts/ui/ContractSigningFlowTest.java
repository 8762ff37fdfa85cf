/*
 * Robolectric tests of the contract-signing screens as a web page reaches them. fromPage loads
 * BrowserActivity, takes the object registered on its WebView under "hshc", and calls one bridge
 * method with an order as JSON; the call returns the screen it opens. Tests then work the screen
 * through clicks, typing and awaited toasts. They check effects in BackendServer's order records
 * from SigningEndpoints.loanOrder, which setUp snapshots and tearDown restores together with the
 * face-result keys in SpUtils and the login. SMS codes are read from SigningEndpoints.smsCode, so
 * a test can type the right one or a different one.
 */
package com.example.ts.ui;

import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.foundation.FoundationTestSupport.nextScreen;
import static com.calratec.foundation.FoundationTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncryptUtils;
import com.calratec.base.beans.BrowserInfo;
import com.calratec.base.utils.SpUtils;
import com.calratec.foundation.FoundationTestSupport;
import com.calratec.foundation.router.RouterUtils;
import com.calratec.foundation.ui.BrowserActivity;
import com.calratec.foundation.ui.PdfViewerActivity;
import com.calratec.widgets.form.OneLineEditText;
import com.example.ts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import backend.BackendServer;
import backend.SigningEndpoints;
import web.bridge.JsBridgeApi;

/** The contract-signing screens as the H5 page opens them through the JS bridge: account, live check, certificate, contracts, credit. */
@RunWith(RobolectricTestRunner.class)
public class ContractSigningFlowTest {

    /**
     * Only these orders' records are snapshotted and restored, so changes a test makes to any
     * other order outlive it.
     */
    private static final String[] ORDERS = {"LN20240001", "LN20240002"};
    private static final String NAME = "张三";
    private static final String ID_NUMBER = "110101199001011234";
    private static final String PHONE = "13800000000";

    /**
     * JUnit builds a fresh instance per test, so each test starts with an empty snapshot map.
     */
    private final Map<String, JSONObject> saved = new HashMap<>();

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void setUp() {
        for (String order : ORDERS) {
            // A copy is kept, not the live record, because tearDown clears the live record before
            // putting the snapshot's entries back.
            saved.put(order, (JSONObject) SigningEndpoints.loanOrder(order).clone());
        }
        FoundationTestSupport.login();
        // Screens that check for the camera permission find it already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The stand-in's orders and the face results go back to how they were. */
    @After
    public void tearDown() {
        saved.forEach((order, state) -> {
            // Clearing first also removes keys a test added, not just the values it changed.
            SigningEndpoints.loanOrder(order).clear();
            SigningEndpoints.loanOrder(order).putAll(state);
        });
        for (String key : new String[]{"imgBestBase64", "imgNextBase64", "strFaceInfo"}) {
            // The three keys written by faceResultsInPlace are reset, so one test's face results
            // cannot carry over to a later certificate screen.
            SpUtils.saveStringData(key, "");
        }
        FoundationTestSupport.logout();
    }

    /** Makes the call on the JS bridge the H5 container (BrowserActivity) gives its page as "hshc"; the screen it opens. */
    private static <T extends Activity> T fromPage(Consumer<JsBridgeApi> call) {
        // The page address goes in as BrowserInfo JSON under "info". Only the bridge the container
        // sets up is used, not the page.
        Intent intent = new Intent().putExtra("info", JSON.toJSONString(new BrowserInfo("file:///android_asset/userAgreement.html")));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        com.tencent.smtt.sdk.WebView page = browser.findViewById(com.calratec.foundation.R.id.webview);
        // The page's WebView exposes the platform WebView through getView, and its shadow keeps
        // objects added with addJavascriptInterface by name. The bridge call runs inside
        // FoundationTestSupport.open, whose result is returned as the opened screen.
        return FoundationTestSupport.open(() -> call.accept((JsBridgeApi) shadowOf((WebView) page.getView()).getJavascriptInterface("hshc")));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        // OneLineEditText rows hold their field inside, so text goes to the inner EditText. Any
        // other id must be an EditText, or the cast throws ClassCastException.
        View view = activity.findViewById(id);
        (view instanceof OneLineEditText ? ((OneLineEditText) view).getEditText() : (EditText) view).setText(text);
    }

    /** A six-digit code that is not the one sent. */
    private static String otherThan(String code) {
        // For example, a sent 123456 gives 000000 and a sent 000000 gives 111111, so the result is
        // six digits and never equals the code.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static void awaitToast(String text) {
        // Only the latest toast counts, so if another toast replaces the expected one before a
        // poll sees it, the wait does not end.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The item views of the screen's contract list once the stand-in's list has arrived. */
    private static RecyclerView contracts(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.rv_protocol);
        // The adapter is set only once the list has come back, so it must be awaited before
        // measuring.
        await(() -> list.getAdapter() != null);
        // The list is measured and laid out by hand at 1080 wide and up to 1920 tall, so item
        // views exist before they are counted. The count covers only items that fit that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(count, list.getChildCount());
        return list;
    }

    private static String text(View item) {
        return ((TextView) item.findViewById(R.id.tv_protocol)).getText().toString();
    }

    private static String pdfUrl() {
        // This takes the screen the last tap started and checks that it is the PDF viewer; the
        // address is read from its "bundle" extra.
        Intent pdf = nextScreen();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        return pdf.getBundleExtra("bundle").getString("url");
    }

    /** Face results as the live step leaves them: two images and their SHA-256 in the liveness package. */
    private static void faceResultsInPlace() {
        // Each hash is computed from the same bytes that are stored in Base64 without line breaks,
        // so the package describes exactly the stored images.
        byte[] best = {1, 2, 3};
        byte[] next = {4, 5, 6};
        JSONObject info = new JSONObject();
        info.put("best", EncryptUtils.encryptSHA256ToString(best));
        info.put("next", EncryptUtils.encryptSHA256ToString(next));
        SpUtils.saveStringData("imgBestBase64", Base64.encodeToString(best, Base64.NO_WRAP));
        SpUtils.saveStringData("imgNextBase64", Base64.encodeToString(next, Base64.NO_WRAP));
        SpUtils.saveStringData("strFaceInfo", info.toJSONString());
    }

    private static AccountActivity openAccountScreen() {
        AccountActivity account = fromPage(page -> page.openAccount(new JSONObject().fluentPut("busiCode", "LN20240001")
                .fluentPut("cusName", NAME).fluentPut("idNumber", ID_NUMBER).fluentPut("bankPhone", PHONE)
                .fluentPut("bindBankCardNum", "6222020200112233445").fluentPut("ncNewProcess", false)
                .fluentPut("bankAcctNo", "9558800200112233").fluentPut("isPhoneEditable", false).toJSONString()));
        // The code is requested and its toast awaited before returning, so callers can read it
        // from smsCode under "bind:" plus the order.
        click(account, R.id.btn_vcode);
        awaitToast("短信已发送，请注意查收");
        return account;
    }

    @Test
    public void openingAnAccountLeadsThroughTheLiveCheckToTheCloudCertificate() {
        AccountActivity account = openAccountScreen();
        type(account, R.id.et_sms, SigningEndpoints.smsCode("bind:LN20240001"));
        click(account, R.id.btn_submit);
        Intent liveIntent = nextScreen();
        assertEquals(YZYLiveActivity.class.getName(), liveIntent.getComponent().getClassName());
        assertTrue(SigningEndpoints.loanOrder("LN20240001").getBooleanValue("accountOpened"));

        YZYLiveActivity live = start(liveIntent);
        Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Each tap starts the camera for a result, and the result is answered with a small bitmap
        // in the "data" extra. After the second shot the certificate screen follows.
        for (int shot = 0; shot < 2; shot++) {
            click(live, R.id.btn_start_live);
            Intent camera = shadowOf(live).getNextStartedActivityForResult().intent;
            shadowOf(live).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", face));
        }
        Intent certificate = nextScreen();
        assertEquals(CloudCertificateActivity.class.getName(), certificate.getComponent().getClassName());
        // The bank account the page gave the account screen has to reach the certificate screen
        // through the live check.
        assertEquals("9558800200112233", certificate.getBundleExtra("bundle").getString("bankAcctNo"));
        assertTrue(SigningEndpoints.loanOrder("LN20240001").getBooleanValue("identChecked"));
        // The live check leaves the face package in SpUtils for the certificate step.
        assertFalse(SpUtils.getStringData("strFaceInfo", "").isEmpty());
    }

    @Test
    public void aWrongSmsCodeOpensNoAccount() {
        AccountActivity account = openAccountScreen();
        type(account, R.id.et_sms, otherThan(SigningEndpoints.smsCode("bind:LN20240001")));
        click(account, R.id.btn_submit);
        awaitToast("短信验证码错误");
        assertFalse(SigningEndpoints.loanOrder("LN20240001").getBooleanValue("accountOpened"));
    }

    private static void setCertificatePassword(String password, String again) {
        // Face results are written first, so only the password pair decides the outcome.
        faceResultsInPlace();
        CloudCertificateActivity screen = fromPage(page -> page.cloudCertificate(new JSONObject().fluentPut("busiCode", "LN20240002")
                .fluentPut("cusName", NAME).fluentPut("idNumber", ID_NUMBER).fluentPut("bankPhone", PHONE)
                .fluentPut("ncNewProcess", false).fluentPut("bankAcctNo", "9558800200556677").toJSONString()));
        type(screen, R.id.item_password, password);
        type(screen, R.id.item_again_password, again);
        click(screen, R.id.btn_next);
    }

    @Test
    public void differentCertificatePasswordsAreRefused() {
        // The two entries differ only in the last digit.
        setCertificatePassword("246810", "246811");
        awaitToast("两次密码输入不一致");
    }

    @Test
    public void aCertificateWithoutFaceResultsAsksForTheFaceCheck() {
        // No face results are written here, and tearDown cleared them after earlier tests, so the
        // check fails on the missing face data.
        CloudCertificateActivity screen = fromPage(page -> page.cloudCertificate(new JSONObject().fluentPut("busiCode", "LN20240002")
                .fluentPut("cusName", NAME).fluentPut("idNumber", ID_NUMBER).fluentPut("bankPhone", PHONE)
                .fluentPut("ncNewProcess", false).fluentPut("bankAcctNo", "9558800200556677").toJSONString()));
        type(screen, R.id.item_password, "246810");
        type(screen, R.id.item_again_password, "246810");
        click(screen, R.id.btn_next);
        awaitToast("人脸识别信息缺失，请先完成人脸识别");
    }

    @Test
    public void theCloudCertificateGoesOnToSigning() {
        setCertificatePassword("246810", "246810");
        Intent signing = nextScreen();
        assertEquals(ContractSigningActivity.class.getName(), signing.getComponent().getClassName());
        Bundle bundle = signing.getBundleExtra("bundle");
        assertEquals("LN20240002", bundle.getString("orderId"));
        assertEquals(PHONE, bundle.getString("phone"));
        assertEquals("9558800200556677", bundle.getString("bankAcctNo"));
        // The certificate password ends up on the order, and the face package is cleared once
        // used.
        assertEquals("246810", SigningEndpoints.loanOrder("LN20240002").getString("tranPassword"));
        assertEquals("", SpUtils.getStringData("strFaceInfo", ""));
    }

    /** A page that leaves out the new-process flag still hands the bank account to each screen that signs with it. */
    @Test
    public void withoutTheNewProcessFlagTheBankAccountIsStillHandedOn() {
        // The order JSON leaves out ncNewProcess entirely.
        String order = new JSONObject().fluentPut("busiCode", "LN20240002").fluentPut("cusName", NAME).fluentPut("idNumber", ID_NUMBER)
                .fluentPut("bankPhone", PHONE).fluentPut("bankAcctNo", "9558800200556677").toJSONString();
        // Each screen comes from its own BrowserActivity and bridge call, all with the same order.
        List<Activity> screens = Arrays.asList(fromPage(page -> page.openAccount(order)),
                fromPage(page -> page.cloudCertificate(order)), fromPage(page -> page.contractSigning(order)));
        for (Activity screen : screens) {
            assertEquals("9558800200556677", screen.getIntent().getBundleExtra("bundle").getString("bankAcctNo"));
        }
    }

    @Test
    public void signingContractsShowsThemAndRefusesAWrongCode() {
        ContractSigningActivity screen = fromPage(page -> page.contractSigning(new JSONObject().fluentPut("busiCode", "LN20240002")
                .fluentPut("bankPhone", PHONE).fluentPut("ncNewProcess", false).fluentPut("bankAcctNo", "9558800200556677").toJSONString()));
        // The list is awaited and laid out, and exactly two contract items must show.
        RecyclerView list = contracts(screen, 2);
        assertTrue(text(list.getChildAt(0)).startsWith("《融资租赁合同》"));
        // Tapping an item opens that contract's PDF, named by order and template.
        list.getChildAt(0).performClick();
        assertTrue(pdfUrl().endsWith("/contract_file/LN20240002_T01.pdf"));

        click(screen, R.id.btn_vcode);
        awaitToast("短信已发送，请注意查收");
        // The agreement is ticked before submitting, alongside the transaction password.
        click(screen, R.id.tv_agree);
        type(screen, R.id.item_password, "135790");
        // The code is read only after requesting it, under "sign:" plus the order.
        String code = SigningEndpoints.smsCode("sign:LN20240002");
        type(screen, R.id.et_sms, otherThan(code));
        click(screen, R.id.btn_submit);
        awaitToast("短信验证码错误");
        assertFalse(SigningEndpoints.loanOrder("LN20240002").getBooleanValue("contractsSigned"));

        // The same screen accepts the right code after the refusal, and only then is the order
        // marked signed.
        type(screen, R.id.et_sms, code);
        click(screen, R.id.btn_submit);
        await(screen::isFinishing);
        assertEquals(13, shadowOf(screen).getResultCode());
        assertTrue(SigningEndpoints.loanOrder("LN20240002").getBooleanValue("contractsSigned"));
    }

    /** No page or screen opens the list yet (the bridge's lookContract shows the order's contract PDF): its route. */
    @Test
    public void viewingContractsOpensTheTappedOne() {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", "LN20240001");
        // The screen is opened through its router path with just an orderId in the bundle.
        Activity screen = FoundationTestSupport.open(() -> RouterUtils.route2Activity("/hshc_ts/contract_list_activity", bundle));
        RecyclerView list = contracts(screen, 2);
        assertEquals("《车辆抵押合同》", text(list.getChildAt(1)));
        list.getChildAt(1).performClick();
        assertTrue(pdfUrl().endsWith("/contract_file/LN20240001_T02.pdf"));
    }

    @Test
    public void creditAuthorizationShowsTheAuthorizationAndSigns() {
        faceResultsInPlace();
        TSCreditAuthActivity screen = fromPage(page -> page.tsCreditAuth(new JSONObject().fluentPut("cusName", NAME)
                .fluentPut("idNumber", ID_NUMBER).fluentPut("phone", PHONE).fluentPut("orderNo", "HS20240002")
                .fluentPut("busiCode", "LN20240002").fluentPut("creditVideoAuthNo", "CVA20240002").toJSONString()));
        // the authorization's address arrives with the screen; the link opens it once it is there
        await(() -> {
            click(screen, R.id.tv_protocol);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent pdf = nextScreen();
        assertEquals("信息查询和报送授权书", pdf.getBundleExtra("bundle").getString("title"));
        assertTrue(pdf.getBundleExtra("bundle").getString("url").endsWith("/contract_file/LN20240002_credit.pdf"));

        click(screen, R.id.tv_agree);
        // Submitting after agreeing signs the authorization, and the screen finishes with its
        // result code.
        click(screen, R.id.btn_submit);
        await(screen::isFinishing);
        assertEquals(15, shadowOf(screen).getResultCode());
        assertTrue(SigningEndpoints.loanOrder("LN20240002").getBooleanValue("creditSigned"));
    }
}
