/*
 * Maps a ValueAnimator's fraction onto a progress span and pushes it to the activity's loading
 * cover view as a percentage.
 */
package com.megvii.lv5;

import android.animation.ValueAnimator;

import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;
import com.megvii.lv5.sdk.view.LoadingCoverView;

/**
 * 加载环动画
 */
public class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final ActionLivenessActivity activity;
    public final float startValue;
    public final float endValue;

    public ProgressAnimatorListener(final ActionLivenessActivity activity, final float startValue, final float endValue) {
        this.activity = activity;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The cast assumes a float animator, such as one built with ofFloat; any other value type
        // fails with ClassCastException.
        final float value = (Float) animation.getAnimatedValue();
        LoadingCoverView coverView = activity.loadingCoverView;
        // Linear interpolation scaled to percent: with start 0.2, end 0.6 and animated value 0.5
        // this sets 100 × (0.2 + 0.5 × 0.4) = 40.
        coverView.setProgress(100.0F * (startValue + value * (endValue - startValue)));
    }
}
