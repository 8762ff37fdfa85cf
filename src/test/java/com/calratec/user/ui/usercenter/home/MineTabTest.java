/*
 * Tests the Mine tab, as hosted by mineTab(), both logged out and as the seed user, against a
 * local backend started once for the class. routeFromThisApp runs before each test and
 * closeScreens after it. loggedInTab logs in and then waits until the first car's plate is drawn,
 * which shows that the mine info reply has been handled, before any test clicks. Screens that get
 * launched are checked through startedClass and nextStarted, and web pages through browserUrl on
 * the started intent.
 */
package com.calratec.user.ui.usercenter.home;

import static com.calratec.user.UserCentreTestSupport.await;
import static com.calratec.user.UserCentreTestSupport.browserUrl;
import static com.calratec.user.UserCentreTestSupport.find;
import static com.calratec.user.UserCentreTestSupport.login;
import static com.calratec.user.UserCentreTestSupport.mineTab;
import static com.calratec.user.UserCentreTestSupport.nextStarted;
import static com.calratec.user.UserCentreTestSupport.routeFromThisApp;
import static com.calratec.user.UserCentreTestSupport.startedClass;
import static com.calratec.user.UserCentreTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calratec.base.activity.ContainerActivity;
import com.calratec.base.http.ApiUrls2;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.SpUtils;
import com.calratec.foundation.bean.NewMineInfo;
import com.calratec.foundation.util.UserSession;
import com.calratec.user.R;
import com.calratec.user.UserCentreTestSupport;
import com.calratec.user.ui.FaceRecognitionActivity;
import com.calratec.user.ui.LoginActivity;
import com.calratec.user.ui.MyCouponActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The Mine tab (HomeUserFragment) as the home screen hosts it, logged out and as the seed user. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Before
    public void setUp() {
        routeFromThisApp();
    }

    @After
    public void closeScreens() {
        UserCentreTestSupport.closeScreens();
    }

    private static String text(ContainerActivity tab, int id) {
        // The id must name a TextView in the tab, or the cast throws.
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /** The tab once the seed user's mine info has been drawn. */
    private static ContainerActivity loggedInTab() {
        login();
        ContainerActivity tab = mineTab();
        // The plate appears only once the mine info reply is drawn, so later clicks never act on a
        // half-filled tab.
        await(() -> "京A12345".equals(text(tab, R.id.tv_car_num)));
        return tab;
    }

    @Test
    public void loggedOutShowsTheLoginPromptAndGatedButtonsAskForLogin() {
        // The session is erased here because this test needs the logged-out state.
        UserSession.earseLoginInfoData();
        ContainerActivity tab = mineTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_tap_login).getVisibility());
        assertEquals("登录/注册", text(tab, R.id.tv_tap_login));
        // Logged out, the coupon counter shows 0 and the car block is hidden.
        assertEquals("0", text(tab, R.id.tv_coupon_count));
        assertEquals(View.GONE, tab.findViewById(R.id.ll_my_car).getVisibility());

        // A gated entry starts the login screen instead of its own screen.
        tab.findViewById(R.id.rl_coupon).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass());

        tab.findViewById(R.id.rl_customer_service).performClick();
        // Customer service does not open a screen here; it answers with a not-logged-in toast,
        // which may come later, hence the await.
        await(() -> "当前未登录，请登录后使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedInShowsTheUserTheirCarAndOrder() {
        ContainerActivity tab = loggedInTab();
        assertEquals("示例用户0000", text(tab, R.id.tv_login_nickname));
        assertEquals("138****0000", text(tab, R.id.tv_login_phone));
        // These values come from the seed user's mine info on the backend.
        assertEquals("23", text(tab, R.id.tv_coupon_count));
        assertEquals("审核中", text(tab, R.id.tv_order_status));
        // The pending-payment tip is drawn after the rest of the tab, so it is waited for.
        await(() -> "您有待支付订单".equals(text(tab, R.id.tv_transaction_info_tips)));

        tab.findViewById(R.id.rl_coupon).performClick();
        assertEquals(MyCouponActivity.class.getName(), startedClass());
    }

    @Test
    public void switchingCarsDrawsTheOtherCar() {
        ContainerActivity tab = loggedInTab();
        tab.findViewById(R.id.tv_cars).performClick();
        // The car picker opens as a popup whose content is a ListView; it is reached as the
        // application's latest popup window.
        ListView cars = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, cars.getAdapter().getCount());
        // Position 1 picks the second car; the row view may be null because only the position and
        // id are used.
        cars.performItemClick(null, 1, 1);

        assertEquals("车辆2", text(tab, R.id.tv_cars));
        assertEquals("沪B67890", text(tab, R.id.tv_car_num));
        // The second car has nothing left to repay, so the repayment block is gone and the
        // completed text shows.
        assertEquals(View.GONE, tab.findViewById(R.id.cl_repayment).getVisibility());
        assertEquals("您已完成全部月还还款！", text(tab, R.id.tv_repaymen_completed));
    }

    @Test
    public void aShorterCarListAfterSwitchingDrawsTheFirstCar() {
        ContainerActivity tab = loggedInTab();
        tab.findViewById(R.id.tv_cars).performClick();
        ListView cars = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        cars.performItemClick(null, 1, 1);

        // Takes the seed mine info and drops its second car, so the list becomes shorter than the
        // chosen position 1.
        JSONObject info = BackendServer.seed("usercenter.json").getJSONObject("users").getJSONObject("u1").getJSONObject("mineInfo");
        info.getJSONArray("loveCarList").remove(1);
        // Finds the tab's HomeUserFragment; get() throws if no such fragment is attached.
        HomeUserFragment mine = (HomeUserFragment) tab.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeUserFragment).findFirst().get();
        // Feeding the success callback directly skips the network; position 1 no longer exists in
        // the one-car list, so the tab must fall back to the first car.
        mine.getMineInfoSuccess(JsonUtils2.json2Object(info.toJSONString(), NewMineInfo.class));
        assertEquals("车辆1", text(tab, R.id.tv_cars));
        assertEquals("京A12345", text(tab, R.id.tv_car_num));
    }

    @Test
    public void repayAsksForFaceCheckFirstThenPaysTheChosenPlan() {
        ContainerActivity tab = loggedInTab();
        tab.findViewById(R.id.tv_to_repay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With face checks on, repay first opens a dialog asking for face recognition instead of
        // paying.
        assertNotNull(find(dialog.getWindow().getDecorView(), "为保证您的账户安全，请人脸识别认证"));
        tap(dialog.getWindow().getDecorView(), "认证");
        Intent face = nextStarted();
        assertEquals(FaceRecognitionActivity.class.getName(), face.getComponent().getClassName());
        // The face screen receives the user name inside the "bundle" extra.
        assertEquals("张三", face.getBundleExtra("bundle").getString("userName"));

        // With the face check switched off, a freshly opened tab goes straight to plan selection.
        SpUtils.saveBooleanData("isNeedFaceRecognition", false);
        ContainerActivity again = mineTab();
        await(() -> "京A12345".equals(text(again, R.id.tv_car_num)));
        again.findViewById(R.id.tv_to_repay).performClick();
        // Repaying with no amount chosen only shows a toast asking for one.
        await(() -> "请选择还款金额".equals(ShadowToast.getTextOfLatestToast()));
        again.findViewById(R.id.image_zifang_check).performClick();
        again.findViewById(R.id.tv_to_repay).performClick();
        // After a plan is checked, repay opens a page whose URL is the settle URL followed by the
        // order number, plan type 0003, month amount 2000.0, amount 2050.0 and the session token.
        assertEquals(ApiUrls2.SETTLE_DOWN_PAYMENTS_URL + "D20220301001&planType=0003&monthAmount=2000.0&amount=2050.0&token="
                + UserSession.getUserToken(), browserUrl(nextStarted()));
    }
}
