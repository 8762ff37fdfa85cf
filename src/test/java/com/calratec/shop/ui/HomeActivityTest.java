/*
 * Drives the home screen under Robolectric and checks which tab fragment shows after bottom-bar
 * clicks or EventBus posts, plus the pending-payment dot and the back-key exit. Each test opens
 * Home through its route. The Screens rule points ARouter at this test's Application first, so the
 * routed start is recorded there, and it ends every launched screen afterwards.
 */
package com.calratec.shop.ui;

import static com.calratec.foundation.FoundationTestSupport.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calratec.base.utils.SpUtils;
import com.calratec.car.ui.HomeNewCarFragment;
import com.calratec.car.ui.HomeRecommendFragment;
import com.calratec.car.ui.HomeSHCarFragment;
import com.calratec.car.ui.VehicleFinancingFragment;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.shop.R;
import com.calratec.shop.Screens;
import com.calratec.user.ui.usercenter.home.HomeUserFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import events.PendingPaymentEvent;
import events.SwitchToSHCarEvent;

/** Home: its five tabs from their routes, switched by the bottom bar and by events; double back exits. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Tab buttons in bar order; shown checks every one, and bottomBarSwitchesTheFiveTabs keeps its
     * expected fragment array index-aligned with this one.
     */
    private static final int[] TABS = {R.id.btn_home_recommend, R.id.btn_home_new_car, R.id.btn_home_sale_car,
            R.id.btn_home_sh_car, R.id.btn_home_mine};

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

    /** Home as Splash opens it: through its route. */
    private HomeActivity home() {
        // The route's start lands on this test's Application because the rule redirected ARouter;
        // nextScreen hands back that intent so the rule can build and track the activity.
        ARouter.getInstance().build("/hshc_app/home_activity").navigation();
        return screens.launch(nextScreen());
    }

    /** The class of the one tab fragment showing in the tab container, checking that only its tab is selected. */
    private static Class<?> shown(HomeActivity home, int tab) {
        // Clicks and posts queue work on the main looper, so idling first lets fragment
        // transactions commit before the checks.
        ShadowLooper.idleMainLooper();
        for (int id : TABS) {
            assertEquals(id == tab, home.findViewById(id).isSelected());
        }
        // A tab fragment counts as showing when it sits in tab_container and is not hidden;
        // exactly one must match, and a failure lists them all.
        List<Fragment> visible = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.tab_container && !f.isHidden()).collect(Collectors.toList());
        assertEquals(visible.toString(), 1, visible.size());
        return visible.get(0).getClass();
    }

    @Test
    public void bottomBarSwitchesTheFiveTabs() {
        HomeActivity home = home();
        assertEquals(HomeRecommendFragment.class, shown(home, R.id.btn_home_recommend));
        Class<?>[] expected = {HomeRecommendFragment.class, VehicleFinancingFragment.class, HomeNewCarFragment.class,
                HomeSHCarFragment.class, HomeUserFragment.class};
        // Walks from the last tab to the first: Recommend is already selected at start, so every
        // click here moves to a different tab, and the walk ends back on Recommend.
        for (int i = TABS.length - 1; i >= 0; i--) {
            home.findViewById(TABS[i]).performClick();
            assertEquals(expected[i], shown(home, TABS[i]));
        }
        assertFalse(home.isFinishing());
    }

    @Test
    public void usedCarSearchSwitchesToTheUsedCarTab() {
        HomeActivity home = home();
        // Home is subscribed while alive and should select the used-car tab for this search event.
        EventBus.getDefault().post(new SwitchToSHCarEvent("宝马"));
        assertEquals(HomeSHCarFragment.class, shown(home, R.id.btn_home_sh_car));
    }

    @Test
    public void pendingPaymentShowsTheRedDot() {
        HomeActivity home = home();
        EventBus.getDefault().post(new PendingPaymentEvent(true));
        // Checked without idling, so the dot must change as soon as the post returns: true gives
        // VISIBLE, and false gives GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_red_dots).getVisibility());
        EventBus.getDefault().post(new PendingPaymentEvent(false));
        assertEquals(View.GONE, home.findViewById(R.id.tv_red_dots).getVisibility());
    }

    @Test
    public void backTwiceExits() {
        HomeActivity home = home();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs anything the first back press queued before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second press straight after the first finishes Home instead of toasting again.
        assertTrue(home.isFinishing());
    }
}
