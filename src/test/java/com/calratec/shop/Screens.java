package com.calratec.shop;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The shell tests' screens: points ARouter (which keeps the JVM's first Application) at this test's, starts screens
 * from the intents the app sends, and ends them after the test so their EventBus subscriptions and timers go too.
 */
public class Screens extends ExternalResource {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        while (!started.isEmpty()) {
            close(started.get(0).get());
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends a screen as the system does once it has finished. */
    public void close(Activity activity) {
        ActivityController<?> screen = started.stream().filter(c -> c.get() == activity).findFirst().orElseThrow();
        started.remove(screen);
        screen.pause().stop().destroy();
    }
}
