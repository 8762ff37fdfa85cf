/*
 * Drives the liveness and card-OCR screens under Robolectric through Builder's start methods and
 * config setters, recording every callback as a string in events so that a test can compare the
 * exact sequence. Screens are opened by taking the next started intent from the shadow application
 * and building that activity with it. workerDone queues a task on ThreadManager and waits for it,
 * then idles the main looper, before assertions run. holdLicenceAnswer blocks a ThreadManager task
 * on licenceAnswer, so that the screens of tests needing the camera, the back key or a timeout
 * stay open; tearDown releases it.
 */
package cn.lansatec.libproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.lansatec.libproject.callback.CardCaptureCallback;
import cn.lansatec.libproject.camera.AspectRatio;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.libproject.live.CwLivePresenter;
import cn.lansatec.libproject.live.LiveContract;
import cn.lansatec.libproject.ocr.CwOcrPresenter;
import cn.lansatec.libproject.ocr.OcrContract;
import cn.lansatec.libproject.view.OcrMaskView;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.entity.ocr.BankCardInfo;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.sdk.entity.ocr.IdCardInfo;
import cn.lansatec.ui.CwLiveFragment;
import cn.lansatec.util.ThreadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The liveness and card-OCR screens of the SDK UI, started through Builder as a host app does. */
@RunWith(RobolectricTestRunner.class)
public class LansatecSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Appended to by every callback in this class; tests compare its toString, for example "[fail
     * 714]".
     */
    private final List<String> events = new ArrayList<>();
    /** Holds the SDK worker, so the licence answer comes only when the test lets it. */
    private final CountDownLatch licenceAnswer = new CountDownLatch(1);

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Each test starts with a front-facing camera at id 0, and Builder.clear(false) is called
        // before each test because the tests configure the SDK through Builder's static methods.
        ShadowCamera.addCameraInfo(0, info);
        Builder.clear(false);
    }

    @After
    public void tearDown() throws Exception {
        // Releases any task held by holdLicenceAnswer before the final workerDone, so that a
        // blocked task does not outlast the test.
        licenceAnswer.countDown();
        workerDone();
    }

    /**
     * A liveness config with the ready page and sound turned off. Its callback turns success, fail
     * and cancel into "success", "fail <code>" and "cancel <code>" entries.
     */
    private CwLiveConfig liveConfig() {
        return new CwLiveConfig().showReadyPage(false).playSound(false).frontDetectCallback(new FrontDetectCallback() {
            @Override
            public void onLivenessSuccess(LiveInfo liveInfo) {
                events.add("success");
            }

            @Override
            public void onLivenessFail(int code) {
                events.add("fail " + code);
            }

            @Override
            public void onLivenessCancel(int code) {
                events.add("cancel " + code);
            }
        });
    }

    private void holdLicenceAnswer() {
        // Queues a ThreadManager task that blocks until licenceAnswer is counted down. Tests call
        // this before starting a screen so that the screen keeps waiting for that answer.
        ThreadManager.execute(() -> {
            try {
                licenceAnswer.await();
            } catch (InterruptedException ignored) {
            }
        });
    }

    private void workerDone() throws Exception {
        // Queues a task that only counts down and waits up to ten seconds for it. It then advances
        // the main looper 100 ms so that results posted to the main thread are delivered before
        // the test asserts.
        CountDownLatch done = new CountDownLatch(1);
        ThreadManager.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        idle(100);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private <T extends Activity> T started(Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's list, so each call takes the
        // next started screen; a null or a different class fails the test at once. setup() then
        // takes the activity through create, start and resume with that same intent, so it
        // receives the SDK's extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The SDK's buttons let one click a second through, across all screens. */
    private static void click(View view) throws InterruptedException {
        Thread.sleep(1100);
        view.performClick();
    }

    /**
     * Walks the view tree depth-first and joins the text of each visible TextView with '|', so a
     * test can check that a text appears anywhere on screen. Visibility is checked for each view
     * on its own, so text inside a hidden parent is still included.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void liveStartIsRefusedByTheLicenceAndShowsTheInitError() throws Exception {
        // Granting the camera permission means the screen does not stop at the permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Builder.startLiveActivty(app, liveConfig(), LiveStartActivity.class);
        LiveActivity live = started(LiveActivity.class);
        // No holdLicenceAnswer here, so the worker is not held and the expected "fail 714" reaches
        // the callback before the assertion.
        workerDone();

        assertEquals("[fail 714]", events.toString());
        assertTrue(live.isFinishing());
        // The same outcome also opens the result page, whose texts must include the expected
        // init-error string.
        Activity result = started(LiveResultActivity.class);
        assertTrue(texts(result.getWindow().getDecorView()).contains("初始化失败"));
    }

    @Test
    public void licenceRefusedBeforeTheCameraOpensShowsTheInitError() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Builder.setCwLiveConfig(liveConfig());
        // Built with create and start only, no resume, and without an intent from Builder. The
        // licence outcome is therefore checked without going through resume.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).create().start().get();
        workerDone();

        assertEquals("[fail 714]", events.toString());
        assertTrue(live.isFinishing());
    }

    @Test
    public void readyPageShowsItsTitleBarWhoseBackArrowCancels() throws Exception {
        Builder.setCwLiveConfig(liveConfig());
        // Opened directly with setup rather than through Builder's start path.
        LiveStartActivity ready = Robolectric.buildActivity(LiveStartActivity.class).setup().get();
        TextView title = ready.findViewById(R.id.cw_action_bar_title);
        assertTrue(title.isShown());
        assertEquals("请正对屏幕，保持不动", title.getText().toString());

        // click waits past the SDK's one-second click guard. The back arrow must report "cancel
        // 711" and finish the page.
        click(ready.findViewById(R.id.cw_action_bar_left_image));
        assertEquals("[cancel 711]", events.toString());
        assertTrue(ready.isFinishing());
    }

    @Test
    public void serverVerdictIsHandedBackIntoTheResultPage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Holding the licence answer keeps the liveness screen running, so the verdict set below
        // is what decides the result page.
        holdLicenceAnswer();
        Builder.startLiveActivty(app, liveConfig(), LiveStartActivity.class);
        started(LiveActivity.class);

        // FACE_LIVE_PASS must start the result page with result_code 618 and hack_mode false.
        // peekNextStartedActivity reads that intent without removing it, so started can still take
        // it afterwards.
        Builder.setFaceResult(app, Builder.FACE_LIVE_PASS);
        idle(100);

        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals(618, intent.getIntExtra("result_code", 0));
        assertFalse(intent.getBooleanExtra("hack_mode", true));
        Activity result = started(LiveResultActivity.class);
        View pass = result.findViewById(R.id.cw_live_result_pass);
        assertEquals(View.VISIBLE, pass.getVisibility());
        assertTrue(texts(result.getWindow().getDecorView()).contains("验证成功"));
    }

    @Test
    public void resultPageRetriesOrExits() throws Exception {
        List<String> pages = new ArrayList<>();
        Builder.setCwLiveConfig(liveConfig().resultPageCallback((page, code) -> pages.add(page + " " + code)));
        // Result pages are built from a hand-made intent that carries only result_code, so each
        // one shows the page for that code without a liveness run.
        Intent timeout = new Intent(app, LiveResultActivity.class).putExtra("result_code", 703);
        Activity failed = Robolectric.buildActivity(LiveResultActivity.class, timeout).setup().get();
        assertTrue(texts(failed.getWindow().getDecorView()).contains("检测超时"));
        // Retry must start the liveness screen again and finish this page.
        click(failed.findViewById(R.id.cw_live_result_restar));
        assertEquals(LiveActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(failed.isFinishing());

        Intent success = new Intent(app, LiveResultActivity.class).putExtra("result_code", 618);
        Activity passed = Robolectric.buildActivity(LiveResultActivity.class, success).setup().get();
        click(passed.findViewById(R.id.cw_live_result_pass));
        assertTrue(passed.isFinishing());
        // resultPageCallback was called once per page, with each entry holding the two values it
        // was passed, in the order the two buttons were clicked.
        assertEquals("[720 703, 722 618]", pages.toString());
    }

    @Test
    public void ocrStartIsRefusedByTheLicence() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // cardType(2), with a callback that logs "fail <code>", "captured" and "cancel" into
        // events in the same way as the liveness callback.
        Builder.startOcrActivity(app, new CwOcrConfig().cardType(2).cardCaptureCallback(new CardCaptureCallback() {
            @Override
            public void onCaptureFail(int code) {
                events.add("fail " + code);
            }

            @Override
            public void onCardCaptureCallback(CardInfo cardInfo, String imagePath) {
                events.add("captured");
            }

            @Override
            public void onCaptureCancel() {
                events.add("cancel");
            }
        }));
        OcrActivity ocr = started(OcrActivity.class);
        workerDone();

        // The OCR failure code is negative, unlike the liveness codes, and the OCR screen must
        // finish.
        assertEquals("[fail -701]", events.toString());
        assertTrue(ocr.isFinishing());
    }

    @Test
    public void cameraDeniedAsksAgainThenReportsTheDenial() {
        Builder.setCwLiveConfig(liveConfig());
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Simulates the system denying the camera request. Instead of failing at once, the screen
        // must show a dialog.
        live.onRequestPermissionsResult(136, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling that dialog must report "fail 710" and finish the screen, and no fragment may
        // have been added to the content view.
        dialog.findViewById(R.id.cw_cancel).performClick();
        assertEquals("[fail 710]", events.toString());
        assertTrue(live.isFinishing());
        assertNull(live.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void cameraGrantedOpensTheLivenessScreenOnTheFrontCamera() {
        holdLicenceAnswer();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Re-registers the front camera at id 0 and adds a back camera at id 1, so that the last
        // opened id shows which facing was chosen.
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);
        Builder.setCwLiveConfig(liveConfig());
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // The permission is granted before the result is delivered, so the granted path finds the
        // permission actually held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        live.onRequestPermissionsResult(136, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling lets main-looper work queued by the granted path run before the fragment, preview
        // view and opened camera id are checked.
        idle(100);

        assertTrue(live.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof CwLiveFragment);
        assertNotNull(live.findViewById(R.id.cw_live_preview_view));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void switchingCamerasPreviewsAtASizeTheNewCameraHas() {
        // Adds a back camera at id 1 beside setUp's front camera at id 0. Each camera is given one
        // supported size: 1280x720 for id 0 and 1920x1080 for id 1. Both sizes are 16:9, so the
        // aspect ratio alone cannot pick between them.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1, back);
        for (int id = 0; id < 2; id++) {
            Camera camera = Camera.open(id);
            shadowOf(camera.getParameters()).initSupportedPreviewSizes();
            shadowOf(camera.getParameters()).addSupportedPreviewSize(id == 0 ? 1280 : 1920, id == 0 ? 720 : 1080);
            camera.release();
        }
        CwCameraView view = new CwCameraView(app);
        view.setAspectRatio(AspectRatio.of(16, 9));
        view.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        view.start();
        // Started on the back camera, whose only listed size is 1920x1080.
        assertEquals("1920x1080", view.getResolutionSize().toString());

        // Switching facing must reopen camera 0 and use its own 1280x720, not keep the back
        // camera's size.
        view.setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals("1280x720", view.getResolutionSize().toString());
    }

    @Test
    public void backOnTheLivenessScreenCancelsOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        holdLicenceAnswer();
        Builder.startLiveActivty(app, liveConfig(), LiveStartActivity.class);
        LiveActivity live = started(LiveActivity.class);
        // Back is pressed while the licence answer is held, and the callback must report exactly
        // one "cancel 712".
        live.onBackPressed();
        assertEquals("[cancel 712]", events.toString());
        assertTrue(live.isFinishing());
    }

    @Test
    public void stepThatRunsOutOfTimeEndsOnTheTimeoutPage() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        holdLicenceAnswer();
        // With prepareStageTimeout(2) nothing is reported after 1.5 s of looper time, but "fail
        // 703" is reported after 3.5 s, which fits a limit counted in seconds. Holding the licence
        // answer keeps the screen from ending for another reason first.
        Builder.startLiveActivty(app, liveConfig().prepareStageTimeout(2), LiveStartActivity.class);
        LiveActivity live = started(LiveActivity.class);
        idle(1500);
        assertTrue(events.isEmpty());

        idle(2000);
        assertEquals("[fail 703]", events.toString());
        assertTrue(live.isFinishing());
        // The timeout result page receives result_code 703.
        assertEquals(703, shadowOf(app).peekNextStartedActivity().getIntExtra("result_code", 0));
    }

    /** Records what the presenter tells its screen. */
    private final class RecordingView implements LiveContract.LiveView {
        @Override
        public void setPresenter(LiveContract.LivePresenter presenter) {
        }

        @Override
        public void setLiveConfig(CwLiveConfig liveConfig) {
        }

        @Override
        public void onSwitchTips(int value, int actionType) {
            events.add("tip " + value + " " + actionType);
        }

        @Override
        public void onActionFinish(int actionType, FaceDetectFrame detectFrame) {
            events.add("done " + actionType);
        }

        @Override
        public void onFrontVerifyStart() {
            events.add("collect");
        }

        @Override
        public void onFrontVerifyEnd(LiveInfo liveInfo, boolean isLiveVefified) {
            events.add("end " + isLiveVefified);
        }

        @Override
        public void onAttack(int code) {
            events.add("attack " + code);
        }

        @Override
        public void onFaceInfo(FaceInfo[] info, int width) {
        }
    }

    /** A 16x16 NV21 frame of mid brightness with a full spread of lumas, as a lit face or card gives. */
    private static byte[] frame() {
        // NV21 for 16x16 is 256 luma bytes followed by 128 interleaved chroma bytes, 384 in all.
        // Filling with 128 and then setting luma byte i to i gives each luma value from 0 to 255
        // once, over neutral chroma. The cast wraps values of 128 and above to negative bytes,
        // which read back as i when unsigned.
        byte[] nv21 = new byte[16 * 16 * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < 256; i++) {
            nv21[i] = (byte) i;
        }
        return nv21;
    }

    @Test
    public void framesGetNoAnswerWhileTheLicenceHasNotPassed() throws Exception {
        // The presenter reports to RecordingView without any screen. Since the licence has not
        // passed, startAction and onFrame for actions 1 and 2 must produce no events at all.
        CwLivePresenter live = new CwLivePresenter(app, liveConfig(), new RecordingView());
        live.startAction(1);
        live.onFrame(frame(), 16, 16, 5, 0, 1);
        live.startAction(2);
        live.onFrame(frame(), 16, 16, 5, 0, 1);
        assertEquals("[]", events.toString());

        CountDownLatch detected = new CountDownLatch(1);
        // The view counts detected down on either a status or a capture callback, so the wait
        // below ends at the first answer of either kind.
        CwOcrPresenter ocr = new CwOcrPresenter(app, new CwOcrConfig().cardType(2), new OcrContract.View() {
            @Override
            public void setPresenter(OcrContract.Presenter presenter) {
            }

            @Override
            public void setOcrConfig(CwOcrConfig config) {
            }

            @Override
            public void onRecogBegin() {
                events.add("recognising");
            }

            @Override
            public void onCaptureStatus(int status) {
                events.add("status " + status);
                detected.countDown();
            }

            @Override
            public boolean onCardCapture(CardInfo cardInfo) {
                events.add(cardInfo == null ? "no card" : "card");
                detected.countDown();
                return cardInfo != null;
            }

            @Override
            public boolean onIdCardRecog(CardInfo cardInfo, IdCardInfo idCardInfo) {
                return true;
            }

            @Override
            public boolean onBankCardRecog(CardInfo cardInfo, BankCardInfo bankCardInfo) {
                return true;
            }
        });
        ocr.startCapture();
        // initSdk returns false here. The frame must still be answered, with a null card logged as
        // "no card" and no status event.
        assertFalse(ocr.initSdk());
        ocr.onFrameData(frame(), 16, 16, 4, 2, 2, 14, 14);
        assertTrue(detected.await(10, TimeUnit.SECONDS));
        ocr.releaseSdk();
        assertEquals("[no card]", events.toString());
    }

    @Test
    public void cardTypeToggleSwitchesTheBankCardFrame() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        holdLicenceAnswer();
        // cardType(2) shows the card-type toggle. One click must switch both the mask view's flag
        // and the stored config's card type to 3.
        Builder.startOcrActivity(app, new CwOcrConfig().cardType(2));
        OcrActivity ocr = started(OcrActivity.class);
        OcrMaskView mask = ocr.findViewById(R.id.cw_ocr_maskview);
        assertEquals(View.VISIBLE, ocr.findViewById(R.id.cw_ocr_change_card_type).getVisibility());

        click(ocr.findViewById(R.id.cw_ocr_change_card_type));
        assertEquals(3, mask.getFlag());
        assertEquals(3, Builder.getCwOcrConfig().getCardType());
    }
}
