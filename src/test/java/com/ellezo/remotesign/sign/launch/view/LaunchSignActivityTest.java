/*
 * Drives the sign form LaunchSignActivity and checks the steps that follow its launch button.
 * filledForm gets the form through SplashActivity, as a host would, and waits until the launch
 * button is enabled; form() also taps the button. After the tap, the form starts AliveActivity for
 * a result. answer() runs it and hands its result back, and upload, IM login and call-status polls
 * then lead on. Depending on the bank code and order number, the end is AutoSignActivity,
 * VideoSignActivity on an agent's call, a busy dialog or a refused login. Two further tests build
 * the form from launch_sign_field alone to check input filters. Waits use awaitLong because the
 * call status is polled every 10 s.
 */
package com.ellezo.remotesign.sign.launch.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratec.car.CarTestSupport;
import com.detect.ui.AliveActivity;
import com.ellezo.remotesign.R;
import com.ellezo.remotesign.RemoteSignTestSupport;
import com.ellezo.remotesign.SplashActivity;
import com.ellezo.remotesign.message.SignSuccessMessage;
import com.ellezo.remotesign.sign.autosign.AutoSignActivity;
import com.ellezo.remotesign.sign.videosign.VideoSignActivity;
import com.netease.nimlib.sdk.avchat.AVChatManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign form: login by ID card, rule, liveness, upload, then the agent's call status or call. */
@RunWith(RobolectricTestRunner.class)
public class LaunchSignActivityTest {

    @Before
    public void setUp() {
        RemoteSignTestSupport.host();
    }

    /**
     * Same as filledForm, plus a tap on start; everything after that tap is asynchronous and left
     * to the caller to await.
     */
    private LaunchSignActivity form(String bankCode, String orderNo) {
        LaunchSignActivity form = filledForm(bankCode, orderNo);
        form.findViewById(R.id.btn_launchsign_start).performClick();
        return form;
    }

