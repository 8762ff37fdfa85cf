/*
 * Runs the second bank's signing module from end to end against BackendServer with
 * BocSignEndpoints registered, following an order from the entry list through card, liveness and
 * SMS checks, contract PDFs and signing pads, to the records screen. setUp sends every NoHttp call
 * through the gate latch. enter() closes the gate while a screen is created and idled, so the
 * screen's first frame comes before any reply. The helpers poll rather than assume timing: list
 * waits for rows, showing picks the last visible dialog of a type, and awaitPdfs reads the
 * screen's contract list by reflection. Tests then check what the screens sent by reading endpoint
 * state such as a task's SMS code or status.
 */
package com.ellezo.signvisa;

import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.foundation.FoundationTestSupport.nextScreen;
import static com.calratec.foundation.FoundationTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.ellezo.signvisa.activity.AuthenticationSignActivity;
import com.ellezo.signvisa.activity.BankPDFActivity;
import com.ellezo.signvisa.activity.BodyActivity;
import com.ellezo.signvisa.activity.DispatchActivity;
import com.ellezo.signvisa.activity.EnterActivity;
import com.ellezo.signvisa.activity.MakeSignActivity;
import com.ellezo.signvisa.activity.SignRecordActivity;
import com.ellezo.signvisa.activity.WebViewActivity;
import com.ellezo.signvisa.dialog.SignPadDialog;
import com.ellezo.signvisa.entity.ContractBean;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.github.barteksc.pdfviewer.PDFView;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OkHttpNetworkExecutor;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;
import backend.BocSignEndpoints;

/** The second bank's signing module as a host starts it, against the backend stand-in's boc service. */
@RunWith(RobolectricTestRunner.class)
public class BocSignFlowTest {

    private static final String ORDER = "BOC20240001";
    /**
     * Starts at count 0, so requests pass at once until enter() puts a closed latch here. It is
     * volatile because NoHttp's worker threads read it while the main thread replaces it.
     */
    private static volatile CountDownLatch gate = new CountDownLatch(0);

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void setUp() {
        // The location library is told the privacy agreement was given before any screen creates a
        // LocationClient.
        LocationClient.setAgreePrivacy(true);
        EllezoBocSignSdk.Init(RuntimeEnvironment.getApplication());
        OkHttpNetworkExecutor network = new OkHttpNetworkExecutor();
        NoHttp.initialize(RuntimeEnvironment.getApplication(), new NoHttp.Config().setNetworkExecutor((request, config) -> {
            try {
                gate.await(); // held while a screen is being made, as a device's first frame comes before the reply
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Once the gate is open, the request goes to a plain OkHttp executor and reaches the
            // backend unchanged.
            return network.newCall(request, config);
        }));
        new BocSignEndpoints().register(BackendServer.start());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        try {
            // as the library's PicassoProvider does when the platform installs it
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // kept from an earlier test of this JVM
        }
    }

    /** The host's part: launch for an order; the entry screen lists the order's signers. */
    private EnterActivity enter(String orderNo) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EnterActivity.launch(host, orderNo, "AS001");
        // The gate is closed before the screen is built, so none of the screen's requests can be
        // answered while onCreate and the first frame run.
        gate = new CountDownLatch(1);
        EnterActivity enter = start(shadowOf(host).getNextStartedActivity());
        // Advances the main looper by 100 ms so the screen's posted work and first drawing run
        // before any reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Opens the gate. Requests held so far continue, and later ones pass straight through
        // until the next enter().
        gate.countDown();
        return enter;
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Waits until the adapter is set and at least one row view exists, since replies arrive on
        // their own thread.
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The showing dialog of the given type (loading spinners left aside). */
    private static <T extends Dialog> T showing(Class<T> type) {
        List<T> found = new ArrayList<>();
        await(() -> {
            found.clear();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Loading spinners and dialogs already dismissed are skipped, so a spinner showing
                // over a real dialog cannot be returned.
                if (type.isInstance(d) && !(d instanceof ProgressDialog) && d.isShowing()) {
                    found.add(type.cast(d));
                }
            }
            return !found.isEmpty();
        });
        // Returns the last match in the shown list, the most recently shown dialog of that type.
        return found.get(found.size() - 1);
    }

