/*
 * Drives the electronic-account screens end to end under Robolectric against the test backend.
 * Most tests first open an account through openAccount, which fills the form via apply, waits for
 * the backend to issue an SMS code for PHONE and types it through enterCode. From the card screen,
 * follow clicks a button, catches the intent it started and builds the next screen from that
 * intent, so the extras the real screen set are kept. cardScreen and cards wait for server data to
 * show before anything is asserted.
 */
package com.calratec.user.ui.applyicbc;

import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.user.VerificationTestSupport.applyInfo;
import static com.calratec.user.VerificationTestSupport.awaitToast;
import static com.calratec.user.VerificationTestSupport.find;
import static com.calratec.user.VerificationTestSupport.route;
import static com.calratec.user.VerificationTestSupport.storeApplyInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratec.base.widgets.VerificationCodeDialog;
import com.calratec.foundation.FoundationTestSupport;
import com.calratec.user.R;
import com.calratec.user.adapter.TradeRecordAdapter;
import com.calratec.widgets.form.OneLineItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.VerificationEndpoints;

/** The ICBC electronic account: applying with the stored ID info, the card, transfers, trade records, card management. */
@RunWith(RobolectricTestRunner.class)
public class IcbcFlowTest {

    /**
     * Typed into the apply form as the card to bind; the card screen later shows a different,
     * masked number that starts with 6212.
     */
    private static final String CARD = "6222020200112233445";
    /**
     * The phone typed into the form; the backend keys the SMS codes it issues by this number, and
     * the later card-binding step reads its code under it too.
     */
    private static final String PHONE = "13800000000";

    @BeforeClass
    public static void backend() {
        // Started once for the whole class, before any screen is built.
        BackendServer.start();
    }

    /** The routes these screens go by, as their @Route declares them (the route table lacks them). */
    @Before
    public void verifiedCustomer() throws ReflectiveOperationException {
        // Clears what an earlier test left, so smsCode(PHONE) stays null until this test's apply
        // requests a code.
        VerificationEndpoints.reset();
        FoundationTestSupport.login();
        // Stores the ID info the apply relies on; cleanUp stores null again.
        storeApplyInfo(applyInfo());
        route("/hshc_user/icbc_card_activity", ICBCCardActivity.class);
        route("/hshc_user/transfer_account_activity", TransferAccountActivity.class);
        route("/hshc_user/trade_record", TradeRecordActivity.class);
        route("/hshc_user/icbc_card_manage_activity", ICBCCardManageActivity.class);
        route("/hshc_user/bank_card_verify_activity", BankCardVerifyActivity.class);
        // Drops intents started during login and routing, so follow and the first test see only
        // activities that the test itself starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Leaves no account, upload or apply info behind for other tests. */
    @After
    public void cleanUp() {
        VerificationEndpoints.reset();
        storeApplyInfo(null);
    }

    /** Fills the apply screen as the user does (card, phone, occupation from the list) and submits. */
    private static ApplyIcbcActivity apply(boolean agree) {
        ApplyIcbcActivity screen = Robolectric.buildActivity(ApplyIcbcActivity.class).setup().get();
        ((OneLineItemView) screen.findViewById(R.id.bank_card)).getEditText().setText(CARD);
        ((OneLineItemView) screen.findViewById(R.id.bank_card_phone)).getEditText().setText(PHONE);
        // Opens the occupation dialog and clicks the row at position 2, the third one, as a user
        // picking an occupation would.
        screen.findViewById(R.id.olivMajor).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 2, 2);
        if (agree) {
            // Toggles the agreement; left untouched, applyWithoutAgreeingIsRefused expects the
            // submit to stop before any SMS code is sent.
            screen.findViewById(R.id.tv_register_agree).performClick();
        }
        screen.findViewById(R.id.apply_icbc_btn).performClick();
        // Returned as soon as submit is clicked; callers wait for the SMS code or the toast
        // themselves.
        return screen;
    }

