// Stand-in for FlycoAnimation (not served): base of a view animation built into one AnimatorSet.
package com.flyco.animation;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {

    protected AnimatorSet animatorSet = new AnimatorSet();

    /** Fills animatorSet with the animators for view. */
    public abstract void setAnimation(View view);
}
