/*
 * Opens the repayment detail from the Mine tab's car card and checks the term figures, both page
 * lists and the pay button. The @Before waits for the tab to show the car, clicks its detail link
 * and keeps the started intent, so a test can rebuild the screen after changing a stored flag.
 * text and list both read from the current detail field, so once a test rebuilds the screen, all
 * later reads come from the new one.
 */
package com.calratec.user.ui.repay;

import static com.calratec.user.UserCentreTestSupport.await;
import static com.calratec.user.UserCentreTestSupport.browserUrl;
import static com.calratec.user.UserCentreTestSupport.find;
import static com.calratec.user.UserCentreTestSupport.login;
import static com.calratec.user.UserCentreTestSupport.mineTab;
import static com.calratec.user.UserCentreTestSupport.nextStarted;
import static com.calratec.user.UserCentreTestSupport.routeFromThisApp;
import static com.calratec.user.UserCentreTestSupport.rows;
import static com.calratec.user.UserCentreTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calratec.base.activity.ContainerActivity;
import com.calratec.base.http.ApiUrls2;
import com.calratec.base.utils.SpUtils;
import com.calratec.foundation.util.UserSession;
import com.calratec.user.R;
import com.calratec.user.UserCentreTestSupport;
import com.calratec.user.ui.repay.payment_history.PaymentHistoryFragment;
import com.calratec.user.ui.repay.repayment_plan.RepaymentPlanFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

/** The repayment detail of the seed user's first car, opened from the Mine tab's car card (a tall screen shows both lists). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RepayDetailActivityTest {

    private Intent intent;
    private RepayDetailActivity detail;

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Before
    public void openFromTheMineTab() {
        routeFromThisApp();
        login();
        ContainerActivity tab = mineTab();
        // Waits until the tab shows the first car, so the detail click opens that car's detail.
        await(() -> "京A12345".equals(((TextView) tab.findViewById(R.id.tv_car_num)).getText().toString()));
        tab.findViewById(R.id.tv_detail).performClick();
        // Kept in a field so payNeedsAPlanThenOpensThePaymentPage can start the screen again with
        // the same extras.
        intent = nextStarted();
        assertEquals(RepayDetailActivity.class.getName(), intent.getComponent().getClassName());
        detail = start(RepayDetailActivity.class, intent);
    }

    @After
    public void closeScreens() {
        UserCentreTestSupport.closeScreens();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private RecyclerView list(Class<? extends Fragment> page) {
        // Searches the fragments the detail screen added; the first one of the given class wins.
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rv);
            }
        }
        // Fails the test instead of returning null when no such page was added.
        throw new AssertionError("no page " + page);
    }

    @Test
    public void showsThisTermWithItsHistoryAndPlan() {
        assertEquals("京A12345", text(R.id.tv_car_num));
        assertEquals("第13期待还明细", text(R.id.tv_periods));
        // The overdue fine of 50.0 and the total due this term of 3330.0, each shown with one
        // decimal.
        assertEquals("￥50.0", text(R.id.tv_amerce_right));
        assertEquals("￥3330.0", text(R.id.tv_total_amount));
        assertEquals("花生还款记录", text(R.id.tv_tab_left));

        RecyclerView history = list(PaymentHistoryFragment.class);
        await(() -> rows(history, R.id.tv_left).size() == 2);
        // History lists the paid terms 11 and 12 in order; the plan below lists terms 13 and 14,
        // which are still due.
        assertEquals(Arrays.asList("正常还款（第11期）", "逾期还款（第12期）"), rows(history, R.id.tv_left));
        RecyclerView plan = list(RepaymentPlanFragment.class);
        await(() -> rows(plan, R.id.tv_left).size() == 2);
        assertEquals(Arrays.asList("应还（第13期）", "应还（第14期）"), rows(plan, R.id.tv_left));
        // The line for 2 of 36 terms paid is found inside the plan list, so it is one of the
        // list's views.
        assertEquals("已还2期，共36期", ((TextView) plan.findViewById(R.id.tv_already_repayment_periods)).getText().toString());
    }

    @Test
    public void payAsksForTheFaceCheckWhileItIsNeeded() {
        detail.findViewById(R.id.tv_to_pay).performClick();
        // While the face check is still needed, pay shows the face-recognition dialog.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "为保证您的账户安全，请人脸识别认证"));
    }

    @Test
    public void payNeedsAPlanThenOpensThePaymentPage() {
        // Turns the stored flag off and then starts a new screen; the screen from @Before was
        // built before the flag changed.
        SpUtils.saveBooleanData("isNeedFaceRecognition", false);
        detail = start(RepayDetailActivity.class, intent);
        detail.findViewById(R.id.tv_to_pay).performClick();
        await(() -> "请选择还款金额".equals(ShadowToast.getTextOfLatestToast()));

        // Checks the plan row; the next pay then opens the browser with the payment URL.
        detail.findViewById(R.id.image_huasheng_check).performClick();
        detail.findViewById(R.id.tv_to_pay).performClick();
        // The URL appends the order number, the plan type, the month amount and the amount, both
        // of these 1280.0, and ends with the session token.
        assertEquals(ApiUrls2.SETTLE_DOWN_PAYMENTS_URL + "D20220301001&planType=0001&monthAmount=1280.0&amount=1280.0&token="
                + UserSession.getUserToken(), browserUrl(nextStarted()));
    }
}
