/*
 * Gives JavaScript in a WebView one native call, closeWindow. The call is forwarded to the main
 * thread, where the registered view listener finishes the activity.
 */
package com.example.videocall.ui;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.example.videocall.manager.TRTCManager;

/**
 * 面签 H5 页面以 "hshc" 调用的原生接口
 */
public class WebApiBridge {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TRTCManager.TRTCViewListener listener;

    public void setWebCallApisListener(TRTCManager.TRTCViewListener listener) {
        this.listener = listener;
    }

    /** H5 结束通话后关闭通话页 */
    @JavascriptInterface
    public void closeWindow() {
        // JavascriptInterface methods run on a WebView background thread, so the activity is
        // finished from the main looper instead.
        mainHandler.post(() -> {
            // With no listener set, closing from the page does nothing.
            if (listener != null) {
                listener.finishActivity();
            }
        });
    }
}
