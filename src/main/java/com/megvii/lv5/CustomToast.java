/*
 * Subclasses the platform Toast and adds a static Toast field shared by all code in the process.
 */
package com.megvii.lv5;

import android.content.Context;
import android.widget.Toast;

public class CustomToast extends Toast {
    public static Toast currentToast;
    public CustomToast(Context context) {
        super(context);
    }
}
