/*
 * Runs the launch screen in this order. It checks the user agreement, fetches one splash ad for a
 * fixed position code and shows it with a three-step countdown, then routes onward. Without an
 * accepted agreement, a dialog is shown, and the AgreementAcceptedEvent received over EventBus
 * continues the flow. navigateNext is the single exit: it handles payment-return deep links and
 * chooses the guidance or home screen by comparing stored and current version. A failed, empty or
 * bad ad response, a skip tap or the countdown all lead to navigateNext. A tap on the ad sets a
 * flag that stops any later navigateNext.
 */
package com.calratec.shop.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.pinyinhelper.PinyinMapDict;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.beans.BrowserInfo;
import com.calratec.base.http.ApiCallback;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.PriceUtils;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.utils.StatusBarUtils;
import com.calratec.base.viewmodel.ApiResponseState;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.foundation.util.UserSession;
import com.calratec.shop.R;
import com.calratec.user.widget.AgreementAcceptedEvent;
import com.calratec.user.widget.UserAgreementDialog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import app.rx.RxSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.calratec.base.AppConfig;
import com.calratec.base.crash.CrashReporter;
import events.AlipayResultEvent;
import events.WxPayResultEvent;
import com.calratec.base.tracker.PageTracker;
import api.DefaultHttpApi;
import com.calratec.foundation.router.RouterUtils;

@Route(path = "/hshc_app/splash_activity")
public class SplashActivity extends BaseActivity {

    TextView skipView;
    ImageView splashImage;//广告图

    /**
     * Holds the ad request and the countdown, so clearing it stops both.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private DefaultHttpApi httpRequest = new DefaultHttpApi();
    /**
     * Set once the ad is tapped. After that, navigateNext returns at once, so the countdown cannot
     * open a second screen over the browser.
     */
    private boolean adClicked;
    private SplashAd adInfo;
    private static final int PERMISSION_REQUEST_CODE =0x000;

