package com.ellezo.sign.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 协议网页视图 (the screens drive the progress bar beside it through their WebChromeClient).
 */
public class EllezoProgressWebView extends WebView {

    public EllezoProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
