/*
 * Shows a tip in the given TextView and hides it again two seconds after the most recent show
 * call.
 */
package com.calratec.base.widgets;

import android.view.View;
import android.widget.TextView;

/**
 * 列表顶部的短暂提示（如"为您找到N款车"），显示两秒后隐藏
 */
public class TipView {

    private static final long SHOW_MILLIS = 2000L;

    private final TextView textView;
    private final Runnable hide;

    public TipView(TextView textView) {
        this.textView = textView;
        this.hide = () -> textView.setVisibility(View.GONE);
    }

    public void show(String tip) {
        if (textView == null) {
            return;
        }
        // Cancels any pending hide, so a repeated show restarts the two-second window instead of
        // hiding the new tip early.
        textView.removeCallbacks(hide);
        textView.setText(tip);
        textView.setVisibility(View.VISIBLE);
        textView.postDelayed(hide, SHOW_MILLIS);
    }
}
