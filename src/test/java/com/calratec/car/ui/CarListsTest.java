/*
 * Opens the car module's list screens by router path, mostly as fragments inside
 * ContainerActivity. Before each test, a Beijing user with location consent is set up, and the
 * test then waits for texts that the backend's data puts on screen. The cars helper reads the
 * adapter data of the rv_home_new_car list to count and inspect the cars shown. The tests cover a
 * recommend brand shortcut leading to the financing list and its down-payment filter, an
 * unsupported city, the city chosen from a location, paging and price sort, an empty filter result
 * and the sale-car entry.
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

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calratec.base.activity.ContainerActivity;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.utils.SpUtils;
import com.calratec.car.CarTestSupport;
import com.calratec.car.R;
import com.calratec.car.presenter.LocationPresenter;
import com.calratec.foundation.bean.HomeNewCar;
import com.calratec.foundation.router.RouterUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The recommend tab, the financing tab with its filters, sort and paging, and the sale-car list. */
@RunWith(RobolectricTestRunner.class)
public class CarListsTest {

    /**
     * Runs before every test. It starts the backend, grants location privacy consent and saves
     * Beijing's city and province codes.
     */
    @Before
    public void inBeijing() {
        CarTestSupport.inBeijing();
    }

    @Test
    public void recommendBrandOpensItsCarsInTheContainerAndDownPaymentNarrowsThem() {
        Activity home = container("/hshc_car/home_recommend_fragment", null);
        awaitText(home, "沃尔沃");          // the ninth brand shortcut
        awaitText(home, "沃尔沃 XC60");     // a car of the first subject
        awaitText(home, "长安 UNI-V");      // a car of the second subject
        click(home, "大众");
        // Tapping a brand starts a new screen. nextScreen returns its intent and start launches
        // it.
        android.content.Intent intent = nextScreen();
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        Activity financing = start(intent);
        // The brand has 3 cars, and the 首付 filter "1万以内" narrows them to 1, 朗逸.
        awaitText(financing, "为您找到3款车");
        click(financing, "首付");
        click(financing, "1万以内");
        awaitText(financing, "为您找到1款车");
        assertEquals("朗逸", cars(financing).get(0).getSeriesName());
    }

    @Test
    public void recommendForAnUnsupportedCityOffersARetry() {
        // A city code the backend does not support is saved, and the last location is saved in
        // SpUtils under lat, lng and bd_city_name.
        HttpRequestUtil.saveCityCode("999999");
        // located where the app last located the user: the page keeps the saved city
        Map<String, String> located = new HashMap<>();
        located.put("lat", "31.2304");
        located.put("lng", "121.4737");
        located.put("bd_city_name", "上海市");
        SpUtils.saveBatchStringData(located);
        Activity home = container("/hshc_car/home_recommend_fragment", null);
        awaitText(home, "暂不支持该城市，点击重试");
        // the error covers the page's content (an opaque view drawn last in the content's frame)
        View state = (View) CarTestSupport.find(home.getWindow().getDecorView(), "暂不支持该城市，点击重试").getParent();
        ViewGroup frame = (ViewGroup) state.getParent();
        assertEquals(state, frame.getChildAt(frame.getChildCount() - 1));
        assertEquals(0xFF, ((ColorDrawable) state.getBackground()).getAlpha());
    }

