/*
 * Drives the signing module's screens under Robolectric, opening each one from a plain host
 * activity through the launch call the module itself uses, then checking its text, its input
 * checks and the screen it starts next. The open helper builds a host, runs the launch call and
 * starts the activity the host recorded, so every test begins where a real user would. setUp runs
 * the app's main-process inits and clears toasts before each test, so a toast check sees only that
 * test's messages. Because the stored addresses are not real URLs, most requests fail, and many
 * tests end by waiting for the FAILED toast as proof that a screen sent its request. Where a real
 * answer is needed, as for a PDF download or an HTTP error status, the request goes to
 * BackendServer instead.
 */
package com.ellezo.sign;

import static com.calratec.foundation.FoundationTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calratec.base.beans.BrowserInfo;
import com.calratec.foundation.FoundationTestSupport;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.base.utils.SpUtils;
import com.calratec.foundation.ui.BrowserActivity;
import com.ellezo.sign.activity.AgainSignICBCActivity;
import com.ellezo.sign.activity.AuthenticationSignActivity;
import com.ellezo.sign.activity.AutonymActivity;
import com.ellezo.sign.activity.BodyActivity;
import com.ellezo.sign.activity.ContractDetailsActvity;
import com.ellezo.sign.activity.ContractSignActivity;
import com.ellezo.sign.activity.DispatchActivity;
import com.ellezo.sign.activity.EnterActivity;
import com.ellezo.sign.activity.LookContractListActivity;
import com.ellezo.sign.activity.LookPdfActivity;
import com.ellezo.sign.activity.MakeSignActivity;
import com.ellezo.sign.activity.NoticeDetailsActivity;
import com.ellezo.sign.activity.PhoneCheckActivity;
import com.ellezo.sign.activity.PhoneVerifyActivity;
import com.ellezo.sign.activity.SignICBCRecordActivity;
import com.ellezo.sign.activity.SignRecordActivity;
import com.ellezo.sign.activity.WebViewActivity;
import com.ellezo.sign.cameracard.SampleIdcardCaptorActivity;
import com.ellezo.sign.entity.ContractBean;
import com.ellezo.sign.entity.ContractListBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.http.CallServer;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.sign.util.DispathJump;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.SignBase64;
import com.ellezo.sign.util.Utils;
import com.github.barteksc.pdfviewer.PDFView;
import com.icbc.bas.face.acitivity.BASFaceActivity;
import com.yolanda.nohttp.RequestMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import backend.BackendServer;
import web.bridge.JsBridgeApi;

