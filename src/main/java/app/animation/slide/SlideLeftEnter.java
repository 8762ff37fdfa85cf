/*
 * Enter animation that moves a view in from the left while fading it from 20% to full opacity.
 */
package app.animation.slide;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideLeftEnter extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        // A negative offset places the start to the left: at density 2.0 the view starts at -500
        // px.
        float distance = -250 * view.getContext().getResources().getDisplayMetrics().density;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", distance, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1));
    }
}
