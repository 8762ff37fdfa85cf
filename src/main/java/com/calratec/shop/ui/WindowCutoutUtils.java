/*
 * Sets the window's display-cutout mode on the given layout params.
 */
package com.calratec.shop.ui;

import android.view.WindowManager;

public final class WindowCutoutUtils {
    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int layoutMode){
        layoutParams.layoutInDisplayCutoutMode = layoutMode;
    }

}
