/*
 * Hosts an H5 page in an X5 WebView, exposes a JsBridgeApi under the name "hshc", and answers the
 * page's native requests. Calls from the page arrive through the WebCallApiListener methods. Each
 * one starts another screen, hands the work to H5BrowserPresenter, or replies at once. The
 * presenter reports back through the UploadView methods, and replies reach the page by evaluating
 * HSHC_H5.callbacks.<name>(arg) on the UI thread. Results from started screens come back in
 * onActivityResult, keyed by request code, and reuse the upload order number and type recorded
 * before the pick. The static debug fields are read when the page loads, and reloadPending is
 * cleared after one use.
 */
package com.calratec.foundation.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.UriUtils;
import com.calratec.base.AppConfig;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.beans.BrowserInfo;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ApiUrls2;
import com.calratec.base.utils.ToastUtils;
import com.ellezo.sign.activity.EnterActivity;
import com.calratec.foundation.R;
import com.calratec.foundation.bean.CarDetailShareEntity;
import com.calratec.foundation.bean.CouponPayInfoWrapper;
import com.calratec.foundation.bean.Gallery;
import com.calratec.foundation.bean.H5PayInfoWrapper;
import com.calratec.foundation.bean.InterviewEntity;
import com.calratec.foundation.bean.LivenessEntity;
import com.calratec.foundation.bean.LocationInfo;
import com.calratec.foundation.bean.MfhcdPayInfoWrapper;
import com.calratec.foundation.bean.PhoneCallEntity;
import com.calratec.foundation.bean.ShareBean;
import com.calratec.foundation.bean.ThirdMiniProgramPayInfo;
import com.calratec.foundation.bean.UnifiedPaymentInfoWrapper;
import com.calratec.foundation.bean.videoCallEntity;
import com.calratec.foundation.presenter.H5BrowserPresenter;
import com.calratec.foundation.router.RouterUtils;
import com.calratec.foundation.widget.HshcWebView;
import com.calratec.foundation.widget.MultiShareDialog;
import com.calratec.foundation.widget.ShareDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import contract.UploadView;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import web.bridge.JsBridgeApi;
import web.bridge.WebCallApiListener;

/**
 * H5 容器：加载 BrowserInfo 的地址，以 "hshc" 提供 JsBridgeApi，并处理 H5 发起的原生调用
 */
@Route(path = "/hshc_foundation/browser_activity")
public class BrowserActivity extends BaseNavigationActivity implements WebCallApiListener, UploadView {

    /** 调试：H5 打开 vConsole（JsBridgeApi.isOpenVConsole） */
    public static boolean debugFlag;
    /** 调试：页面改用测试环境地址 */
    public static boolean useTestUrl;
    /** 调试：非空时代替传入的地址 */
    public static String currentUrl = "";
    /** 下次打开的页面不用缓存 */
    public static boolean reloadPending;

    /**
     * Every reply to the page is a call on this JS object path, so the page must define a function
     * with the matching name under HSHC_H5.callbacks.
     */
    private static final String JS_CALLBACK = "HSHC_H5.callbacks.";
    /**
     * Route of TakePhotoActivity, which returns the captured file path in the "path" extra.
     */
    private static final String TAKE_PHOTO_ACTIVITY = "/hshc_foundation/take_photo_activity";
    /** ChooseProvinceCItyActivity.FROM_BROWSER：选中城市后以 resultCode 2 返回 */
    private static final int CITY_FROM_BROWSER = 1;
    /**
     * Request codes for screens started for a result; onActivityResult tells the replies apart
     * only by these, so each must stay distinct.
     */
    private static final int REQUEST_ID_CARD = 1;
    private static final int REQUEST_PHOTO = 2;
    private static final int REQUEST_LICENSE = 3;
    private static final int REQUEST_ALBUM = 4;
    private static final int REQUEST_FILE = 5;
    private static final int REQUEST_CONTACT = 6;
    private static final int REQUEST_CITY = 7;
    /**
     * Passed with every camera and microphone permission request.
     */
    private static final int REQUEST_PERMISSION = 8;

    /**
     * Filled by ARouter from the route extra "info"; a null value or an empty URL closes the
     * screen in initWidget.
     */
    @Autowired(name = "info")
    BrowserInfo browserInfo;

