package com.calratec.user;

import static com.calratec.foundation.FoundationTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calratec.foundation.bean.ApplyICBCCardInfo;
import com.calratec.user.ui.IDCardScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import javax.imageio.ImageIO;

import io.realm.Realm;

/** Shared steps of the verification tests: ID-card photos, the scan screen, results, toasts, routes. */
public final class VerificationTestSupport {

    /** The printed fields of the seed user's card, as its QR code carries them. */
    public static final String FRONT = "{\"side\":\"front\",\"name\":\"张三\",\"gender\":\"男\",\"race\":\"汉\",\"birthday\":\"1990-01-01\","
            + "\"address\":\"北京市东城区示例路1号\",\"id_card_number\":\"110101199001011234\"}";
    public static final String BACK = "{\"side\":\"back\",\"issued_by\":\"北京市公安局东城分局\",\"valid_date\":\"2015.01.01-2035.01.01\"}";

    private VerificationTestSupport() {
    }

    /** A PNG photo of a card carrying text as a QR code (null: a blank photo). */
    public static File photo(String text) throws Exception {
        BitMatrix qr = text == null ? null
                : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, qr != null && qr.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("card", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The seed user's ID-card info as the ID-verification screens leave it in Realm (null: none stored). */
    public static void storeApplyInfo(ApplyICBCCardInfo info) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.delete(ApplyICBCCardInfo.class);
            if (info != null) {
                realm.insertOrUpdate(info);
            }
        });
    }

    public static ApplyICBCCardInfo applyInfo() {
        ApplyICBCCardInfo info = new ApplyICBCCardInfo();
        info.setUid(1);
        info.setName("张三");
        info.setIdCardNumber("110101199001011234");
        info.setGender("男");
        info.setRace("汉族");
        info.setBirthday("1990-1-1");
        info.setAddress("北京市东城区示例路1号");
        info.setIssuedBy("北京市公安局东城分局");
        info.setValidDateStart("2015-01-01");
        info.setValidDateEnd("2035-01-01");
        info.setIdFrontImgUrl("idcard/front.jpg");
        info.setIdBackImgUrl("idcard/back.jpg");
        return info;
    }

    /** Intent with the "bundle" extra ARouter's injector reads, as RouterUtils builds it. */
    public static Intent withBundle(Bundle bundle) {
        return new Intent().putExtra("bundle", bundle);
    }

    /** Opens the ID-card scan screen for a side, takes the photo and waits for the upload; returns the screen. */
    public static IDCardScanActivity scan(int side, File photo) {
        Bundle bundle = new Bundle();
        bundle.putInt("side", side);
        bundle.putString("orderId", "");
        ActivityController<IDCardScanActivity> controller = Robolectric.buildActivity(IDCardScanActivity.class, withBundle(bundle)).setup();
        IDCardScanActivity screen = controller.get();
        ShadowToast.reset();
        screen.findViewById(R.id.btn_scan).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> screen.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return screen;
    }

    /** The "info" the scan screen finished with (fails when it did not finish). */
    public static String scanInfo(int side, String text) throws Exception {
        IDCardScanActivity screen = scan(side, photo(text));
        if (!screen.isFinishing()) {
            throw new AssertionError("scan not finished: " + ShadowToast.getTextOfLatestToast());
        }
        return shadowOf(screen).getResultIntent().getStringExtra("info");
    }

    /** Hands a screen the result of the screen it started, as the system does. */
    public static void result(Activity activity, int requestCode, int resultCode, Intent data) throws Exception {
        Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        method.setAccessible(true);
        method.invoke(activity, requestCode, resultCode, data);
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Adds a route as its @Route declares it (the route index is not in the build) and points ARouter at this test's app. */
    public static void route(String path, Class<?> target) throws ReflectiveOperationException {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                RouteMeta.build(RouteType.ACTIVITY, target, path, path.split("/")[1], null, -1, Integer.MIN_VALUE)));
    }

    /** The class of the next screen started from the app, or null. */
    public static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Whether a text view under root shows this text. */
    public static boolean shows(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view of a type under root (dialogs built in code have no ids). */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
