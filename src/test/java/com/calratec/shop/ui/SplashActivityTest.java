/*
 * Starts the launcher screen from the intents the system would deliver: the launch intent, with or
 * without a stored agreement, and the payment-return deep link. The tests drive the agreement
 * dialogs, the ad's skip countdown and the next screen (guidance, Home or the browser) through
 * views. Pay-return tests register this instance on EventBus so the subscribers record each posted
 * result as one string.
 */
package com.calratec.shop.ui;

import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.foundation.FoundationTestSupport.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calratec.base.beans.BrowserInfo;
import com.calratec.base.utils.PriceUtils;
import com.calratec.base.utils.SpUtils;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.foundation.ui.BrowserActivity;
import com.calratec.shop.R;
import com.calratec.shop.Screens;
import com.calratec.user.ui.GuidanceActivity;
import com.calratec.user.widget.UserAgreementDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import events.AlipayResultEvent;
import events.WxPayResultEvent;

/** The launcher screen: first-run agreement, the splash ad from the stand-in, guidance or Home, the pay-return link. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Preference key the splash reads to decide whether the agreement dialog must show.
     */
    private static final String AGREED = "already_show_home_user_agreement";

    /**
     * Filled by both subscribers in post order; payReturn returns it for a whole-list comparison.
     */
    private final List<String> events = new ArrayList<>();

    @Rule
    public final Screens screens = new Screens();

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        // Only payReturn registers this instance, so the other tests reach here unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The Umeng common SDK inits once a JVM, in the first test to agree: its toast when it finds no push SDK it takes.
        assertFalse(ShadowToast.showedToast("基础组件库9.3.x版本仅支持6.2.0及更高版本推送SDK、7.1.0及更高版本分享SDK。"));
    }

    @Subscribe
    public void onAlipay(AlipayResultEvent event) {
        events.add("alipay " + event.getState() + " " + event.getMsg());
    }

    @Subscribe
    public void onWxPay(WxPayResultEvent event) {
        events.add("wxpay " + event.getState() + " " + event.getMsg());
    }

    @Test
    public void cleanStartAgreesThenGuidanceLeadsHome() {
        // Cleared so the later non-null check proves that agreeing ran the deferred inits in this
        // test.
        HSHCApplication.sChannelName = null;
        SplashActivity splash = screens.launch(launcher());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No agreement is stored yet in this test, so the launcher start must show the agreement
        // dialog.
        assertTrue(dialog instanceof UserAgreementDialog && dialog.isShowing());
        dialog.findViewById(com.calratec.user.R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SpUtils.getBooleanData(AGREED, false));
        assertNotNull(HSHCApplication.sChannelName); // the inits deferred until agreement ran

        skipAd(splash);
        // With no last_version stored, the skip leads to guidance rather than Home, and the splash
        // then saves the current version, which is checked below.
        Intent next = nextScreen();
        assertEquals(GuidanceActivity.class.getName(), next.getComponent().getClassName());
        await(splash::isFinishing);
        // Ended before guidance starts so the splash's subscriptions and timers are gone.
        screens.close(splash);
        assertEquals(PriceUtils.getJustNumberVersionStr(), SpUtils.getStringData("last_version", ""));

        GuidanceActivity guidance = screens.launch(next);
        guidance.findViewById(com.calratec.user.R.id.btn_guidance).performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void agreeingAfterRefusingStillStartsTheApp() {
        SplashActivity splash = screens.launch(launcher());
        // Each click answers the latest dialog: decline, confirm the decline, then ask again,
        // which brings the agreement dialog back.
        click(com.calratec.user.R.id.tv_not_ok);
        click(com.calratec.user.R.id.tv_still_disagree);
        click(com.calratec.user.R.id.btn_again);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserAgreementDialog);
        click(com.calratec.user.R.id.btn_ok);
        assertTrue(SpUtils.getBooleanData(AGREED, false));
        awaitAd(splash);
        // Agreeing late still reaches the ad, and the splash stays open while the countdown runs.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void skippingTheAdOpensHomeWhenTheVersionIsKnown() {
        agreed();
        // A stored last_version equal to the running version is what sends the skip to Home
        // instead of guidance.
        SpUtils.saveStringData("last_version", PriceUtils.getJustNumberVersionStr());
        SplashActivity splash = screens.launch(launcher());
        assertNull(ShadowDialog.getLatestDialog());
        skipAd(splash);
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        await(splash::isFinishing);
    }

    @Test
    public void tappingTheAdOpensItsLinkInTheBrowser() {
        agreed();
        SplashActivity splash = screens.launch(launcher());
        awaitAd(splash);
        splash.findViewById(R.id.iv_splash).performClick();
        Intent browser = nextScreen();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The browser gets its target as JSON for a BrowserInfo in the info extra, with fromSplash
        // marking the ad as its source.
        BrowserInfo info = JSON.parseObject(browser.getStringExtra("info"), BrowserInfo.class);
        assertEquals("https://example.com/ad/spring", info.getUrl());
        assertTrue(info.isFromSplash());
        await(splash::isFinishing);
    }

    @Test
    public void payReturnLinkPostsSuccess() {
        // code sets the Alipay result and errCode the WeChat one; success and 0000 give state 1
        // with the success message for both.
        assertEquals(List.of("alipay 1 支付成功", "wxpay 1 支付成功"), payReturn("code=success&errCode=0000"));
    }

    @Test
    public void payReturnLinkPostsCancelAndFailure() {
        // cancel and errCode -1 give state 0, and each message comes from its own percent-encoded
        // field, errmsg or errStr.
        assertEquals(List.of("alipay 0 用户取消", "wxpay 0 签名错误"),
                payReturn("code=cancel&errmsg=%E7%94%A8%E6%88%B7%E5%8F%96%E6%B6%88&errCode=-1&errStr=%E7%AD%BE%E5%90%8D%E9%94%99%E8%AF%AF"));
    }

    @Test
    public void payReturnLinkWithAPlainPercentSignPostsSuccess() {
        // A lone % with no hex digits after it, in an unrelated parameter, still leaves both
        // results at success.
        assertEquals(List.of("alipay 1 支付成功", "wxpay 1 支付成功"), payReturn("code=success&errCode=0000&discount=5%"));
    }

    /** Opens the payment-return link as the system resolves it, skips the ad; the events posted, with Splash ended. */
    private List<String> payReturn(String query) {
        agreed();
        // Registered before the launch so results posted while the link is handled are recorded.
        EventBus.getDefault().register(this);
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("calratec://pay/backfromalipay?" + query)).setPackage(app.getPackageName());
        // Resolves the link against the manifest to the activity declaring it, as the system
        // would, and targets that class so the rule can load it.
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SplashActivity splash = screens.launch(link);
        skipAd(splash);
        assertTrue(splash.isFinishing());
        // After a pay return the splash finishes without starting guidance or Home.
        assertNull(shadowOf(app).getNextStartedActivity());
        return events;
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent, the same one a home-screen icon sends.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The user agreed on an earlier start: the flag, and the inits the app then runs. */
    private static void agreed() {
        SpUtils.saveBooleanData(AGREED, true);
        HSHCApplication.mainProcessNeedInits();
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void awaitAd(SplashActivity splash) {
        TextView skip = splash.findViewById(R.id.tv_skip);
        await(() -> skip.getText().toString().startsWith("跳过 "));   // the countdown runs in real time
        assertEquals(View.VISIBLE, skip.getVisibility());
    }

    private static void skipAd(SplashActivity splash) {
        awaitAd(splash);
        // Clicked only once the countdown shows, so the tap lands on a live ad.
        splash.findViewById(R.id.tv_skip).performClick();
    }
}
