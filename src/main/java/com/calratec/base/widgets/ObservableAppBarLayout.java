/*
 * An AppBarLayout that calls an optional listener each time setExpanded(boolean, boolean) is
 * invoked on it.
 */
package com.calratec.base.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * description：调用setExpanded后通知监听的AppBarLayout
 *
 */
public class ObservableAppBarLayout extends AppBarLayout {
    private OnExpandCompleteListener expandCompleteListener;

    public ObservableAppBarLayout(Context context) {
        super(context);
    }

    public void setExpandCompleteListener(OnExpandCompleteListener listener) {
        this.expandCompleteListener = listener;
    }

    @Override
    public void setExpanded(boolean expanded, boolean animate) {
        // The listener runs as soon as the superclass call returns and does not wait for any
        // animation to finish, so it marks the request, not the end of the movement.
        super.setExpanded(expanded, animate);
        if (expandCompleteListener != null) {
            expandCompleteListener.onExpandComplete();
        }
    }

    public interface OnExpandCompleteListener{
        void onExpandComplete();
    }
    public ObservableAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
