/*
 * ImageView that sizes itself to an aspect ratio. While ratio is negative, its initial value, the
 * drawable's intrinsic proportions are used; otherwise ratio gives height divided by width. With
 * orientation 0 the width comes from the spec and the height is derived; any other value fixes the
 * height and derives the width.
 */
package com.calratec.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AutoRatioImageview extends ImageView {
    private float ratio = -1;

    private int orientation = 0;  //0: horizontal   1:vertical

    public AutoRatioImageview(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are used; the measure mode is ignored.
        final int screenWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        final int screenHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        if (ratio<0){
            //默认模式  根据源码长宽比适配

            if (getDrawable()==null){
                //资源如果为空的  用onmeasure自带的测量尺寸
                 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }else {

                int drawableWidth = getDrawable().getIntrinsicWidth();
                int drawableHeight = getDrawable().getIntrinsicHeight();

                if (orientation==0){
                    // Integer math truncates, e.g. width 1080 with a 400x300 drawable gives
                    // 1080*300/400 = 810.
                    setMeasuredDimension(screenWidth,( screenWidth * drawableHeight) / drawableWidth);
                }else {
                    // E.g. height 600 with a 400x300 drawable gives 600*400/300 = 800.
                    setMeasuredDimension(( screenHeight * drawableWidth) / drawableHeight,screenHeight);

                }


            }

        }else {

            if (orientation==0){
                // E.g. ratio 0.5 and width 1080 give height 540; the int cast drops any fraction.
                setMeasuredDimension(screenWidth,(int) (screenWidth*ratio));
            }else {
                setMeasuredDimension((int) (screenHeight/ratio),screenWidth);

            }

        }






    }

    public AutoRatioImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRatioImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
