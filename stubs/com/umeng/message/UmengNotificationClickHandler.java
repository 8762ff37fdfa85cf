// Stand-in for Umeng push (served only with native code): handles a tap on a pushed message's notification; the app
// overrides dealWithCustomAction.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