    @Override
    public void initDataBeforeSetRoot() {
        super.initDataBeforeSetRoot();
        // Fullscreen flags and the short-edges cutout mode are only applied from API 28, where the
        // cutout attribute exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Setting splash screen and view full to special screen
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            // Adapt to the display cutout
            WindowManager.LayoutParams windowAttrs = getWindow().getAttributes();
            WindowCutoutUtils.setCutoutMode(windowAttrs,
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(windowAttrs);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Custom readings for place names with polyphonic characters
        Pinyin.init(Pinyin.newConfig().with(new PinyinMapDict() {
            @Override
            public Map<String, String[]> mapping() {
                HashMap<String, String[]> map = new HashMap<>();
                map.put("长安", new String[]{"CHANG", "AN"});
                map.put("长城", new String[]{"CHANG", "CHENG"});
                map.put("重庆", new String[]{"CHONG", "QING"});
                return map;
            }
        }));
        AppConfig.statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        PageTracker.write(HSHCApplication.isX5CoreInitSuccessful ? "X5内核初始化成功" : "X5内核初始化失败", 2);
        registerEventBus();

        // Called last, after EventBus registration, so the agreement event sent by the dialog can
        // be received.
        checkAgreement();
    }

    private void checkAgreement() {
        // If the agreement has not been shown, no ad is loaded here. Loading then waits for
        // AgreementDialogEvent.
        boolean agreementShown = SpUtils.getBooleanData("already_show_home_user_agreement", false);
        if (!agreementShown) {

            UserAgreementDialog agreementDialog = new UserAgreementDialog(this, R.style.bottom_dialog);
            agreementDialog.show();
        }else {
            loadSplashAd();
        }
    }

    @Override
    public void setRootView() {
        // A launch that only brings an existing task to the front closes this splash at once,
        // instead of running the startup flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);

    }

    @Override
    public void initWidget() {
        super.initWidget();

        skipView = (TextView) findViewById(R.id.tv_skip);
        splashImage = (ImageView) findViewById(R.id.iv_splash);

        // Skip stays hidden until an ad is shown. If either view is missing from the layout, the
        // activity closes.
        if (skipView != null && splashImage != null) {
            skipView.setVisibility(View.INVISIBLE);
            skipView.setOnClickListener(this::onSkipClick);
            splashImage.setOnClickListener(this::onAdImageClick);
        } else {
            finish();
        }
    }

    private void loadSplashAd() {
        Map<String, Object> params = new HashMap<>();
        params.put("positionCode", "AD_POS_103");
        // Every outcome except a shown ad goes to navigateNext, including a failure state, so
        // startup never stops on this screen. Only the first ad in the list is used.
        Disposable disposable = httpRequest.post2SecTimeOut(ApiUrls.AD_POSITION_CONTENT, params, new ApiCallback() {
            @Override
            public void apiCallStateSuccess(DataWrapper dataWrapper) {
                try {
                    if (dataWrapper != null && !TextUtils.isEmpty(dataWrapper.getData())) {
                        List<SplashAd> list = JsonUtils2.json2ObjectArray(dataWrapper.getData(), SplashAd.class);
                        if (list != null && list.size() > 0) {
                            showAdImage(list.get(0));
                        } else {
                            navigateNext();
                        }
                    } else {
                        navigateNext();
                    }
                } catch (Exception e) {
                    CrashReporter.post(e);
                    navigateNext();
                }
            }

            @Override
            public void apiCallStates(ApiResponseState apiResponseState) {
                if (apiResponseState.getCurrentState() == ApiResponseState.STATE_FAIL
                        || apiResponseState.getCurrentState() == ApiResponseState.STATE_FAIL_MESSAGE) {
                    navigateNext();
                }
            }
        });
        disposables.add(disposable);
    }

    @SuppressLint("SetTextI18n")
    private void updateCountdown(long currentSec) {
        int leftSecs = (int) (4 - currentSec);
        skipView.setText("跳过 " + leftSecs);
        if (leftSecs == 1) {
            navigateNext();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposables are cleared before super so no countdown tick or callback runs on a
        // destroyed activity.
        disposables.clear();
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 是否有新版本
     *
     * @return 是否有新版本
     */
    private boolean isNewVersion() {
        try {
            // A missing stored version is compared as an empty string, so a first launch counts as
            // a new version. An exception counts as not new.
            return !SpUtils.getStringData("last_version", "").equals(PriceUtils.getJustNumberVersionStr());
        } catch (Exception ignored) {
        }
        return false;
    }

    private void onSkipClick(View view) {
        // Clearing first stops the countdown and any pending ad request, so navigateNext is not
        // called again by them.
        disposables.clear();
        navigateNext();
    }

    private void onAdImageClick(View view) {
        // Without an ad or a link, the tap is ignored and the countdown goes on.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getLink()) || adInfo == null) {
            return;
        }
        adClicked = true;
        BrowserInfo browserInfo = new BrowserInfo();
        browserInfo.setUrl(adInfo.getLink());
        browserInfo.setFromSplash(true);
        // The splash finishes only when the browser screen is reached. On failure it stays open
        // with navigation blocked by adClicked.
        RouterUtils.route2BrowserActivity(browserInfo, this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }
        });
    }

    private void loginIM() {
        // The phone number is used both as the IM user id and as input for the generated
        // signature. The result is only logged.
        String id = UserSession.getPhoneNumber();
        String testIMUserSig = AppConfig.genTestIMUserSig(UserSession.getPhoneNumber());
        V2TIMManager.getInstance().login(id, testIMUserSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                LogUtils2.i("----imsdk", "failure, code:" + code + ", desc:" + desc);
            }

            @Override
            public void onSuccess() {
                LogUtils2.i("----imsdk", "success");

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The ad is loaded on every permission result, before the request code is checked.
        loadSplashAd();
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // For this request code, more than two results skip the super call. Otherwise the
                // code falls through to super.
                if (grantResults != null && grantResults.length > 2) {
                    // The grant results need no further handling
                    return;
                }
                // fall through
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Subscribe
    public void AgreementDialogEvent(AgreementAcceptedEvent alertEvent) {
        loadSplashAd();
        HSHCApplication.mainProcessNeedInits();
        if (!"".equals(UserSession.getPhoneNumber())){
            loginIM();
        }
    }

    private void requestPermissions() {

        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}
                , PERMISSION_REQUEST_CODE);
    }

