/*
 * Applies to close the seed user's account and checks that the backend records the request only
 * after the right confirmation text and SMS code. openable builds the page with applyState 0. A
 * test then types the phrase, opens the verify dialog, asks for a code and submits it. The @After
 * removes closeApplyDate from user u1's backend record and erases the login, so each test starts
 * with an account that has not applied.
 */
package com.calratec.user.ui.usercenter.account_cancellation;

import static com.calratec.foundation.FoundationTestSupport.PHONE;
import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.foundation.FoundationTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.calratec.foundation.util.UserSession;
import com.calratec.user.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.AccountEndpoints;
import backend.BackendServer;

/** Applying to close the seed user's account: the confirmation text, then the SMS code in the verify dialog. */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Before
    public void loggedIn() {
        login();
    }

    @After
    public void reset() {
        AccountEndpoints.user("u1").remove("closeApplyDate");
        UserSession.earseLoginInfoData();
    }

    @Test
    public void closeAccountWithTheSmsCode() {
        AccountCancellationActivity page = openable();
        String asked = ((TextView) page.findViewById(R.id.tv_tips_bottom)).getText().toString();
        // Takes the phrase between the curly quotes of the bottom tips: for a tip like A“XYZ”B,
        // indexOf('“') + 1 and indexOf('”') give XYZ. Copying it keeps the test in line with
        // whatever phrase the page asks for.
        type(page, R.id.et_logoff, asked.substring(asked.indexOf('“') + 1, asked.indexOf('”')));
        page.findViewById(R.id.btn_logoff).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        verify.findViewById(R.id.tv_send_sms_code).performClick();
        await(() -> "短信已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) verify.findViewById(R.id.et_sms)).setText(AccountEndpoints.smsCode(PHONE));
        verify.findViewById(R.id.yes).performClick();
        // Waits for the result dialog: a dialog other than the verify one, which is showing and
        // has a message view.
        await(() -> ShadowDialog.getLatestDialog() != verify && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("申请提交成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertTrue(AccountEndpoints.user("u1").containsKey("closeApplyDate"));
        // After the apply, the backend no longer holds a code for the phone.
        assertNull(AccountEndpoints.smsCode(PHONE));
    }

    @Test
    public void wrongConfirmTextIsRefused() {
        AccountCancellationActivity page = openable();
        type(page, R.id.et_logoff, "我确认注销");
        page.findViewById(R.id.btn_logoff).performClick();
        // Idles the main looper so the refusal toast has been shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入引号中红色字体", ShadowToast.getTextOfLatestToast());
        // No dialog was opened at all, so the verify step was never reached.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(AccountEndpoints.user("u1").containsKey("closeApplyDate"));
    }

    /** The page as the account screen opens it for a user who may close the account (applyState 0). */
    private static AccountCancellationActivity openable() {
        Bundle bundle = new Bundle();
        bundle.putInt("applyState", 0);
        // The page reads its arguments from a Bundle nested under the extra key bundle, not from
        // top-level extras.
        Intent intent = new Intent().putExtra("bundle", bundle);
        return Robolectric.buildActivity(AccountCancellationActivity.class, intent).setup().get();
    }

    private static void type(AccountCancellationActivity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }
}
