/*
 * Exercises login by SMS code and by password, registration and password reset against the local
 * backend's account endpoints, driving each screen by typing into fields and clicking views. Each
 * test starts logged out, with this instance registered on the default EventBus so that every
 * UserEvent is collected into events. After each test the instance is unregistered, the sticky
 * login event is removed and the session is erased, so later tests start clean. Every successful
 * flow is checked by assertLoggedIn, which waits for the screen to finish and then checks the
 * session, the token store, the server sessions and the events together.
 */
package com.calratec.user.ui;

import static com.calratec.foundation.FoundationTestSupport.PHONE;
import static com.calratec.foundation.FoundationTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.calratec.foundation.event.UserEvent;
import com.calratec.foundation.util.UserSession;
import com.calratec.user.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import auth.AuthTokenStore;
import backend.AccountEndpoints;
import backend.BackendServer;
import events.LoginStickyEvent;

/** Logging in (SMS code, password), registering and resetting the password against the stand-in's users. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty each time;
     * assertLoggedIn expects exactly one event in it.
     */
    private final List<UserEvent> events = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Before
    public void loggedOut() {
        UserSession.earseLoginInfoData();
        EventBus.getDefault().register(this);
    }

    @After
    public void reset() {
        EventBus.getDefault().unregister(this);
        // Sticky events stay on the bus after unregistering, so without this removal a later
        // assertLoggedIn could pass on an old LoginStickyEvent.
        EventBus.getDefault().removeStickyEvent(LoginStickyEvent.class);
        UserSession.earseLoginInfoData();
    }

    @Subscribe
    public void onUser(UserEvent event) {
        events.add(event);
    }

    @Test
    public void smsCodeLoginStoresTheUser() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.ed_login_phone_num, PHONE);
        click(login, R.id.tv_send_sms_code);
        // The code is sent asynchronously; waiting until the endpoint has recorded a code for the
        // phone keeps null from being typed into the field.
        await(() -> AccountEndpoints.smsCode(PHONE) != null);
        type(login, R.id.et_login_sms, AccountEndpoints.smsCode(PHONE));
        click(login, R.id.btn_login);
        assertLoggedIn(login, PHONE);
    }

    @Test
    public void passwordLogin() {
        LoginActivity login = start(LoginActivity.class);
        // btn_login_method switches the screen to password entry; 123456 is the password the
        // backend holds for PHONE, which the reset test restores afterwards.
        click(login, R.id.btn_login_method);
        type(login, R.id.ed_login_phone_num, PHONE);
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login);
        assertLoggedIn(login, PHONE);
    }

    @Test
    public void wrongLoginInputIsRefused() {
        LoginActivity login = start(LoginActivity.class);
        // Three refusals on one screen, in order: a three-digit number fails the phone check, then
        // a valid number with a wrong SMS code, then a wrong password after switching to password
        // mode.
        type(login, R.id.ed_login_phone_num, "123");
        type(login, R.id.et_login_sms, "000000");
        assertEquals("请输入正确的手机号码", toastOnClick(login, R.id.btn_login));

        type(login, R.id.ed_login_phone_num, PHONE);
        assertEquals("短信验证码错误", toastOnClick(login, R.id.btn_login));

        click(login, R.id.btn_login_method);
        type(login, R.id.et_login_password, "1234567");
        assertEquals("手机号或密码错误", toastOnClick(login, R.id.btn_login));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.isLogined());
    }

    @Test
    public void unregisteredPhoneOffersRegistering() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_login_method);
        // A freshly made random number is unknown to the backend, so the login answer is the
        // dialog offering to register.
        type(login, R.id.ed_login_phone_num, newPhone());
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login);
        Dialog dialog = awaitDialog();
        assertEquals(login.getString(R.string.register_dialog_hint), text(dialog, R.id.tv_confirm_content));
        assertEquals(login.getString(R.string.register_dialog_hint2), text(dialog, R.id.tv_confirm_cancel));
    }

    @Test
    public void registerLogsTheNewUserIn() {
        String phone = newPhone();
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.tv_register_agree);
        type(register, R.id.ed_register_phone_num, phone);
        click(register, R.id.tv_send_sms_code);
        await(() -> AccountEndpoints.smsCode(phone) != null);
        type(register, R.id.et_register_sms, AccountEndpoints.smsCode(phone));
        type(register, R.id.et_register_password, "abc123");
        // 13900000000 is accepted as an invitation code here, while 13100000000 in
        // unknownInvitationCodeIsRefused is not.
        type(register, R.id.ed_register_invitation_code, "13900000000");
        click(register, R.id.btn_register);
        assertLoggedIn(register, phone);
        // The backend's stored record is read to confirm that the invitation code and password
        // reached it as typed.
        assertEquals("13900000000", AccountEndpoints.userByPhone(phone).getString("inviteCode"));
        assertEquals("abc123", AccountEndpoints.userByPhone(phone).getString("password"));
    }

    @Test
    public void shownPasswordStaysATextField() {
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.iv_eyes);
        // The two flags are ORed, so the field must keep the text class while gaining the
        // visible-password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) register.findViewById(R.id.et_register_password)).getInputType());
    }

    @Test
    public void registeredPhoneGoesBackToLogin() {
        // An empty invitation code and the SMS code 000000 are given, yet the registered-phone
        // dialog is still expected.
        RegisterActivity register = filledRegister(PHONE, "");
        click(register, R.id.btn_register);
        Dialog dialog = awaitDialog();
        assertEquals(register.getString(R.string.login_dialog_hint), text(dialog, R.id.tv_confirm_content));
        assertEquals("去登录", text(dialog, R.id.tv_confirm_cancel));
        // The cancel view of this dialog is the way back to login: the screen must finish with
        // RESULT_OK and hand the phone back.
        dialog.findViewById(R.id.tv_confirm_cancel).performClick();
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(PHONE, shadowOf(register).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void unknownInvitationCodeIsRefused() {
        String phone = newPhone();
        RegisterActivity register = filledRegister(phone, "13100000000");
        assertEquals("邀请码无效", toastOnClick(register, R.id.btn_register));
        // A refused registration must leave no user stored for the phone.
        assertNull(AccountEndpoints.userByPhone(phone));
    }

    @Test
    public void resetPasswordReturnsThePhone() {
        RetrievePasswordActivity retrieve = start(RetrievePasswordActivity.class);
        type(retrieve, R.id.ed_retrieve_password_phone_num, PHONE);
        click(retrieve, R.id.tv_send_sms_code);
        await(() -> AccountEndpoints.smsCode(PHONE) != null);
        // Also waits for the sent toast, so the code is typed only after the screen has handled
        // the answer to the send request.
        await(() -> "短信已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        type(retrieve, R.id.et_retrieve_password_sms, AccountEndpoints.smsCode(PHONE));
        type(retrieve, R.id.et_retrieve_password_password, "abc123");
        // The finally block restores 123456 for PHONE even if an assertion fails, because other
        // tests log in with that password.
        try {
            assertEquals("密码重置成功", toastOnClick(retrieve, R.id.btn_retrieve_password));
            assertEquals("abc123", AccountEndpoints.userByPhone(PHONE).getString("password"));
        } finally {
            AccountEndpoints.userByPhone(PHONE).put("password", "123456");
        }
        // The finish and result checks come after the password is restored, so a failure here
        // cannot leave PHONE with the new password.
        assertTrue(retrieve.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(retrieve).getResultCode());
        assertEquals(PHONE, shadowOf(retrieve).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void resetPasswordWithAWrongCodeIsRefused() {
        RetrievePasswordActivity retrieve = start(RetrievePasswordActivity.class);
        type(retrieve, R.id.ed_retrieve_password_phone_num, PHONE);
        type(retrieve, R.id.et_retrieve_password_sms, "000000");
        type(retrieve, R.id.et_retrieve_password_password, "abc123");
        assertEquals("短信验证码错误", toastOnClick(retrieve, R.id.btn_retrieve_password));
        // The refused reset must leave the stored password at 123456.
        assertEquals("123456", AccountEndpoints.userByPhone(PHONE).getString("password"));
    }

    /** The screen closed with result 97 after storing the user, its token and the login events. */
    private void assertLoggedIn(Activity screen, String phone) {
        // The screen finishes only after the server has answered, so the finish is awaited before
        // the result is read.
        await(screen::isFinishing);
        // 97 is the result code that both the login and the register screen must close with.
        assertEquals(97, shadowOf(screen).getResultCode());
        assertTrue(UserSession.isLogined());
        assertEquals(phone, UserSession.getPhoneNumber());
        String token = UserSession.getUserToken();
        assertEquals(token, AuthTokenStore.token);
        // start() is used here for its return value, whose sessions map must hold the token issued
        // by this login.
        assertNotNull(BackendServer.start().sessions.get(token));
        // Exactly one UserEvent is expected; a second one would mean the login was announced
        // twice.
        assertEquals(1, events.size());
        assertEquals(phone, events.get(0).getUser().getPhone());
        assertNotNull(EventBus.getDefault().getStickyEvent(LoginStickyEvent.class));
    }

    private static RegisterActivity filledRegister(String phone, String invitation) {
        // Ticks the agreement, then fills every field with the given phone and invitation, the
        // fixed SMS code 000000 and the password abc123, and leaves the submit click to the
        // caller.
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.tv_register_agree);
        type(register, R.id.ed_register_phone_num, phone);
        type(register, R.id.et_register_sms, "000000");
        type(register, R.id.et_register_password, "abc123");
        type(register, R.id.ed_register_invitation_code, invitation);
        return register;
    }

    private static String newPhone() {
        // The number is 137 followed by eight zero-padded digits from 0 to 99,999,999, giving 11
        // digits; for example nextInt returning 4521 gives 13700004521.
        return String.format("137%08d", new Random().nextInt(100_000_000));
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // setup() runs create, start and resume, so the views can be found as soon as the screen
        // is returned.
        return Robolectric.buildActivity(screen, new Intent()).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The toast the click leads to (the screen's own check or the stand-in's refusal). */
    private static String toastOnClick(Activity screen, int id) {
        // The toasts are reset first so that the wait below sees only a toast raised by this
        // click, not one left over from an earlier step.
        ShadowToast.reset();
        click(screen, id);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog awaitDialog() {
        // Waits for a showing dialog that has the confirm content view, so any dialog without that
        // view is passed over.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_content) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
