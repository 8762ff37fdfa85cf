/*
 * Checks the user centre screens against the local backend: the coupon tabs with paging, the
 * guidance pages leading to the home screen, the feedback form's checks and sending, and the
 * appointment and order lists. Screens are started through the support class; before each test,
 * starts are set to be routed from this app, and after each test the screens are closed. List
 * contents arrive after a screen starts, so they are read through the support class's await and
 * steady helpers rather than straight after start.
 */
package com.calratec.user.ui;

import static com.calratec.user.UserCentreTestSupport.await;
import static com.calratec.user.UserCentreTestSupport.login;
import static com.calratec.user.UserCentreTestSupport.routeFromThisApp;
import static com.calratec.user.UserCentreTestSupport.rows;
import static com.calratec.user.UserCentreTestSupport.start;
import static com.calratec.user.UserCentreTestSupport.startedClass;
import static com.calratec.user.UserCentreTestSupport.steady;
import static com.calratec.user.UserCentreTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.shop.ui.HomeActivity;
import com.calratec.user.R;
import com.calratec.user.UserCentreTestSupport;
import com.calratec.user.adapter.CouponAdapter;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;

/** The user centre's list and form screens: coupons, guidance, feedback, appointments and orders. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreScreensTest {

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

    /** The coupon list of one tab once its first page is in. */
    private static RecyclerView couponTab(MyCouponActivity screen, int type) {
        // Searches the fragments the activity has added for the one whose couponType matches, then
        // waits for its first page to load; if none matches, the test fails and names the missing
        // tab.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CouponPlaceHolderFragment && ((CouponPlaceHolderFragment) fragment).couponType == type) {
                RecyclerView list = ((CouponPlaceHolderFragment) fragment).recyclerView;
                await(() -> !coupons(list).getData().isEmpty());
                return list;
            }
        }
        throw new AssertionError("no coupon tab " + type);
    }

    private static CouponAdapter coupons(RecyclerView list) {
        return (CouponAdapter) list.getAdapter();
    }

    @Test
    public void couponTabsPageUsableUsedAndExpiredCoupons() {
        login();
        MyCouponActivity screen = start(MyCouponActivity.class, (Bundle) null);
        CommonTabLayout tabs = screen.findViewById(R.id.tl_my_coupon);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertNotEquals(Color.WHITE, tabs.getTitleView(i).getCurrentTextColor()); // readable on the white bar
        }
        RecyclerView usable = couponTab(screen, 0);
        // The first page brings 20 coupons; scrolling to the last row loads the next page, which
        // raises the usable tab to 23.
        assertEquals(20, steady(() -> coupons(usable).getData().size()));
        usable.scrollToPosition(coupons(usable).getItemCount() - 1);
        assertEquals(23, steady(() -> coupons(usable).getData().size()));

        // Tabs are tapped by their title text; the used tab must then hold 2 coupons and the
        // expired tab 1.
        tap(screen.findViewById(R.id.tl_my_coupon), "已使用");
        assertEquals(2, coupons(couponTab(screen, 1)).getData().size());
        tap(screen.findViewById(R.id.tl_my_coupon), "已失效");
        assertEquals(1, coupons(couponTab(screen, 2)).getData().size());
    }

    @Test
    public void guidanceLeadsToHomeFromItsLastPage() {
        GuidanceActivity guidance = start(GuidanceActivity.class, (Bundle) null);
        View start = guidance.findViewById(R.id.btn_guidance);
        // The start button is hidden on the first guidance page.
        assertEquals(View.GONE, start.getVisibility());
        RecyclerView pages = guidance.findViewById(com.calratec.base.R.id.cbLoopViewPager);
        // Scrolls the looping pager by one full width, after which the start button must become
        // visible.
        pages.scrollBy(pages.getWidth(), 0);
        await(() -> start.getVisibility() == View.VISIBLE);

        start.performClick();
        // startedClass reports which activity the click launched, which must be the home screen.
        assertEquals(HomeActivity.class.getName(), startedClass());
        assertTrue(guidance.isFinishing());
    }

    private static FeedBackActivity feedback(String text, String phone) {
        FeedBackActivity screen = start(FeedBackActivity.class, (Bundle) null);
        ((EditText) screen.findViewById(R.id.et_content)).setText(text);
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(phone);
        return screen;
    }

    @Test
    public void feedbackNeedsTwoCharactersAndIsSent() {
        // A one-character text keeps the OK button disabled, and a longer text enables it.
        FeedBackActivity screen = feedback("慢", "13800000000");
        assertFalse(screen.findViewById(R.id.tv_ok).isEnabled());
        ((EditText) screen.findViewById(R.id.et_content)).setText("还款提醒太晚");
        assertTrue(screen.findViewById(R.id.tv_ok).isEnabled());

        screen.findViewById(R.id.tv_ok).performClick();
        await(() -> "已收到您的意见反馈，非常感谢！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send empties the content field, which disables the button again.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_content)).getText().toString());
        assertFalse(screen.findViewById(R.id.tv_ok).isEnabled());
    }

    @Test
    public void feedbackRefusesAWrongPhoneNumber() {
        // 12345678901 has eleven digits but is still refused by the form's phone check.
        FeedBackActivity screen = feedback("还款提醒太晚", "12345678901");
        screen.findViewById(R.id.tv_ok).performClick();
        await(() -> "手机号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void appointmentsAreThoseOfTheChosenCity() {
        login();
        // The city code is saved before the screen starts, and only the appointment for that city
        // is expected in the list.
        HttpRequestUtil.saveCityCode("110100");
        MyAppointmentListActivity screen = start(MyAppointmentListActivity.class, (Bundle) null);
        RecyclerView list = screen.findViewById(R.id.common_rv);
        await(() -> !rows(list, R.id.tv_brand_series_new_car).isEmpty());
        // The expected text ends with a space, so the list's row text must carry that trailing
        // space too.
        assertEquals(Collections.singletonList("别克 英朗 "), rows(list, R.id.tv_brand_series_new_car));
    }

    @Test
    public void orderListShowsEachOrderWithItsState() {
        login();
        OrderListActivity screen = start(OrderListActivity.class, (Bundle) null);
        RecyclerView list = screen.findViewById(R.id.rv_order_list);
        // Waits until both rows are bound, then reads their statuses in list order; getChildAt(0)
        // is the first row laid out.
        await(() -> rows(list, R.id.tv_order_status).size() == 2);
        assertEquals(Arrays.asList("审核中", "已完成"), rows(list, R.id.tv_order_status));
        assertEquals("本田 思域 1.5T 劲擎版", ((TextView) list.getChildAt(0).findViewById(R.id.tv_car_brand_name)).getText().toString());
    }
}
