package com.calratec.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.calratec.base.activity.ContainerActivity;
import com.calratec.base.beans.BrowserInfo;
import com.calratec.foundation.router.LoginRouterInterceptor;
import com.calratec.foundation.ui.BrowserActivity;
import com.calratec.foundation.util.UserSession;
import com.calratec.user.ui.CouponPlaceHolderFragment;
import com.calratec.user.ui.FaceRecognitionActivity;
import com.calratec.user.ui.LoginActivity;
import com.calratec.user.ui.MyCouponActivity;
import com.calratec.user.ui.loan.ChooseCarActivity;
import com.calratec.user.ui.loan.CurrentTermLoanActivity;
import com.calratec.user.ui.msg_center.MessageCenterActivity;
import com.calratec.user.ui.repay.RepayDetailActivity;
import com.calratec.user.ui.usercenter.home.HomeUserFragment;
import com.calratec.user.ui.usercenter.setting.SettingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared steps of the user-centre tests: the app's own login, the routes the screens take, waiting, views by text. */
public final class UserCentreTestSupport {

    public static final String PHONE = "13800000000";

    /** Stands for the shell's home screen (/hshc_app/home_activity), which is not in the build yet. */
    public static class HomeScreen extends Activity {
    }

    private UserCentreTestSupport() {
    }

    /** Logs the seed user in as a user does: password login on the login screen. */
    public static void login() {
        BackendServer.start();
        UserSession.earseLoginInfoData();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.findViewById(R.id.btn_login_method).performClick();
        ((EditText) login.findViewById(R.id.ed_login_phone_num)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        await(() -> UserSession.isLogined() && login.isFinishing());
    }

    /**
     * The routes of the screens these tests reach, as their @Route annotations declare them, and the login interceptor
     * (the route indexes are not in the build yet); ARouter is pointed at this test's application.
     */
    public static void routes() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            Field index = warehouse.getDeclaredField("interceptorsIndex");
            index.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<Integer, Class<? extends IInterceptor>> interceptors = (Map<Integer, Class<? extends IInterceptor>>) index.get(null);
            if (!interceptors.containsValue(LoginRouterInterceptor.class)) {
                interceptors.put(8, LoginRouterInterceptor.class);
                Field instances = warehouse.getDeclaredField("interceptors");
                instances.setAccessible(true);
                @SuppressWarnings("unchecked")
                List<IInterceptor> list = (List<IInterceptor>) instances.get(null);
                list.add(new LoginRouterInterceptor());
                Field ready = Class.forName("com.alibaba.android.arouter.core.InterceptorServiceImpl").getDeclaredField("interceptorHasInit");
                ready.setAccessible(true);
                ready.set(null, true);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Object[][] table = {
                {"/hshc_user/login_activity", LoginActivity.class},
                {"/hshc_user/message_center_activity", MessageCenterActivity.class},
                {"/hshc_user/my_coupon_activity", MyCouponActivity.class},
                {"/hshc_user/my_coupon_place_holder_fragment", CouponPlaceHolderFragment.class},
                {"/hshc_user/home_user_fragment", HomeUserFragment.class},
                {"/hshc_user/repay_detail_activity", RepayDetailActivity.class},
                {"/hshc_user/face_recognition_activity", FaceRecognitionActivity.class},
                {"/hshc_user/current_term_loan_activity", CurrentTermLoanActivity.class},
                {"/hshc_user/choose_car_activity", ChooseCarActivity.class},
                {"/hshc_user/setting_activity", SettingActivity.class},
                {"/hshc_foundation/browser_activity", BrowserActivity.class},
                {"/hshc_base/container_activity", ContainerActivity.class},
                {"/hshc_app/home_activity", HomeScreen.class},
        };
        for (Object[] route : table) {
            String path = (String) route[0];
            Class<?> target = (Class<?>) route[1];
            RouteType type = androidx.fragment.app.Fragment.class.isAssignableFrom(target) ? RouteType.FRAGMENT : RouteType.ACTIVITY;
            ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                    RouteMeta.build(type, target, path, path.split("/")[1], null, -1, Integer.MIN_VALUE)));
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The Mine tab in a container screen, routed by its path as the home screen's tab is. */
    public static ContainerActivity mineTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.ROUTER_PATH_KEY, "/hshc_user/home_user_fragment");
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    /** A screen started with its arguments in the "bundle" extra, as RouterUtils hands them over. */
    public static <T extends Activity> T start(Class<T> type, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen started from an intent the app sent. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the app starts (routes run on ARouter's threads). */
    public static Intent nextStarted() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The screen the app starts next, started from the app's own intent. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent intent = nextStarted();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return start(type, intent);
    }

    public static String startedClass() {
        return nextStarted().getComponent().getClassName();
    }

    /** The address an H5 screen was opened with. */
    public static String browserUrl(Intent intent) {
        if (!BrowserActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not the browser: " + intent.getComponent());
        }
        return JSON.parseObject(intent.getStringExtra("info"), BrowserInfo.class).getUrl();
    }

    /** Runs the main looper (and its clock, for layout frames) until done holds, at most 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** The shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown view whose text is text, under root. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text (or the row holding it) once it is on screen. */
    public static void tap(View root, String text) {
        await(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The text of view id in each laid-out row of a list. */
    public static List<String> rows(RecyclerView list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                rows.add(view.getText().toString());
            }
        }
        return rows;
    }
}
