/*
 * Starts the WeChat callback activities with reply intents built the way WeChat sends them. Each
 * test checks that the entry finishes at once and what it posts on EventBus. fromWeChat writes a
 * BaseResp into extras and adds the sender fields the SDK reads. The subscribers turn each posted
 * event into a short string in post order, so a test compares the whole list.
 */
package com.calratec.shop.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calratec.shop.Screens;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import event.MfhcdPayResultEvent;
import event.OrderPayEvent;
import event.PayResultEvent;

/** The WeChat entries, opened by WeChat's reply intent: pay results, mini-program payment results, share results. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * Shared by all three subscribers, so one list also shows the order across event types.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void listen() {
        // EventBus.getDefault() is process-wide; registering per test and unregistering afterwards
        // keeps one test's instance from receiving the next test's posts.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPay(PayResultEvent event) {
        events.add("pay " + event.getState());
    }

    @Subscribe
    public void onOrderPay(OrderPayEvent event) {
        events.add("order " + event.getState() + " " + event.getMsg());
    }

    @Subscribe
    public void onMiniProgramPay(MfhcdPayResultEvent event) {
        events.add("mfhcd " + event.getState());
    }

    /** Opens the entry with resp the way WeChat sends it back: the reply's bundle plus the SDK's sender fields. */
    private <T extends Activity> T fromWeChat(Class<T> entry, BaseResp resp) {
        Bundle reply = new Bundle();
        // The response's own fields go into the bundle the entry reads back.
        resp.toBundle(reply);
        String content = "weixin://resp";
        // The last extra is built from the same content string, SDK version and package as the
        // three extras before it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(reply)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, "com.tencent.mm"));
        return screens.launch(intent);
    }

    private static PayResp pay(int errCode) {
        PayResp resp = new PayResp();
        // Only errCode is set; the tests expect 0 to post state 1, and -2 to post state -2.
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void paidPostsSuccessAndCloses() {
        assertTrue(fromWeChat(WXPayEntryActivity.class, pay(0)).isFinishing());
        assertEquals(List.of("pay 1"), events);
    }

    @Test
    public void cancelledPayToastsAndPostsIt() {
        assertTrue(fromWeChat(WXPayEntryActivity.class, pay(-2)).isFinishing());
        // Cancelling also shows a toast, and the raw code is posted as the state.
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("pay -2"), events);
    }

    @Test
    public void miniProgramPaymentResultsArePosted() {
        // Three extMsg forms, launched in turn. A bare string gives a mini-program event with
        // state 1. Status 20 gives an order event with state 1 and the success message. Status 30
        // gives an order event with state 0 carrying its errMsg.
        for (String extMsg : new String[]{"succes", "{\"status\":\"20\"}", "{\"status\":\"30\",\"errMsg\":\"余额不足\"}"}) {
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.extMsg = extMsg;
            assertTrue(fromWeChat(WXEntryActivity.class, resp).isFinishing());
        }
        assertEquals(List.of("mfhcd 1", "order 1 支付成功", "order 0 余额不足"), events);
    }

    @Test
    public void shareResultCloses() {
        assertTrue(fromWeChat(WXEntryActivity.class, new SendMessageToWX.Resp()).isFinishing());
        // A share reply closes the entry but posts none of these events.
        assertEquals(List.of(), events);
    }
}
