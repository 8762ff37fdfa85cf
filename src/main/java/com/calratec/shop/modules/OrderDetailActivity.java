/*
 * Shows a web page in a WebView at the URL handed in through the router's "url" extra, and turns
 * in-page tel: links into a phone dialer launch. initData sets up the WebView clients and
 * settings, then loads the URL. Each page title is copied into the toolbar, and both the toolbar
 * arrow and the hardware back key walk back through the WebView history before the screen closes.
 * The URL is written to saved instance state so a recreated screen can restore it, and the WebView
 * is stopped and destroyed in onDestroy. Dialing first goes through a runtime CALL_PHONE
 * permission request.
 */
package com.calratec.shop.modules;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.shop.R;
import com.calratec.shop.utils.ToastUtils;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

@Route(path = "/hshc_app/orderdetail_activity")
public class OrderDetailActivity extends BaseNavigationActivity {

    @BindView(R.id.wv_browser)
    WebView mWebView;

    /**
     * Injected by ARouter from the route's "url" extra; onRestoreInstanceState can also overwrite
     * it from saved state.
     */
    @Autowired
    String url;

    /**
     * Request code passed to the permission library for the phone request and echoed back to each
     * listener callback.
     */
    private static final int CALL_PHONE_REQUEST_CODE = 0;

    @Override
    public void initWidget() {
        super.initWidget();
        // The arrow steps back through page history first, so it only closes the screen once the
        // WebView has no earlier page.
        toolbar.setNavigationOnClickListener(v -> {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // An empty URL schedules the screen to close, but finish() does not return from this
        // method, so the setup below still runs.
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        // Registers this WebView with the Sensors Data analytics SDK so its pages can report
        // through the app.
        SensorsDataAPI.sharedInstance().showUpWebView(mWebView, true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link whose text contains "tel:" is dialed instead of loaded. Returning true
                // for every link keeps all navigation inside this WebView.
                if (url.contains("tel:")) {//拨打电话
                    int index = Math.max(url.lastIndexOf("/"), url.indexOf("tel:") + 3);
                    String tel = url.substring(index + 1);
                    callPhone(tel);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //把URL变为https地址重新加载
                if (failingUrl.startsWith("http://")) {
                    view.loadUrl(failingUrl.replace("http://", "https://"));
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title the page reports replaces the toolbar title.
                setToolBarTitle(title);
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 1024*1024*8 = 8,388,608 bytes, an 8 MB cap on the application cache, which is kept in
        // the app's cache directory set below.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets an https page load some http
            // subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // The load comes last so that every client and setting above is in place for the first
        // request.
        mWebView.loadUrl(url);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only a non-empty saved value replaces the injected URL.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("url"))) {
            url = savedInstanceState.getString("url");

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty URL is not stored, so a restore keeps whatever ARouter injected.
        if (!TextUtils.isEmpty(url)) {
            outState.putString("url", url);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The persistable overload writes the same key into the plain bundle only.
        super.onSaveInstanceState(outState, outPersistentState);
        if (!TextUtils.isEmpty(url)) {
            outState.putString("url", url);
        }
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_browser, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // deal back event to web history in webview
        boolean isHandle;
        // Back goes to the previous page in the WebView when there is one; otherwise the base
        // activity handles the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            isHandle = true;
        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }
        return isHandle;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Stops any pending load and frees the WebView before the activity itself is torn
            // down.
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Requests CALL_PHONE through Permissions4M, also on pre-Marshmallow devices because of
     * requestUnderM(true), and on grant opens the phone app with the number filled in.
     */
    private void callPhone(final String phoneNumber) {
        Permissions4M.get(this).requestPermissions(Manifest.permission.CALL_PHONE)      //添加请求的一个或多个权限
                .requestCodes(CALL_PHONE_REQUEST_CODE)
                .requestUnderM(true)
                .requestPageType(1)
                .requestPageType(0)
        /*
         添加回调监听
		  */
                .requestListener(new ListenerWrapper.PermissionRequestListener() {
                    @Override
                    public void permissionGranted(int requestCode) {
                        try {

                            // ACTION_DIAL is tried first. Only if starting it throws does the code
                            // fall back to ACTION_CALL, and an exception from that fallback is
                            // swallowed.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Intent dial_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                                dial_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(dial_intent);
                            } catch (Exception ee) {
                            }

                        }
                    }

                    @Override
                    public void permissionDenied(int requestCode) {
                        // On refusal the user only sees a short toast asking them to enable the
                        // phone permission, and no call is attempted.
                        ToastUtils.showShortToast("读取电话权限未授权,请开启");
                    }

                    @Override
                    public void permissionRationale(int requestCode) {
                        ToastUtils.showShortToast("请开启电话权限");
                    }
                })
                .request();     //请求权限流程
    }
}
