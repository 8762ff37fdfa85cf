/*
 * Checks the about screen's version line and the manual token login; both screens are built
 * straight from an empty Intent, and no backend is started. The @After erases the login, so a
 * session saved by the token test does not carry into other tests.
 */
package com.calratec.user.ui.usercenter;

import static com.calratec.foundation.FoundationTestSupport.PHONE;
import static com.calratec.foundation.FoundationTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calratec.foundation.util.UserSession;
import com.calratec.user.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import auth.AuthTokenStore;

/** The screens the settings open: about, and the test menu's manual login with a token. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @After
    public void loggedOut() {
        UserSession.earseLoginInfoData();
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        AboutHsActivity about = Robolectric.buildActivity(AboutHsActivity.class, new Intent()).setup().get();
        String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The expected text is built from the installed package's versionName, so it follows
        // whatever version the build sets.
        assertEquals("Version " + versionName, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void tokenEditLogsTheGivenUserIn() {
        EditUserTokenActivity edit = tokenEdit(PHONE, "");
        edit.findViewById(R.id.btn_preserve_login).performClick();
        // Idles the main looper so the toast from the click has been shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入用户token", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.ed_user_token)).setText("hand-made-token");
        edit.findViewById(R.id.btn_preserve_login).performClick();
        // Saving closes the screen; once it is finishing, the session holds the typed phone and
        // token, and AuthTokenStore.token holds the same token.
        await(edit::isFinishing);
        assertEquals("数据保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.isLogined());
        assertEquals(PHONE, UserSession.getPhoneNumber());
        assertEquals("hand-made-token", UserSession.getUserToken());
        assertEquals("hand-made-token", AuthTokenStore.token);
    }

    private static EditUserTokenActivity tokenEdit(String phone, String token) {
        // The fields are filled one by one, as a user types them, and not through extras.
        EditUserTokenActivity edit = Robolectric.buildActivity(EditUserTokenActivity.class, new Intent()).setup().get();
        ((EditText) edit.findViewById(R.id.ed_user_phone)).setText(phone);
        ((EditText) edit.findViewById(R.id.ed_user_token)).setText(token);
        return edit;
    }
}
