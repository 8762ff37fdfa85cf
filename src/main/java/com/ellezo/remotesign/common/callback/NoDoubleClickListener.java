/*
 * Forwards a click to onNoDoubleClick only if more than MIN_CLICK_DELAY_TIME ms have passed since
 * the last accepted click.
 */
package com.ellezo.remotesign.common.callback;

import android.view.View;

import java.util.Calendar;

/**
 * 用于解决快速点击问题的点击监听器
 */
public abstract class NoDoubleClickListener implements View.OnClickListener
{
    /**
     * Static, so one accepted click blocks every instance of this listener for that window.
     */
    private static long  lastClickTime;
    public final static  int MIN_CLICK_DELAY_TIME = 1000;

    public abstract void onNoDoubleClick(View view);
    
    @Override
    public void onClick(View v)
    {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if(currentTime-lastClickTime>MIN_CLICK_DELAY_TIME)
        {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    
}
