package com.calratec.car;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.foundation.FoundationTestSupport;
import com.calratec.foundation.router.RouterUtils;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Shared steps of the car tests: a Beijing user who agreed to the privacy terms, screens by route, texts on screen. */
public final class CarTestSupport {

    private CarTestSupport() {
    }

    /** The stand-in, a city (the home page saves it) and the location privacy consent the app gives after the agreement. */
    public static void inBeijing() {
        BackendServer.start();
        LocationClient.setAgreePrivacy(true);
        HttpRequestUtil.saveCityCode("110100");
        HttpRequestUtil.saveProvinceCode("110000");
    }

    /** A fragment route hosted in ContainerActivity, as RouterUtils opens it. */
    public static Activity container(String path, Bundle bundle) {
        return FoundationTestSupport.open(() -> RouterUtils.route2FragmentByContainerActvity(path, bundle));
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Waits until the screen shows text (the texts on screen are in the failure). */
    public static void awaitText(Activity activity, String text) {
        awaitText(activity.getWindow().getDecorView(), text);
    }

    public static void awaitText(View root, String text) {
        try {
            FoundationTestSupport.await(() -> find(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the text, or the nearest clickable view holding it, as a tap does. */
    public static void click(View root, String text) {
        awaitText(root, text);
        View view = find(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }
}
