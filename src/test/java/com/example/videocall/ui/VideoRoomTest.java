/*
 * Robolectric tests that open TRTCCallActivity in two ways: through the H5 page's "hshc" bridge
 * call getVideoCall, and by answering on CallWaitingActivity. They then check the shared TRTCCloud
 * and the back-key confirm dialog. The local backend starts once for the class. Each test logs in,
 * grants the camera, audio and media permissions, and snapshots loan order LN20240001. tearDown
 * puts that order back, unmutes the ConfigHelper audio config, destroys the shared TRTCCloud and
 * logs out, so no state leaks into the next test.
 */
package com.example.videocall.ui;

import static com.calratec.foundation.FoundationTestSupport.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calratec.base.beans.BrowserInfo;
import com.calratec.foundation.FoundationTestSupport;
import com.calratec.foundation.ui.BrowserActivity;
import com.calratec.foundation.ui.CallWaitingActivity;
import com.example.videocall.R;
import com.example.videocall.helper.ConfigHelper;
import com.tencent.trtc.TRTCCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;
import backend.SigningEndpoints;
import web.bridge.JsBridgeApi;

/** The video interview room as the H5 page and the call-waiting screen open it: entering, the switches, hanging up. */
@RunWith(RobolectricTestRunner.class)
public class VideoRoomTest {

    /**
     * Copy of loan order LN20240001 taken before each test; the hang-up test expects
     * "interviewHungUp" to be set on that order, and tearDown restores the copy.
     */
    private JSONObject saved;

    @BeforeClass
    public static void startBackend() {
        // start() builds the server only while none is running, so later calls in the same process
        // return the server already listening.
        BackendServer.start();
    }

    @Before
    public void setUp() {
        saved = (JSONObject) SigningEndpoints.loanOrder("LN20240001").clone();
        FoundationTestSupport.login();
        // Permissions are granted on the shadow application, so the activities' permission checks
        // succeed without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void tearDown() {
        // The order is restored in place with clear and putAll, because the test only reaches the
        // map that loanOrder hands out and cannot replace it.
        SigningEndpoints.loanOrder("LN20240001").clear();
        SigningEndpoints.loanOrder("LN20240001").putAll(saved);
        // The mute flag lives in the ConfigHelper singleton, which outlives the activity; the mic
        // click in the first test mutes it.
        ConfigHelper.getInstance().getAudioConfig().setLocalAudioMuted(false);
        // Destroying the shared instance makes the next test's sharedInstance start without the
        // previous room's state.
        TRTCCloud.destroySharedInstance();
        FoundationTestSupport.logout();
    }

    /** The room the navigation opens (its route's bundle: orderNo and the int room_id), with the main looper's work done. */
    private static TRTCCallActivity room(Runnable navigation) {
        TRTCCallActivity room = FoundationTestSupport.open(navigation);
        // Idling runs the work the room posted while it was created, so the caller's assertions
        // see it.
        ShadowLooper.idleMainLooper();
        return room;
    }

    /** The back key asks before leaving; the dialog it shows. */
    private static AlertDialog pressBack(TRTCCallActivity room) {
        // True means the key was consumed: the room shows a dialog instead of finishing.
        assertTrue(room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theRoomPublishesTogglesAndHangsUpOnConfirm() {
        // the H5 page's getVideoCall: the container checks the room with the backend, then opens it
        Intent browser = new Intent().putExtra("info", JSON.toJSONString(new BrowserInfo("file:///android_asset/userAgreement.html")));
        com.tencent.smtt.sdk.WebView page = Robolectric.buildActivity(BrowserActivity.class, browser).setup().get()
                .findViewById(com.calratec.foundation.R.id.webview);
        // The bridge is registered on the system WebView that the X5 view wraps, hence getView()
        // before asking the shadow.
        JsBridgeApi bridge = (JsBridgeApi) shadowOf((WebView) page.getView()).getJavascriptInterface("hshc");
        // The backend knows room 9901, so the room is entered.
        TRTCCallActivity room = room(() -> bridge.getVideoCall("{\"orderNo\":\"HS20240001\",\"roomNumber\":\"9901\"}"));
        TRTCCloud cloud = TRTCCloud.sharedInstance(room);
        assertTrue(cloud.isInRoom());
        assertTrue(cloud.isLocalPreviewStarted());
        assertTrue(cloud.isLocalAudioStarted());

        room.findViewById(R.id.trtc_iv_mic).performClick();
        // One click on the mic switches the local audio to muted.
        assertTrue(cloud.isLocalAudioMuted());
        room.findViewById(R.id.trtc_iv_camera).performClick();
        // The camera button switches away from the front camera.
        assertFalse(cloud.getDeviceManager().isFrontCamera());

        pressBack(room).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After "cancel", the looper is idled so any dismiss work has run before the room is
        // checked to be still open.
        ShadowLooper.idleMainLooper();
        assertFalse(room.isFinishing());
        pressBack(room).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // "Confirm" reports the hang-up to the backend before the room finishes; await polls until
        // it does.
        await(room::isFinishing);
        assertTrue(SigningEndpoints.loanOrder("LN20240001").getBooleanValue("interviewHungUp"));
    }

    @Test
    public void aRefusedHangUpKeepsTheCall() {
        // an IM invitation to a room the backend does not know, answered on the call-waiting screen
        Bundle bundle = new Bundle();
        bundle.putString("inviteID", "invite-1");
        // Room 9909 is one the backend does not know, so hanging up there is refused.
        bundle.putString("data", "{\"roomId\":\"9909\",\"orderNo\":\"HS20240001\"}");
        View answer = Robolectric.buildActivity(CallWaitingActivity.class, new Intent().putExtra("bundle", bundle)).setup().get()
                .findViewById(com.calratec.foundation.R.id.iv_answer_call);
        TRTCCallActivity room = room(answer::performClick);
        pressBack(room).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal's message from the backend is shown as a toast; await polls for it.
        await(() -> "面签房间不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(room.isFinishing());
    }
}
