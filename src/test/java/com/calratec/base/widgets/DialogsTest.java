/*
 * Opens the base module's dialogs on fresh CommonBaseActivity screens under Robolectric and drives
 * them as a user would. A BackendServer, started once for the class, serves a 20000-byte APK at
 * one path. Any other path makes the update download fail with "HTTP 404", as the last test
 * expects. The await helper polls a condition while running the main looper, so results posted
 * from other threads, such as the download's, get delivered. The CommonDialog tests cover texts,
 * the one-button layout and closing by default. LoadingDialog is checked against the back key.
 * VerificationCodeDialog is checked for code entry and its countdown under virtual time.
 * UpdateAppDialog is checked for the download, the installer intent and the forced and failing
 * cases.
 */
package com.calratec.base.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calratec.base.R;
import com.calratec.base.activity.CommonBaseActivity;
import com.jyn.vcview.VerificationCodeView;
import com.vector.update_app.UpdateAppBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** CommonDialog, LoadingDialog, VerificationCodeDialog and UpdateAppDialog as screens open them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Started once in startBackend and shared by every test; updateDialog reads its baseUrl to
     * build APK links.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start();
        // The handler writes the raw exchange. The length declared to sendResponseHeaders is
        // 20000, which matches the body, and the first update test compares it with the saved
        // file's size.
        server.onRaw("apk/dialogs-test.apk", exchange -> {
            byte[] apk = new byte[20000];
            exchange.sendResponseHeaders(200, apk.length);
            // Closing the response body with try-with-resources ends the response, so the client
            // sees the download finish.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
    }

    private static Activity screen() {
        return Robolectric.buildActivity(CommonBaseActivity.class).setup().get();
    }

    /**
     * Polls at most 250 times with 20 ms sleeps, about 5000 ms in all, running the main looper
     * each round so posted callbacks run. It then asserts once, so a condition that never holds
     * fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void commonDialogShowsItsTextsAndReportsEachButton() {
        List<String> clicks = new ArrayList<>();
        // Each listener receives the dialog. Only the confirm handler dismisses it, and the
        // assertions check both clicks in order and that the dialog is closed after them.
        CommonDialog dialog = new CommonDialog.Builder2(screen())
                .setTitle("提示").setContent("确定退出登录吗？")
                .setCancelBtnText("再想想").setConfirmBtnText("退出")
                .setCancelBtnClick(d -> clicks.add("cancel"))
                .setConfirmBtnClick(d -> {
                    clicks.add("confirm");
                    d.dismiss();
                })
                .build();
        dialog.show();
        TextView title = dialog.findViewById(R.id.tv_confirm_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("提示", title.getText().toString());
        assertEquals("确定退出登录吗？", ((TextView) dialog.findViewById(R.id.tv_confirm_content)).getText().toString());
        assertEquals("再想想", ((TextView) dialog.findViewById(R.id.tv_confirm_cancel)).getText().toString());

        dialog.findViewById(R.id.tv_confirm_cancel).performClick();
        dialog.findViewById(R.id.tv_confirm_confirm).performClick();
        assertEquals(List.of("cancel", "confirm"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void commonDialogWithOneButtonKeepsOnlyTheLeftButton() {
        // With setOneBtn(true), the confirm button and its divider view are GONE and the cancel
        // button stays. No title was set, so the title stays GONE as well.
        CommonDialog dialog = new CommonDialog.Builder2(screen()).setContent("账号已注册").setOneBtn(true)
                .setCancelBtnText("去登录").setCancelBtnClick(d -> { }).setConfirmBtnClick(d -> { }).build();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_confirm_confirm).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_confirm_view).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_confirm_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_confirm_title).getVisibility());
    }

    @Test
    public void commonDialogWithoutListenersClosesOnEitherButton() {
        // Each button is tried on a fresh dialog and screen. With no click listeners set, either
        // button must close the dialog.
        for (int button : new int[]{R.id.tv_confirm_confirm, R.id.tv_confirm_cancel}) {
            CommonDialog dialog = new CommonDialog.Builder2(screen()).setContent("账号已注册").build();
            dialog.show();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void loadingDialogSpinsAndIgnoresTheBackKey() {
        LoadingDialog dialog = new LoadingDialog(screen());
        dialog.show();
        // A non-null animation on the loading image shows that the spin started on show.
        assertNotNull(dialog.findViewById(R.id.loading_iv).getAnimation());
        // Both halves of a back-key press are sent, and the dialog must still be showing
        // afterwards.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void verificationDialogHandsOnTheEnteredCodeAndItsButtons() {
        List<String> events = new ArrayList<>();
        VerificationCodeDialog dialog = new VerificationCodeDialog.VerificationDialogBuilder(screen())
                .setContent("填写手机尾号0000收到的验证码")
                .setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
                    @Override
                    public void onTextChange(View view, String content) {
                        events.add("typed " + content);
                    }

                    @Override
                    public void onComplete(View view, String content) {
                        events.add("code " + content);
                    }
                })
                .setConfirmBtnClick(d -> events.add("confirm"))
                .setCancelBtnClick(d -> events.add("cancel"))
                .build();
        dialog.show();
        assertEquals("填写手机尾号0000收到的验证码", ((TextView) dialog.findViewById(R.id.dialog_hint_tv)).getText().toString());
        // The test reaches the EditText that takes the typed digits as the first child of the code
        // view.
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(R.id.dialog_edit_code)).getChildAt(0);
        // Five digits are set and then a sixth is appended. Each change reports a typed event, and
        // onComplete fires only once the sixth digit is in, as the sublist assertion below shows.
        input.setText("12345");
        input.append("6");
        // Both button clicks are reported after the completed code, confirm first and then cancel.
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        dialog.findViewById(R.id.dialog_btn_cancel).performClick();
        assertTrue(events.contains("typed 12345"));
        assertEquals(List.of("typed 123456", "code 123456", "confirm", "cancel"),
                events.subList(events.indexOf("typed 123456"), events.size())); // no code before the sixth digit
    }

    @Test
    public void verificationDialogCountsDownSixtySecondsThenOffersARetry() {
        List<String> retries = new ArrayList<>();
        VerificationCodeDialog dialog = new VerificationCodeDialog.VerificationDialogBuilder(screen())
                .setRetryListener(v -> retries.add("resend")).build();
        dialog.show();
        TextView countdown = dialog.findViewById(R.id.dialog_countdown_tv);
        // Running the looper processes the first tick, so the label reads 60s and the countdown
        // cannot be clicked yet.
        ShadowLooper.idleMainLooper();
        assertEquals("60s", countdown.getText().toString());
        assertFalse(countdown.isEnabled());
        // idleFor moves the virtual clock on by 30 seconds, so 60 − 30 leaves "30s". After another
        // 30 seconds, the label no longer counts seconds and becomes clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(countdown.isEnabled());
        assertFalse(countdown.getText().toString().endsWith("s"));

        // Clicking reports only to the retry listener and does not restart the count.
        // startCountDown brings the label back to 60s.
        countdown.performClick();
        assertEquals(List.of("resend"), retries);
        dialog.startCountDown(); // the screen restarts it once the new code is sent
        ShadowLooper.idleMainLooper();
        assertEquals("60s", countdown.getText().toString());
    }

    /**
     * Points the bean at the test server's path and a download folder named update under the app's
     * external Downloads dir. The log holds an escaped backslash-n, which the dialog must show as
     * a real line break (see the first update test). forced sets the constraint flag.
     */
    private static UpdateAppDialog updateDialog(Activity activity, String apk, boolean forced) {
        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update");
        UpdateAppBean bean = new UpdateAppBean().setUpdate("Yes").setNewVersion("9.9.9")
                .setApkFileUrl(server.baseUrl + apk).setUpdateLog("1. 修复已知问题\\n2. 优化体验")
                .setConstraint(forced).setTargetPath(folder.getPath());
        return new UpdateAppDialog(activity, bean, null);
    }

    @Test
    public void updateDialogShowsTheLogThenDownloadsAndOpensTheInstaller() throws InterruptedException {
        Activity activity = screen();
        UpdateAppDialog dialog = updateDialog(activity, "apk/dialogs-test.apk", false);
        // Returning true from the confirm listener lets the download start. The forced test
        // returns false to stop it.
        dialog.setOnUpdateConfirmClickListener(() -> true);
        dialog.show();
        assertEquals("1. 修复已知问题\n2. 优化体验", ((TextView) dialog.findViewById(R.id.tv_update_info)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_close).getVisibility());

        // During the download, the OK button turns INVISIBLE and the progress bar npb is shown.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.npb).getVisibility());
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // afterwards.
        await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved under the target folder with the URL's last segment as its name. Its
        // 20000 bytes match what the server sent.
        assertEquals(20000, new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update/dialogs-test.apk").length());
    }

    @Test
    public void forcedUpdateHasNoCloseRefusedConfirmDownloadsNothingAndAFailedDownloadIsToasted() throws InterruptedException {
        Activity activity = screen();
        UpdateAppDialog forced = updateDialog(activity, "apk/dialogs-test.apk", true);
        // For a forced update, the close area is INVISIBLE even before show.
        assertEquals(View.INVISIBLE, forced.findViewById(R.id.ll_close).getVisibility());
        forced.setOnUpdateConfirmClickListener(() -> false); // e.g. the install permission is still missing
        // When the confirm listener returns false, the OK button stays VISIBLE, meaning no
        // download began.
        forced.findViewById(R.id.btn_ok).performClick();
        assertEquals(View.VISIBLE, forced.findViewById(R.id.btn_ok).getVisibility());

        List<String> closed = new ArrayList<>();
        // This path has no handler on the server, so the download fails.
        UpdateAppDialog missing = updateDialog(activity, "apk/missing.apk", false);
        missing.setOnCancelUpdateListener(() -> closed.add("closed"));
        // The close icon reports to the cancel-update listener.
        missing.findViewById(R.id.iv_close).performClick();
        assertEquals(List.of("closed"), closed);
        missing.setOnUpdateConfirmClickListener(() -> true);
        missing.findViewById(R.id.btn_ok).performClick();
        // The failure appears only as the toast, and no installer activity is started.
        await(() -> "HTTP 404".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
