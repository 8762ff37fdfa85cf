package com.calratec.foundation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calratec.base.activity.BaseActivity;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.foundation.bean.User;
import com.calratec.foundation.ui.NativeWebViewActivity;
import com.calratec.foundation.util.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.db.UserDao;
import auth.AuthTokenStore;
import backend.BackendServer;
import io.realm.Realm;

/** Shared steps of the foundation tests: the seed user's login as the app records it, a host screen, routes, waiting. */
public final class FoundationTestSupport {

    public static final String PHONE = "13800000000";

    private FoundationTestSupport() {
    }

    /** Logs the seed user in: a session on the stand-in (as its login endpoint does), the Realm user (as LoginActivity does). */
    public static String login() {
        String token = UUID.randomUUID().toString();
        BackendServer.start().sessions.put(token, "u1");
        User user = new User();
        user.setUid(1);
        user.setPhone(PHONE);
        user.setToken(token);
        Realm.getDefaultInstance().executeTransaction(realm -> new UserDao().loginInsertLogic(realm, user));
        AuthTokenStore.token = null;
        return token;
    }

    public static void logout() {
        UserSession.earseLoginInfoData();
    }

    /** A started foundation screen, for the calls that bind to a BaseActivity. */
    public static BaseActivity activity() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "file:///android_asset/userAgreement.html");
        Intent intent = new Intent().putExtra("bundle", bundle);
        return Robolectric.buildActivity(NativeWebViewActivity.class, intent).setup().get();
    }

    /**
     * Runs a navigation as the app makes it (RouterUtils) and returns the screen ARouter started for it. ARouter keeps
     * the first Application of the JVM (Robolectric makes one per test), so it is pointed at this test's first.
     */
    public static <T extends Activity> T open(Runnable navigation) {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        navigation.run();
        return start(nextScreen());
    }

    /** The next screen of this app started (intents for other apps, e.g. the camera or home, are skipped). */
    public static Intent nextScreen() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        await(() -> (next[0] = app.getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done holds (background HTTP replies arrive there), at most 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A view that records each call's arguments under the method's name. */
    public static <T> T recorder(Class<T> type, Map<String, Object[]> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "view";
            }
            calls.put(method.getName(), args == null ? new Object[0] : args);
            return null;
        }));
    }

    /** Keeps what an HttpApi call ends with: the DataWrapper, or the failure. */
    public static final class Reply implements DataWrapperCallback {
        private volatile Object result;

        /** The DataWrapper the call succeeded with (fails on a transport failure). */
        public DataWrapper await() {
            FoundationTestSupport.await(() -> result != null);
            if (!(result instanceof DataWrapper)) {
                throw new AssertionError(((Throwable) result).getMessage());
            }
            return (DataWrapper) result;
        }

        @Override
        public void success(DataWrapper dataWrapper) {
            result = dataWrapper;
        }

        @Override
        public void failure(HttpExceptionHandler.RespondThrowable throwable) {
            result = throwable;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onCompleteRequest() {
        }
    }
}
