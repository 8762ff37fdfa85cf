/*
 * Extends ProgressWebView with a fixed client and settings, which every constructor applies
 * through initWebView. The client hands a set of app schemes to the system as VIEW intents, offers
 * .apk links through a chooser, and turns tel: links into a dial request gated by the CALL_PHONE
 * permission; every other URL returns false, so the view loads it itself. Load errors go to an
 * optional ReceiveErrorListener, and SSL errors cancel the load. destroyWebView blanks the page,
 * reports that load to VdsAgent, then clears history and destroys the view, so it must be the last
 * call made on the instance.
 */
package com.calratec.base.widgets;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.calratec.base.HSHCApplication;
import com.calratec.base.AppConfig;
import com.calratec.base.utils.ToastUtils;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class HshcWebView extends ProgressWebView {
    /**
     * Null until setOnReceiveErrorListener is called, and onReceivedError checks for null before
     * use; a later call replaces the earlier listener.
     */
    private ReceiveErrorListener receiveErrorListener;

    /**
     * Each constructor calls initWebView after super, so the client and settings below apply
     * however the view is created.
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

    public interface ReceiveErrorListener {
        void onReceiveError(WebView view, int errorCode, String description, String failingUrl);
    }

    public void setOnReceiveErrorListener(ReceiveErrorListener receiveErrorListener) {
        this.receiveErrorListener = receiveErrorListener;
    }

    @SuppressLint("CheckResult")
    private void initWebView() {
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (null != url) {
                        // URLs with these prefixes are never loaded in the view; the system
                        // resolves them as ACTION_VIEW intents, and this check comes before the
                        // .apk and tel: checks.
                        if (!url.startsWith("weixin://") && !url.startsWith("alipays://") &&
                                !url.startsWith("mailto:") && !url.startsWith("dianping://") && !url.startsWith("youku://")) {
                            if (url.endsWith(".apk")) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(url));
                                // Wrapping the intent in createChooser lets the user pick the app
                                // that opens the .apk link, with the title asking them to choose a
                                // browser.
                                getContext().startActivity(Intent.createChooser(intent,
                                        "请选择浏览器"));
                                return true;
                            } else if (url.startsWith("tel:")) {
                                String phoneNumber = url.substring(Math.max(url.lastIndexOf("/"), url.indexOf(":")) + 1);
                                makePhoneCall(phoneNumber);
                                return true;
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            getContext().startActivity(intent);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as no app handling the intent or a context that is not an
                    // Activity, still returns true, so the view does not try to load the scheme
                    // itself.
                    return true;
                }
                // Reached for null URLs and for every URL not matched above; false lets the view
                // load it normally.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns image loading back on after each page, undoing the pre-KITKAT setting in
                // initWebView, so on those devices images load only after the page finishes.
                getSettings().setLoadsImagesAutomatically(true);
            }

            @Override
            public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
                if (receiveErrorListener != null) {
                    receiveErrorListener.onReceiveError(webview, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading any page whose certificate fails, and the error
                // listener is not told about it.
                handler.cancel();
            }
        });

        WebSettings settings = getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The cache mode is fixed when the view is built, so changing AppConfig.disableWebCache
        // later affects only views created afterwards.
        if (AppConfig.disableWebCache) {
            // With LOAD_NO_CACHE every request goes to the network; LOAD_DEFAULT uses cached
            // content according to the usual HTTP rules.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式
        }
        // 开启 DOM storage API 功能
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes for the app cache.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);
        // The app cache lives in the application's cache directory, taken from the application
        // context rather than from the view's context.
        settings.setAppCachePath(HSHCApplication.getAppContext().getCacheDir().getAbsolutePath());

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            // Before KITKAT, images are held back during the load and turned on again in
            // onPageFinished.
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * 拨打电话（跳转到拨号界面，用户手动点击拨打）
     *
     * @param phoneNum 电话号码
     */
    public void makePhoneCall(final String phoneNum) {
        // getContext() must be an Activity, or the cast throws; when called from
        // shouldOverrideUrlLoading, that exception is caught there and the URL is still consumed.
        Permissions4M.get((Activity) getContext())
                .requestPermissions(Manifest.permission.CALL_PHONE)
                .requestCodes(0)
                .requestUnderM(true)
                .requestPageType(1)
                .requestPageType(0)
                .requestListener(new ListenerWrapper.PermissionRequestListener() {
                    @Override
                    public void permissionGranted(int requestCode) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                            // NEW_TASK lets the dial screen start from this view's context in its
                            // own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void permissionDenied(int requestCode) {
                        // Shown when the permission is refused, in which case no dial screen
                        // opens.
                        ToastUtils.showShortToast("读取电话权限未授权,请开启");
                    }

                    @Override
                    public void permissionRationale(int requestCode) {
                        // Shown when the library reports that a rationale should be given for the
                        // permission.
                        ToastUtils.showShortToast("请开启电话权限");
                    }

                }).request();
    }

    private static final int ZERO_VALUE = 0;

    public void destroyWebView() {
        // Replaces the current page with an empty HTML document before the view is torn down.
        this.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        // report the blank page load to GrowingIO
        boolean tracked = false;
        // The tracked flag makes the blank load reported at most once: first checked against the
        // platform WebView signature, then against the X5 WebView one.
        if (VdsAgent.isRightClass("com/calratec/base/widgets/HshcWebView", "loadDataWithBaseURL",
                "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                "android/webkit/WebView")) {
            VdsAgent.loadDataWithBaseURL((View) this, null, "", "text/html", "utf-8", null);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/calratec/base/widgets/HshcWebView", "loadDataWithBaseURL",
                "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                "com/tencent/smtt/sdk/WebView")) {
            VdsAgent.loadDataWithBaseURL((View) this, null, "", "text/html", "utf-8", null);
        }
        // History is cleared before destroy(); after destroy() the view must not be used again.
        this.clearHistory();
        this.destroy();
    }
}
