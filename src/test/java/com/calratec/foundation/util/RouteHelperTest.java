/*
 * Feeds ad JSON into RouteHelper.doRoute, one case for each jumpType from 1 to 4, and checks the
 * intent it starts. Setup points ARouter at the current test's application, erases the session and
 * stores a city, so each URL shows the logged-out state with empty mobile and token, plus the city
 * code and spell. click waits for the started intent, because routing can deliver it later.
 * browserUrl checks that the target is BrowserActivity and reads the URL from the BrowserInfo JSON
 * in the "info" extra.
 */
package com.calratec.foundation.util;

import static com.calratec.foundation.FoundationTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.calratec.base.activity.ContainerActivity;
import com.calratec.base.beans.BrowserInfo;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ApiUrls2;
import com.calratec.foundation.bean.AdContentDTO;
import com.calratec.foundation.ui.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

/** Ad clicks: the screen each jumpType opens and what it hands over. */
@RunWith(RobolectricTestRunner.class)
public class RouteHelperTest {

    @Before
    public void loggedOutInACity() throws ReflectiveOperationException {
        // ARouter keeps the context of the first Application in the JVM (Robolectric makes one per test)
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // Erasing login makes the URLs carry isLogin=0 and empty mobile and token values.
        UserSession.earseLoginInfoData();
        // The code 110100 and the spell beijing reappear in the URLs as cityid and cityspell.
        HttpRequestUtil.saveCityCode("110100");
        HttpRequestUtil.saveCitySpell("beijing");
    }

    /** Clicks the ad (as the server sends it) and returns the screen started for it. */
    private static Intent click(String ad) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Cleared first, so the intent returned is the one this click started.
        app.clearNextStartedActivities();
        RouteHelper.doRoute(JSON.parseObject(ad, AdContentDTO.class));
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the first non-null intent once it arrives.
        await(() -> (started[0] = app.getNextStartedActivity()) != null);
        return started[0];
    }

    private static String browserUrl(Intent intent) {
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        return JSON.parseObject(intent.getStringExtra("info"), BrowserInfo.class).getUrl();
    }

    @Test
    public void linkOpensTheLinkWithLoginStateAndCity() {
        // jumpType 1 appends isLogin=0 and cityid to the query already on the link, joined with
        // "&".
        assertEquals("https://example.com/ad?x=1&isLogin=0&cityid=110100",
                browserUrl(click("{\"jumpType\":1,\"link\":\"https://example.com/ad?x=1\"}")));
    }

    @Test
    public void carOpensTheLeaseDetailPage() {
        // jumpType 2 puts carId 12 directly after LEASE_DETAIL_URL, then adds cityspell, an empty
        // mobile, cityid, carcode M1 and an empty token.
        assertEquals(ApiUrls2.LEASE_DETAIL_URL + "12&cityspell=beijing&mobile=&cityid=110100&carcode=M1&token=",
                browserUrl(click("{\"jumpType\":2,\"carId\":12,\"modelCode\":\"M1\"}")));
    }

    @Test
    public void specialOpensTheJumpUrlWithEncodedParams() {
        // jumpType 3 with type 1 URL-encodes jumpExtraParams into params, so {"id":7} becomes
        // %7B%22id%22%3A7%7D on the jumpUrl.
        assertEquals("https://example.com/special?params=%7B%22id%22%3A7%7D", browserUrl(click(
                "{\"jumpType\":3,\"jumpParams\":{\"type\":1,\"jumpUrl\":\"https://example.com/special\",\"jumpExtraParams\":\"{\\\"id\\\":7}\"}}")));
    }

    @Test
    public void financingOpensTheBrandInTheContainer() {
        // jumpType 4 opens ContainerActivity with the vehicle-financing fragment path. The bundle
        // holds from=1 and the brand code and name.
        Intent intent = click("{\"jumpType\":4,\"brandCode\":\"B02\",\"brandName\":\"宝马\"}");
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/hshc_car/home_vehicle_financing_fragment", intent.getStringExtra(ContainerActivity.ROUTER_PATH_KEY));
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals(1, bundle.getInt("from"));
        assertEquals("B02", bundle.getString("brandCode"));
        assertEquals("宝马", bundle.getString("brandName"));
    }
}