    /** Types the code into the SMS dialog the apply screen shows. */
    private static void enterCode(String code) {
        // The dialog may appear after the click returns, so the latest dialog is polled until it
        // is the code dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof VerificationCodeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the text is set, and nothing confirms it; openAccount then waits for the form to
        // finish, so typing the code alone carries the flow on.
        find(dialog.findViewById(com.calratec.base.R.id.dialog_edit_code), EditText.class).setText(code);
    }

    /**
     * Opens an account the normal way and returns once the apply screen finishes, which is why the
     * card screens that follow show ￥0.00.
     */
    private static void openAccount() {
        ApplyIcbcActivity screen = apply(true);
        // smsCode returns null until the backend has issued a code, so this waits for the request
        // that the submit made.
        await(() -> VerificationEndpoints.smsCode(PHONE) != null);
        enterCode(VerificationEndpoints.smsCode(PHONE));
        await(screen::isFinishing);
    }

    /** Clicks a view and opens the screen it routes to, with the extras it hands over. */
    private static <T extends Activity> T follow(View clicked, Class<T> type) {
        // Clears older pending intents so that the one awaited below belongs to this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        clicked.performClick();
        // A one-slot array, because the lambda cannot assign a local variable; it both polls and
        // keeps the intent.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // Built from the caught intent, so the new screen gets the extras that the clicked screen
        // put in.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static ICBCCardActivity cardScreen(String balance) {
        ICBCCardActivity screen = Robolectric.buildActivity(ICBCCardActivity.class).setup().get();
        // The balance loads after setup: a new account waits for "￥0.00", and after a transfer of
        // 100 it waits for "￥100.00". contentEquals compares the CharSequence without converting
        // it.
        await(() -> balance.contentEquals(((TextView) screen.findViewById(R.id.tv_money)).getText()));
        return screen;
    }

