package com.calratec.shop.ui;

import static com.calratec.foundation.FoundationTestSupport.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calratec.base.utils.SpUtils;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.shop.Screens;
import com.calratec.user.ui.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** A vendor-channel push click: MipushActivity hands the body to Home as pushPath, and Home routes its url. */
@RunWith(RobolectricTestRunner.class)
public class MipushActivityTest {

    @Rule
    public final Screens screens = new Screens();

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** Home is reached only after the user agreed: the flag, and the inits the app then runs (e.g. location privacy). */
    @Before
    public void agreed() {
        SpUtils.saveBooleanData("already_show_home_user_agreement", true);
        HSHCApplication.mainProcessNeedInits();
    }

    /** Opens MipushActivity with the push body as the vendor channel does; the Home it started. */
    private HomeActivity homeFromPush(String body) {
        Intent click = new Intent(RuntimeEnvironment.getApplication(), MipushActivity.class).putExtra("body", body);
        MipushActivity mipush = screens.launch(click);
        assertTrue(mipush.isFinishing());
        Intent home = nextScreen();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return screens.launch(home);
    }

    @Test
    public void pushBodyIsRoutedByHome() {
        HomeActivity home = homeFromPush("{\"msg_id\":\"m1\",\"body\":{\"custom\":\"{\\\"url\\\":\\\"/hshc_user/login_activity\\\"}\"}}");
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void pushWithoutCustomOpensHomeOnly() {
        HomeActivity home = homeFromPush("{\"msg_id\":\"m2\"}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }
}
