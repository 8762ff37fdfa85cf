/*
 * Shows one of several fixed HTML documents in an in-app web view, chosen by a source-type code
 * the caller passes in. open packs the notice id and type into a bundle and starts this screen for
 * a result. initComponent reads them back, wires a chrome client that drives the progress bar and
 * keeps link clicks inside the same view. It then builds the page address from the SessionUtils
 * base and loads it. Each web call is mirrored to VdsAgent when its class check passes.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.view.EllezoProgressWebView;

public class NoticeDetailsActivity extends BaseActivity {
    EllezoProgressWebView webView;
    ProgressBar progressBar;
    String url,noticeId,sourceType;

    /**
     * The bundle keys must match the ones read in initComponent, including the lowercase
     * "sourcetype"; request code 124 is what the calling activity receives in its result callback.
     */
    public static void open(Activity activity, String noticeId, String sourceType) {
        Bundle bundle = new Bundle();
        bundle.putString("noticeId", noticeId);
        bundle.putString("sourcetype", sourceType);
        IntentUtil.startActivtyForResult(activity, NoticeDetailsActivity.class, bundle, 124);
    }

    @Override
    protected void findWidgets() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initComponent() {
        noticeId = getIntent().getStringExtra("noticeId");
        sourceType = getIntent().getStringExtra("sourcetype");

        webView=(EllezoProgressWebView) findView(R.id.webview);
        progressBar=(ProgressBar) findView(R.id.pb_progress);
        // Pinch zoom is allowed while the on-screen zoom buttons stay hidden.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        WebProgressClient progressClient = new WebProgressClient();
        webView.setWebChromeClient(progressClient);
        // Let the analytics agent track the chrome client
        if (VdsAgent.isRightClass("com/ellezo/sign/view/ProgressWebView", "setWebChromeClient",
                "(Landroid/webkit/WebChromeClient;)V", "android/webkit/WebView")) {
            VdsAgent.setWebChromeClient((WebView) webView, progressClient);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Returning true after loading the link directly keeps every navigation inside this web
        // view instead of handing the URL elsewhere.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 其他的链接继续加载
                view.loadUrl(url);
                if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                        "android/webkit/WebView")) {
                    VdsAgent.loadUrl((View) view, url);
                }
                return true;
            }
        });
        // Types 2 to 5 each map to one static page under the base address plus a matching toolbar
        // title; for example, type "3" loads the base followed by static/html/autoRepayment.html.
        if("2".equals(sourceType)){
            url = SessionUtils.getICBCREPORT()+"static/html/safeCard.html";
            initToolbar("安全用卡须知");
        }else if("3".equals(sourceType)){
            url = SessionUtils.getICBCREPORT()+"static/html/autoRepayment.html";
            initToolbar("自动还款业务协议书（个人卡）");
        }else if("4".equals(sourceType)){
            url = SessionUtils.getICBCREPORT()+"static/html/cardRules.html";
            initToolbar("中国工商银行牡丹信用卡章程");
        }else if("5".equals(sourceType)){
            url = SessionUtils.getICBCREPORT()+"static/html/cardContract.html";
            initToolbar("牡丹信用卡领用合约（个人卡）");
        }
        webView.loadUrl(url);
        boolean tracked;
        // Reports the load at most once: the second check, against the other WebView class, runs
        // only when the first one did not match.
        if (VdsAgent.isRightClass("com/ellezo/sign/view/ProgressWebView", "loadUrl", "(Ljava/lang/String;)V",
                "android/webkit/WebView")) {
            VdsAgent.loadUrl((View) webView, url);
            tracked = true;
        } else {
            tracked = false;
        }
        if (!tracked && VdsAgent.isRightClass("com/ellezo/sign/view/ProgressWebView", "loadUrl", "(Ljava/lang/String;)V",
                "com/tencent/smtt/sdk/WebView")) {
            VdsAgent.loadUrl((View) webView, url);
        }
    }

    /**
     * Copies page-load progress, from 0 to 100, into the bar and hides the bar once loading
     * reaches 100.
     */
    private class WebProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {

            //把当前进度赋予ProgressBar
            progressBar.setProgress(newProgress);
            if(newProgress==100){
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(webView, newProgress);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Supplies the layout whose webview and pb_progress ids initComponent looks up.
        onCreateView(R.layout.activity_noticedetails);
    }

    @Override
    public void loadData() {
    }
}
