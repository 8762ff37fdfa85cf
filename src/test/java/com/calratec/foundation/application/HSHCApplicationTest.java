/*
 * Checks the application object Robolectric builds from the manifest. It first checks startup
 * before the user agreement: the context holders, the base URL and key taken from settings, and
 * the Realm store. The remaining tests each save the agreement flag and then run
 * mainProcessNeedInits. They then check the channel and app version, Umeng's init logs, how a push
 * is shown and how its click is handled, and that an IM invitation starts no screen.
 */
package com.calratec.foundation.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calratec.base.application.AppContextHolder;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.utils.SpUtils;
import com.calratec.foundation.FoundationTestSupport;
import com.calratec.foundation.util.SecretKeyHolder;
import com.tencent.bugly.Bugly;
import com.tencent.imsdk.v2.V2TIMManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import app.db.UmengMessageDao;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class HSHCApplicationTest {

    @Test
    public void startsFromTheManifestWithoutAgreement() {
        // Robolectric creates the manifest's application class, and both holders must return that
        // same instance.
        HSHCApplication app = (HSHCApplication) RuntimeEnvironment.getApplication();
        assertSame(app, HSHCApplication.getAppContext());
        assertSame(app, AppContextHolder.getAppContext());
        // the settings file was applied through ApiEnvInitializer
        assertEquals("http://127.0.0.1:18080/", ApiUrls.BASE_URL);
        // The secret key is only checked for its length of 16, not its value.
        assertEquals(16, SecretKeyHolder.getSecretKey().length());
        // the Realm store is configured
        assertNotNull(Realm.getDefaultInstance());
    }

    @Test
    public void agreementRunsTheServiceChainInTheMainProcess() {
        // The agreement flag is saved before mainProcessNeedInits so the chain that depends on it
        // runs.
        SpUtils.saveBooleanData("already_show_home_user_agreement", true);
        HSHCApplication.mainProcessNeedInits();
        assertEquals("huasheng-official", HSHCApplication.sChannelName);
        assertTrue(HttpRequestUtil.getAppVersion().length() > 0);
        // the Umeng common SDK finds its companion package (else it logs and toasts that its init failed)
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMConfigure")) {
            // Each message logged under UMConfigure is checked, and the first one with the failure
            // text fails the test with that message.
            assertFalse(item.msg, item.msg.contains("初始化失败"));
        }
    }

    @Test
    public void aPushIsShownAndItsClickIsStoredAndOpensHome() {
        SpUtils.saveBooleanData("already_show_home_user_agreement", true);
        HSHCApplication.mainProcessNeedInits();
        Context app = RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        msg.msg_id = "m1";
        msg.title = "还款提醒";
        msg.text = "本期账单已出";
        // custom carries a JSON object with a url field, as the push's payload.
        msg.custom = "{\"url\":\"https://wap.example/mwap/repay\"}";

        PushAgent.getInstance(app).receive(app, msg);
        // The first posted notification is expected to be the one receive just showed.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("还款提醒", shadowOf(shown).getContentTitle());

        PushAgent.getInstance(app).click(app, msg);
        // The click stores the message id, and "m1" must be the only id in the table.
        assertEquals(Collections.singletonList("m1"), new UmengMessageDao().queryAllIds());
        Intent home = FoundationTestSupport.nextScreen();
        // The click then starts HomeActivity, whose pushPath extra must contain the message id.
        assertEquals("com.calratec.shop.ui.HomeActivity", home.getComponent().getClassName());
        assertTrue(home.getStringExtra("pushPath").contains("m1"));
    }

    @Test
    public void anInvitationWithoutThePlatformFlagOpensNothing() {
        SpUtils.saveBooleanData("already_show_home_user_agreement", true);
        HSHCApplication.mainProcessNeedInits();
        // The invitation's data holds only a roomId; with it the app must start no screen, so the
        // next started activity is null.
        V2TIMManager.getSignalingManager().deliverNewInvitation("invite-8", "agent", null, null, "{\"roomId\":\"9901\"}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
