/*
 * Opens the city picker, taps a province and then a city, and checks where the choice goes.
 * Without arguments, the choice is saved in HttpRequestUtil and posted on the default EventBus,
 * where the Tabs subscriber collects it. With fromType 1, it is also returned as the picker's
 * result. Tabs is registered in @Before and unregistered in @After, and JUnit builds a new test
 * instance for each test, so each test counts only its own events.
 */
package com.calratec.user.ui.province_city;

import static com.calratec.user.UserCentreTestSupport.await;
import static com.calratec.user.UserCentreTestSupport.closeScreens;
import static com.calratec.user.UserCentreTestSupport.start;
import static com.calratec.user.UserCentreTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calratec.base.beans.HttpRequestUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import event.CityChangeEvent;

/** Picking a city: from the home tabs (no arguments) and from an H5 page (fromType 1, result 2). */
@RunWith(RobolectricTestRunner.class)
public class ChooseProvinceCityActivityTest {

    /** Receives the city changes the home tabs listen for. */
    public static class Tabs {
        /**
         * Every event received while registered, in the order of arrival.
         */
        final List<CityChangeEvent> events = new ArrayList<>();

        @Subscribe
        public void onCityChange(CityChangeEvent event) {
            events.add(event);
        }
    }

    private final Tabs tabs = new Tabs();

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(tabs);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(tabs);
        closeScreens();
    }

    /** Taps a province, then one of its cities. */
    private static void pick(ChooseProvinceCItyActivity picker, String province, String city) {
        // Taps by text anywhere in the window, since the province and city rows are found by their
        // names.
        View root = picker.getWindow().getDecorView();
        tap(root, province);
        tap(root, city);
        // Picking a city closes the picker; the wait lets the saved values and the result be read
        // afterwards.
        await(picker::isFinishing);
    }

    @Test
    public void pickingACitySavesItAndTellsTheHomeTabs() {
        ChooseProvinceCItyActivity picker = start(ChooseProvinceCItyActivity.class, (Bundle) null);
        pick(picker, "广东", "深圳");
        assertEquals("440300", HttpRequestUtil.getCityCode());
        assertEquals("深圳", HttpRequestUtil.getCityName());
        assertEquals("440000", HttpRequestUtil.getProvinceCode());
        // Exactly one event, so a single pick posts once.
        assertEquals(1, tabs.events.size());
        assertEquals("440300", tabs.events.get(0).getCityCode());
    }

    @Test
    public void pickingForAWebPageReturnsTheCity() {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 1);
        bundle.putString("cityName", "北京");
        ChooseProvinceCItyActivity picker = start(ChooseProvinceCItyActivity.class, bundle);
        pick(picker, "江苏", "苏州");
        // With fromType 1, the picker answers with result code 2 and the city's name, code and
        // spelling, and it still saves the city, as the 320500 check below shows.
        assertEquals(2, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("苏州", result.getStringExtra("cityName"));
        assertEquals("320500", result.getStringExtra("cityCode"));
        assertEquals("suzhou", result.getStringExtra("citySpell"));
        assertEquals("320500", HttpRequestUtil.getCityCode());
    }
}
