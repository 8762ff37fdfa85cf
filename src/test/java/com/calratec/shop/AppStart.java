/*
 * Runs the app under Robolectric from its launcher intent and follows it to the screen it ends on.
 * open builds and sets up an activity for an intent and makes it current. settle idles the main
 * looper repeatedly, opens every newly started activity and stops after 40 rounds in a row with
 * none. An optional route system property is then navigated with ARouter; a non-activity target is
 * reopened inside the fragment container. Finally the visible texts of the current screen and of
 * any showing dialog are printed, and both are drawn into target/app-start.png.
 */
package com.calratec.shop;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calratec.foundation.router.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program on its host, Robolectric: the backend stand-in, the application from the manifest, the launcher
 * screen, then each screen the app starts, until the screen settles. Prints the resumed screen and its texts and saves
 * target/app-start.png. With -Droute=PATH it then opens that ARouter path the way the app does.
 * Run with: mvn -q test -Dtest=AppStart [-Droute=/hshc_user/login_activity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The most recently opened activity; open sets it, and printing and saving read it.
     */
    private Activity current;

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent resolves the launcher activity from the manifest, the same entry a
        // device would use.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        String route = System.getProperty("route", "");
        if (!route.isEmpty()) {
            // navigation uses current as its context. A non-null result that is not an Activity is
            // taken as a fragment route and opened through the container instead.
            Object target = ARouter.getInstance().build(route).navigation(current);
            if (target != null && !(target instanceof Activity)) {
                RouterUtils.route2FragmentByContainerActvity(route);
            }
            settle();
        }
        System.out.println("Resumed: " + current.getClass().getName());
        View root = current.getWindow().getDecorView();
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        // The dialog's decor view is passed only when a dialog is showing; otherwise null, and
        // just the screen is drawn.
        save(root, dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null, new File("target/app-start.png"));
    }

    /**
     * The controller for current, kept so that settle can take a finished screen through pause,
     * stop and destroy.
     */
    private ActivityController<? extends Activity> controller;

    private void open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component; settle checks for one before calling open.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(type, intent).setup();
        current = controller.get();
    }

    /** Runs the main looper (and waits for background work) until no new screen is started for a few seconds. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // quiet counts rounds with no new screen. Each round is a 100 ms real sleep plus 500 ms of
        // looper time, so settling needs at least 40 × 100 ms = 4 s of real time. A new screen
        // resets the count to 0.
        for (int quiet = 0; quiet < 40; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                ActivityController<? extends Activity> previous = controller;
                open(next);
                // The previous screen is torn down only if it finished itself; a screen still open
                // is left as it is.
                if (previous.get().isFinishing()) {
                    previous.pause().stop().destroy();
                }
                quiet = 0;
            } else {
                quiet++;
            }
        }
    }

    public static void print(View view) {
        // An invisible or gone view hides its whole subtree, so its children are not printed
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    /** Draws the screen, and the dialog over it when one is showing, into a PNG. */
    public static void save(View root, View dialog, File file) throws Exception {
        // Clamped to at least 1 pixel, because a view that was never laid out has size 0 and
        // createBitmap rejects 0.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null) {
            // 0x66 alpha black dims the screen, and the dialog is then centred. For example, on a
            // 1080-wide screen a 900-wide dialog is shifted by (1080 − 900) / 2 = 90.
            canvas.drawColor(0x66000000);
            canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
