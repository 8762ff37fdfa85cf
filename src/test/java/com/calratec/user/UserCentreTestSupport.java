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

import com.alibaba.fastjson.JSON;
import com.calratec.base.activity.ContainerActivity;
import com.calratec.base.beans.BrowserInfo;
import com.calratec.foundation.ui.BrowserActivity;
import com.calratec.foundation.util.UserSession;
import com.calratec.user.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import backend.BackendServer;

/** Shared steps of the user-centre tests: the app's own login, the routes the screens take, waiting, views by text. */
public final class UserCentreTestSupport {

    public static final String PHONE = "13800000000";

    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    private UserCentreTestSupport() {
    }

    /** Logs the seed user in as a user does: password login on the login screen. */
    public static void login() {
        BackendServer.start();
        UserSession.earseLoginInfoData();
        LoginActivity login = start(LoginActivity.class, (Bundle) null);
        login.findViewById(R.id.btn_login_method).performClick();
        ((EditText) login.findViewById(R.id.ed_login_phone_num)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        await(() -> UserSession.isLogined() && login.isFinishing());
    }

    /** Points ARouter, which keeps the JVM's first Application, at this test's, and forgets earlier started screens. */
    public static void routeFromThisApp() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Ends the screens a test started (and their EventBus subscriptions), as the system does once they are left. */
    public static void closeScreens() {
        for (ActivityController<?> screen : SCREENS) {
            screen.pause().stop().destroy();
        }
        SCREENS.clear();
    }

    /** The Mine tab in a container screen, routed by its path as the home screen's tab is. */
    public static ContainerActivity mineTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.ROUTER_PATH_KEY, "/hshc_user/home_user_fragment");
        return start(ContainerActivity.class, intent);
    }

    /** A screen started with its arguments in the "bundle" extra, as RouterUtils hands them over. */
    public static <T extends Activity> T start(Class<T> type, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        return start(type, intent);
    }

    /** The screen started from an intent the app sent. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        SCREENS.add(screen);
        return screen.get();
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

    /** The value once it has stopped changing (ten polls in a row), e.g. while a list's pages come in. */
    public static int steady(IntSupplier value) {
        int[] last = {Integer.MIN_VALUE, 0};
        await(() -> {
            int now = value.getAsInt();
            last[1] = now == last[0] ? last[1] + 1 : 0;
            last[0] = now;
            return last[1] >= 10;
        });
        return last[0];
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
