// Stand-in for the GrowingIO agent (not served): analytics hooks, no-ops here (nothing is reported).
package com.growingio.android.sdk.agent;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class VdsAgent {

    /** Whether className (JVM internal name) is targetClass or a subclass of it. */
    public static boolean isRightClass(String className, String method, String descriptor, String targetClass) {
        try {
            ClassLoader loader = VdsAgent.class.getClassLoader();
            return Class.forName(targetClass.replace('/', '.'), false, loader)
                    .isAssignableFrom(Class.forName(className.replace('/', '.'), false, loader));
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
    }

    public static void loadUrl(View webView, String url) {
    }

    public static void loadDataWithBaseURL(View webView, String baseUrl, String data, String mimeType,
                                           String encoding, String historyUrl) {
    }

    public static void lambdaOnClick(View view) {
    }

    public static void onClick(Object listener, View view) {
    }
}
