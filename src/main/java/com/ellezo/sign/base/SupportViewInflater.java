package com.ellezo.sign.base;

import android.content.Context;
import android.support.v7.app.AppCompatViewInflater;
import android.util.AttributeSet;
import android.view.View;

/**
 * The module's screens run on the support library beside the app's AndroidX, and both ship the same-named appcompat
 * layouts (abc_screen_simple, abc_action_menu_item_layout ...), which name AndroidX's views. Set as the module theme's
 * viewInflaterClass, this builds the support library's view of the same name instead, as its own layouts would.
 */
public class SupportViewInflater extends AppCompatViewInflater {

    private static final String ANDROIDX = "androidx.appcompat.";

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        if (!name.startsWith(ANDROIDX)) {
            return null;
        }
        try {
            return (View) Class.forName("android.support.v7." + name.substring(ANDROIDX.length()))
                    .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
