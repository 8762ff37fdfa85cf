package com.calratec.user.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.calratec.base.utils.SpUtils;
import com.calratec.user.R;
import com.calratec.user.ui.GuidanceActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The first-start consent dialog over a screen of the app, shown as the splash screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementDialogTest {

    /** Stands for the splash screen, which waits for the consent. */
    public static class Splash {
        /**
         * Holds every acceptance event received while registered; a new Splash is made per test.
         */
        final List<AgreementAcceptedEvent> events = new ArrayList<>();

        @Subscribe
        public void onAccepted(AgreementAcceptedEvent event) {
            events.add(event);
        }
    }

    private final Splash splash = new Splash();
    private GuidanceActivity screen;

    @Before
    public void show() {
        // Registered before the dialog is shown so that no acceptance event is missed.
        EventBus.getDefault().register(splash);
        screen = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
        new UserAgreementDialog(screen, com.calratec.base.R.style.bottom_dialog).show();
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(splash);
    }

    private static Dialog click(int id) {
        // The tap may dismiss this dialog and open another; idling lets that happen before the
        // latest dialog is read.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingSavesTheConsentAndLetsTheSplashGoOn() {
        Dialog consent = ShadowDialog.getLatestDialog();
        click(R.id.btn_ok);
        assertFalse(consent.isShowing());
        // Agreeing stores the consent flag as true and posts exactly one event.
        assertTrue(SpUtils.getBooleanData("already_show_home_user_agreement", false));
        assertEquals(1, splash.events.size());
    }

    @Test
    public void refusingAsksTwiceThenQuitsTheApp() {
        // Refusing opens a reminder, then a final refusal dialog; signing out there finishes the
        // screen, saves no consent and posts no event.
        assertTrue(click(R.id.tv_not_ok) instanceof AgreementReminderDialog);
        assertTrue(click(R.id.tv_still_disagree) instanceof AgreementRefuseDialog);
        click(R.id.tv_sign_out);
        assertTrue(screen.isFinishing());
        assertFalse(SpUtils.getBooleanData("already_show_home_user_agreement", false));
        assertTrue(splash.events.isEmpty());
    }
}
