/*
 * Shows a web page in a WebView under the navigation toolbar. initData reads "url" from the
 * injected bundle, configures the WebView and loads the page, or closes the screen when no URL was
 * passed. The page title replaces the toolbar title as it arrives. Toolbar navigation walks back
 * through the WebView history before closing the screen, and the state view's retry reloads the
 * current URL.
 */
package com.calratec.foundation.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.LogUtils2;
import com.calratec.foundation.R;
import com.calratec.foundation.application.HSHCApplication;

@Route(path = "/hshc_foundation/native_webview_activity")
public class NativeWebViewActivity extends BaseNavigationActivity {

    WebView webView;

    private String url;

    @Autowired
    Bundle bundle;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_native_web_view;
    }

    @Override
    public void initData() {
        super.initData();
        LogUtils2.i("--------bunble", String.valueOf(bundle));
        if (null != bundle) {
            url = bundle.getString("url");
            LogUtils2.i("--------url", url);
        }
        webView = findViewById(R.id.native_webview);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setToolBarTitle(title);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A fixed 100 percent text zoom keeps page text from following the system font size
        // setting.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        String cacheDirPath = HSHCApplication.getAppContext().getCacheDir().getAbsolutePath();
        // Compatibility mode lets an HTTPS page load some plain HTTP subresources, such as images,
        // instead of blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setLoadsImagesAutomatically(true);
        // Together with setLoadWithOverviewMode, this honours the page's viewport and zooms out so
        // the page width fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (null != url) {
            LogUtils2.i("-----1111---loadUrl", url);
            webView.loadUrl(url);
        } else {
            LogUtils2.i("------2222--loadUrl", url);
            if (null != url) {
                LogUtils2.e("传入的URL有问题：" + url);
            }
            // Without a URL there is nothing to display, so the screen closes.
            finish();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        stateView.setOnRetryClickListener(() -> reload());
        titleView.setTextSize(16);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private void onNavigationClick(View view) {
        goBack();
    }


    private void reload() {
        if (null != webView) {
            // Reloads whatever page the WebView is on now, which may differ from the starting URL
            // after in-page navigation.
            webView.loadUrl(webView.getUrl());
        }
    }

    private void goBack() {
        // History is walked only when a page has loaded and a previous entry exists; otherwise the
        // screen closes.
        if ((null != webView) && (null != webView.getUrl()) && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
