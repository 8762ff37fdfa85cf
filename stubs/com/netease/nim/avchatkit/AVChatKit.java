// Stand-in for NetEase AVChatKit (not served): keeps the context, options and account; no calls are placed.
package com.netease.nim.avchatkit;

import android.content.Context;

import com.netease.nim.avchatkit.config.AVChatOptions;

public class AVChatKit {

    private static Context context;
    private static AVChatOptions options;
    private static String account;

    public static void setContext(Context context) {
        AVChatKit.context = context;
    }

    public static void init(AVChatOptions avChatOptions) {
        options = avChatOptions;
    }

    public static void setAccount(String account) {
        AVChatKit.account = account;
    }
}
