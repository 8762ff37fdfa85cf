/*
 * Shows one static HTML page in an embedded web view, chosen by the sourcetype extra, with a
 * progress bar that tracks loading. findWidgets sets up the view and picks the page path and
 * toolbar title for codes 2 to 5. It then joins that path to the base address from
 * SessionUtils.getICBCREPORT() and loads the page. Link clicks stay inside the same view.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.view.EllezoProgressWebView;

public class WebViewActivity extends BaseActivity {
    EllezoProgressWebView mWebview;
    String noticeId;
    int title;
    ProgressBar mProgressPb;
    String url;
    String sourcetype;
    public static final String SOURCETYPE = "sourcetype";

    /**
     * noticeId and sourcetype are passed as string extras, and the screen is started for a result
     * with request code 124.
     */
    public static void launch(Activity activity ,String noticeId,String sourcetype) {
        Bundle bundle = new Bundle();
        bundle.putString("noticeId",noticeId);
        bundle.putString(SOURCETYPE,sourcetype);
        IntentUtil.startActivtyForResult(activity, WebViewActivity.class, bundle, 124);
    }

    @Override
    protected void findWidgets() {
        noticeId = getIntent().getStringExtra("noticeId");
        // Read with the literal key, which matches the SOURCETYPE constant that launch writes
        // under.
        sourcetype = getIntent().getStringExtra("sourcetype");
        mWebview =(EllezoProgressWebView)findView(R.id.webview);
        mProgressPb =(ProgressBar)findView(R.id.pb_progress);

        mWebview.getSettings().setSupportZoom(true);
        mWebview.getSettings().setBuiltInZoomControls(false);
        // The nested class named WebViewClient below is a WebChromeClient, which is why the
        // navigation client in the next call is written with its full package name.
        mWebview.setWebChromeClient(new WebViewClient());
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new  android.webkit.WebViewClient(){
            @Override
            public  boolean  shouldOverrideUrlLoading(WebView view, String  url) {
                // Loading the link here and returning true keeps navigation inside this view
                // instead of handing the link to another app.
                view.loadUrl(url);
                return   true ;
            }
        });


        // Any sourcetype other than 2 to 5 leaves url null and sets no toolbar title.
        if("2".equals(sourcetype)){
            url =SessionUtils.getICBCREPORT()+"static/html/safeCard.html";
            String title = "安全用卡须知";
            initToolbar(title);
        }else if("3".equals(sourcetype)){
            url =SessionUtils.getICBCREPORT()+"static/html/autoRepayment.html";
            String title = "自动还款业务协议书（个人卡）";
            initToolbar(title);
        }else if("4".equals(sourcetype)){
            url =SessionUtils.getICBCREPORT()+"static/html/cardRules.html";
            String title = "中国工商银行牡丹信用卡章程";
            initToolbar(title);
        }else if("5".equals(sourcetype)){
            url =SessionUtils.getICBCREPORT()+"static/html/cardContract.html";
            String title = "牡丹信用卡领用合约（个人卡）";
            initToolbar(title);
        }
        mWebview.loadUrl(url);

    }



    @Override
    protected void initComponent() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void loadData() {

    }


    private class WebViewClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressPb.setProgress(newProgress);
            // newProgress runs from 0 to 100, so the bar is hidden once loading reports complete.
            if(newProgress==100){
                mProgressPb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_activity_noticedetails);
    }
}
