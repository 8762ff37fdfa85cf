/*
 * Opens a web page from a URL passed in the launch intent and shows a progress bar until loading
 * completes. `launch` packs the url, a source type and an empty `noticeId`. `findWidgets` reads
 * them, enables zoom and JavaScript, attaches the two clients and loads the url. The inner chrome
 * client drives the progress bar. Each WebView call is paired with a matching `VdsAgent` call that
 * receives the same arguments.
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.signvisa.view.EllezoBocProgressWebView;

/**
 * @ClassName: WebViewActivity
 * @Description: 网页展示
 */
public class WebViewActivity extends BaseActivity  {
    public static final String SOURCETYPE = "sourcetype";
    EllezoBocProgressWebView mWebview;
    ProgressBar mProgressPb;
    String url,noticeId,sourcetype;
    int title;

    public static void launch(Activity from,String url,String sourcetype) {
        Bundle extras = new Bundle();
        // `noticeId` is always stored as an empty string by this launcher.
        extras.putString("noticeId", "");
        extras.putString("url", url);
        extras.putString(SOURCETYPE, sourcetype);
        IntentUtil.startActivtyForResult(from, WebViewActivity.class, extras, 124);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.ellezo_activity_boc_webview);
    }

    @Override
    protected void findWidgets() {
        noticeId = getIntent().getStringExtra("noticeId");
        url = getIntent().getStringExtra("url");
        sourcetype = getIntent().getStringExtra(SOURCETYPE);
        mWebview = findView(R.id.webview);
        mProgressPb = (ProgressBar) findView(R.id.pb_progress);
        //初始化WebView
        mWebview.getSettings().setSupportZoom(true); // 支持放大缩小
        mWebview.getSettings().setBuiltInZoomControls(false);
        // The inner class named `WebViewClient` extends `WebChromeClient`. That is why the
        // page-navigation client below must be written as `android.webkit.WebViewClient` in full.
        WebViewClient client = new WebViewClient();
        mWebview.setWebChromeClient(client);
        VdsAgent.setWebChromeClient((WebView) mWebview, client);
        mWebview.getSettings().setJavaScriptEnabled(true);//支持js
        // Loads every followed link inside this same view and returns true, so the system does not
        // hand the URL to another app.
        mWebview.setWebViewClient(new android.webkit.WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                VdsAgent.loadUrl((View) view, url);
                return true;
            }
        });
        mWebview.loadUrl(url);
        VdsAgent.loadUrl((View) mWebview, url);


    }

    /**
     * The three empty hooks below satisfy `BaseActivity`'s abstract steps; all setup happens in
     * `findWidgets`.
     */
    @Override
    protected void initComponent() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void loadData() {

    }
    /**
     * Reports load progress from 0 to 100 into `mProgressPb`.
     */
    private class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            mProgressPb.setProgress(newProgress);
            // At 100 the bar is hidden; nothing in this class makes it visible again for later
            // pages.
            if (newProgress == 100) {
                mProgressPb.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) mProgressPb, View.GONE);
            }
            super.onProgressChanged(view, newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }
    }
}