    /**
     * The form is reached only through the splash's own start, so it has whatever the splash
     * fetched and passed in its intent.
     */
    private LaunchSignActivity filledForm(String bankCode, String orderNo) {
        SplashActivity splash = RemoteSignTestSupport.splash(RemoteSignTestSupport.parameter(bankCode, orderNo).build());
        RemoteSignTestSupport.awaitLong(() -> shadowOf(splash).peekNextStartedActivity() != null);
        LaunchSignActivity form = RemoteSignTestSupport.next(splash, LaunchSignActivity.class);
        // Each call removes one entry from the start-for-result record, so the empty loop ends
        // once the record is drained. After that, a later peek sees only starts the form makes
        // from here on.
        while (shadowOf(form).getNextStartedActivityForResult() != null) {
            // the app's record of starts holds the form's own start too
        }
        Button launch = form.findViewById(R.id.btn_launchsign_start);
        // ID photos and the client from the sign info, the location, the first question: the form is complete
        RemoteSignTestSupport.awaitLong(launch::isEnabled);
        return form;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void wholeFormIsReachableOnAPhone() {
        LaunchSignActivity form = filledForm("ICBC01", "RSO20240001");
        for (int id : new int[]{R.id.et_signlaunch_name, R.id.et_signlaunch_idno, R.id.et_signlaunch_caramount,
                R.id.tv_signlaunch_installment_select, R.id.btn_launchsign_start}) {
            View view = form.findViewById(id);
            // as focus or a tap on a field does: the window scrolls the field into view
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            Rect seen = new Rect();
            assertTrue(view.getHeight() > 0 && view.getGlobalVisibleRect(seen));
            assertEquals(view.getHeight(), seen.height());
            // Any EditText among the checked views must carry a non-empty hint; views of other
            // types pass this line.
            assertTrue(!(view instanceof EditText) || !TextUtils.isEmpty(((EditText) view).getHint()));
        }
        // the bank lists 1,2,4,5: no property, no loan amount; no material taken yet
        for (int id : new int[]{R.id.et_signlaunch_property, R.id.et_signlaunch_loanmount,
                R.id.rl_signlaunch_show_material_one, R.id.rl_signlaunch_show_material_two}) {
            // isShown is false when the view, or any of its ancestors, is not visible, so a hidden
            // container also counts.
            assertFalse(form.findViewById(id).isShown());
        }
        // "36" is the instalment count that parameter() sets with setInstalmentNum(36).
        assertEquals("36", ((TextView) form.findViewById(R.id.tv_signlaunch_installment_select)).getText().toString());
        assertTrue(CarTestSupport.find(form.findViewById(R.id.rl_moudle_intent_installment), "期数").isShown());
    }

    @Test
    public void livenessUploadAndCallStartTheAutoSign() {
        LaunchSignActivity form = form("ICBC01", "RSO20240001");
        // The tap on start first leads to a start for a result, which is the liveness screen
        // answered on the next line.
        RemoteSignTestSupport.awaitLong(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        RemoteSignTestSupport.answer(form, AliveActivity.class);
        // uploaded, logged in to the IM, waiting (first poll), then called (next poll)
        RemoteSignTestSupport.awaitLong(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent autoSign = shadowOf(form).getNextStartedActivity();
        assertEquals(AutoSignActivity.class.getName(), autoSign.getComponent().getClassName());
        // Only prefixes are checked: RS for the sign number, rs_client_ for the IM account; the
        // rest of each value comes from the server.
        assertTrue(autoSign.getStringExtra("autosign_signon").startsWith("RS"));
        assertEquals("ICBC01", autoSign.getStringExtra("autosign_bankcode"));
        assertTrue(autoSign.getStringExtra("nim_accid").startsWith("rs_client_"));
        // the ID photos the sign info names are shown (the picture loader hands them over in batches 200 ms apart)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RemoteSignTestSupport.awaitLong(() -> ((ImageView) form.findViewById(R.id.iv_showphoto_front)).getDrawable() != null
                && ((ImageView) form.findViewById(R.id.iv_showphoto_back)).getDrawable() != null);
    }

    /**
     * Sign numbers of every SignSuccessMessage received while this test instance is registered
     * with EventBus.
     */
    private final List<String> completions = new ArrayList<>();

    /**
     * EventBus calls this for each SignSuccessMessage posted while the instance is registered.
     */
    @Subscribe
    public void completed(SignSuccessMessage message) {
        completions.add(message.getSignNo());
    }

    @Test
    public void agentHangingUpCompletesEachVideoSignOnce() {
        // The default EventBus is shared across the process, so registration spans only this test,
        // and unregister follows the loop.
        EventBus.getDefault().register(this);
        for (int sign = 1; sign <= 2; sign++) {   // two video signs in one process
            LaunchSignActivity form = form("ICBC01", "RSO20240001");
            RemoteSignTestSupport.awaitLong(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
            RemoteSignTestSupport.answer(form, AliveActivity.class);
            // while the first poll waits for an agent, the agent calls in, then hangs up
            RemoteSignTestSupport.awaitLong(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && CarTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "系统正在为您分配坐席，请稍后") != null);
            // The agent's call arrives while the first poll is still waiting, which is why the
            // waiting dialog is awaited first.
            AVChatManager.getInstance().incomingCall("agent01", null);
            RemoteSignTestSupport.awaitLong(() -> shadowOf(form).peekNextStartedActivity() != null);
            ActivityController<VideoSignActivity> video = Robolectric.buildActivity(VideoSignActivity.class,
                    shadowOf(form).getNextStartedActivity()).setup();
            AVChatManager.getInstance().remoteHangUp();
            RemoteSignTestSupport.awaitLong(() -> video.get().isFinishing() && form.isFinishing());
            // Destroying the finished VideoSignActivity ends its lifecycle before the second round
            // starts in the same process.
            video.destroy();   // the ended screen goes, as finish() does on a device
            // The count must equal the round number: 1 after the first sign and 2 after the
            // second. A second message from the first sign would show as 2 at the first check, or
            // 3 at the second.
            assertEquals(sign, completions.size());
        }
        EventBus.getDefault().unregister(this);
        // Two distinct sign numbers mean each round completed its own sign, not the first one
        // twice.
        assertEquals(2, new HashSet<>(completions).size());
    }

    @Test
    public void busyAgentIsShown() {
        form("BUSY01", "RSO20240002");
        RemoteSignTestSupport.awaitLong(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && CarTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前客户经理繁忙，请稍后发起面签！") != null);
        // the waiting dialog and the error dialog draw their text on their own ground, not on the dimmed form
        Dialog waiting = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_signlaunch_dialog_info) != null)
                .findFirst().get();
        assertTrue(onOpaqueGround(waiting.findViewById(R.id.tv_signlaunch_dialog_info)));
        assertTrue(onOpaqueGround(ShadowDialog.getLatestDialog().findViewById(R.id.tv_error_dialog_content)));
    }

    /**
     * Walks up from the view to the first ancestor that has a background. The result is true only
     * if that background reports PixelFormat.OPAQUE; reaching the root without a background gives
     * false.
     */
    private static boolean onOpaqueGround(View view) {
        while (view.getBackground() == null && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view.getBackground() != null && view.getBackground().getOpacity() == PixelFormat.OPAQUE;
    }

    @Test
    public void invalidIdCardLoginIsRefused() {
        form("ICBC01", "RSO20240003");
        RemoteSignTestSupport.awaitLong(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && CarTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "身份证号码不正确，登录失败") != null);
    }

    @Test
    public void propertyWithASpaceKeepsTheRest() {
        // The form is built with sign field list "6"; the text set then must come back with its
        // space removed and every other character kept.
        LaunchSignActivity form = formWithFields("6");
        EditText property = form.findViewById(R.id.et_signlaunch_property);
        property.setText("沪A 12345");
        assertEquals("沪A12345", property.getText().toString());
    }

    @Test
    public void loanAmountKeepsFourDigitsBeforeTheDot() {
        LaunchSignActivity form = formWithFields("3");
        EditText amount = form.findViewById(R.id.et_signlaunch_loanmount);
        // Inserting "6" at position 4 of "1234.5" would give "12346.5", five digits before the
        // dot. The filter refuses the insert and the text stays unchanged.
        amount.setText("1234.5");
        amount.setSelection(4);
        amount.getText().insert(4, "6");
        assertEquals("1234.5", amount.getText().toString());
    }

    /**
     * Skips the splash: signServer() sets the request base URL, and the intent carries only
     * launch_sign_field, so the form builds just those fields.
     */
    private static LaunchSignActivity formWithFields(String signFields) {
        RemoteSignTestSupport.signServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchSignActivity.class).putExtra("launch_sign_field", signFields);
        return Robolectric.buildActivity(LaunchSignActivity.class, intent).setup().get();
    }
}
