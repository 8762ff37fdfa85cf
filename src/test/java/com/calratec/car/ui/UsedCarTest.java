/*
 * Exercises the used-car tab, its filter and brand pages, and the used-car detail page against the
 * backend's seeded data. The city is set to Beijing before each test and the user logged out
 * after. A picker page is reached by tapping a header tab (openTab) and started from the intent it
 * fires. Its result is handed back to the tab with receiveResult, as the system would return it.
 * The tab's count line is the shared check: 21 cars unfiltered, 8 after CVT, 3 after the brand.
 * Detail tests read backend static fields by reflection and restore what they change.
 */
package com.calratec.car.ui;

import static com.calratec.car.CarTestSupport.awaitText;
import static com.calratec.car.CarTestSupport.click;
import static com.calratec.car.CarTestSupport.container;
import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.foundation.FoundationTestSupport.nextScreen;
import static com.calratec.foundation.FoundationTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calratec.car.CarTestSupport;
import com.calratec.car.R;
import com.calratec.foundation.FoundationTestSupport;
import com.calratec.foundation.router.RouterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The used-car tab with its brand picker and filter page, and the used-car detail page with its coupons. */
@RunWith(RobolectricTestRunner.class)
public class UsedCarTest {

    /**
     * Indices among the header's tabs; openTab doubles them because dividers sit between tabs, so
     * tab 1 is child 2 and tab 3 is child 6.
     */
    private static final int BRAND_TAB = 1;
    private static final int FILTER_TAB = 3;

    @Before
    public void inBeijing() {
        CarTestSupport.inBeijing();
    }

    @After
    public void logout() {
        FoundationTestSupport.logout();
    }

    @Test
    public void filterPageCountsLiveAndNarrowsTheTab() {
        Activity tab = usedCarTab();
        Intent request = openTab(tab, FILTER_TAB);
        Activity filter = start(request);
        // The filter page's button shows the live count, 21 before any choice; choosing CVT turns
        // it to 8, the text clicked next.
        awaitText(filter, "查看21条车源");
        click(filter, "CVT");
        click(filter, "查看8条车源");
        // 95 is the filter page's result code, and the same code is passed to receiveResult.
        assertEquals(95, shadowOf(filter).getResultCode());
        // Passing a parcelled copy keeps the tab from sharing the filter page's own list objects.
        shadowOf(tab).receiveResult(request, 95, parceled(shadowOf(filter).getResultIntent()));
        awaitText(tab, "为您找到8款二手车");
    }

    @Test
    public void clearingTheFiltersListsAllCarsAgain() {
        Activity tab = usedCarTab();
        Intent request = openTab(tab, FILTER_TAB);
        Activity filter = start(request);
        click(filter, "CVT");
        click(filter, "查看8条车源");
        shadowOf(tab).receiveResult(request, 95, parceled(shadowOf(filter).getResultIntent()));
        awaitText(tab, "为您找到8款二手车");
        request = openTab(tab, FILTER_TAB);
        filter = start(request);
        // After reset, tv_num is clicked by id because its label carries a count that this test
        // does not assert.
        click(filter, "重置");
        filter.findViewById(R.id.tv_num).performClick();
        shadowOf(tab).receiveResult(request, 95, parceled(shadowOf(filter).getResultIntent()));
        awaitText(tab, "为您找到21款二手车");
    }

    @Test
    public void listRowsShowPlaceYearMileageAndPriceUncut() {
        RecyclerView list = usedCarTab().findViewById(R.id.rv_home_sh_car);
        View row = list.getChildAt(0);
        // Skips leading rows that lack tv_loc until the first row that has the place text.
        for (int i = 1; row.findViewById(R.id.tv_loc) == null; i++) {
            row = list.getChildAt(i);
        }
        for (int id : new int[]{R.id.tv_loc, R.id.tv_date, R.id.tv_mile, R.id.tv_downpayment_new_car, R.id.tv_money_unit}) {
            View text = row.findViewById(id);
            Rect box = new Rect();
            // The drawing rect is mapped into the row's coordinates; the text is counted as uncut
            // only if it has height and ends inside the row's bottom and right edges.
            text.getDrawingRect(box);
            ((ViewGroup) row).offsetDescendantRectToMyCoords(text, box);
            assertTrue(((TextView) text).getText() + " at " + box, box.height() > 0 && box.bottom <= row.getHeight() && box.right <= row.getWidth());
        }
    }

    @Test
    public void brandPickerReturnsTheBrandAndNarrowsTheTab() {
        Activity tab = usedCarTab();
        Intent request = openTab(tab, BRAND_TAB);
        // The brand page gets fromType 1 inside the "bundle" extra.
        assertEquals(1, request.getBundleExtra("bundle").getInt("fromType"));
        Activity brands = start(request);
        click(brands, "大众");
        // 97 is the brand page's result code; the intent carries the brand code and its name.
        assertEquals(97, shadowOf(brands).getResultCode());
        Intent result = shadowOf(brands).getResultIntent();
        assertEquals("B04", result.getStringExtra("code"));
        assertEquals("大众", result.getStringExtra("name"));
        shadowOf(tab).receiveResult(request, 97, result);
        awaitText(tab, "为您找到3款二手车");
    }

