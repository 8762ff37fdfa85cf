/*
 * Gives page script in a WebView access to native code through WebView's JavaScript bridge, and
 * WebView runs these annotated methods on its own background thread, not the UI thread. The
 * getters return session, device, city and location data as strings, often JSON, built straight
 * from static helpers. The handlers decode a JSON argument, mostly with fastjson or JsonUtils2,
 * and pass the fields to the WebCallApiListener. That listener must be set through
 * setWebCallApisListener before any forwarding call, or requireApiListener throws. Decode failures
 * are logged and posted to CrashReporter rather than thrown. Log uploads are deferred on the
 * RxJava io scheduler and throttled through one static timestamp.
 */
package web.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.utils.DeviceUtils2;
import com.calratec.base.utils.DebugLog;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.PriceUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.foundation.bean.CarDetailShareEntity;
import com.calratec.foundation.bean.CouponPayInfoWrapper;
import com.calratec.foundation.bean.EquipmentInfo;
import com.calratec.foundation.bean.Gallery;
import com.calratec.foundation.bean.GetOrc;
import com.calratec.foundation.bean.H5PayInfoWrapper;
import com.calratec.foundation.bean.InterviewEntity;
import com.calratec.foundation.bean.JumpAliPayAuthEntity;
import com.calratec.foundation.bean.JumpBrowserEntity;
import com.calratec.foundation.bean.LivenessEntity;
import com.calratec.foundation.bean.LocationInfo;
import com.calratec.foundation.bean.MfhcdPayInfoWrapper;
import com.calratec.foundation.bean.NativeInfo;
import com.calratec.foundation.bean.PhoneCallEntity;
import com.calratec.foundation.bean.PictureEntity;
import com.calratec.foundation.bean.ShareBean;
import com.calratec.foundation.bean.ThirdMiniProgramPayInfo;
import com.calratec.foundation.bean.UnifiedPaymentInfoWrapper;
import com.calratec.foundation.bean.videoCallEntity;
import com.calratec.foundation.ui.BrowserActivity;
import com.calratec.foundation.umcustom.LocalLogUploader;
import com.calratec.foundation.util.UserSession;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.calratec.base.AppConfig;

import com.calratec.base.crash.CrashReporter;

import com.calratec.base.tracker.PageTracker;

/**
 * Native 给 H5 提供的接口
 */
public class JsBridgeApi {

    private final int timeoutMillis = 5000;
    private final int maxRetries = 3;
    /**
     * Minimum gap, in milliseconds, between two uploads scheduled by uploadNativeLog. The check is
     * strictly greater-than, so a call exactly 500 ms after the last scheduled upload is still
     * skipped.
     */
    private static final long throttleMillis = 500;
    /**
     * Static, so every bridge instance shares one throttle window. It records when the last upload
     * was scheduled, not when it finished. It starts at 0, so the first call in a process always
     * passes the throttle.
     */
    private static long lastUploadTime;
    /**
     * Target of every forwarded call. It stays null until setWebCallApisListener runs.
     */
    private WebCallApiListener apiListener;

    public JsBridgeApi() {
    }

    /**
     * 必须设置监听
     */
    private void requireApiListener() {
        // Most handlers call this after decoding, so a decode error is logged before a missing
        // listener throws. The exception leaves the bridge method unless the call sits inside a
        // try, as it does in shareProtocol.
        if (apiListener == null) {
            throw new NullPointerException("mWebCallApis 必须set");
        }
    }

    /**
     * Used by getCreditSignContract, writeNativeLog and readPdfNative. The log line is the raw
     * data followed directly by the exception message, with no separator, and the user also sees a
     * short toast.
     */
    private void reportParseError(Exception e, String data) {
        LogUtils2.e(data + e.getMessage());
        CrashReporter.post(e);
        ToastUtils.showShortToast("数据解析错误");
    }

    /**
     * 日志中不输出token原文
     */
    private static String maskToken(String token) {
        // Null or empty input is returned unchanged, so a log still shows whether a token was
        // present. Any other token becomes three asterisks, for example "abc123" logs as "***".
        return TextUtils.isEmpty(token) ? token : "***";
    }

    /**
     * Replaces any earlier listener. Passing null makes every later call that needs a listener
     * throw.
     */
    public void setWebCallApisListener(WebCallApiListener apiListener) {
        this.apiListener = apiListener;
    }


