/*
 * Builds a pull-to-refresh header for SmartRefreshLayout: a vertical LinearLayout holding one
 * centered horizontal row with a circle image, a spacer view and a fixed-width text label. Each
 * constructor builds the row once through initLayout. After that, the refresh layout drives the
 * header only through onStateChanged and onFinish. onStateChanged swaps the label text and starts
 * the circle rotating on Refreshing, and onFinish stops that rotation. Drag progress, colors and
 * horizontal drag are ignored, so the display changes only on state transitions.
 */
package com.calratec.base.widgets.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;

import com.blankj.utilcode.util.SizeUtils;
import com.calratec.base.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CommonHeader extends LinearLayout implements RefreshHeader {

    private ImageView circleImage;
    private TextView titleView;
    private Animation rotateAnimation;

    /**
     * These dp sizes are converted to pixels when the fields are initialized, before any
     * constructor body runs. At density 3, for example, the four values become 45, 39, 6 and 180
     * px.
     */
    private int marginVertical = SizeUtils.dp2px(15);
    private int imageSize = SizeUtils.dp2px(13);
    private int spacing = SizeUtils.dp2px(2);
    private int minHeight = SizeUtils.dp2px(60);

    /**
     * Only initLayout reads this flag, so it must be set before initLayout runs. Only the
     * two-argument constructor sets it; the others leave it false.
     */
    private boolean transparent = false;  // 是否设置透明的背景

    private void initLayout(Context context) {

        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        // Only the transparent case sets a background; otherwise the background the superclass or
        // attributes gave stays in place.
        if (transparent) {
            setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // LinearLayout.LayoutParams extends MarginLayoutParams, so this cast succeeds and edits
        // the params the row already holds. addView below keeps them, giving the row
        // marginVertical above and below.
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) linearLayout.getLayoutParams();
        marginLayoutParams.setMargins(0, marginVertical, 0, marginVertical);

        circleImage = new ImageView(context);
        circleImage.setImageResource(R.drawable.refresh_circle);

        titleView = new TextView(context);
        titleView.setTextSize(12);

        linearLayout.addView(circleImage, imageSize, imageSize);
        // Empty spacer between circle and label, minHeight / 3 - spacing wide (180 / 3 - 6 = 54 px
        // at density 3) and marginVertical tall.
        linearLayout.addView(new View(context), minHeight / 3 - spacing, marginVertical);
        // The label is a fixed minHeight pixels wide, so longer text wraps inside that width
        // instead of widening the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(minHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(titleView, layoutParams);


        addView(linearLayout);

        setMinimumHeight(minHeight);

        // Loaded once and reused on every refresh; onFinish clears it from circleImage.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_repeat);

    }

    public CommonHeader(Context context) {
        super(context);
        initLayout(context);
    }

    public CommonHeader(Context context, boolean transparent) {
        super(context);
        // Must come before initLayout, which is where the flag is read.
        this.transparent = transparent;
        initLayout(context);
    }

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public CommonHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style: the header moves together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {


    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {


    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Stops the rotation started in onStateChanged. The returned 100 is the number of
        // milliseconds the refresh layout waits before closing the header.
        circleImage.clearAnimation();
        return 100;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only these four states change anything; any other state keeps the current text and
        // animation. The label stays empty until the first listed state arrives.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleView.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                titleView.setText("松开刷新");
                break;
            case Refreshing:
                titleView.setText("加载中...");
                circleImage.startAnimation(rotateAnimation);
                break;
        }
    }
}