    /** The card rows of the management screen, laid out. */
    private static RecyclerView cards(ICBCCardManageActivity screen, int count) {
        RecyclerView cards = screen.findViewById(R.id.rv);
        // Waits until the adapter holds exactly count cards, so a stale list from before a bind or
        // unbind is not taken.
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == count);
        // RecyclerView creates row views only once it is measured and laid out; without this,
        // getChildAt would return null. The width is exactly 1080 px and the height at most 1920.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        cards.layout(0, 0, 1080, 1920);
        return cards;
    }

    @Test
    public void applyWithTheSmsCodeOpensTheAccount() {
        openAccount();
        // the route passes the interceptors off the main thread: the card screen may start after the form closed
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ICBCCardActivity.class.getName(), next[0].getComponent().getClassName());
        // A fresh account shows a zero balance; its number is masked as 6212, then stars, then
        // four digits.
        TextView number = cardScreen("￥0.00").findViewById(R.id.number);
        assertTrue(number.getText().toString().matches("6212\\*+\\d{4}"));
    }

    @Test
    public void applyWithoutAgreeingIsRefused() {
        apply(false);
        awaitToast("请同意《电子账户服务协议》");
        // No code was issued, so the refusal came before the SMS request.
        assertEquals(null, VerificationEndpoints.smsCode(PHONE));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        ApplyIcbcActivity screen = apply(true);
        await(() -> VerificationEndpoints.smsCode(PHONE) != null);
        // Picks a code whose first digit surely differs from the real one: a real code starting
        // with 1 gets 000000, and any other gets 111111.
        enterCode(VerificationEndpoints.smsCode(PHONE).startsWith("1") ? "000000" : "111111");
        awaitToast("验证码错误");
        // The form stays open so the user can try again.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void transferInShowsInBalanceAndTradeRecords() {
        openAccount();
        TransferAccountActivity in = follow(cardScreen("￥0.00").findViewById(R.id.btn_input), TransferAccountActivity.class);
        ((EditText) in.findViewById(R.id.et_number)).setText("100");
        in.findViewById(R.id.btn_next_step).performClick();
        awaitToast("转账成功");
        // The success toast comes before the screen closes; idling the main looper runs the
        // pending work, so isFinishing is checked after it.
        ShadowLooper.idleMainLooper();
        assertTrue(in.isFinishing());
        // A new card screen, so the balance is fetched again: 0 plus 100 gives ￥100.00.
        ICBCCardActivity card = cardScreen("￥100.00");
        TradeRecordActivity records = follow(card.findViewById(com.calratec.base.R.id.right_text), TradeRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rvTradeRecord);
        await(() -> list.getAdapter() != null);
        TradeRecordAdapter adapter = (TradeRecordAdapter) list.getAdapter();
        assertEquals(2, adapter.getData().size()); // the day's header, the transfer
        // Index 1 skips the day header at index 0.
        assertEquals("100.00", adapter.getData().get(1).getTradeNum());
    }

    @Test
    public void transferBelowMinimumOrBeyondBalanceIsRefused() {
        openAccount();
        TransferAccountActivity out = follow(cardScreen("￥0.00").findViewById(R.id.btn_output), TransferAccountActivity.class);
        EditText amount = out.findViewById(R.id.et_number);
        // 0.001 is under the 0.01 minimum, so it is refused on the amount alone; 500 then clears
        // the minimum, but the new account holds 0, so the balance check refuses it.
        amount.setText("0.001");
        out.findViewById(R.id.btn_next_step).performClick();
        awaitToast("转账金额不能少于0.01");
        amount.setText("500");
        out.findViewById(R.id.btn_next_step).performClick();
        awaitToast("账户余额不足");
        assertFalse(out.isFinishing());
    }

    @Test
    public void transferOfOnlyADecimalPointIsRefused() {
        openAccount();
        TransferAccountActivity out = follow(cardScreen("￥0.00").findViewById(R.id.btn_output), TransferAccountActivity.class);
        ((EditText) out.findViewById(R.id.et_number)).setText(".");
        out.findViewById(R.id.btn_next_step).performClick();
        awaitToast("转账金额不能少于0.01");
    }

    @Test
    public void onlyFirstClassCardCannotBeUnbound() {
        openAccount();
        ICBCCardManageActivity manage = follow(cardScreen("￥0.00").findViewById(R.id.tv_manage_card), ICBCCardManageActivity.class);
        // A new account has exactly one card, the first-class one opened by the apply.
        View unbind = cards(manage, 1).getChildAt(0).findViewById(R.id.btn);
        assertEquals(View.INVISIBLE, unbind.getVisibility());
        // performClick ignores visibility, so this also checks the handler: even the hidden button
        // refuses when clicked.
        unbind.performClick();
        awaitToast("请至少保留一张一类卡");
    }

    @Test
    public void addedCardCanBeUnbound() {
        openAccount();
        ICBCCardManageActivity manage = follow(cardScreen("￥0.00").findViewById(R.id.tv_manage_card), ICBCCardManageActivity.class);
        // Waits for the first list to load before leaving it for the bind screen.
        cards(manage, 1);
        BankCardVerifyActivity verify = follow(manage.findViewById(R.id.btn_add_first_card), BankCardVerifyActivity.class);
        ((OneLineItemView) verify.findViewById(R.id.item_card_number)).setOneEditText("6222020200998877665");
        verify.findViewById(R.id.btn_vcode).performClick();
        awaitToast("验证码发送成功，请注意查收");
        ((EditText) verify.findViewById(R.id.et_sms)).setText(VerificationEndpoints.smsCode(PHONE));
        verify.findViewById(R.id.btn_next_step).performClick();
        awaitToast("绑卡成功");

        // A new manage screen, so the list is fetched again and includes the added card.
        ICBCCardManageActivity again = Robolectric.buildActivity(ICBCCardManageActivity.class).setup().get();
        // The added card is the second row and, unlike the first-class card, it shows its unbind
        // button.
        View unbind = cards(again, 2).getChildAt(1).findViewById(R.id.btn);
        assertEquals(View.VISIBLE, unbind.getVisibility());
        unbind.performClick();
        awaitToast("解绑成功");
        // The same screen reloads after the unbind and shows the single card again.
        cards(again, 1);
    }
}
