/*
 * Shows short toasts through the SDK-wide EllezoSdk.sContext, so callers need no Context; one
 * overload takes text, the other a string resource id.
 */
package com.ellezo.sign.util;

import com.ellezo.sign.EllezoSdk;

public class Toast {
    public static void custom(CharSequence text){
        android.widget.Toast.makeText(EllezoSdk.sContext,text,android.widget.Toast.LENGTH_SHORT).show();
    }
    public static void custom( int text){
        android.widget.Toast.makeText(EllezoSdk.sContext,text,android.widget.Toast.LENGTH_SHORT).show();
    }
}