    @Test
    public void detailShowsTheStoreAndACouponIsTakenOnce() throws ReflectiveOperationException {
        ((Map<?, ?>) field("backend.CarEndpoints", "RECEIVED_COUPONS")).clear();
        FoundationTestSupport.login();
        // The backend user u1's live coupon array, so a successful take makes it grow by one.
        List<?> mine = ((JSONObject) ((Map<?, ?>) field("backend.UserCenterEndpoints", "USERS")).get("u1")).getJSONArray("coupons");
        int before = mine.size();
        Activity detail = detail("LSV00000000002001");
        awaitText(detail, "北京朝阳旗舰店");
        takeFirstCoupon(detail);
        await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, mine.size()); // among the user's coupons
        // the list is asked again after taking: the reopened sheet offers the coupon no more
        await(() -> couponSheet(detail).getChildAt(0).findViewById(R.id.iv_receive_coupon).getVisibility() == View.GONE);
    }

    @Test
    public void detailOfACarWithoutARegistrationDateShowsNoYear() throws ReflectiveOperationException {
        // The first seeded used car is changed in place; the finally block puts the date back so
        // later tests see the seed unchanged.
        JSONObject car = ((JSONObject) field("backend.CarEndpoints", "seed")).getJSONArray("usedCars").getJSONObject(0);
        String date = car.getString("initRegistDate");
        car.put("initRegistDate", "");
        try {
            Activity detail = detail(car.getString("vinNo"));
            // Waiting for the mileage text means the detail reply has been bound before the empty
            // year is checked.
            awaitText(detail, "5.2万公里");
            assertEquals("", ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
        } finally {
            car.put("initRegistDate", date);
        }
    }

    @Test
    public void detailOfAnUnknownCarSaysItIsGone() {
        // This VIN is expected to be absent from the seed, and the page reports that with a toast.
        detail("LSV00000000009999");
        await(() -> "车辆不存在或已下架".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Activity usedCarTab() {
        // Waiting for the count of 21 makes sure the list has loaded before callers touch it.
        Activity tab = container("/hshc_car/home_sh_car_fragment", null);
        awaitText(tab, "为您找到21款二手车");
        return tab;
    }

    /** Taps a tab of the drop-down header (tabs and dividers alternate) and returns the page it asks for. */
    private static Intent openTab(Activity tab, int index) {
        // The first child of the drop-down menu holds the row of tabs and dividers.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.dropDownMenu_sh)).getChildAt(0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tabs.getChildAt(index * 2).performClick();
        return nextScreen();
    }

    private static Activity detail(String vin) {
        Bundle bundle = new Bundle();
        bundle.putString("vin", vin);
        // The car's province and city ids and control_credit travel in the route bundle with the
        // VIN.
        bundle.putString("carProvinceId", "110000");
        bundle.putString("carCityId", "110100");
        bundle.putString("control_credit", "NATIVE");
        // open points ARouter at this test's Application before routing, then starts the screen it
        // asked for.
        return FoundationTestSupport.open(() -> RouterUtils.route2Activity("/hshc_car/sh_car_detail_activity", bundle));
    }

    private static void takeFirstCoupon(Activity detail) {
        // Resetting here means the toast awaited afterwards comes from this tap, not an earlier
        // one.
        ShadowToast.reset();
        couponSheet(detail).getChildAt(0).findViewById(R.id.iv_receive_coupon).performClick();
    }

    /** Opens the coupon sheet and returns its laid-out list. */
    private static RecyclerView couponSheet(Activity detail) {
        View getCoupon = detail.findViewById(R.id.tv_get_coupon);
        // the coupon row shows once the car's coupons have come
        await(() -> detail.findViewById(R.id.rl_coupon).getVisibility() == View.VISIBLE);
        getCoupon.performClick();
        // The latest popup window is the sheet that the tap on tv_get_coupon just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView coupons = popup.getContentView().findViewById(R.id.rv_coupon);
        // Exactly 1080 wide and at most 1200 high, then laid out so that getChildAt(0) returns the
        // first coupon row.
        coupons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        coupons.layout(0, 0, 1080, 1200);
        return coupons;
    }

    /** The result as it crosses processes: a copy (unparcelled lists are not the caller's own objects). */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The write left the position at the end; rewinding to 0 lets createFromParcel read from
        // the start.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static Object field(String type, String name) throws ReflectiveOperationException {
        // getDeclaredField with setAccessible reaches private fields; get(null) reads them as
        // static fields.
        java.lang.reflect.Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
