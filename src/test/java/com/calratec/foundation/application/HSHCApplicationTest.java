package com.calratec.foundation.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calratec.base.application.AppContextHolder;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.utils.SpUtils;
import com.calratec.foundation.util.SecretKeyHolder;
import com.tencent.bugly.Bugly;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class HSHCApplicationTest {

    @Test
    public void startsFromTheManifestWithoutAgreement() {
        HSHCApplication app = (HSHCApplication) RuntimeEnvironment.getApplication();
        assertSame(app, HSHCApplication.getAppContext());
        assertSame(app, AppContextHolder.getAppContext());
        // the settings file was applied through ApiEnvInitializer
        assertEquals("http://127.0.0.1:18080/", ApiUrls.BASE_URL);
        assertEquals(16, SecretKeyHolder.getSecretKey().length());
        // the Realm store is configured
        assertNotNull(Realm.getDefaultInstance());
    }

    @Test
    public void agreementRunsTheServiceChainInTheMainProcess() {
        SpUtils.saveBooleanData("already_show_home_user_agreement", true);
        HSHCApplication.mainProcessNeedInits();
        assertEquals("huasheng-official", HSHCApplication.sChannelName);
        assertTrue(HttpRequestUtil.getAppVersion().length() > 0);
    }
}
