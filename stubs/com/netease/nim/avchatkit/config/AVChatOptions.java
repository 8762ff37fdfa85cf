// Stand-in for NetEase AVChatKit (not served): kit options; logout is the hook the kit calls to sign the user out.
package com.netease.nim.avchatkit.config;

import android.content.Context;

public class AVChatOptions {

    public void logout(Context context) {
    }
}
