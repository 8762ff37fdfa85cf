/*
 * Writes an info-level logcat message, splitting text longer than 3072 characters into consecutive
 * chunks so no part is cut off.
 */
package com.calratec.base.utils;

import android.util.Log;

public class DebugLog {

    /**
     *
     *  用Log.i输出当前的日志信息，完全显示一行超过一定长度的日志数据
     *  先尝试将msg按给定的长度分割，然后，
     *  以变通的方式输出长度超过 3072字符、无法一次性显示的日志信息
     *
     */
   static  public void  i(String tag,String msg) {
        // A null or empty tag or message is dropped silently.
        if(tag == null || tag.length() == 0|| msg == null|| msg.length() == 0)
            return;

        int segmentSize = 3 * 1024;
        long length = msg.length();
        if (length <= segmentSize ) {
            Log.i(tag, msg);
        }else {
            // A 7000-character message logs as 3072 and 3072 characters here, then the
            // 856-character remainder below.
            while (msg.length() > segmentSize ) {
                String logContent = msg.substring(0, segmentSize );
                msg = msg.substring(segmentSize);
                Log.i(tag, logContent);
            }
            Log.i(tag, msg);
        }
    }
}