/**
 * The bank-signing module as the app joins it: started from the H5 page's signContract call, each screen opened the
 * way the module opens it. util/SessionUtils keeps its blanked preference keys, so every host, sign and upload address
 * reads back the last value stored under the one blank key; the screens' requests then take their failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class SignModuleTest {

    /**
     * The toast the module shows when a request cannot be sent or answered. Waiting for it is how
     * these tests see that a screen fired its request.
     */
    private static final String FAILED = "网络请求失败";

    @Before
    public void setUp() {
        // The module runs after the user agreed, when the app has run its inits (EllezoSdk.Init among them). The SDK
        // keeps the first application it is given; each test has its own, as each app start would.
        EllezoSdk.sContext = null;
        SpUtils.saveBooleanData("already_show_home_user_agreement", true);
        HSHCApplication.mainProcessNeedInits();
        // Clears toasts from earlier tests and from the inits, so awaitToast cannot match a stale
        // message.
        ShadowToast.reset();
    }

    /**
     * Builds the signing data that each screen takes as its launch extra: one order, one signer
     * with name, ID, phone and bank code, and a single contract E1. Each call returns a new
     * object, so a test that changes it (setSceneCode) leaves the other tests alone.
     */
    private static ElectronSignBean bean() {
        ElectronSignBean bean = new ElectronSignBean();
        bean.setOrderNo("B001");
        bean.setAssurerNo("M1");
        bean.setName("张三");
        bean.setIdcard("110101199001011234");
        bean.setPhone("13800000000");
        bean.setUserId("u1");
        bean.setUserType("0");
        bean.setBankCode("102");
        // The contracts and their signer types, as the entry screen fills them from S035.
        ElectronSignBean.ResultBean contract = bean.new ResultBean();
        contract.setContractNo("E1");
        contract.setSignObjs("0");
        bean.setResult(new ArrayList<>(Arrays.asList(contract)));
        return bean;
    }

    /** The screen a module call made from a plain host screen starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Consumer<Activity> call) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        call.accept(host);
        // The cast is unchecked. If the caller's expected type differs from the activity the call
        // starts, the ClassCastException appears at the assignment in the test, not here.
        return (T) FoundationTestSupport.start(shadowOf(host).getNextStartedActivity());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) {
        // Compares only the latest toast, so an earlier toast with the same text still counts
        // while nothing newer has replaced it.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // AlertDialog hands a button click to its listener through a handler message. Idling the
        // main looper runs the listener, and whatever it posts, before the caller checks the
        // result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pageSignCallOpensTheEntryScreenWhoseFirstRequestTheBlankedKeysStop() {
        // The local asset page is only a vehicle: the test needs the browser's WebView so it can
        // reach the "hshc" JavaScript interface that the page's bridge calls.
        Intent page = new Intent().putExtra("info", JSON.toJSONString(new BrowserInfo("file:///android_asset/userAgreement.html")));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        com.tencent.smtt.sdk.WebView view = browser.findViewById(com.calratec.foundation.R.id.webview);
        // The SDK WebView wraps a platform WebView. The shadow of that inner view keeps the
        // objects added with addJavascriptInterface, so the bridge can be called directly.
        JsBridgeApi hshc = (JsBridgeApi) shadowOf((WebView) view.getView()).getJavascriptInterface("hshc");
        EnterActivity enter = FoundationTestSupport.open(() -> hshc.getCreditSignContract("{\"employerOrderNo\":\"ORD1\",\"merchantCode\":\"M1\"}"));

        assertEquals("ORD1", text(enter, R.id.tv_order));
        assertEquals("M1", SessionUtils.getAssureno());
        // Host, sign and upload addresses were stored under the blank key, then the order number over them.
        assertEquals("ORD1", SessionUtils.getICBCHost());
        assertEquals("ORD1", SessionUtils.getICBCSign());
        // The report address is not overwritten by the order number, so it still reads the URL
        // stored for it.
        assertEquals("https://bank-portal.example/efq/", SessionUtils.getICBCREPORT());
        // The first request goes to the host address, which now holds "ORD1" rather than a URL, so
        // it fails with the network toast.
        awaitToast(FAILED);
    }

    @Test
    public void pullToRefreshBeforeTheParametersLoadedAsksForThemAgain() {
        EnterActivity enter = open(host -> EnterActivity.launch(host, "ORD1", "M1"));
        // Waits for the launch request to fail, then clears the toast, so the second FAILED can
        // only come from the refresh.
        awaitToast(FAILED);
        ShadowToast.reset();
        SwipeRefreshLayout swipe = enter.findViewById(R.id.swipe_mycollection);
        // SwipeRefreshLayout keeps its listener private. Reading mListener by reflection calls the
        // listener the screen set, without needing a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        awaitToast(FAILED);
    }

    @Test
    public void dispatchScreenBuildsChecksTheCardFormThenSendsTheCheck() {
        DispatchActivity dispatch = open(host -> DispatchActivity.launch(host, new ArrayList<>(Arrays.asList("bankCardAuth")), bean()));
        assertEquals("贷款信息办理", text(dispatch, R.id.title_tv));
        assertEquals("张三", text(dispatch, R.id.tv_show_name));
        // The screen sends a request as it opens, and that request fails first.
        awaitToast(FAILED);

        dispatch.findViewById(R.id.tv_submit).performClick();
        // With every field empty, the card number is the first thing submit checks.
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) dispatch.findViewById(R.id.et_phone)).setText("1380000");
        ((EditText) dispatch.findViewById(R.id.et_BankNo)).setText("6222000011112222");
        dispatch.findViewById(R.id.tv_submit).performClick();
        // "1380000" has only 7 digits. With a card number now given, the next check is the phone
        // length.
        assertEquals("手机号长度有误", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        ((EditText) dispatch.findViewById(R.id.et_phone)).setText("13800000000");
        dispatch.findViewById(R.id.tv_submit).performClick();
        // An 11-digit number passes both checks, so submit sends the card check, which fails like
        // every request here.
        awaitToast(FAILED);
    }

    @Test
    public void dispatchLoanSceneHidesTheSmsRowAndATapOnTheFaceOpensTheCapture() {
        DispatchActivity dispatch = open(host -> DispatchActivity.launch(host, new ArrayList<>(Arrays.asList("bodyAuth")), bean()));
        // With only "bodyAuth" as the check, the screen hides the SMS code row and its send
        // button.
        assertFalse(dispatch.findViewById(R.id.et_code).isShown());
        assertFalse(dispatch.findViewById(R.id.tv_note_code).isShown());
        View face = dispatch.findViewById(R.id.iv_face);
        int[] at = new int[2];
        face.getLocationInWindow(at);
        // A real tap is used, not performClick: a down/up pair at the centre of the face image
        // goes through the activity's dispatchTouchEvent, so whatever touch handling the screen
        // sets on that view runs.
        float x = at[0] + face.getWidth() / 2f, y = at[1] + face.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        dispatch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        dispatch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // On ACTION_UP a View posts its click instead of running it. Idling the main looper lets
        // the click start the next screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(BodyActivity.class.getName(), shadowOf(dispatch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void livenessCaptureAcceptedGoesOnToTheLivenessResult() {
        // The grants are made before the screen opens, so no permission request stands between the
        // submit tap and the capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BodyActivity body = open(host -> BodyActivity.launch(host, new ArrayList<>(Arrays.asList("bodyAuth")), bean()));
        body.findViewById(R.id.tv_submit).performClick();

        // The capture is started for a result. The same intent is passed to receiveResult later so
        // the result matches its request code.
        Intent capture = shadowOf(body).getNextStartedActivityForResult().intent;
        assertEquals(BASFaceActivity.class.getName(), capture.getComponent().getClassName());
        BASFaceActivity face = Robolectric.buildActivity(BASFaceActivity.class, capture).setup().get();
        // The capture screen, built from that intent, shows a dialog. Its positive button ends the
        // capture as a success.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(face.isFinishing());
        Intent result = shadowOf(face).getResultIntent();
        assertTrue(result.getBooleanExtra("bas_result_success", false));

        // Hands the capture's result back to the liveness screen, as the platform does when the
        // capture closes.
        shadowOf(body).receiveResult(capture, Activity.RESULT_OK, result);
        // Once a result has arrived the button reads "重新验证", and the upload that follows fails.
        assertEquals("重新验证", text(body, R.id.tv_submit));
        awaitToast(FAILED);
    }

    @Test
    public void livenessCaptureLeftWithoutAResultSaysItDidNotPass() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BodyActivity body = open(host -> BodyActivity.launch(host, new ArrayList<>(Arrays.asList("bodyAuth")), bean()));
        // The error message is the first child of lin_error and is hidden until a capture fails.
        TextView error = (TextView) ((ViewGroup) body.findViewById(R.id.lin_error)).getChildAt(0);
        assertFalse(error.isShown());
        body.findViewById(R.id.tv_submit).performClick();
        // A cancel with no data is handled as a failed check: the error shows and the button
        // offers a retry.
        shadowOf(body).receiveResult(shadowOf(body).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(error.isShown());
        assertEquals("重新验证", text(body, R.id.tv_submit));
    }

    @Test
    public void livenessCaptureRejectedSaysItDidNotPass() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BodyActivity body = open(host -> BodyActivity.launch(host, new ArrayList<>(Arrays.asList("bodyAuth")), bean()));
        body.findViewById(R.id.tv_submit).performClick();
        Intent capture = shadowOf(body).getNextStartedActivityForResult().intent;
        BASFaceActivity face = Robolectric.buildActivity(BASFaceActivity.class, capture).setup().get();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // The default passed here is true, so the check passes only if the extra is present and
        // false.
        assertFalse(shadowOf(face).getResultIntent().getBooleanExtra("bas_result_success", true));

        shadowOf(body).receiveResult(capture, Activity.RESULT_OK, shadowOf(face).getResultIntent());
        assertTrue(body.findViewById(R.id.lin_error).isShown());
    }

    @Test
    public void idCardPictureThatCannotBeReadIsSentEmpty() {
        // The file is never created. Reading it fails, and getImgStr returns an empty string
        // instead of throwing.
        assertEquals("", SignBase64.getImgStr(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg").getPath()));
    }

    @Test
    public void signingConfirmationAsksForTheAgreementThenTheCode() {
        AuthenticationSignActivity sign = open(host -> AuthenticationSignActivity.launch(host, bean()));
        assertEquals("验证码将发送至13800000000", text(sign, R.id.tv_sms_send_phone));
        sign.findViewById(R.id.tv_submit).performClick();
        // With the agreement box unchecked, submit stops at the agreement toast before it looks at
        // the code.
        assertEquals("请阅读并同意以下相关合同：", ShadowToast.getTextOfLatestToast());
        ((CheckBox) sign.findViewById(R.id.cb_contract)).setChecked(true);
        sign.findViewById(R.id.tv_submit).performClick();
        // Once the box is checked, an empty code is the next thing submit reports.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contractSigningDialogOpensThePdfSigningScreen() {
        ContractSignActivity pdf = open(host -> {
            // signContract shows a dialog on the host. Confirming it inside the call makes the
            // host start ContractSignActivity, which open then builds.
            Utils.signContract(host, "借款合同,", 1, bean());
            click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        });
        assertEquals("客户签名", text(pdf, R.id.title_tv));
        awaitToast(FAILED);
    }

    @Test
    public void handCopyDownloadsTheContractAndUploadsTheDrawnPassage() {
        ContractBean contract = new ContractBean("c1", "借款合同");
        contract.setIsNeedHand("1");
        contract.setContentHand("本人已阅读并理解合同条款");
        contract.setMarkList(Arrays.asList("mark1"));
        // The PDF address points at BackendServer, so the PDF view downloads and renders a real
        // document.
        contract.setContractPdfUrl(BackendServer.start().baseUrl + "car_report.pdf?vin=V1");
        MakeSignActivity make = open(host -> MakeSignActivity.launch(host, bean(), Arrays.asList(contract)));
        PDFView pdf = make.findViewById(R.id.pdfView);
        // Waits for the download and render to finish before the screen is checked.
        await(() -> pdf.getPageCount() > 0);
        assertEquals("借款合同", text(make, R.id.tv_contract_name));

        // For a contract whose isNeedHand is "1", submit opens the hand-copy pad dialog.
        make.findViewById(R.id.tv_submit).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        ViewGroup box = (ViewGroup) pad.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) box.getChildAt(0);
        // The pad's views are reached by position: the prompt is at 0, the drawing board at 2 and
        // the confirm button at 4. The prompt is "请手写：" followed by the first mark.
        assertEquals("请手写：mark1", ((TextView) content.getChildAt(0)).getText().toString());
        View board = content.getChildAt(2);
        // Under Robolectric the board has no size until it is laid out. Giving it 400x300 puts the
        // touch points inside it.
        board.layout(0, 0, 400, 300);
        long now = SystemClock.uptimeMillis();
        // A down and a move draw one stroke, so the board holds a drawing when it is confirmed.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
        ShadowToast.reset();
        ((Button) content.getChildAt(4)).performClick();
        // Confirming uploads the drawn passage, and the upload fails.
        awaitToast(FAILED);
    }

    @Test
    public void signRecordsAskForBothTabs() {
        SignICBCRecordActivity records = open(host -> SignICBCRecordActivity.launch(host, bean()));
        assertEquals("签约记录", text(records, R.id.title_tv));
        // The records screen asks for both tabs as it opens, and the requests fail.
        awaitToast(FAILED);
    }

    @Test
    public void reSignClearsTheCachedContractsThenSubmitsTheTasks() throws Exception {
        AgainSignICBCActivity again = open(host -> AgainSignICBCActivity.launch(host, bean(), "7"));
        assertEquals("重签提示", text(again, R.id.title_tv));
        awaitToast(FAILED);
        // Because the loading request failed, the continue button stays hidden. performClick below
        // still fires it.
        assertFalse(again.findViewById(R.id.tv_ellezo_goon_sign).isShown());
        java.io.File cached = new java.io.File(again.getExternalCacheDir(), "old.pdf");
        assertTrue(cached.createNewFile());
        ShadowToast.reset();
        again.findViewById(R.id.tv_ellezo_goon_sign).performClick();
        // The continue click deletes files in the external cache dir before it submits the tasks.
        // Here that is old.pdf.
        assertFalse(cached.exists());
        awaitToast(FAILED);
    }

    @Test
    public void phoneCheckNamesTheNumbersEndAndSendsTheCode() {
        PhoneCheckActivity check = open(host -> PhoneCheckActivity.launch(host, bean(), "13800001234", ""));
        // Only the last four digits of the passed number, 1234, appear in the prompt.
        assertEquals("验证码已发送至尾号1234的手机", text(check, R.id.tv_name));
        check.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.et_code)).setText("123456");
        check.findViewById(R.id.tv_submit).performClick();
        awaitToast(FAILED);
    }

    @Test
    public void phoneVerifyMasksTheNumberAndNeedsTheAgreement() {
        PhoneVerifyActivity verify = open(host -> PhoneVerifyActivity.launch(host, new ArrayList<>(), bean()));
        // The first 3 and last 4 digits are kept and the 4 in between become asterisks:
        // 13800000000 becomes 138****0000.
        assertEquals("138****0000", text(verify, R.id.et_phone));
        ((CheckBox) verify.findViewById(R.id.cb_contract)).setChecked(false);
        verify.findViewById(R.id.tv_submit).performClick();
        // With the agreement box unchecked, submit stops at the "请选择已阅读" toast.
        assertEquals("请选择已阅读", ShadowToast.getTextOfLatestToast());
        for (int row : new int[]{R.id.tv_two, R.id.tv_three, R.id.tv_four}) {
            verify.findViewById(row).performClick();
            WebViewActivity page = FoundationTestSupport.start(shadowOf(verify).getNextStartedActivity());
            // Each agreement row opens a WebViewActivity, and that screen's title wrapped in 《》
            // equals the row's own text.
            assertEquals("《" + text(page, R.id.title_tv) + "》", text(verify, row));
        }
    }

    @Test
    public void phoneVerifyForCreditMaterialsHidesTheAgreementAndSends() {
        ElectronSignBean bean = bean();
        // In the credit-materials scene the screen hides every agreement control, and submit sends
        // its request without asking for agreement.
        bean.setSceneCode("creditMaterialsUpload");
        PhoneVerifyActivity verify = open(host -> PhoneVerifyActivity.launch(host, new ArrayList<>(), bean));
        for (int row : new int[]{R.id.cb_contract, R.id.tv_read_contract, R.id.tv_two, R.id.tv_three, R.id.tv_four}) {
            assertFalse(verify.findViewById(row).isShown());
        }
        verify.findViewById(R.id.tv_submit).performClick();
        awaitToast(FAILED);
    }

    @Test
    public void agreementPagesLoadFromTheReportAddress() {
        // The report address is set explicitly, so both page URLs are built from a known base.
        SessionUtils.putICBCREPORT("https://bank-portal.example/efq/");
        WebViewActivity page = open(host -> WebViewActivity.launch(host, "n1", "2"));
        assertEquals("安全用卡须知", text(page, R.id.title_tv));
        assertEquals("n1", page.getIntent().getStringExtra("noticeId"));
        // The notice type passed to launch chooses the page under the base's static/html/ folder.
        assertEquals("https://bank-portal.example/efq/static/html/safeCard.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        NoticeDetailsActivity notice = open(host -> NoticeDetailsActivity.open(host, "n2", "5"));
        assertEquals("n2", notice.getIntent().getStringExtra("noticeId"));
        assertEquals("https://bank-portal.example/efq/static/html/cardContract.html",
                shadowOf((WebView) notice.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void olderContractListOpensTheChosenContractsPdf() {
        ContractListBean contract = JSON.parseObject("{\"tempName\":\"担保合同\",\"contractPdfUrl\":\"https://x.example/c.pdf\"}", ContractListBean.class);
        ContractDetailsActvity list = open(host -> ContractDetailsActvity.start(host, new ArrayList<>(Arrays.asList(contract))));
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.recyclerview);
        // A RecyclerView has no child views until it is measured and laid out. Layout creates the
        // first row so it can be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).performClick();
        Intent pdf = shadowOf(list).getNextStartedActivity();
        assertEquals(LookPdfActivity.class.getName(), pdf.getComponent().getClassName());
        // Tapping the row opens LookPdfActivity with the contract's tempName as its title.
        assertEquals("担保合同", pdf.getStringExtra("title"));
    }

    @Test
    public void olderRecordAndContractListsAskTheirServices() {
        SignRecordActivity records = open(host -> SignRecordActivity.launch(host, bean()));
        assertEquals("签约记录", text(records, R.id.title_tv));
        awaitToast(FAILED);
        ShadowToast.reset();
        // Built from an explicit intent carrying the order number, which the screen reads to make
        // its request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookContractListActivity.class).putExtra("orderNo", "ORD1");
        assertNotNull(Robolectric.buildActivity(LookContractListActivity.class, intent).setup().get());
        awaitToast(FAILED);
    }

    @Test
    public void olderIdCardCaptureUploadsTheCapturedSide() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AutonymActivity autonym = open(host -> AutonymActivity.start(host, new ArrayList<>(), bean()));
        autonym.findViewById(R.id.iv_front).performClick();
        Intent capture = shadowOf(autonym).getNextStartedActivityForResult().intent;
        assertEquals(SampleIdcardCaptorActivity.class.getName(), capture.getComponent().getClassName());
        // Set up with the captor's intent, the captor sets its result on creation. The test reads
        // the card type it reports.
        SampleIdcardCaptorActivity captor = Robolectric.buildActivity(SampleIdcardCaptorActivity.class, capture).setup().get();
        Intent result = shadowOf(captor).getResultIntent();
        assertEquals(272, result.getIntExtra("mCardType", 0));
        ShadowToast.reset();
        // The captor's own result code and intent go back to the ID screen, which uploads the
        // captured side; the upload fails.
        shadowOf(autonym).receiveResult(capture, shadowOf(captor).getResultCode(), result);
        awaitToast(FAILED);
    }

    @Test
    public void requestsHandOnTheServersStatusAndToastATransportFailure() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> replies = new ArrayList<>();
        SimpleHttpListener<String> listener = new SimpleHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                // Records isSucceed for each reply that reaches onSucceed, and "failed" for each
                // onFailed, so the order of the replies shows which path each request took.
                replies.add(response.isSucceed());
            }

            @Override
            public void onFailed(int what) {
                replies.add("failed");
            }
        };
        CallServer.getInstance().add(host, 1, new StringRequest(BackendServer.start().baseUrl + "no/such/path", RequestMethod.POST),
                listener, true, true, true, "加载中");
        await(() -> replies.size() == 1);
        // An unknown path on the running backend still gets an HTTP answer. The listener receives
        // it through onSucceed with isSucceed false, not through onFailed.
        assertEquals(false, replies.get(0));
        // "ORD1" is not a URL, so the request cannot be sent. onFailed runs, and the module also
        // shows the FAILED toast.
        CallServer.getInstance().add(host, 2, new StringRequest("ORD1", RequestMethod.POST), listener, true, true, true, "加载中");
        await(() -> replies.size() == 2);
        assertEquals("failed", replies.get(1));
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authTypesRouteToTheirScreens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DispathJump.jump_activity(host, "realAuth", new ArrayList<>(), bean());
        // realAuth is refused with a toast and starts no screen.
        assertEquals("实名认证暂时不支持", ShadowToast.getTextOfLatestToast());
        DispathJump.jump_activity(host, "faceContrastAuth", new ArrayList<>(), bean());
        // faceContrastAuth and bodyAuth both lead to the liveness screen.
        assertEquals(BodyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        DispathJump.jump_activity(host, "bankCardAuth", new ArrayList<>(), bean());
        assertEquals(DispatchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void completionDialogEndsTheScreenOnlyWhenAllAreSigned() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new com.ellezo.sign.dialog.SignCompleteDialog(host).show("2", "1");
        // With the two counts different, confirming the dialog leaves the host open.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(host.isFinishing());
        new com.ellezo.sign.dialog.SignCompleteDialog(host).show("2", "2");
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.isFinishing());
        // When the counts match, confirming finishes the host with result code 257.
        assertEquals(257, shadowOf(host).getResultCode());
    }
}