    @Test
    public void locatedInAnotherCityRecommendsForThatCity() {
        // last located in Beijing; the fix now comes from Shanghai (the location stand-in's default)
        Map<String, String> located = new HashMap<>();
        located.put("lat", "39.9042");
        located.put("lng", "116.4074");
        located.put("bd_city_name", "北京市");
        SpUtils.saveBatchStringData(located);
        // the page also asks by the saved city (Beijing), so every city code it saves is kept
        List<String> savedCityCodes = new ArrayList<>();
        // Records every write of city_code to the hshc_sp preferences. The test only needs 310100
        // to appear among them, because Beijing's code may also be written.
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> {
            if ("city_code".equals(key)) {
                savedCityCodes.add(prefs.getString(key, ""));
            }
        };
        RuntimeEnvironment.getApplication().getSharedPreferences("hshc_sp", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(listener);
        container("/hshc_car/home_recommend_fragment", null);
        await(() -> savedCityCodes.contains("310100"));
    }

    @Test
    public void newCarLocationResolvesTheCityOfTheFixItIsGiven() {
        // last located in Beijing; the new car page hands on a fix from Shanghai
        Map<String, String> located = new HashMap<>();
        located.put("lat", "39.9042");
        located.put("lng", "116.4074");
        SpUtils.saveBatchStringData(located);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The coordinates are handed straight to LocationPresenter, and the test waits until the
        // saved location city code becomes 310100.
        new LocationPresenter(page).getLocationData(31.2304, 121.4737);
        await(() -> "310100".equals(HttpRequestUtil.getLocationCityCode()));
    }

    @Test
    public void leaseListPagesAndSortsByPriceDescending() {
        Bundle tab = new Bundle();
        // from 0 opens the lease list with no brand. The financing helper passes 1 together with a
        // brand.
        tab.putInt("from", 0);
        Activity list = container("/hshc_car/home_vehicle_financing_fragment", tab);
        // There are 22 cars in all, and the first page shows 20. Scrolling to the last item loads
        // the remaining 2.
        awaitText(list, "为您找到22款车");
        assertEquals(20, cars(list).size());
        RecyclerView recycler = list.findViewById(R.id.rv_home_new_car);
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        await(() -> cars(list).size() == 22);
        click(list, "默认排序");
        click(list, "车价最高");
        // Sorting by highest price reloads from the first page, 20 cars with S90 first, which is
        // why the count drops back from 22.
        await(() -> cars(list).size() == 20 && cars(list).get(0).getSeriesName().equals("S90"));
        assertEquals("XC60", cars(list).get(1).getSeriesName());
    }

    @Test
    public void aFilterWithoutMatchesSaysSo() {
        // Brand B04 has 3 cars, and the "4万以上" down payment matches none. The list then shows the
        // empty message and the adapter holds nothing.
        Activity financing = financing("B04", "大众");
        awaitText(financing, "为您找到3款车");
        click(financing, "首付");
        click(financing, "4万以上");
        awaitText(financing, "暂无匹配车源");
        assertTrue(cars(financing).isEmpty());
    }

    @Test
    public void saleCarEntryListsItsCars() {
        // The keys in this bundle are read by the sale-car activity, which lists 5 cars for them.
        Bundle bundle = new Bundle();
        bundle.putString("tabTitle", "特价车");
        bundle.putInt("saleType", 1);
        bundle.putInt("queryType", 2);
        bundle.putInt("serviceLine", 1);
        Activity sale = com.calratec.foundation.FoundationTestSupport.open(
                () -> RouterUtils.route2Activity("/hshc_car/special_sale_car_activity", bundle));
        awaitText(sale, "为您找到5款车");
        assertEquals(5, cars(sale).size());
    }

    /**
     * Opens the financing list in ContainerActivity for one brand, with from set to 1 and the
     * brand's code and name in the bundle.
     */
    private static Activity financing(String brandCode, String brandName) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        bundle.putString("brandCode", brandCode);
        bundle.putString("brandName", brandName);
        return container("/hshc_car/home_vehicle_financing_fragment", bundle);
    }

    /** The cars of the first list on the screen. */
    @SuppressWarnings("unchecked")
    private static List<HomeNewCar.Car> cars(Activity activity) {
        // Running the looper first applies any pending adapter updates, so getData reflects what
        // is on screen.
        ShadowLooper.idleMainLooper();
        RecyclerView recycler = activity.findViewById(R.id.rv_home_new_car);
        return ((BaseQuickAdapter<HomeNewCar.Car, ?>) recycler.getAdapter()).getData();
    }
}
