/*
 * The web view of the agreement pages (the screen draws its own progress bar).
 */
package com.ellezo.signvisa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class EllezoBocProgressWebView extends WebView {

    public EllezoBocProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