    /**
     * Assigned in initWidget; it stays null if that never ran, which onDestroy checks for.
     */
    private HshcWebView webView;
    private H5BrowserPresenter presenter;
    private ShareDialog shareDialog;
    /** 拍照/相册上传时 H5 传入的订单号和类型 */
    private String uploadOrderNo;
    /**
     * Set together with uploadOrderNo in pickForUpload and read back when the photo, licence or
     * album result arrives, so only one pick can be pending at a time.
     */
    private int uploadType;

    /** 工行签约 SDK 全部签约完成时发出的广播 */
    private final BroadcastReceiver signCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The order number from the broadcast replaces the one stored by signContract before
            // the server is told that signing finished.
            presenter.setOrderNo(intent.getStringExtra("orderNo"));
            presenter.notifyServerSignContractDone();
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new H5BrowserPresenter(this, this);
        presenter.onCreate();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The toolbar arrow takes the same path as the system back key, so a page that handles
        // back itself sees both.
        toolbar.setNavigationOnClickListener(v -> goBack());
        webView = findViewById(R.id.webview);
        JsBridgeApi bridge = new JsBridgeApi();
        bridge.setWebCallApisListener(this);
        // The page reaches every native call through the object registered under this name.
        webView.addJavascriptInterface(bridge, "hshc");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                webView.updateProgressBar(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                setToolBarTitle(title);
            }
        });
        // Posting waits until the view has been laid out, so the height stored in AppConfig is the
        // real one and not zero.
        webView.post(() -> AppConfig.webViewHeight = webView.getHeight());
        // Checked only after the bridge and clients are attached; without a URL there is nothing
        // to show, so the screen closes.
        if (browserInfo == null || TextUtils.isEmpty(browserInfo.getUrl())) {
            finish();
            return;
        }
        // Precedence: a non-empty currentUrl wins outright; otherwise useTestUrl rewrites every
        // occurrence of the WAP base in the URL to the test base, and any other URL is left
        // unchanged.
        if (!TextUtils.isEmpty(currentUrl)) {
            browserInfo.setUrl(currentUrl);
        } else if (useTestUrl) {
            browserInfo.setUrl(browserInfo.getUrl().replace(ApiUrls2.WAP_BASE_URL, ApiUrls2.TEST_BASE_URL));
        }
        // Cleared at once, so only the first page opened after it was set loads without the cache.
        if (reloadPending) {
            reloadPending = false;
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // The presenter builds the final address from the whole BrowserInfo, not only its URL.
        webView.loadUrl(presenter.assembleSourceWithUrl(browserInfo));
    }

    @Override
    public void registerBroadcast() {
        // Must match the action the signing SDK broadcasts when every contract is signed.
        IntentFilter filter = new IntentFilter("MESSAGE_SIGN_COMPLETE_RESULT");
        // From API 33 on, an exported flag is required; RECEIVER_NOT_EXPORTED keeps other apps
        // from sending this action to the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(signCompleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(signCompleteReceiver, filter);
        }
    }

    @Override
    public void unRegisterBroadcast() {
        // Pairs with registerBroadcast; the receiver must be registered before this runs.
        unregisterReceiver(signCompleteReceiver);
    }

    @Override
    public void onBackPressedSupport() {
        goBack();
    }

    /** 白名单页面把返回交给 H5，其余页面先回退网页历史 */
    private void goBack() {
        // The presenter decides from the WebView's current page whether the page handles back
        // itself; if so, it gets a goBack callback with no argument.
        if (presenter.urlNeedBackEvent(webView)) {
            callJs("goBack", null);
        } else {
            onLeavePage();
        }
    }

    @Override
    protected void onDestroy() {
        // Presenter cleanup runs before the WebView is destroyed and before the base class tears
        // down.
        presenter.onDestory();
        if (webView != null) {
            webView.destroyWebView();
        }
        super.onDestroy();
    }

    /** 回调 H5：HSHC_H5.callbacks.function(arg) */
    private void callJs(String function, String arg) {
        // The argument is JSON-encoded as a string literal, so quotes are escaped and the page
        // always gets a string. For example ("livenessVerifyPassed", "1") gives
        // HSHC_H5.callbacks.livenessVerifyPassed("1"), and ("goBack", null) gives
        // HSHC_H5.callbacks.goBack().
        String script = JS_CALLBACK + function + "(" + (arg == null ? "" : JSON.toJSONString(arg)) + ")";
        // Bridge calls and presenter results may arrive off the main thread, while the WebView
        // must be used on the UI thread.
        runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }

    private void openUri(String uri) {
        try {
            // With no app to handle the URI, a toast replaces the crash that startActivity would
            // cause.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast("未找到可打开的应用");
        }
    }

    private void pickForUpload(String orderId, int type, int requestCode) {
        // An empty order id from the page is replaced by a UUID string from the presenter, so
        // every upload carries some order number.
        uploadOrderNo = TextUtils.isEmpty(orderId) ? presenter.getUUIDString() : orderId;
        uploadType = type;
        // The album uses the system image picker. Photo and licence both open TakePhotoActivity
        // and differ only in the request code, which decides between plain upload and licence
        // recognition.
        if (requestCode == REQUEST_ALBUM) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
        } else {
            RouterUtils.route2ActivityForResult(TAKE_PHOTO_ACTIVITY, null, this, requestCode);
        }
    }

    /** 视频核实/面谈房间（TRTCCallActivity 读取 orderNo、room_id） */
    private void openCallRoom(String orderNo, String roomNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        // parseInt throws NumberFormatException for a room number that is null or not numeric.
        bundle.putInt("room_id", Integer.parseInt(roomNumber));
        RouterUtils.route2Activity("/hshc_videoCall/trtc_call_activity", bundle);
    }

    /** 微信支付：payJson 为微信 APP 支付参数 */
    private void wxPay(String payJson) {
        // An empty payload, including a null wrapper from the callers, does nothing.
        if (TextUtils.isEmpty(payJson)) {
            return;
        }
        // Keys follow WeChat's app-payment parameter names; a missing key leaves that request
        // field null.
        JSONObject params = JSON.parseObject(payJson);
        PayReq req = new PayReq();
        req.appId = params.getString("appid");
        req.partnerId = params.getString("partnerid");
        req.prepayId = params.getString("prepayid");
        req.packageValue = params.getString("package");
        req.nonceStr = params.getString("noncestr");
        req.timeStamp = params.getString("timestamp");
        req.sign = params.getString("sign");
        // The API is created with the app id taken from the payload, so the payload decides which
        // WeChat app id is used.
        WXAPIFactory.createWXAPI(this, req.appId).sendReq(req);
    }

    private void launchMiniProgram(String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // Always opens the released build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        WXAPIFactory.createWXAPI(this, null).sendReq(req);
    }

    private void saveBitmap(Bitmap bitmap) {
        // insertImage returns null when the image cannot be stored, which picks the failure toast.
        String uri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "IMG_" + System.currentTimeMillis(), null);
        ToastUtils.showShortToast(uri == null ? "保存失败" : "保存成功");
    }

    /**
     * Blocking network read, so saveToGallery runs it on the io scheduler. A non-image body
     * decodes to null, which fromCallable emits as an error, so the failure toast shows.
     */
    private static Bitmap downloadBitmap(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Arguments alternate key and value, so ("title", "a", "url", "b") puts title=a and url=b. An
     * odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private void routeWithBundle(String path, String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        RouterUtils.route2Activity(path, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored whatever the result code, so a cancelled pick sends
        // nothing to the page.
        if (data == null) {
            return;
        }
        // The ID-card scan and the city choice are forwarded whenever data is present, without
        // checking resultCode. The city screen replies with its own code rather than RESULT_OK.
        if (requestCode == REQUEST_ID_CARD) {
            callJs("getOcr", data.getStringExtra("info"));
        } else if (requestCode == REQUEST_CITY) {
            Map<String, String> city = new HashMap<>(3);
            city.put("cityName", data.getStringExtra("cityName"));
            city.put("cityCode", data.getStringExtra("cityCode"));
            city.put("citySpell", data.getStringExtra("citySpell"));
            // The map is serialized here and again as a string in callJs, so the page gets a
            // string holding a JSON object.
            callJs("nativeCityList", JSON.toJSONString(city));
        } else if (resultCode != RESULT_OK) {
            return;
        } else if (requestCode == REQUEST_PHOTO) {
            presenter.doUploadImage(data.getStringExtra("path"), uploadOrderNo, uploadType);
        } else if (requestCode == REQUEST_LICENSE) {
            presenter.doDiscernDriverLicense(data.getStringExtra("path"), uploadOrderNo, uploadType);
        } else if (requestCode == REQUEST_ALBUM) {
            // A URI that cannot be mapped to a file gives null, and the pick is then dropped
            // without a reply to the page.
            File file = UriUtils.uri2File(data.getData());
            if (file != null) {
                presenter.doUploadImage(file.getAbsolutePath(), uploadOrderNo, uploadType);
            }
        } else if (requestCode == REQUEST_FILE) {
            // Uses the order number stored by getFiles.
            presenter.uploadFile(data.getData());
        } else if (requestCode == REQUEST_CONTACT) {
            // The presenter reads the chosen contact and answers through notifyJsContactNumber.
            presenter.resultToJSPhoneNumber(data);
        }
    }

    // ---------------- WebCallApiListener ----------------

    @Override
    public void toScanIdCardActivity(int type, String orderId) {
        Bundle bundle = new Bundle();
        // The page's type value is passed to the scanner as the card side.
        bundle.putInt("side", type);
        bundle.putString("orderId", orderId);
        RouterUtils.route2ActivityForResult("/hshc_user/idcard_scan_activity", bundle, this, REQUEST_ID_CARD);
    }

    @Override
    public void onGetOCRVehicleLicense(String orderId, int type) {
        pickForUpload(orderId, type, REQUEST_LICENSE);
    }

    @Override
    public void signContract(String merchantId, String merchantCode) {
        // The merchant id is stored as the presenter's order number; a completion broadcast may
        // replace it later.
        presenter.setOrderNo(merchantId);
        EnterActivity.launch(this, merchantId, merchantCode);
    }

    @Override
    public void toUnifiedPaymentPage(UnifiedPaymentInfoWrapper info) {
        // The payment entry points all funnel into wxPay, and a null wrapper becomes a no-op.
        wxPay(info == null ? null : info.getPayParams());
    }

    @Override
    public void toCouponPayPage(CouponPayInfoWrapper info) {
        wxPay(info == null ? null : info.getPayParams());
    }

    @Override
    public void toPayPage(H5PayInfoWrapper info) {
        wxPay(info == null ? null : info.getPayInfo());
    }

    @Override
    public void toMfhcdPayPage(MfhcdPayInfoWrapper info) {
        // Unlike the wxPay entries, a null info here throws NullPointerException.
        launchMiniProgram(info.getUserName(), info.getPath());
    }

    @Override
    public void toZhongJinPayPage(H5PayInfoWrapper info) {
        wxPay(info == null ? null : info.getPayInfo());
    }

    @Override
    public void toThirdMiniProgramPayPage(ThirdMiniProgramPayInfo info) {
        launchMiniProgram(info.getUserName(), info.getPath());
    }

    @Override
    public void makePhoneCall(PhoneCallEntity entity) {
        // The WebView's dialer call is moved onto the UI thread.
        runOnUiThread(() -> webView.makePhoneCall(entity.getTel()));
    }

    @Override
    public void doJump(Gallery gallery) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", gallery);
        RouterUtils.route2Activity("/hshc_foundation/gallery_activity", bundle);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void doFaceRecognition(LivenessEntity entity) {
        // The face-recognition screen reads its inputs from these two extras.
        routeWithBundle("/hshc_user/face_recognition_activity",
                "userName", entity.getName(), "userIdCardNumber", entity.getViewIdCard());
    }

    @Override
    public void doVideoInterview(InterviewEntity entity) {
        // The presenter prepares the room; the UploadView method of the same name then opens it.
        presenter.enterInterviewRoom(entity);
    }

    @Override
    public void doBOCInterview(String orderId, String source) {
        // 应用内没有可接入的中行面签入口
    }

    @Override
    public void doVideoCall(videoCallEntity entity) {
        presenter.enterRoom(entity);
    }

    @Override
    public void doSecondReviewVideoCall(videoCallEntity entity) {
        presenter.enterRoomSecondReview(entity);
    }

    @Override
    public void onJumpAction(LocationInfo location) {
        // Builds a geo URI with the address as a search query. Latitude 31.2, longitude 121.5 and
        // address "A B" give geo:31.2,121.5?q=A%20B.
        openUri("geo:" + location.getLatitude() + "," + location.getLongitude() + "?q=" + Uri.encode(location.getAddress()));
    }

    @Override
    public void onXiaonengClick() {
        // 应用内没有可用的在线客服 SDK
    }

    /** H5 要求离开当前页：回退网页历史，没有历史时关闭 */
    @Override
    public void onLeavePage() {
        // Web history comes first; the screen closes only when there is no page to go back to.
        runOnUiThread(() -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
    }

    @Override
    public void onGetImages(String orderId, int type) {
        pickForUpload(orderId, type, REQUEST_PHOTO);
    }

    @Override
    public void getAlbum(String orderId, int type) {
        pickForUpload(orderId, type, REQUEST_ALBUM);
    }

    @Override
    public void getFiles(String orderId, int type) {
        // Stored so presenter.uploadFile can attach the chosen file to this order.
        presenter.setOrderNo(orderId);
        // Any MIME type is allowed, but only documents that can be opened as a stream are offered.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_FILE);
    }

    @Override
    public void getUmsInstallAndFirstBank() {
        // 应用内没有银联商务支付 SDK
    }

    @Override
    public void toContactApp() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CONTACT);
    }

    @Override
    public void toChooseCityPage() {
        Bundle bundle = new Bundle();
        // fromType tells the city screen it was opened from here, and the current city name is
        // passed so it can show it.
        bundle.putInt("fromType", CITY_FROM_BROWSER);
        bundle.putString("cityName", HttpRequestUtil.getCityName());
        RouterUtils.route2ActivityForResult("/hshc_user/choose_province_city_activity", bundle, this, REQUEST_CITY);
    }

    @Override
    public void lookContract(String orderNo) {
        presenter.getContract(orderNo);
    }

    @Override
    public void doCreditAuth() {
        RouterUtils.route2Activity("/hshc_user/credit_authorization_activity");
    }

    @Override
    public void dongCaiCreditAuth() {
        // 应用内没有对应的授权页面
    }

    @Override
    public void openAccount(String busiCode, String cusName, String idNumber, String bankPhone, String bindBankCardNum,
                            String funder, String orderNo, boolean ncNewProcess, String bankAcctNo, boolean isPhoneEditable) {
        routeWithBundle("/hshc_ts/account_activity", "orderId", busiCode, "name", cusName, "userId", idNumber,
                "phone", bankPhone, "acctNo", bindBankCardNum, "bankAcctNo", bankAcctNo);
    }

    @Override
    public void tsCreditAuth(String cusName, String idNumber, String phone, String orderNo, String busiCode, String creditToken) {
        routeWithBundle("/hshc_ts/ts_credit_auth_activity", "name", cusName, "userId", idNumber, "phone", phone,
                "orderNo", orderNo, "orderId", busiCode, "creditVideoAuthNo", creditToken);
    }

    @Override
    public void cloudCertificate(String busiCode, String userName, String userCardNo, String userMobile, String bankCardNo,
                                 boolean ncNewProcess, String bankAcctNo) {
        routeWithBundle("/hshc_ts/cloud_certificate_activity", "orderId", busiCode, "name", userName,
                "userId", userCardNo, "phone", userMobile, "bankAcctNo", bankAcctNo);
    }

    @Override
    public void contractSigning(String busiCode, String customerEmail, boolean ncNewProcess, String bankAcctNo) {
        routeWithBundle("/hshc_ts/contract_signing_activity", "orderId", busiCode, "phone", customerEmail,
                "bankAcctNo", bankAcctNo);
    }

    @Override
    public void cleanCache() {
        // Cache clearing touches the WebView, so it runs on the UI thread.
        runOnUiThread(() -> HshcWebView.clearWebViewCache(this));
    }

    @Override
    public void savePicture(String imgData) {
        // Drops a data-URL prefix up to the first comma, so "data:image/png;base64,AAAA" decodes
        // "AAAA". With no comma, indexOf gives -1 and the whole string is decoded.
        byte[] bytes = Base64.decode(imgData.substring(imgData.indexOf(',') + 1), Base64.DEFAULT);
        saveBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    @Override
    public void saveToGallery(String imgUrl) {
        // Downloads on the io scheduler. bindToLifecycle disposes the stream when the screen goes
        // away, so no save or toast happens after that.
        Observable.fromCallable(() -> downloadBitmap(imgUrl))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(this::saveBitmap, e -> ToastUtils.showShortToast("保存失败"));
    }

    @Override
    public void openCameraPermission() {
        // The outcome is not returned to the page from here; the page only learns it on its next
        // camera use.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
    }

    @Override
    public void openCameraMicPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION);
    }

    @Override
    public void jumpUriToBrowser(String url) {
        openUri(url);
    }

    @Override
    public void jumpAliPayAuth(String jumpUrl) {
        openUri(jumpUrl);
    }

    @Override
    public void readPdfNative(String fileName, String url) {
        routeWithBundle("/hshc_foundation/pdf_viewer_activity", "title", fileName, "url", url);
    }

    @Override
    public void dongCaiGetLocation() {
        // Answers at once with the last known location as JSON from HttpRequestUtil.
        callJs("dongCaiGetLocation", HttpRequestUtil.combineLatLngIntoJsonString());
    }

    @Override
    public void onSharePlatformListener(ShareBean shareBean) {
        // The platform list is built before switching to the UI thread; only the dialog work runs
        // there.
        List<ShareBean.ShareListBean> platforms = presenter.getHandlePlatformList(shareBean);
        runOnUiThread(() -> {
            // The platform-selection callback is empty; sharing and its loading state are handled
            // by the dialog and the listener below.
            MultiShareDialog dialog = new MultiShareDialog(this, this, webView, platforms, type -> { });
            dialog.setShareClickEventListener(new MultiShareDialog.ShareEventListener() {
                @Override
                public void showLoading() {
                    BrowserActivity.this.showLoading();
                }

                @Override
                public void dismissLoading() {
                    hideLoading();
                }
            });
            dialog.show();
        });
    }

    @Override
    public void onShowShareIcon(CarDetailShareEntity entity) {
        runOnUiThread(() -> {
            // One ShareDialog is created and reused, and each call replaces its share entity.
            if (shareDialog == null) {
                shareDialog = new ShareDialog(this, webView);
            }
            shareDialog.setShareEntity(entity);
            if (entity.isNeedShowShareRightButton()) {
                setRightText("分享");
                // The right-hand button opens the same dialog, which by then holds the latest
                // entity.
                rightTextView.setOnClickListener(v -> shareDialog.show());
            }
            if (entity.isNeedSHowShareSheet()) {
                shareDialog.show();
            }
        });
    }

    @Override
    public void finishWebviewAndLogin() {
        // The login screen is started before this page closes.
        RouterUtils.route2LoginActivity(this);
        finish();
    }

    // ---------------- UploadView ----------------

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.showShortToast(errorMsg);
    }

    @Override
    public void getBackNameSuccess(List<String> bankList) {
        // 没有 H5 调用会请求银行列表
    }

    @Override
    public void getBackNameFail(String msg) {
        showErrorMsg(msg);
    }

    @Override
    public void getContractSuccess(String url) {
        // A fetched contract opens in the PDF viewer without a title.
        readPdfNative(null, url);
    }

    @Override
    public void getContractFail(String msg) {
        showErrorMsg(msg);
    }

    @Override
    public void saveBankNumberSuccess(String msg) {
        showErrorMsg(msg);
    }

    @Override
    public void saveBankNumberFail(String msg) {
        showErrorMsg(msg);
    }

    @Override
    public void enterInterviewRoom(String roomNum) {
        // Interview rooms have no order number, so the call screen gets null for it.
        openCallRoom(null, roomNum);
    }

    @Override
    public void enterRoom(String orderNo, String roomNumber) {
        openCallRoom(orderNo, roomNumber);
    }

    @Override
    public void enterRoomSecondReview(String orderNo, String roomNumber) {
        openCallRoom(orderNo, roomNumber);
    }

    @Override
    public void livenessVerifyPassed(int passed) {
        // The pass flag travels as text, so 1 becomes the string "1".
        callJs("livenessVerifyPassed", String.valueOf(passed));
    }

    @Override
    public void uploadImageResult(String content) {
        callJs("uploadImageResult", content);
    }

    @Override
    public void discernDriverLicenseResult(String content) {
        callJs("discernDriverLicenseResult", content);
    }

    @Override
    public void uploadDocResult(String content) {
        callJs("uploadDocResult", content);
    }

    @Override
    public void notifyJsContactNumber(String contactJson) {
        callJs("notifyJsContactNumber", contactJson);
    }

    @Override
    public void setPlatformIconResource(ShareBean.ShareListBean platformBean, String platform) {
        // Unknown platform names leave the icon unset.
        if (H5BrowserPresenter.PLATFORM_WECHAT_FIELD.equals(platform)) {
            platformBean.setIconResource(R.drawable.icon_wechat_round);
        } else if (H5BrowserPresenter.PLATFORM_WECHAT_CIRCLE_FIELD.equals(platform)) {
            platformBean.setIconResource(R.drawable.icon_wechat_circle_round);
        } else if (H5BrowserPresenter.PLATFORM_SINA_FIELD.equals(platform)) {
            platformBean.setIconResource(R.drawable.icon_sina_round);
        } else if (H5BrowserPresenter.PLATFORM_QQ_FIELD.equals(platform)) {
            platformBean.setIconResource(R.drawable.icon_qq_round);
        } else if (H5BrowserPresenter.PLATFORM_QZONE_FIELD.equals(platform)) {
            platformBean.setIconResource(R.drawable.icon_qzone_round);
        }
    }
}
