/*
 * Tests the seed user's account screens under Robolectric against a local backend that is started
 * once for the class. Each test logs in first, and the login is erased afterwards. Screens are
 * either built directly as MineInfoActivity or made by loading a fragment into a bare
 * CommonBaseActivity through host, which nests the test's arguments under the "bundle" key. Tests
 * that write to the backend's user record "u1" put the seed value back in a finally block, because
 * other tests read the same record. await is used wherever a screen changes only after a server
 * reply.
 */
package com.calratec.user.ui.usercenter.editinfo;

import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.foundation.FoundationTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calratec.base.activity.CommonBaseActivity;
import com.calratec.foundation.util.UserSession;
import com.calratec.user.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.AccountEndpoints;
import backend.BackendServer;
import me.yokeyword.fragmentation.ISupportFragment;

/** Account and security of the seed user: the account screen, nickname, real name, cancelling a pending close. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSecurityTest {

    @BeforeClass
    public static void backend() {
        // Started before any test so that every screen's requests have a server to answer them.
        BackendServer.start();
    }

    @Before
    public void loggedIn() {
        // Each test starts as the logged-in seed user, so the screens load that user's data.
        login();
    }

    @After
    public void loggedOut() {
        // Erasing the session after each test keeps the login from leaking into the next test.
        UserSession.earseLoginInfoData();
    }

    @Test
    public void accountScreenShowsTheMaskedPhone() {
        // setup() carries the activity through create, start and resume, so its views exist and
        // its first data is bound before the asserts run.
        MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class, new Intent()).setup().get();
        assertEquals("138****0000", text(info.findViewById(R.id.tv_phone)));
        assertEquals("花生用户0000", text(info.findViewById(R.id.tv_nickname)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_account_close).getVisibility());
    }

    @Test
    public void nicknameChange() {
        Bundle args = new Bundle();
        args.putString("nickname", "花生用户0000");
        CommonBaseActivity host = host(new ChangeNickNameFragment(), args);
        EditText edit = host.findViewById(R.id.et_change);
        assertEquals("花生用户0000", text(edit));

        // With an empty nickname, save must stop at the toast; idling the main looper lets the
        // posted toast show before it is read.
        edit.setText("");
        host.findViewById(R.id.right_text).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("昵称不能为空哦", ShadowToast.getTextOfLatestToast());

        edit.setText("小花生");
        // The backend nickname is reset in finally even when an assert fails, since other tests
        // expect the seed record.
        try {
            host.findViewById(R.id.right_text).performClick();
            // The host finishes only after a successful save, so waiting for isFinishing waits for
            // the server round trip.
            await(host::isFinishing);
            assertEquals("小花生", AccountEndpoints.user("u1").getString("nickname"));
        } finally {
            AccountEndpoints.user("u1").put("nickname", "");
        }
        // These run after the reset because they check the client's copy in the toast and the
        // session, not the backend record.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小花生", UserSession.getUserInfo().getNickname());
    }

    /** The album's photo, cropped on the avatar page, becomes the user's avatar. */
    @Test
    public void croppedPhotoBecomesTheAvatar() throws Exception {
        // A real 400x300 JPEG in a temp file gives the avatar page an image it can decode and
        // crop.
        File photo = File.createTempFile("album", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bundle args = new Bundle();
        args.putString("path", photo.getPath());
        CommonBaseActivity host = host(new AvatarPhotoFragment(), args);
        try {
            host.findViewById(R.id.tv_confirm).performClick();
            await(host::isFinishing);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            // The expected avatar is whatever the backend stored, so the session is compared with
            // that value rather than with a fixed URL.
            assertEquals(AccountEndpoints.user("u1").getString("avatar"), UserSession.getUserInfo().getAvatar());
        } finally {
            AccountEndpoints.user("u1").put("avatar", "");
        }
    }

    @Test
    public void realNameComesFromTheServerAndShowsMasked() {
        try {
            MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class, new Intent()).setup().get();
            // The customer name reaches the session only after the screen's request returns, so
            // the test waits for it before checking the verified label.
            await(() -> "张三".equals(UserSession.getCustomerName()));
            assertEquals(View.VISIBLE, info.findViewById(R.id.tv_real_name).getVisibility());
            CommonBaseActivity host = host(new RealNameAuthFragment(), null);
            assertEquals("张三", text(host.findViewById(R.id.tv_name)));
            // Only the first and last characters of the ID number stay visible: an 18-character
            // number shows as 1, then 16 stars, then 4.
            assertEquals("1****************4", text(host.findViewById(R.id.tv_id_num)));

            // With isVerify set to 0, a freshly built screen must show the not-verified label and
            // hide the real-name one.
            AccountEndpoints.user("u1").put("isVerify", 0);
            MineInfoActivity unverified = Robolectric.buildActivity(MineInfoActivity.class, new Intent()).setup().get();
            await(() -> unverified.findViewById(R.id.tv_no_real_name).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, unverified.findViewById(R.id.tv_real_name).getVisibility());
        } finally {
            // Restores the backend flag and the session fields that the verified fetch filled in.
            AccountEndpoints.user("u1").put("isVerify", 1);
            UserSession.setCustomerName("");
            UserSession.setCertificateNo("");
            UserSession.setIsVerify(1);
        }
    }

    @Test
    public void pendingCloseCanBeCancelled() {
        // A closeApplyDate on the record marks a close request as pending; it is set to the
        // current time.
        AccountEndpoints.user("u1").put("closeApplyDate", System.currentTimeMillis());
        try {
            MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class, new Intent()).setup().get();
            info.findViewById(R.id.rl_account_close).performClick();
            // The dialog may appear only after a server reply, so the test waits for both the
            // dialog and its red_message view.
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.red_message) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(text(dialog.findViewById(R.id.red_message)).startsWith("注销时间："));
            dialog.findViewById(R.id.yes).performClick();
            await(() -> !dialog.isShowing());
            assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
            // Confirming the cancel must remove the key from the backend record, not just change
            // its value.
            assertFalse(AccountEndpoints.user("u1").containsKey("closeApplyDate"));
        } finally {
            AccountEndpoints.user("u1").remove("closeApplyDate");
        }
    }

    /** Hosts a fragment with the arguments ContainerActivity gives the fragment its route names. */
    private static CommonBaseActivity host(ISupportFragment fragment, Bundle args) {
        // The caller's arguments are nested under "bundle"; with null args the fragment still gets
        // a non-null, empty Bundle.
        Bundle arguments = new Bundle();
        if (args != null) {
            arguments.putBundle("bundle", args);
        }
        ((androidx.fragment.app.Fragment) fragment).setArguments(arguments);
        CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class).setup().get();
        activity.loadRootFragment(android.R.id.content, fragment);
        // Idling commits the fragment transaction, so the fragment's views can be found once this
        // returns.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(View view) {
        // The view must be a TextView or a subclass such as EditText; any other view throws
        // ClassCastException.
        return ((TextView) view).getText().toString();
    }
}
