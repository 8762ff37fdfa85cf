/*
 * The host screen's side of the H5 bridge: each method runs one native action an H5 page asked
 * for, such as scanning, paying, face or video checks, phone calls, picking images or files,
 * account and credit steps, saving pictures, opening links or sharing. Arguments come in as plain
 * values or bean wrappers, and every method returns void.
 */
package web.bridge;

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

/**
 * JsBridgeApi 收到 H5 调用后交给宿主页面处理的回调，一个 JS 方法对应一个回调
 */
public interface WebCallApiListener {

    /**
     * Takes type before orderId, while onGetOCRVehicleLicense and the image, album and file
     * pickers take orderId first; keep each order when calling.
     */
    void toScanIdCardActivity(int type, String orderId);

    void onGetOCRVehicleLicense(String orderId, int type);

    void signContract(String merchantId, String merchantCode);

    void toUnifiedPaymentPage(UnifiedPaymentInfoWrapper info);

    void toCouponPayPage(CouponPayInfoWrapper info);

    void toPayPage(H5PayInfoWrapper info);

    void toMfhcdPayPage(MfhcdPayInfoWrapper info);

    /**
     * Shares H5PayInfoWrapper with toPayPage, so one wrapper shape feeds both pay entries.
     */
    void toZhongJinPayPage(H5PayInfoWrapper info);

    void toThirdMiniProgramPayPage(ThirdMiniProgramPayInfo info);

    void makePhoneCall(PhoneCallEntity entity);

    void doJump(Gallery gallery);

    void finishActivity();

    void doFaceRecognition(LivenessEntity entity);

    void doVideoInterview(InterviewEntity entity);

    void doBOCInterview(String orderId, String source);

    void doVideoCall(videoCallEntity entity);

    /**
     * Takes the same entity type as doVideoCall; only the method chosen tells the two apart.
     */
    void doSecondReviewVideoCall(videoCallEntity entity);

    void onJumpAction(LocationInfo location);

    void onXiaonengClick();

    void onLeavePage();

    void onGetImages(String orderId, int type);

    void getAlbum(String orderId, int type);

    void getFiles(String orderId, int type);

    void getUmsInstallAndFirstBank();

    void toContactApp();

    void toChooseCityPage();

    void lookContract(String orderNo);

    void doCreditAuth();

    void dongCaiCreditAuth();

    /**
     * Ten positional arguments, most of them String: the types alone cannot catch two swapped
     * Strings, so caller and implementer must keep this exact order.
     */
    void openAccount(String busiCode, String cusName, String idNumber, String bankPhone, String bindBankCardNum,
                     String funder, String orderNo, boolean ncNewProcess, String bankAcctNo, boolean isPhoneEditable);

    void tsCreditAuth(String cusName, String idNumber, String phone, String orderNo, String busiCode, String creditToken);

    void cloudCertificate(String busiCode, String userName, String userCardNo, String userMobile, String bankCardNo,
                          boolean ncNewProcess, String bankAcctNo);

    void contractSigning(String busiCode, String customerEmail, boolean ncNewProcess, String bankAcctNo);

    void cleanCache();

    /**
     * Takes the picture's data as text, whereas saveToGallery takes an image URL.
     */
    void savePicture(String imgData);

    void saveToGallery(String imgUrl);

    void openCameraPermission();

    void openCameraMicPermission();

    void jumpUriToBrowser(String url);

    void jumpAliPayAuth(String jumpUrl);

    void readPdfNative(String fileName, String url);

    void dongCaiGetLocation();

    void onSharePlatformListener(ShareBean shareBean);

    void onShowShareIcon(CarDetailShareEntity entity);

    void finishWebviewAndLogin();
}