    private static void confirm() {
        showing(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits until the screen holds the contracts with their PDFs (J034 made them). */
    @SuppressWarnings("unchecked")
    private static void awaitPdfs(Activity activity) {
        await(() -> {
            try {
                // getDeclaredField looks only at the screen's own class, so the field must be
                // declared there and not in a superclass.
                Field field = activity.getClass().getDeclaredField("contractBeanList");
                field.setAccessible(true);
                List<ContractBean> list = (List<ContractBean>) field.get(activity);
                // Ready once the first contract has a PDF address. Before that the list may be
                // null or empty.
                return list != null && !list.isEmpty() && list.get(0).getContractPdfUrl() != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the first signer and returns the screen of their first check. */
    private DispatchActivity dispatch() {
        return dispatch(ORDER);
    }

    private DispatchActivity dispatch(String orderNo) {
        EnterActivity enter = enter(orderNo);
        ViewGroup batch = (ViewGroup) list(enter, R.id.recyclerView).getChildAt(0);
        // Child 1 of the first batch is its first signer. Tapping that signer starts the screen
        // for their first check.
        batch.getChildAt(1).performClick();
        return start(nextScreen());
    }

    @Test
    public void entryListsSignersAndPickingOneOpensTheirChecks() {
        EnterActivity enter = enter(ORDER);
        ViewGroup batch = (ViewGroup) list(enter, R.id.recyclerView).getChildAt(0);
        assertEquals("分期付款合同组", ((TextView) batch.getChildAt(0)).getText().toString());
        // A signer row reads name, role and status, separated by two spaces.
        assertEquals("张三  主借人  待签约", ((TextView) batch.getChildAt(1)).getText().toString());
        batch.getChildAt(2).performClick();
        // The second signer, child 2, is refused until the primary borrower has signed.
        assertEquals("请先完成主借人签约", ShadowToast.getTextOfLatestToast());
        batch.getChildAt(1).performClick();
        Intent next = nextScreen();
        assertEquals(DispatchActivity.class.getName(), next.getComponent().getClassName());
        // The signer's checks travel in the authType extra, in order. The first check screen
        // receives the whole list.
        assertEquals("[bankCardAuth, mobileAuth, contractSign]", String.valueOf(next.getSerializableExtra("authType")));
        ElectronSignBean bean = (ElectronSignBean) next.getSerializableExtra("data");
        assertEquals("AT-ST1", bean.getAuthTaskId());
        assertTrue(bean.getHost().endsWith("/boc/service/"));
    }

    @Test
    public void locationRequestEndedWithoutAnswerShowsThePermissionHint() {
        EnterActivity enter = enter(ORDER);
        list(enter, R.id.recyclerView);
        // Empty arrays act as a permission request that ended with no answer. The screen then
        // offers a dialog whose button leads to the settings.
        enter.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("去设置", showing(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void pullToRefreshWithoutNetworkStopsTheSpinner() throws Exception {
        EnterActivity enter = enter(ORDER);
        list(enter, R.id.recyclerView);
        // Re-initialises NoHttp so every request is sent to a closed local port, and the refresh
        // cannot connect.
        NoHttp.initialize(RuntimeEnvironment.getApplication(), new NoHttp.Config().setNetworkExecutor((request, config) ->
                new OkHttpNetworkExecutor().newCall(request.newBuilder().url("http://127.0.0.1:1/").build(), config)));
        SwipeRefreshLayout swipe = enter.findViewById(R.id.swipe_mycollection);
        // The spinner is shown first so the test can see the failed refresh stop it.
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        awaitToast("网络请求失败");
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void unknownOrderAnswers260() {
        EnterActivity enter = enter("NO-SUCH-ORDER");
        await(enter::isFinishing);
        // For an order the service does not know, the screen shows its toast and finishes with
        // result code 260.
        assertEquals(260, shadowOf(enter).getResultCode());
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bankCardCheckThenSmsOnTheSigningScreen() {
        DispatchActivity dispatch = dispatch();
        ((EditText) dispatch.findViewById(R.id.et_BankNo)).setText("6217000000000009");
        click(dispatch, R.id.tv_submit);
        // This card number is answered with a verification failure. The screen stays put and shows
        // the service's message.
        awaitToast("银行卡信息验证失败");
        ((EditText) dispatch.findViewById(R.id.et_BankNo)).setText("6217000000000001");
        click(dispatch, R.id.tv_submit);
        Intent next = nextScreen();
        assertEquals(AuthenticationSignActivity.class.getName(), next.getComponent().getClassName());
        // After the card check passes, only the remaining checks are passed on to the SMS screen.
        assertEquals("[mobileAuth, contractSign]", String.valueOf(next.getSerializableExtra("authType")));

        AuthenticationSignActivity sign = start(next);
        TextView contracts = sign.findViewById(R.id.tv_read_contract);
        // The contract names arrive from the service, so the test waits for the text to hold them.
        await(() -> contracts.getText().toString().contains("《抵押合同》"));
        assertEquals(2, list(sign, R.id.recycler_view).getAdapter().getItemCount());
        click(sign, R.id.tv_note_code);
        // The endpoints keep the code sent for the task, so the test can read it back once the
        // send request has been handled.
        await(() -> BocSignEndpoints.smsCode("AT-ST1") != null);
        String code = BocSignEndpoints.smsCode("AT-ST1");
        ((EditText) sign.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        click(sign, R.id.tv_submit);
        // The first submit only fetches the contracts' PDFs. The code is checked on the submit
        // after that.
        awaitPdfs(sign);
        click(sign, R.id.tv_submit);
        awaitToast("短信验证码错误");
        ((EditText) sign.findViewById(R.id.et_code)).setText(code);
        click(sign, R.id.tv_submit);
        // With the right code, the method dialog is confirmed, which opens the signing screen.
        confirm();
        Intent make = nextScreen();
        assertEquals(MakeSignActivity.class.getName(), make.getComponent().getClassName());
        assertEquals("0", make.getStringExtra("sign_modle"));
    }

    @Test
    public void bankCardCheckThenLivenessThenTheSigningScreen() {
        DispatchActivity dispatch = dispatch("BOC20240002");
        // For this order the first check is liveness, so submit opens the liveness screen without
        // a card number.
        click(dispatch, R.id.tv_submit);
        Intent liveness = nextScreen();
        BodyActivity body = start(liveness);
        click(body, R.id.tv_submit);
        Intent camera = shadowOf(body).getNextStartedActivityForResult().intent;
        // The camera's answer is a small bitmap in the "data" extra, the form a thumbnail capture
        // returns.
        shadowOf(body).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        await(body::isFinishing);
        // The liveness screen's result is handed to the check screen under the intent that started
        // it, so the next submit moves on.
        shadowOf(dispatch).receiveResult(liveness, shadowOf(body).getResultCode(), shadowOf(body).getResultIntent());
        click(dispatch, R.id.tv_submit);
        Intent next = nextScreen();
        assertEquals(AuthenticationSignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("[mobileAuth, contractSign]", String.valueOf(next.getSerializableExtra("authType")));
    }

    @Test
    public void signingStraightAwayShowsTheFirstContract() {
        // Reuses the data the check screen was given, so its host and task point at the endpoints.
        ElectronSignBean bean = (ElectronSignBean) dispatch("BOC20240002").getIntent().getSerializableExtra("data");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AuthenticationSignActivity.launch(host, new ArrayList<>(List.of("contractSign")), bean);
        AuthenticationSignActivity sign = start(shadowOf(host).getNextStartedActivity());
        await(() -> ((TextView) sign.findViewById(R.id.tv_read_contract)).length() > 0);
        click(sign, R.id.tv_submit);
        awaitPdfs(sign);
        click(sign, R.id.tv_submit);
        confirm(); // the signing method: by hand
        PDFView pdf = ((MakeSignActivity) start(nextScreen())).findViewById(R.id.pdfView);
        // Waits for either a rendered PDF or the load-failure toast. The page-count check then
        // fails plainly instead of timing out.
        await(() -> pdf.length() > 0 || "合同加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, pdf.getPageCount());
    }

    /** Draws a stroke on the showing signature pad and confirms it. */
    private static void sign(SignPadDialog pad) throws ReflectiveOperationException {
        Field field = SignPadDialog.class.getDeclaredField("mPadView");
        field.setAccessible(true);
        // The drawing view is private to the dialog and is read by reflection.
        View view = (View) field.get(pad);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 40, 0));
        ViewGroup root = (ViewGroup) view.getParent();
        // The dialog's confirm button is the last child of the view that holds the drawing view.
        root.getChildAt(root.getChildCount() - 1).performClick();
    }

    private static SignPadDialog pad() {
        return showing(SignPadDialog.class);
    }

    @Test
    public void copyAndHandSignatureSignTheContracts() throws Exception {
        DispatchActivity dispatch = dispatch();
        ElectronSignBean bean = (ElectronSignBean) dispatch.getIntent().getSerializableExtra("data");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> auth = new ArrayList<>();
        auth.add("contractSign");
        AuthenticationSignActivity.launch(host, auth, bean);
        AuthenticationSignActivity sign = start(shadowOf(host).getNextStartedActivity());
        await(() -> ((TextView) sign.findViewById(R.id.tv_read_contract)).length() > 0);
        click(sign, R.id.tv_submit);
        awaitPdfs(sign);
        click(sign, R.id.tv_submit);
        confirm();
        MakeSignActivity make = start(nextScreen());
        PDFView pdf = make.findViewById(R.id.pdfView);
        await(() -> pdf.getPageCount() == 1);
        click(make, R.id.tv_submit);
        // The first pad is drawn and confirmed. Confirming the method dialog then opens a second
        // pad for the signature.
        sign(pad());
        confirm(); // the signing method: by hand
        sign(pad());
        // The counter shows one signed contract before the second is started.
        await(() -> ((TextView) make.findViewById(R.id.tv_count)).getText().toString().contains("已签署1份"));
        click(make, R.id.tv_submit);
        sign(pad());
        JSONObject task = BocSignEndpoints.task(ORDER, "ST1");
        // Waits until the backend task reads "1" and the screen has set result code 257, so both
        // sides agree before the final dialog.
        await(() -> "1".equals(task.getString("status")) && shadowOf(make).getResultCode() == 257);
        confirm(); // the result: all signed
        await(make::isFinishing);
    }

    @Test
    public void recordsAndReSign() {
        JSONObject task = BocSignEndpoints.task(ORDER, "ST1");
        // The task is marked "1" so the records screen lists it as signed and offers a re-sign.
        task.put("status", "1");
        ElectronSignBean bean = new ElectronSignBean();
        bean.setHost(BackendServer.start().baseUrl + "boc/service/");
        bean.setOrderNo(ORDER);
        bean.setAssurerNo("AS001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignRecordActivity.launch(host, bean);
        SignRecordActivity records = start(shadowOf(host).getNextStartedActivity());
        ViewGroup row = (ViewGroup) list(records, R.id.recyclerView).getChildAt(0);
        assertEquals("分期付款合同组  张三  已签约", ((TextView) row.getChildAt(0)).getText().toString());
        row.getChildAt(1).performClick();
        await(records::isFinishing);
        assertEquals(259, shadowOf(records).getResultCode());
        // After the re-sign the screen finishes with code 259, and the backend task is back to
        // "0".
        assertEquals("0", task.getString("status"));
    }

    @Test
    public void bankAgreementPdfAndContractPage() {
        ElectronSignBean bean = new ElectronSignBean();
        bean.setSecondLevelBankCode("0180400000");
        bean.setHost(BackendServer.start().baseUrl + "boc/service/");
        bean.setOrderNo(ORDER);
        bean.setUserId("U1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationSignActivity.class)
                .putExtra("data", bean).putExtra("authType", new ArrayList<>(List.of("contractSign")));
        AuthenticationSignActivity sign = Robolectric.buildActivity(AuthenticationSignActivity.class, intent).setup().get();
        TextView locality = sign.findViewById(R.id.tv_locality_contract);
        ClickableSpan[] spans = ((Spannable) locality.getText()).getSpans(0, locality.length(), ClickableSpan.class);
        // The locality text holds three clickable spans. The first opens the bank's agreement PDF.
        assertEquals(3, spans.length);
        spans[0].onClick(locality);
        BankPDFActivity pdf = start(nextScreen());
        assertEquals(1, ((PDFView) pdf.findViewById(R.id.pdfView)).getPageCount());

        TextView contracts = sign.findViewById(R.id.tv_read_contract);
        await(() -> contracts.length() > 0);
        click(sign, R.id.tv_submit);
        awaitPdfs(sign);
        ((Spannable) contracts.getText()).getSpans(0, contracts.length(), ClickableSpan.class)[0].onClick(contracts);
        WebViewActivity web = start(nextScreen());
        assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/boc/pdf/BOC20240001-C1.pdf"));
    }

    @Test
    public void livenessPhotoIsUploadedAndAnswered909() {
        ElectronSignBean bean = new ElectronSignBean();
        bean.setUploadHost(BackendServer.start().baseUrl + "boc/");
        bean.setOrderNo(ORDER);
        bean.setAssurerNo("AS001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BodyActivity.launch(host, new ArrayList<>(List.of("bodyAuth")), bean);
        BodyActivity body = start(shadowOf(host).getNextStartedActivity());
        click(body, R.id.tv_submit);
        Intent camera = shadowOf(body).getNextStartedActivityForResult().intent;
        // The liveness photo is taken with the system camera through ACTION_IMAGE_CAPTURE.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(body).receiveResult(camera, Activity.RESULT_OK, photo);
        await(body::isFinishing);
        assertEquals(909, shadowOf(body).getResultCode());
        // After the upload the screen finishes with code 909 and passes on the face value the
        // service returned.
        assertTrue(shadowOf(body).getResultIntent().getStringExtra("face").startsWith("boc_"));
    }
}
