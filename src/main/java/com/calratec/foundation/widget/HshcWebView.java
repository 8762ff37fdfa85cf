/*
 * A ProgressWebView subclass that applies one shared setup from every constructor. A client
 * forwards load errors to an optional listener, cancels on SSL errors and can hand URLs to other
 * apps through intents. Settings cover JavaScript, DOM storage, caching, a tagged user agent and a
 * no-mixed-content policy. Static helpers wipe web storage and cache for both the X5 engine and
 * the system WebView. Instance helpers blank the page before destroying it, dial phone numbers
 * after a permission request, and push the user token into page storage.
 */
package com.calratec.foundation.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.calratec.base.utils.ToastUtils;
import com.calratec.base.widgets.ProgressWebView;
import com.calratec.foundation.R;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.foundation.util.UserSession;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.calratec.base.AppConfig;
import com.calratec.base.crash.CrashReporter;
import com.calratec.base.tracker.PageTracker;

/**
 * 封装了通用设置的WebView
 */

public class HshcWebView extends ProgressWebView {
    /**
     * Blocks HTTP resources on HTTPS pages. The framework constant's value is passed to the X5
     * settings call.
     */
    private static final int MIXED_CONTENT_MODE = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW;

    /**
     * 清理本地存储的东西。
     */
    public static void clearLocalStorage() {
        // Each engine keeps its own web storage, so both are cleared.
        com.tencent.smtt.sdk.WebStorage.getInstance().deleteAllData();
        android.webkit.WebStorage.getInstance().deleteAllData();
    }

    public static void clearWebViewCache(Context context){
        if (context != null) {
            try {
                context.deleteDatabase("WebView.db");
                context.deleteDatabase("WebViewCache.db");
                context.getCacheDir().delete();
                final WebView webView = new WebView(context);
                webView.clearCache(true);
                final WebView webView2 = new WebView(context);
                webView2.clearCache(true);
            } catch (Exception e) {
                // Any failure shows a toast only when resources are available, and is always
                // posted to CrashReporter.
                if (context.getResources() != null)
                    ToastUtils.showShortToast(context.getResources().getString(R.string.clear_cache_fail));
                CrashReporter.post(e);
            }
        }
    }


    /**
     * Every constructor calls the matching super constructor and then initWebView(), so the view
     * is set up the same way whether created in code or inflated. This one passes null attributes.
     */
    public HshcWebView(Context context) {
        super(context, null);
        initWebView();
    }

    public HshcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public HshcWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public HshcWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initWebView();
    }

    public interface OnReceiveErrorListener {
        void onReceiveError(WebView view, int errorCode,
                            String description, String failingUrl);
    }

    /**
     * Set through setOnReceiveErrorListener. While it is null, load errors are dropped.
     */
    private OnReceiveErrorListener errorListener;

    @SuppressLint("CheckResult")
    private void initWebView() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                getSettings().setLoadsImagesAutomatically(true);//防止部分手机图片不显示的bug
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (errorListener != null) {
                    errorListener.onReceiveError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel(); // 证书无效时不继续加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false leaves a null URL for the WebView to handle itself.
                if (url == null) return false;
                // Every non-null navigation is recorded with PageTracker before any branch is
                // chosen.
                PageTracker.writePageActivity("", url);
                try {
                    //交给外部应用处理的scheme
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")
                            || url.startsWith("mailto://") || url.startsWith("dianping://")
                            || url.startsWith("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getContext().startActivity(intent);
                        // Returning true marks the URL as handled here, so the WebView does not
                        // load it.
                        return true;
                    }

                    //处理下载的apk
                    if (url.endsWith(".apk")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        getContext().startActivity(Intent.createChooser(intent, ""));
                        return true;
                    }

                    //处理电话
                    if (url.startsWith("")) {
                        String phoneNum = url.substring(url.lastIndexOf("/") + 1);
                        makePhoneCall(phoneNum);
                        return true;
                    }
                } catch (Exception e) {
                    // If starting an activity throws, for example when no app can handle the
                    // intent, the URL is still reported as handled and not loaded.
                    return true;
                }
                return false;
            }
        });

        WebSettings settings = this.getSettings();
        // Only the remote-debugging switch differs between debug and release builds.
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        if (AppConfig.DEBUG) {//如果是开发版本，进行远程调试
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(true);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // A fixed 100 percent text zoom keeps page layout from following the system font size.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);//8MB缓存
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // Pages and servers see the engine's default user agent followed by " HSHC_ANDROID".
        settings.setUserAgent(settings.getUserAgentString() + " HSHC_ANDROID");
        // The app cache goes in the application context's cache directory, not in one tied to this
        // view's context.
        settings.setAppCachePath(HSHCApplication.getAppContext().getCacheDir().getAbsolutePath());
        settings.setMixedContentMode(MIXED_CONTENT_MODE);
        settings.setLoadsImagesAutomatically(true);//防止部分手机图片不显示的bug
        // Wide viewport together with overview mode honours a page's viewport tag and zooms out to
        // fit content that has no such tag.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * 先加载一个空的html，再进行destory的操作。
     */
    public void destroyWebView() {
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearHistory();
        // destroy() runs last; the view must not be used after this call.
        destroy();
    }

    public void makePhoneCall(final String phoneNumber) {
        // getContext() is cast to Activity, so the view must be hosted directly by an Activity.
        // The dial intent starts only from the granted callback.
        Permissions4M.get((Activity) getContext()).requestPermissions(Manifest.permission.CALL_PHONE).requestCodes(0).requestUnderM(true).requestPageType(1).requestPageType(0).requestListener(new ListenerWrapper.PermissionRequestListener() {
            @Override
            public void permissionGranted(int requestCode) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + phoneNumber));
                    // FLAG_ACTIVITY_NEW_TASK is set on the dial intent before it is started from
                    // the view's context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Exception e) {

                }
            }

            @Override
            public void permissionDenied(int requestCode) {
                ToastUtils.showShortToast("");
            }

            @Override
            public void permissionRationale(int requestCode) {
                ToastUtils.showShortToast("请开启电话权限");
            }
        }).request();

    }

    public void writeTokenInLocalStorage() {
        // The script runs in whatever page is loaded at that moment, so the token lands in that
        // page origin's localStorage. A null token is written as the text null.
        evaluateJavascript("window.localStorage.setItem('token','" + UserSession.getUserToken() + "');", null);
    }

    public void setOnReceiveErrorListener(OnReceiveErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
