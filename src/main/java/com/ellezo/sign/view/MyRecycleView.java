/*
 * A RecyclerView whose height spec is always replaced with an AT_MOST limit so large that its
 * height follows its content rather than the parent's limit.
 */
package com.ellezo.sign.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecycleView extends RecyclerView {
        public MyRecycleView(Context context) {
               super(context);
        }

        public MyRecycleView(Context context, AttributeSet attrs) {
               super(context, attrs);
        }

        public MyRecycleView(Context context, AttributeSet attrs, int defStyle) {
               super(context, attrs, defStyle);
        }

        @Override
        public void onMeasure(int widthSpec, int heightSpec) {
               // Integer.MAX_VALUE >> 2 (0x3FFFFFFF) is the largest size that fits MeasureSpec's
               // 30 size bits, so the mode bits stay clear; the width spec passes through
               // unchanged.
               super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>> 2, MeasureSpec.AT_MOST));
        }
}
