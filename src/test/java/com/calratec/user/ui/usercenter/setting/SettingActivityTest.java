/*
 * Tests the settings screen of a logged-in user against a local backend started once for the
 * class. Each test logs in and builds SettingActivity through start, and the login is erased after
 * every test. The test instance itself subscribes to EventBus only around the logout confirmation,
 * collecting UserEvents in events, so only the events caused by that step are counted.
 */
package com.calratec.user.ui.usercenter.setting;

import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.foundation.FoundationTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.calratec.base.AppConfig;
import com.calratec.base.utils.SpUtils;
import com.calratec.foundation.event.UserEvent;
import com.calratec.foundation.ui.UpdateDialogFragment;
import com.calratec.foundation.util.UserSession;
import com.calratec.user.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The settings screen of a logged-in user: logout, version check, cache, the hidden test menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<UserEvent> events = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @After
    public void loggedOut() {
        UserSession.earseLoginInfoData();
    }

    @Subscribe
    public void onUser(UserEvent event) {
        events.add(event);
    }

    @Test
    public void logoutEndsTheSession() {
        String token = login();
        // Setting the flag to false lets the test see it go back to its default once logout clears
        // the store.
        SpUtils.saveBooleanData("isNeedFaceRecognition", false);
        SettingActivity settings = start();
        settings.findViewById(R.id.rl_logout).performClick();
        // Registered after the dialog opens but before the confirm click, so only events from the
        // confirmation are caught.
        EventBus.getDefault().register(this);
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(settings::isFinishing);
        } finally {
            // Unregistering in finally keeps a failed test from leaving this instance subscribed
            // for later tests.
            EventBus.getDefault().unregister(this);
        }
        assertFalse(UserSession.isLogined());
        // The token returned by login must no longer be among the backend's sessions; start()
        // returns the running server.
        assertNull(BackendServer.start().sessions.get(token));
        assertEquals(1, events.size());
        // Exactly one event with a null user marks the logout.
        assertNull(events.get(0).getUser());
        assertTrue(SpUtils.getBooleanData("isNeedFaceRecognition", true)); // store cleared
    }

    @Test
    public void newVersionOpensTheUpdateDialog() {
        login();
        SettingActivity settings = start();
        TextView version = settings.findViewById(R.id.tv_version_name);
        await(() -> "有新版本,点击升级".equals(version.getText().toString()));
        // AppConfig.updateFlag is static and the click may change it, so it is saved here and
        // restored in finally.
        boolean updateFlag = AppConfig.updateFlag;
        try {
            settings.findViewById(R.id.rl_version).performClick();
            // Idling commits the dialog fragment's transaction, so it is listed among the
            // fragments.
            ShadowLooper.idleMainLooper();
            assertTrue(settings.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UpdateDialogFragment));
        } finally {
            AppConfig.updateFlag = updateFlag;
        }
    }

    @Test
    public void cleanCache() {
        login();
        SettingActivity settings = start();
        settings.findViewById(R.id.rl_clean_cache).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eighthTapOnAboutOpensTheTestMenu() {
        login();
        SettingActivity settings = start();
        // The first seven taps on About must open nothing; only the eighth opens the menu, whose
        // first item is then checked.
        for (int i = 0; i < 7; i++) {
            settings.findViewById(R.id.tv_about).performClick();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        settings.findViewById(R.id.tv_about).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修改token", shadowOf(menu).getItems()[0].toString());
    }

    private static SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
    }
}