    @JavascriptInterface
    public String getEquipmentInfo() {
        EquipmentInfo equipmentInfo = new EquipmentInfo();
        // The IMEI field and the MAC field both get the result of the same getIMEIAndMacAddress
        // call.
        equipmentInfo.setAndroidImei(DeviceUtils2.getIMEIAndMacAddress(HSHCApplication.getAppContext()));
        equipmentInfo.setMacAddr(DeviceUtils2.getIMEIAndMacAddress(HSHCApplication.getAppContext()));
        equipmentInfo.setMobileBrands(DeviceUtils2.getAndroidBrand());
        equipmentInfo.setNetwortType(DeviceUtils2.getNetworkType2(HSHCApplication.getAppContext()));
        // The location is plain text, latitude then a comma then longitude. For example, lat 30.5
        // and lng 114.3 give "30.5,114.3".
        equipmentInfo.setLocationData(HttpRequestUtil.getLat() + "," + HttpRequestUtil.getLng());
        return JsonUtils2.object2Json(equipmentInfo);
    }


    @JavascriptInterface
    public void getOcr(String message) {
        // If decoding throws, orc stays null and the method returns before the listener check, so
        // bad input is dropped with only a log entry.
        GetOrc orc = null;
        try {
            orc = JsonUtils2.json2Object(message, GetOrc.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        if (orc == null) {
            return;
        }
        requireApiListener();
        apiListener.toScanIdCardActivity(orc.getType(), orc.getOrderId());
    }

    @JavascriptInterface
    public void getOcrDriverLicence(String message) {
        String orderId = null;
        int type = 0;
        try {
            // A JSON array or scalar fails this cast and is caught. getInteger returns a boxed
            // Integer, so a missing "type" throws while unboxing. For example, {"orderId":"A1"}
            // keeps orderId "A1", leaves type 0, and is still forwarded.
            JSONObject jsonParse = (JSONObject) JSON.parse(message);
            orderId = jsonParse.getString("orderId");
            type = jsonParse.getInteger("type");
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        requireApiListener();
        apiListener.onGetOCRVehicleLicense(orderId, type);
    }


    @JavascriptInterface
    public void getCreditSignContract(String data) {
        // The listener check comes before the empty check, so even empty data throws when no
        // listener is set. With a listener, null or empty data does nothing.
        requireApiListener();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject signInfo = JSON.parseObject(data);
                String merchantId = signInfo.getString("employerOrderNo");
                String merchantCode = signInfo.getString("merchantCode");
                // The listener call sits inside the try, so an exception it throws is reported as
                // a parse error, toast included.
                apiListener.signContract(merchantId, merchantCode);
            } catch (Exception e) {
                reportParseError(e, data);
            }
        }
    }

    @JavascriptInterface
    public String getToken() {
        String token = UserSession.getUserToken();
        // Only the log sees the masked token. The page receives the raw token from the return
        // below.
        PageTracker.write(6, "网页调用getToken(),传给前端的token是", maskToken(token));
        return token;
    }

    @JavascriptInterface
    public void setLoginLog(String token) {
        requireApiListener();
        try {
            String localToken = UserSession.getUserToken();
            PageTracker.write(6, "网页调用接口返回-2", "HTML传过来的token", maskToken(token), "本地数据库当前用户token", maskToken(localToken));
            // The flush runs on the calling thread. The upload is then delayed by one second on
            // the io scheduler, so this bridge call returns without waiting for network work.
            PageTracker.flush();
            Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(aLong -> sendLoginTodayLog(aLong));
        } catch (Exception e) {
            // This catch covers only the synchronous steps. An exception thrown later inside the
            // timer callback does not reach it.
            CrashReporter.post(e);
        }
    }

    /**
     * Builds a new LocalLogUploader for each send. The timer tick value is ignored.
     */
    private static void sendLoginTodayLog(Long aLong) throws Exception {
        LocalLogUploader localLogUploader = new LocalLogUploader();
        PageTracker.sendTodayLog(localLogUploader);
    }

    @JavascriptInterface
    public String getUtmSource() {
        return AppConfig.UTM_SOURCE;
    }

    @JavascriptInterface
    public String getUserId() {
        return UserSession.getUserId();
    }

    @JavascriptInterface
    public void getUnifiedPayment(String data) {
        DebugLog.i("-----getUnifiedPayment--", data);
        UnifiedPaymentInfoWrapper unifiedPaymentInfoWrapper = null;
        try {
            unifiedPaymentInfoWrapper = JsonUtils2.json2Object(data, UnifiedPaymentInfoWrapper.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        // There is no null check before forwarding, so a failed decode still reaches
        // toUnifiedPaymentPage with null. getCouponPay, getPay, getZhongJinPay and share behave
        // the same way.
        requireApiListener();
        apiListener.toUnifiedPaymentPage(unifiedPaymentInfoWrapper);
    }

    @JavascriptInterface
    public void getCouponPay(String data) {
        DebugLog.i("-----getCouponPay--", data);
        CouponPayInfoWrapper couponPayInfoWrapper = null;
        try {
            couponPayInfoWrapper = JsonUtils2.json2Object(data, CouponPayInfoWrapper.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        requireApiListener();
        apiListener.toCouponPayPage(couponPayInfoWrapper);
    }

    @JavascriptInterface
    public void getPay(String data) {
        DebugLog.i("-----getPay--", data);
        H5PayInfoWrapper payInfoWrapper = null;
        try {
            payInfoWrapper = JsonUtils2.json2Object(data, H5PayInfoWrapper.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        requireApiListener();
        apiListener.toPayPage(payInfoWrapper);
    }

    @JavascriptInterface
    public void getMfhcdPay(String data) {
        DebugLog.i("-----getMfhcdPay--", data);
        MfhcdPayInfoWrapper payInfoWrapper = null;
        try {
            payInfoWrapper = JsonUtils2.json2Object(data, MfhcdPayInfoWrapper.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        // Unlike getPay, a failed decode returns early here, so the listener never sees null.
        if (payInfoWrapper == null) {
            return;
        }
        requireApiListener();
        apiListener.toMfhcdPayPage(payInfoWrapper);
    }

    @JavascriptInterface
    public void getZhongJinPay(String data) {
        H5PayInfoWrapper payInfoWrapper = null;
        try {
            payInfoWrapper = JsonUtils2.json2Object(data, H5PayInfoWrapper.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        requireApiListener();
        apiListener.toZhongJinPayPage(payInfoWrapper);
    }


    @JavascriptInterface
    public void getThirdMiniProgramPay(String data) {
        DebugLog.i("-----getThirdMiniProgramPay--", data);
        ThirdMiniProgramPayInfo payInfoWrapper = null;
        try {
            payInfoWrapper = JsonUtils2.json2Object(data, ThirdMiniProgramPayInfo.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        // A null result, from a decode exception or a null return, drops the call.
        if (payInfoWrapper == null) {
            return;
        }
        requireApiListener();
        apiListener.toThirdMiniProgramPayPage(payInfoWrapper);
    }


    @JavascriptInterface
    public void callNativeTel(String data) {
        PhoneCallEntity entity = null;
        try {
            entity = JsonUtils2.json2Object(data, PhoneCallEntity.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        // A phone call is attempted only when the data decodes to an entity.
        if (entity == null) {
            return;
        }
        requireApiListener();
        apiListener.makePhoneCall(entity);
    }

    @JavascriptInterface
    public void callImages(String data) {
        Gallery entity = null;
        try {
            entity = JsonUtils2.json2Object(data, Gallery.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        // Gallery data that fails to decode is dropped before the listener check, so a missing
        // listener goes unnoticed for bad input.
        if (entity == null) {
            return;
        }
        requireApiListener();
        apiListener.doJump(entity);
    }

    @JavascriptInterface
    public void closeWindow() {
        requireApiListener();
        apiListener.finishActivity();

    }

    @JavascriptInterface
    public void getFaceRecognition(String data) {
        LivenessEntity entity = null;
        try {
            entity = JsonUtils2.json2Object(data, LivenessEntity.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        // getVideoInterview, getVideoCall, getSecondReviewVideoCall and mapNavigator all follow
        // this pattern: decode, drop on null, then forward.
        if (entity == null) {
            return;
        }
        requireApiListener();
        apiListener.doFaceRecognition(entity);
    }

    @JavascriptInterface
    public void getVideoInterview(String data) {
        InterviewEntity entity = null;
        try {
            entity = JsonUtils2.json2Object(data, InterviewEntity.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        if (entity == null) {
            return;
        }
        requireApiListener();
        apiListener.doVideoInterview(entity);
    }

    @JavascriptInterface
    public void getBOCInterview(String data) {
        String orderId = null;
        String source = null;
        try {
            // Both fields use getString, which returns null for an absent key without throwing.
            // Only input that is not a JSON object lands in the catch, and even then the null
            // values are forwarded.
            JSONObject jsonParse = (JSONObject) JSON.parse(data);
            orderId = jsonParse.getString("orderId");
            source = jsonParse.getString("source");
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        requireApiListener();
        apiListener.doBOCInterview(orderId, source);

    }

    @JavascriptInterface
    public void getVideoCall(String data) {
        videoCallEntity entity = null;
        try {
            entity = JsonUtils2.json2Object(data, videoCallEntity.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        if (entity == null) {
            return;
        }
        requireApiListener();
        apiListener.doVideoCall(entity);

    }

    @JavascriptInterface
    public void getSecondReviewVideoCall(String data) {

        videoCallEntity entity = null;
        try {
            entity = JsonUtils2.json2Object(data, videoCallEntity.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        if (entity == null) {
            return;
        }
        requireApiListener();
        apiListener.doSecondReviewVideoCall(entity);
    }

    @JavascriptInterface
    public void mapNavigator(String data) {
        LocationInfo entity = null;
        try {
            entity = JsonUtils2.json2Object(data, LocationInfo.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        if (entity == null) {
            return;
        }
        requireApiListener();
        apiListener.onJumpAction(entity);

    }

    @JavascriptInterface
    public void nikf() {
        requireApiListener();
        apiListener.onXiaonengClick();

    }

    @JavascriptInterface
    public boolean isLogin() {
        return UserSession.isLogined();
    }

    @JavascriptInterface
    public String getLocationCityInfo() {
        // Sized for the three keys. fastjson's default serialization leaves out null map values,
        // so a city field that is not known is missing from the string, not set to null.
        Map<String, String> map = new HashMap<>(3);
        map.put("locationCityCode", HttpRequestUtil.getLocationCityCode());
        map.put("locationCitySpell", HttpRequestUtil.getLocationCitySpell());
        map.put("locationCityName", HttpRequestUtil.getLocationCityName());
        return JSON.toJSONString(map);
    }


    @JavascriptInterface
    public void unloadpage() {
        requireApiListener();
        apiListener.onLeavePage();

    }

    @JavascriptInterface
    public void getImages(String data) {
        String orderId = null;
        int type = 0;
        try {
            // Decoding here matches getOcrDriverLicence: a missing "type" keeps the orderId
            // already read and leaves type 0.
            JSONObject jsonParse = (JSONObject) JSON.parse(data);
            orderId = jsonParse.getString("orderId");
            type = jsonParse.getInteger("type");
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        requireApiListener();
        apiListener.onGetImages(orderId, type);
    }

    @JavascriptInterface
    public void getAlbum(String data) {
        String orderId = null;
        int type = 0;
        try {
            // Same orderId and type decoding as getImages. The pair goes to the listener's
            // getAlbum.
            JSONObject jsonParse = (JSONObject) JSON.parse(data);
            orderId = jsonParse.getString("orderId");
            type = jsonParse.getInteger("type");
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        requireApiListener();
        apiListener.getAlbum(orderId, type);

    }

    @JavascriptInterface
    public void getFiles(String data) {
        String orderId = null;
        int type = 0;
        try {
            // Same orderId and type decoding as getImages. The pair goes to getFiles on the
            // listener.
            JSONObject jsonParse = (JSONObject) JSON.parse(data);
            orderId = jsonParse.getString("orderId");
            type = jsonParse.getInteger("type");
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        requireApiListener();
        apiListener.getFiles(orderId, type);
    }

    @JavascriptInterface
    public void getUmsInstallAndFirstBank() {
        apiListener.getUmsInstallAndFirstBank();
    }


    @JavascriptInterface
    public void getContacts() {
        requireApiListener();
        apiListener.toContactApp();
    }

    @JavascriptInterface
    public void nativeCityList() {
        requireApiListener();
        apiListener.toChooseCityPage();
    }

    @JavascriptInterface
    public String getPhone() {
        return UserSession.getPhoneNumber();
    }

    @JavascriptInterface
    public String getLatLng() {
        return HttpRequestUtil.combineLatLngIntoJsonString();
    }

    @JavascriptInterface
    public String getChannelName() {
        return HSHCApplication.sChannelName;
    }

    @JavascriptInterface
    public String getCityCode() {
        return HttpRequestUtil.getCityCode();
    }

    @JavascriptInterface
    public String getCityName() {
        return HttpRequestUtil.getCityName();
    }

    @JavascriptInterface
    public String getCitySpell() {
        return HttpRequestUtil.getCitySpell();
    }

    @JavascriptInterface
    public String getPlatform() {
        return "android";
    }

    @JavascriptInterface
    public String getNativeInfo() {
        // One NativeInfo is serialized, and the same string is both logged and returned, so the
        // log shows exactly what the page received.
        String nativeInfo = new NativeInfo().toJsonString();
        PageTracker.writePageActivity("JS调用原生NativeInfo方法:", nativeInfo);
        return nativeInfo;
    }

    @JavascriptInterface
    public void lookContract(String data) {
        String orderNo = null;
        try {
            JSONObject jsonParse = (JSONObject) JSON.parse(data);
            // Only "orderNo" is read. Input that fails to decode forwards a null order number.
            orderNo = jsonParse.getString("orderNo");
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        requireApiListener();
        apiListener.lookContract(orderNo);

    }


    @JavascriptInterface
    public void doCreditAuth() {
        requireApiListener();
        apiListener.doCreditAuth();
    }

    @JavascriptInterface
    public void dongCaiCreditAuth() {
        requireApiListener();
        apiListener.dongCaiCreditAuth();
    }


    @JavascriptInterface
    public void openAccount(String data) {
        LogUtils2.i("----openAccount----", data);
        String busiCode = null;
        String cusName = null;
        String idNumber = null;
        String bankPhone = null;
        String bindBankCardNum = null;
        String bankAcctNo = null;
        String funder = null;
        String orderNo = null;
        boolean ncNewProcess = false;
        boolean isPhoneEditable = false;
        try {
            // Fields are read in order, and an exception stops the rest. ncNewProcess is read with
            // getBooleanValue, which yields false for a missing key. isPhoneEditable, read last,
            // unboxes a Boolean and throws when absent. In that case every other field is already
            // set and only isPhoneEditable stays false.
            JSONObject jsonParse = (JSONObject) JSON.parse(data);
            busiCode = jsonParse.getString("busiCode");
            cusName = jsonParse.getString("cusName");
            idNumber = jsonParse.getString("idNumber");
            bankPhone = jsonParse.getString("bankPhone");
            bindBankCardNum = jsonParse.getString("bindBankCardNum");
            funder = jsonParse.getString("funder");
            orderNo = jsonParse.getString("orderNo");
            ncNewProcess = jsonParse.getBooleanValue("ncNewProcess");
            bankAcctNo = jsonParse.getString("bankAcctNo");
            isPhoneEditable = jsonParse.getBoolean("isPhoneEditable");
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        requireApiListener();
        apiListener.openAccount(busiCode, cusName, idNumber, bankPhone, bindBankCardNum, funder, orderNo, ncNewProcess, bankAcctNo, isPhoneEditable);
    }

    @JavascriptInterface
    public void tsCreditAuth(String data) {
        LogUtils2.i("----contractSigning----", data);
        String cusName = null;
        String idNumber = null;
        String phone = null;
        String orderNo = null;
        String busiCode = null;
        String creditToken = null;
        try {
            // The last field comes from key "creditVideoAuthNo" and is passed on as creditToken.
            // Missing keys give null without throwing.
            JSONObject jsonParse = (JSONObject) JSON.parse(data);
            cusName = jsonParse.getString("cusName");
            idNumber = jsonParse.getString("idNumber");
            phone = jsonParse.getString("phone");
            orderNo = jsonParse.getString("orderNo");
            busiCode = jsonParse.getString("busiCode");
            creditToken = jsonParse.getString("creditVideoAuthNo");
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        requireApiListener();
        apiListener.tsCreditAuth(cusName, idNumber, phone, orderNo, busiCode, creditToken);
    }

    @JavascriptInterface
    public void cloudCertificate(String data) {
        LogUtils2.i("----cloudCertificate----", data);
        String busiCode = null;
        String userName = null;
        String userCardNo = null;
        String userMobile = null;
        String bankCardNo = null;
        String bankAcctNo = null;
        boolean ncNewProcess = false;
        try {
            // JSON keys are renamed on the way to the listener: cusName to userName, idNumber to
            // userCardNo, bankPhone to userMobile, bindBankCardNum to bankCardNo.
            JSONObject jsonParse = (JSONObject) JSON.parse(data);
            busiCode = jsonParse.getString("busiCode");
            userName = jsonParse.getString("cusName");
            userCardNo = jsonParse.getString("idNumber");
            userMobile = jsonParse.getString("bankPhone");
            bankCardNo = jsonParse.getString("bindBankCardNum");
            ncNewProcess = jsonParse.getBooleanValue("ncNewProcess");
            bankAcctNo = jsonParse.getString("bankAcctNo");
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        requireApiListener();
        apiListener.cloudCertificate(busiCode, userName, userCardNo, userMobile, bankCardNo, ncNewProcess, bankAcctNo);
    }

    @JavascriptInterface
    public void contractSigning(String data) {
        LogUtils2.i("----contractSigning----", data);
        String busiCode = null;
        String customerEmail = null;
        String bankAcctNo = null;
        boolean ncNewProcess = false;
        try {
            JSONObject jsonParse = (JSONObject) JSON.parse(data);
            busiCode = jsonParse.getString("busiCode");
            // The value passed as customerEmail is read from key "bankPhone". ncNewProcess
            // defaults to false when absent.
            customerEmail = jsonParse.getString("bankPhone");
            ncNewProcess = jsonParse.getBooleanValue("ncNewProcess");
            bankAcctNo = jsonParse.getString("bankAcctNo");
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        requireApiListener();
        apiListener.contractSigning(busiCode, customerEmail, ncNewProcess, bankAcctNo);
    }

    @JavascriptInterface
    public String getAppVersionCode() {
        return PriceUtils.getJustNumberVersionStr();
    }

    @JavascriptInterface
    public void uploadNativeLog(String data) {
        // Every call writes its entry. Only the upload below is throttled.
        writeNativeLog(data);
        long currentTimeMillis = System.currentTimeMillis();
        // Example with a 500 ms gap: calls at 1000, 1300 and 1600 ms. The first schedules an
        // upload and stores 1000. The second sees 300 and is skipped. The third sees 600 and
        // schedules another.
        if (currentTimeMillis - lastUploadTime > throttleMillis) {
            lastUploadTime = currentTimeMillis;
            // The upload runs two seconds later on the io scheduler. lastUploadTime was already
            // updated, so calls in that window do not queue more uploads.
            Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(aLong -> sendUploadTodayLog(aLong));
        }
    }

    @JavascriptInterface
    public void writeNativeLog(String data) {
        // The listener is checked first, so without one nothing is written and the call throws.
        requireApiListener();
        if (data != null) {
            try {
                // Only texts of 4 to 4999 characters are written. For example, "ok" (2) and a
                // 5000-character payload are both dropped silently.
                if (data.length() < 5000 && data.length() > 3) {
                    PageTracker.write(8, data);
                }
            } catch (Exception e) {
                // A failure while writing shows the same "data parse error" toast as a decode
                // failure.
                reportParseError(e, data);
            }
        }
    }

    /**
     * Same steps as sendLoginTodayLog: a fresh uploader each time, tick value unused.
     */
    private static void sendUploadTodayLog(Long aLong) throws Exception {
        LocalLogUploader localLogUploader = new LocalLogUploader();
        PageTracker.sendTodayLog(localLogUploader);
    }

    @JavascriptInterface
    public boolean isOpenVConsole() {
        LogUtils2.i("---isOpenVConsole---",String.valueOf(BrowserActivity.debugFlag));
        // Returns the current value of BrowserActivity's static flag at call time, after logging
        // it.
        return BrowserActivity.debugFlag;
    }

    @JavascriptInterface
    public void cleanCache() {
        requireApiListener();
        apiListener.cleanCache();
    }

    @JavascriptInterface
    public void savePicture(String data) {
        LogUtils2.i("------savePicture---", data);
        PictureEntity entity = null;
        try {
            entity = JsonUtils2.json2Object(data, PictureEntity.class);
            // If decoding returns null, this log line throws a NullPointerException. The catch
            // swallows it, entity stays null, and the check below returns.
            LogUtils2.i("------entity.getImgData()---", entity.getImgData());
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        if (entity == null) {
            return;
        }
        requireApiListener();
        apiListener.savePicture(entity.getImgData());
    }

    @JavascriptInterface
    public void saveToGallery(String url) {
        LogUtils2.i("------saveToGallery---", url);
        PictureEntity entity = null;
        try {
            // The parameter carries JSON, not a bare address. Only its imgUrl field is forwarded,
            // and a null decode result is caught at the log line as in savePicture.
            entity = JsonUtils2.json2Object(url, PictureEntity.class);
            LogUtils2.i("------entity.getImgUrl()---", entity.getImgUrl());
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        if (entity == null) {
            return;
        }
        requireApiListener();
        apiListener.saveToGallery(entity.getImgUrl());
    }

    @JavascriptInterface
    public void checkCameraPermission() {
        requireApiListener();
        apiListener.openCameraPermission();
    }

    @JavascriptInterface
    public void checkCameraMicPermission() {
        requireApiListener();
        apiListener.openCameraMicPermission();
    }

    @JavascriptInterface
    public void jumpUriToBrowser(String url) {
        LogUtils2.i("-------url", url);
        JumpBrowserEntity entity = null;
        try {
            // The argument is decoded as JSON, and only the entity's url field goes to the
            // listener.
            entity = JsonUtils2.json2Object(url, JumpBrowserEntity.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        if (entity == null) {
            return;
        }
        requireApiListener();
        apiListener.jumpUriToBrowser(entity.getUrl());
    }

    @JavascriptInterface
    public void jumpAliPayAuth(String data) {
        LogUtils2.i("------jumpAliPayAuth---", data);
        JumpAliPayAuthEntity entity = null;
        try {
            // Only the jump URL from the decoded entity is forwarded. Nothing is sent when
            // decoding fails.
            entity = JsonUtils2.json2Object(data, JumpAliPayAuthEntity.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        if (entity == null) {
            return;
        }
        requireApiListener();
        apiListener.jumpAliPayAuth(entity.getJumpUrl());
    }

    @JavascriptInterface
    public void readPdfNative(String data) {
        requireApiListener();
        // Key "title" becomes the file name. Listener exceptions inside the try are reported as
        // parse errors with a toast.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject signInfo = JSON.parseObject(data);
                String fileName = signInfo.getString("title");
                String url = signInfo.getString("url");
                apiListener.readPdfNative(fileName, url);
            } catch (Exception e) {
                reportParseError(e, data);
            }
        }

    }

    @JavascriptInterface
    public void dongCaiGetLocation() {
        requireApiListener();
        apiListener.dongCaiGetLocation();
    }


    /**
     * 分享协议
     */
    @JavascriptInterface
    public void shareProtocol(String message) {

        // A null message is ignored. Any other message runs the decode and the forward inside one
        // try.
        if (message != null) {
            ShareBean shareEntity = null;
            try {
                shareEntity = JsonUtils2.json2Object(message, ShareBean.class);
                // Because this check sits inside the try, a missing listener is caught and written
                // to the tracker log instead of propagating to the page.
                requireApiListener();
                apiListener.onSharePlatformListener(shareEntity);
            } catch (Exception e) {
                CrashReporter.post(e);
                PageTracker.write(6, "shareProtocol分享异常", e.getLocalizedMessage());
            }
        }
    }

    @JavascriptInterface
    public void share(String data) {
        CarDetailShareEntity entity = null;
        try {
            entity = JsonUtils2.json2Object(data, CarDetailShareEntity.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        // The entity is forwarded even when decoding failed, so onShowShareIcon may receive null.
        requireApiListener();
        apiListener.onShowShareIcon(entity);
    }

    /**
     * 关闭当前webview，并通知登录
     */
    @JavascriptInterface
    public void finishWebviewAndLogin() {
        requireApiListener();
        apiListener.finishWebviewAndLogin();
    }

    @JavascriptInterface
    public int getWebViewHeight() {
        // Reads the static AppConfig value on every call, so the page sees whatever height was
        // last stored there.
        return AppConfig.webViewHeight;
    }

}
