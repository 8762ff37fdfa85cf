/*
 * A modal loading dialog whose layout holds an image view that rotates while the dialog is shown.
 * Every constructor calls initView after the superclass has applied the theme, which defaults to
 * Dialog_Loading. show starts a fresh linear rotation after the window appears, and dismiss clears
 * it before the window goes, so each show restarts the spin.
 */
package com.calratec.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.calratec.base.R;

import java.io.Serializable;

/**
 * @Description: 加载框
 */
public class LoadingDialog extends Dialog implements Serializable {

    private static final long serialVersionUID = 1L;
    Context context;
    private ImageView loadingIV;
    private String text = "加载中";
    private ImageView image;
    private boolean isTran = false;


    public LoadingDialog(Context context) {
        super(context, R.style.Dialog_Loading);
        this.context = context;
        initView();
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    public LoadingDialog(Context context, int theme, boolean isTran) {
        super(context, theme);
        this.context = context;
        this.isTran = isTran;
        initView();
    }

    public LoadingDialog(Context context, boolean isTran) {
        super(context, R.style.Dialog_Loading);
        this.context = context;
        this.isTran = isTran;
        initView();
    }

    public LoadingDialog(Context context, String str) {
        super(context, R.style.Dialog_Loading);
        this.context = context;
        text = str;
        initView();
    }

    void initView() {
        setContentView(R.layout.layout_common_loading);//普通加载框
        loadingIV = (ImageView) findViewById(R.id.loading_iv);
        image = loadingIV;
        // A tap outside the dialog cancels it, and cancelling goes through the dismiss override
        // below.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void dismiss() {
        // Stops the rotation before the window is removed.
        if (image != null) {
            image.clearAnimation();
        }
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and search key presses are reported as consumed; any other key returns false
        // without reaching the superclass handling.
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void show() {
        super.show();
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_repeat);
        rotate.setInterpolator(new LinearInterpolator());
        // The duration set here overrides the one in the resource, so each cycle of the animation
        // lasts 1000 ms at constant speed.
        rotate.setDuration(1000);
        loadingIV.startAnimation(rotate);
    }
}
