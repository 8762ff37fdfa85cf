/*
 * Counts clicks made less than two seconds apart and calls onQuickClick on the fifth, then starts
 * over. Each instance keeps its own count.
 */
package com.ellezo.remotesign.common.callback;

import android.view.View;

import java.util.Calendar;

/**
 * 用于判定用户连续快速点击的点击监听器
 */
public abstract class QuickClickListener implements View.OnClickListener
{
    private long lastClickTime = 0;
    private int clickCount = 0;
    //两秒内的有效点击
    private final int MIN_CLICK_DELAY_TIME = 2000;

    public abstract void onQuickClick(View view);

    @Override
    public void onClick(View view)
    {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        //如果是第一下点击，记录下来，准备开始连续快速点击计数；否则判断是否为连续快速点击
        if (lastClickTime == 0)
        {
            clickCount = 1;
            lastClickTime = currentTime;
        } else
        {
            //如果上次点击距离这次点击小于2秒，则进入连续快速点击
            if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME)
            {
                clickCount++;
                lastClickTime = currentTime;
                //连续点击达到5次，进行回调并计数归零
                if (clickCount >= 5) 
                {
                    onQuickClick(view);
                    // Both are reset so that the next click starts a new run at 1.
                    clickCount = 0;
                    lastClickTime = 0;
                }
            } else
            //如果上次点击距离这次点击不小于2秒，则重置计数
            {
                // A slow click only resets the run and is not counted itself. The next click
                // starts at 1, so after a slow click five more quick clicks are needed for the
                // callback.
                clickCount = 0;
                lastClickTime = 0;
            }
        }
    }
}