    private void navigateNext() {
        if (adClicked) {
            return;
        }

        // A VIEW intent with the scheme "calratec" whose decoded text contains "backfromalipay" is
        // a payment return. It posts an Alipay and a WeChat result event and closes, without going
        // to home.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            String hierarchical = uri.toString();
            try {
                // Decoding is only used for the "backfromalipay" check. If it fails, the raw URI
                // string is checked instead.
                hierarchical = URLDecoder.decode(uri.toString(), "utf-8");
                LogUtils2.i("-----getData--decode", hierarchical);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Both events are always posted. "code" sets the Alipay result and "errCode" equal to
            // "0000" sets the WeChat result, each with its own error text.
            if ("calratec".equals(uri.getScheme()) && hierarchical.contains("backfromalipay")) {
                if ("success".equals(uri.getQueryParameter("code"))) {
                    EventBus.getDefault().post(new AlipayResultEvent(1, "支付成功"));
                } else if ("cancel".equals(uri.getQueryParameter("code"))) {
                    EventBus.getDefault().post(new AlipayResultEvent(0, uri.getQueryParameter("errmsg")));
                } else {
                    EventBus.getDefault().post(new AlipayResultEvent(0, uri.getQueryParameter("errmsg")));
                }
                if ("0000".equals(uri.getQueryParameter("errCode"))) {
                    EventBus.getDefault().post(new WxPayResultEvent(1, "支付成功"));
                } else {
                    EventBus.getDefault().post(new WxPayResultEvent(0, uri.getQueryParameter("errStr")));
                }
                finish();
                return;
            }


        }


        String url;
        // The version is saved as soon as the guidance screen is chosen, so guidance is shown once
        // per new version.
        if (isNewVersion()) {
            url = "/hshc_user/guidance_activity";
            saveVersion();
        } else {
            url = "/hshc_app/home_activity";
        }


            // Navigation happens only when the agreement flag is stored. The splash closes only
            // when the target screen is reached.
            boolean agreementShown = SpUtils.getBooleanData("already_show_home_user_agreement", false);
            if (agreementShown) {
                ARouter.getInstance().build(url).navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                            finish();
                    }
                    @Override
                    public void onLost(Postcard postcard) {
                        super.onLost(postcard);

                    }
                });
            }
    }



    private void saveVersion() {
        SpUtils.saveStringData(this, "last_version", PriceUtils.getJustNumberVersionStr());

    }

    /**
     * Stores the ad so a later tap can open its link. An empty image URL skips straight on.
     * Otherwise the countdown starts right after the image load is requested.
     */
    private void showAdImage(SplashAd splashAd) {
        adInfo = splashAd;
        String url = splashAd.getImgUrl();
        if (skipView != null && skipView.getVisibility() == View.INVISIBLE) {
            skipView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(url)) {
            navigateNext();
        } else {
            ImageLoaderFactory.getRequest().display(this, splashImage, url);
            Disposable disposable = Observable.intervalRange(1, 3, 0, 1, TimeUnit.SECONDS)
                    .compose(RxSchedulers.observableToMain())
                    .subscribe(currentSec -> {
                        updateCountdown(currentSec);
                    });
            disposables.add(disposable);
        }
    }

    /**
     * Ad entry parsed from the ad-position response. Its string getters return an empty string for
     * null, so callers only need isEmpty checks.
     */
    static class SplashAd {

        private int id;
        private String title;
        private String link;
        private String imgUrl;
        private String remark;
        private int sort;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl == null ? "" : imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLink() {
            return link == null ? "" : link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getRemark() {
            return remark == null ? "" : remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
