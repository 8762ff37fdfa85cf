/*
 * Builds a Toast with a themed custom layout, placed relative to the top of the screen. The caller
 * must call show() on the result. The static messageView keeps the text view of the most recently
 * built toast, so setText changes that toast's text even after it is shown.
 */
package com.calratec.base.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calratec.base.R;

import com.calratec.base.AppConfig;

public class ThemeColorToast {

    public static TextView messageView;


    public static void setText(String str) {
        if(messageView != null) {
            messageView.setText(str);
        }
    }

    public static Toast showThemeColorToast(Context context, String str, int dur, int y) {

        try {

            View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_toast_theme_color, null);

            messageView = (TextView) view.findViewById(R.id.message);

            messageView.setText(str);

            Toast toast = new Toast(context);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            int height = wm.getDefaultDisplay().getHeight();


            // A y of 0 places the toast one third down the display, for example 640 px on a 1920
            // px display. Any other y is added to AppConfig.topOffset.
            toast.setGravity(Gravity.TOP, 0, y == 0 ? height / 3 : (AppConfig.topOffset + y));

            toast.setDuration(dur);

            toast.setView(view);

            return toast;


        }catch (Exception e){


            // Any exception during inflation or setup yields null, so callers must check the
            // result before calling show().
            return null;
        }


    }
}
