/*
 * Exercises the manager screens against the server that host() starts, using the base URL that
 * signServer() sets. A login with the right password moves on to AccountInfoActivity; after that,
 * a member added through EditMemberActivity is expected in MemberManageActivity's list. A wrong
 * password and a reset with two different new passwords each end in an error dialog. setUp runs
 * signServer() before any activity is built, so the screens' requests go to that base URL.
 */
package com.ellezo.remotesign.account;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.calratec.car.CarTestSupport;
import com.calratec.foundation.FoundationTestSupport;
import com.ellezo.remotesign.R;
import com.ellezo.remotesign.RemoteSignTestSupport;
import com.ellezo.remotesign.account.member.EditMemberActivity;
import com.ellezo.remotesign.account.member.MemberManageActivity;
import com.ellezo.remotesign.login.password.ForgetPasswordActivity;
import com.ellezo.remotesign.login.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Manager side: login, members (list, add), the password reset's own check. */
@RunWith(RobolectricTestRunner.class)
public class ManagerScreensTest {

    @Before
    public void setUp() {
        RemoteSignTestSupport.host();
        RemoteSignTestSupport.signServer();
    }

    /**
     * Fills in a fixed account number and the given password, then taps login. The answer arrives
     * asynchronously, so callers wait afterwards, either on the activity's start record or on a
     * dialog.
     */
    private static LoginActivity login(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13900000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * The wait ends only when the latest dialog is showing and one of its views holds the text, so
     * a dialog that is still hidden, or has other text, keeps it waiting.
     */
    private static void awaitDialogText(String text) {
        FoundationTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && CarTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
    }

    @Test
    public void loginThenMembersAreListedAndAdded() {
        LoginActivity login = login("Pass1234");
        FoundationTestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(AccountInfoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The member screens are built directly, not from the AccountInfoActivity intent taken
        // above; the login only has to have succeeded first.
        EditMemberActivity edit = Robolectric.buildActivity(EditMemberActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_edit_name)).setText("钱专员");
        ((EditText) edit.findViewById(R.id.et_edit_phone)).setText("13900000003");
        edit.findViewById(R.id.btn_edit_confirm).performClick();
        awaitDialogText("添加成功");

        MemberManageActivity members = Robolectric.buildActivity(MemberManageActivity.class).setup().get();
        RecyclerView list = members.findViewById(R.id.rv_member_manage);
        // The list loads asynchronously, so the count is polled until it reaches two after the
        // add.
        FoundationTestSupport.await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void wrongPasswordIsRefused() {
        login("wrong");
        awaitDialogText("账号或密码错误");
    }

    @Test
    public void resetWithUnequalPasswordsIsNotSent() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.et_forget_phone_number)).setText("13900000001");
        ((EditText) forget.findViewById(R.id.et_forget_anthcode)).setText("123456");
        ((EditText) forget.findViewById(R.id.et_forget_new_password)).setText("New12345");
        ((EditText) forget.findViewById(R.id.et_forget_confirm_password)).setText("New54321");
        forget.findViewById(R.id.btn_forget_password).performClick();
        // The two new passwords differ by their last four digits, so the screen's own check raises
        // this dialog text.
        awaitDialogText("两次输入的新密码不一致");
    }
}
