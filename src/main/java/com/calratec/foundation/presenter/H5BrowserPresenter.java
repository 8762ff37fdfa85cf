/*
 * A presenter for the in-app web page screen. It sends requests through InterviewRepository or
 * HttpApi and reports every result to an UploadView, usually showing progress in onStart and
 * hiding it in failure and onCompleteRequest. onCreate loads a server list of URL keywords that,
 * once loaded, decides whether the page needs special back handling; until then a built-in list of
 * paths is used. Images are shrunk with Luban until they fit the size and dimension limits before
 * upload. Share settings are merged into a list of platforms, and a UUID is kept in SpUtils.
 * orderNo must be set through setOrderNo before notifyServerSignContractDone or uploadFile runs.
 */
package com.calratec.foundation.presenter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileUtils;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.beans.BrowserInfo;
import com.calratec.base.http.ApiCallback;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.BaseResponse;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler.RespondThrowable;
import com.calratec.base.http.ResponseCallback;
import com.calratec.base.presenter.BasePresenter;
import com.calratec.base.presenter.PresenterHelper;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.utils.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.ListUtils;
import com.calratec.base.viewmodel.ApiResponseState;
import com.calratec.foundation.R;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.foundation.bean.GetOtherDic;
import com.calratec.foundation.bean.InterviewEntity;
import com.calratec.foundation.bean.LivenessEntity;
import com.calratec.foundation.bean.ShareBean;
import com.calratec.foundation.bean.videoCallEntity;
import com.calratec.foundation.http.HttpApi;
import com.calratec.foundation.repository.InterviewRepository;
import com.calratec.foundation.umcustom.LocalLogUploader;
import com.calratec.foundation.widget.HshcWebView;
import com.megvii.livenesslib.util.ConUtil;

import com.calratec.base.AppConfig;
import contract.UploadView;
import io.reactivex.disposables.Disposable;
import com.calratec.base.crash.CrashReporter;
import com.calratec.base.tracker.PageTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 网页浏览界面p层
 *
 */

public class H5BrowserPresenter extends BasePresenter {

    /**
     * Every request callback reports back through this view, often after the calling method has
     * returned.
     */
    private UploadView view;

    /**
     * Built from the context in the constructor; uploadDriverLicenseFile builds a new one if it is
     * null.
     */
    private InterviewRepository repository;
    public static final String COPY_URL_FIELD = "COPY_URL";
    /**
     * The five PLATFORM_ keys become the platform field of the default share entries, and
     * getHandlePlatformList compares them with equals against the platform strings from the
     * server.
     */
    public static final String PLATFORM_QZONE_FIELD = "PLATFORM_QZONE";
    public static final String PLATFORM_QQ_FIELD = "PLATFORM_QQ";
    public static final String PLATFORM_SINA_FIELD = "PLATFORM_SINA";
    public static final String PLATFORM_WECHAT_CIRCLE_FIELD = "PLATFORM_WECHAT_CIRCLE";
    public static final String PLATFORM_WECHAT_FIELD = "PLATFORM_WECHAT";

    /**
     * 照片上传最大宽高 4096
     */
    private final int maxImageDimension = 4096;
    /**
     * 照片上传最大大小 2M
     */
    private final int maxImageBytes = 2048000;
    /**
     * 上传文件最大大小 10M
     */
    private final int maxFileBytes = 10 * 1024000;
    /**
     * The upload methods take their own idCardType parameter, which hides this field inside them.
     */
    private int idCardType;
    /**
     * Read by notifyServerSignContractDone and uploadFile; it is null until setOrderNo has been
     * called.
     */
    private String orderNo;

    /**
     * The context is later cast to BaseActivity for HttpApi calls, so it must be a BaseActivity or
     * those calls throw ClassCastException.
     */
    public H5BrowserPresenter(Context mContext, UploadView cb) {
        super(mContext);
        this.view = cb;
        repository = new InterviewRepository(context);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    /**
     * Stays null until loadH5BackAddress succeeds. Each successful reply with non-empty data
     * replaces the whole list.
     */
    private List<String> urlKeywords;

    /**
     * Returns true when the current page URL contains any keyword. A null URL gives false. If the
     * server keyword list is non-empty, only that list is consulted; otherwise the built-in paths
     * in isSpecialPage decide. For example, with no server list, ".../mwap/orderDetail?id=3" gives
     * true.
     */
    public boolean urlNeedBackEvent(HshcWebView hshcWebView) {
        String url = hshcWebView.getUrl();
        if (url == null) {
            return false;
        }

        // A non-empty server list fully replaces the built-in list, so a URL that matches only a
        // built-in path then returns false.
        if (ListUtils.notEmpty(urlKeywords)) {
            for (String keyword : urlKeywords) {
                if (url.contains(keyword)) {
                    return true;
                }
            }
            return false;
        }

        return isSpecialPage(url);
    }

    /**
     * Runs once from onCreate. The reply arrives asynchronously, so urlNeedBackEvent can fall back
     * to isSpecialPage if it is called before then.
     */
    private void loadH5BackAddress() {
        Disposable disposable = repository.fetchH5BackAddress(new ApiCallback() {
            @Override
            public void apiCallStates(ApiResponseState apiResponseState) {

            }

            @Override
            public void apiCallStateSuccess(DataWrapper result) {
                if (result != null && !TextUtils.isEmpty(result.getData())) {
                    // The data is expected to be a JSON array of strings, such as
                    // ["/mwap/a","/jywap/b"]. Empty data leaves the previous list untouched.
                    urlKeywords = JsonUtils2.json2ObjectArray(result.getData(), String.class);
                }
            }
        });
        // The disposable is tracked only when the base class holds a container, so it can be
        // disposed together with the presenter's other requests.
        if (disposables != null){
            disposables.add(disposable);
        }
    }

    public String assembleSourceWithUrl(BrowserInfo browserInfo) {
        String url = browserInfo.getUrl();
        // These are plain substring checks, so the key counts as present anywhere in the URL, path
        // included.
        boolean alreadyHasSourceMediumTeam = url.contains("utm_source");
        boolean alreadyHasTypeMediumTeam = url.contains("utm_medium");

        // The presence flags apply only in the else branch. A URL without "?" always gets both
        // parameters added.
        if (!url.contains("?")) {
            url = url + "?utm_source=" + AppConfig.UTM_SOURCE + "&utm_medium=" + HSHCApplication.sChannelName;
        } else {
            url = url + (alreadyHasSourceMediumTeam ? "" : "&utm_source=" + AppConfig.UTM_SOURCE)
                    + (alreadyHasTypeMediumTeam ? "" : "&utm_medium=" + HSHCApplication.sChannelName);
        }
        // Logs the final URL at level 4 through PageTracker before returning it.
        PageTracker.write("BrowserActivity加载Url:" + url, 4);

        return url;
    }

    /**
     * The fallback matcher used when no server keywords are loaded. A URL matches if it contains
     * any entry anywhere, not only at the end of the path.
     */
    private boolean isSpecialPage(String url) {
        String[] list = new String[]{
                "/mwap/downPayments",
                "/mwap/subSuccess",
                "/mwap/crediFirststep",
                "/mwap/orderDetail",
                "/mwap/depositPay",
                "/mwap/paySuccess",
                "/mwap/editAddress",
                "/mwap/idcardConOne",
                "/mwap/idcardSuccess",
                "/mwap/downPayFail",
                "/jywap/authentication",
                "/jywap/assessTransferPage",
                "/jywap/drivingLicence",
                "/jywap/coborrower",
                "/jywap/contactsInfo",
                "/jywap/companyInfo",
                "/jywap/otherInfo",
                "/jywap/contractTransferPage",
                "/jywap/contractAward",
                "/jywap/sms",
                "/jywap/bankCard",
                "/jywap/addInfo",
                "/jywap/faceRecognition",
                "/jywap/patchBoltTransferPage",
                "/jywap/gdAuditWait",
                "/jywap/addInsured",
                "/jywap/icbcBankCard",
                "/jywap/icbcForm",
                "/mwap/HZpreTialSuccess",
                "/mwap/HZdownPayments",
                "/mwap/HZdownPaySuccess",
                "/mwap/HZdownPayFail",
                "/mwap/HZidcardSuccess",
                "/mwap/HZorderDetail",
                "/mwap/addChinaback",
                "/mwap/payTwoCarIndex",
                "/mwap/guaranteeSuccess",
                "/mwap/guaranteeFail",
                "mwap/startCall"
        };

        // Stops at the first entry contained in the URL, so the order of the entries does not
        // change the result.
        for (int i = 0, length = list.length; i < length; i++) {
            if (url.contains(list[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requests the dictionary that holds the bank list. The empty parameter map means the GET
     * carries no query parameters.
     */
    public void getBackName() {
        HashMap<String, Object> paramMap = new HashMap<>();
        HttpApi.startGet((BaseActivity) context, ApiUrls.GET_OTHER_DIC, paramMap, new DataWrapperCallback() {

            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void success(DataWrapper responseData) {
                if (responseData != null) {
                    // Code 1 means success. The data is parsed into GetOtherDic, and only its bank
                    // list is passed to the view. Any other code sends the server message to
                    // getBackNameFail.
                    if (responseData.getCode() == 1) {
                        GetOtherDic getOtherDic = JsonUtils2.json2Object(responseData.getData(), GetOtherDic.class);
                        view.getBackNameSuccess(getOtherDic.getBankList());
                    } else {
                        view.getBackNameFail(responseData.getMsg());
                    }
                }
            }

            @Override
            public void failure(RespondThrowable respondThrowable) {
                // Hides progress here as well as in onCompleteRequest, so the spinner is closed on
                // the failure path whichever callback runs.
                view.hideProgress();
                view.showErrorMsg(respondThrowable.getLocalizedMessage());
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }
        });
    }

    /**
     * Fetches the contract for the given order and passes the response's re field to the view.
     */
    public void getContract(String orderNo) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("orderNo", orderNo);
        repository.getContract(paramMap, new ResponseCallback() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void success(BaseResponse responseData) {
                // Success needs code 1 and a non-empty re value. A code-1 reply with an empty re
                // still goes to getContractFail.
                if (responseData != null && responseData.getCode() == 1
                        && !TextUtils.isEmpty(responseData.getRe())) {
                    view.getContractSuccess(responseData.getRe());
                } else {
                    view.getContractFail(responseData.getMsg());
                }
            }

            @Override
            public void failure(RespondThrowable respondThrowable) {
                view.hideProgress();
                view.showErrorMsg(respondThrowable.getLocalizedMessage());
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }
        });
    }

    /**
     * Saves the bank card chosen on the page for the order. A code-1 reply forwards the server
     * message to saveBankNumberSuccess.
     */
    public void saveBankNumber(String orderNo, String bankCardNumber, String bankCode, String bankName) {

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("orderNo", orderNo);
        paramMap.put("bankCardNumber", bankCardNumber);
        paramMap.put("bankCode", bankCode);
        // The server field is named bankCodeName, although the argument holds the bank name.
        paramMap.put("bankCodeName", bankName);
        repository.saveBankNumber(paramMap, new ResponseCallback() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void success(BaseResponse responseData) {
                if (responseData != null && responseData.getCode() == 1) {
                    view.saveBankNumberSuccess(responseData.getMsg());
                } else {
                    view.saveBankNumberFail(responseData.getMsg());
                }
            }

            @Override
            public void failure(RespondThrowable respondThrowable) {
                view.hideProgress();
                view.showErrorMsg(respondThrowable.getLocalizedMessage());
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }
        });
    }

    /**
     * Reports the click into an interview room. The map is sized 8 for the four parameters.
     */
    public void enterInterviewRoom(final InterviewEntity entity) {
        HashMap<String, Object> params = new HashMap<>(8);
        // clickStatus is sent as the fixed value 2 for every call.
        params.put("clickStatus", 2);
        params.put("leaseCode", entity.getLeaseCode());
        params.put("roomNum", entity.getRoomNum());
        params.put("viewIdCard", entity.getViewIdCard());
        repository.enterInterviewRoom(params, new DataWrapperCallback() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void success(DataWrapper responseData) {
                // Any response that reaches success opens the room with the entity's room number.
                // The response code is not checked here, unlike enterRoom.
                view.enterInterviewRoom(entity.getRoomNum());
            }

            @Override
            public void failure(RespondThrowable respondThrowable) {
                view.hideProgress();
                view.showErrorMsg(respondThrowable.getLocalizedMessage());
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }
        });

    }

    /**
     * 视频核实进入房间
     */
    public void enterRoom(final videoCallEntity entity) {
        // orderNo and roomNumber come from the entity and are echoed back to the view when entry
        // succeeds.
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("orderNo", entity.getOrderNo());
        requestParams.put("roomNumber", entity.getRoomNumber());
        // Sent as a JSON GET to ENTER_VIDEO_ROOM. Only code 1 opens the room; any other code shows
        // the server message.
        HttpApi.startGetJson((BaseActivity) context, ApiUrls.ENTER_VIDEO_ROOM, requestParams, new ResponseCallback() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void success(BaseResponse responseData) {
                if (responseData != null && responseData.getCode() == 1) {
                    view.enterRoom(entity.getOrderNo(), entity.getRoomNumber());
                } else {
                    view.showErrorMsg(responseData.getMsg());
                }
            }

            @Override
            public void failure(RespondThrowable respondThrowable) {
                view.hideProgress();
                view.showErrorMsg(respondThrowable.getLocalizedMessage());
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }
        });


    }

    /**
     * 复审核实进入房间
     */
    public void enterRoomSecondReview(final videoCallEntity entity) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("orderNo", entity.getOrderNo());
        requestParams.put("roomNumber", entity.getRoomNumber());
        // Uses the same endpoint as enterRoom. The extra type=1 is the only request difference,
        // and success goes to enterRoomSecondReview instead.
        requestParams.put("type", 1);
        HttpApi.startGetJson((BaseActivity) context, ApiUrls.ENTER_VIDEO_ROOM, requestParams, new ResponseCallback() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void success(BaseResponse responseData) {
                if (responseData != null && responseData.getCode() == 1) {
                    view.enterRoomSecondReview(entity.getOrderNo(), entity.getRoomNumber());
                } else {
                    view.showErrorMsg(responseData.getMsg());
                }
            }

            @Override
            public void failure(RespondThrowable respondThrowable) {
                view.hideProgress();
                view.showErrorMsg(respondThrowable.getLocalizedMessage());
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }
        });
    }

    /**
     * 上传活体数据
     */
    public void uploadLivenessData(LivenessEntity livenessEntity, String delta, ArrayList<byte[]> images) {
        // A missing entity is reported to CrashReporter and the upload is skipped. No message
        // reaches the view.
        if (livenessEntity == null) {
            CrashReporter.post(new NullPointerException("LivenessEntity == null"));
            return;
        }
        ArrayList<String> imagePaths = new ArrayList<>();

        // Each frame is written as a JPG named by its position starting at 1, so three frames are
        // saved as "1", "2" and "3". The returned paths are then wrapped as Files in the same
        // order.
        for (int i = 0; i < images.size(); i++) {
            String savedPath = ConUtil.saveJPGFile(context, images.get(i), String.valueOf(i + 1));
            imagePaths.add(savedPath);
        }
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("delta", delta);
        params.put("leaseCode", livenessEntity.getLeaseCode());
        // type is sent as the string "2" for every liveness upload.
        params.put("type", "2");
        params.put("viewIdCard", livenessEntity.getViewIdCard());
        params.put("name", livenessEntity.getName());
        ArrayList<File> files = new ArrayList<>();
        for (String imagePath : imagePaths) {
            File imageFile = new File(imagePath);
            files.add(imageFile);
        }
        repository.uploadLivenessData(params, files, new DataWrapperCallback() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void success(DataWrapper responseData) {

                // The view receives 1 on success and 0 otherwise; a failure also shows the
                // server's message.
                if (PresenterHelper.isSuccess(responseData)) {
                    view.livenessVerifyPassed(1);
                } else {
                    view.livenessVerifyPassed(0);
                    view.showErrorMsg(PresenterHelper.getApiFailMsg(responseData));
                }
            }

            @Override
            public void failure(RespondThrowable respondThrowable) {
                view.showErrorMsg(respondThrowable.getMessage());
                view.hideProgress();
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }
        });
    }


    /**
     * =============================================
     * 增加图片上传逻辑
     * <p>
     * 图片拍照后，图片压缩后进行上传-驾驶证识别
     * =============================================
     */
    private static boolean isNotGifImage(String path) {
        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
    }

    /**
     * 调用H5 接口,进行图片上传
     */
    public void doUploadImage(String path, String uuid, int idCardType) {
        // Progress is shown once here and hidden by the upload callbacks or by a compression
        // error. This is why uploadPhotoFile's onStart does nothing.
        view.showProgress();
        Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath();
        // The whole image is decoded only to read its size. It goes straight to upload only when
        // it is under 2048000 bytes and each side is under 4096 pixels. For example, a 1.5 MB
        // image of 3000x4000 is sent as is, while a 3 MB or 4096-pixel-wide one is compressed
        // first.
        long fileLength = FileUtils.getFileLength(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        if (fileLength < maxImageBytes && height < maxImageDimension && width < maxImageDimension) {
            uploadPhotoFile(path, uuid, idCardType);
        } else {
            // Luban compresses in the background and returns the result through the listener
            // below.
            Luban.with(context)
                    .load(new File(path))
                    .ignoreBy(500)
                    .filter(H5BrowserPresenter::isNotGifImageFile)
                    .setCompressListener(new OnCompressListener() {

                        @Override
                        public void onStart() {
                            // TODO 如果有压缩耗时操作，可修改这里显示进度条
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The compressed file goes through uploadPhotoFile, which checks the
                            // limits again before sending.
                            uploadPhotoFile(file.getAbsolutePath(), uuid, idCardType);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // TODO 出错的话也提供一个默认操作
                            view.showErrorMsg("压缩图片失败，请重试");
                            // Compression failure is reported to CrashReporter, today's local log
                            // is uploaded, and progress is hidden.
                            CrashReporter.post(e);
                            PageTracker.sendTodayLog(new LocalLogUploader());
                            view.hideProgress();
                        }
                    }).launch();
        }
    }

    /**
     * Same test as isNotGifImage: an empty path or a name ending in ".gif" in any case, such as
     * "a.GIF", gives false.
     */
    private static boolean isNotGifImageFile(String path) {
        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
    }

    /**
     * Sends a photo that doUploadImage has already passed or compressed. If the file still breaks
     * a limit, control goes back to doUploadImage to compress it again.
     */
    private void uploadPhotoFile(String path, String uuid, int idCardType) {
        File file = null;
        // File construction throws only for a null path. The catch shows a toast, reports the
        // error and leaves file null, which sends control back through doUploadImage below.
        try {
            file = new File(path);
        } catch (Exception e) {
            ToastUtils.showShortToast("操作文件失败，请重试");
            CrashReporter.post(e);
        }
        long fileLength = FileUtils.getFileLength(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // 仍超出限制时重新压缩
        if (file == null || fileLength >= maxImageBytes || height >= maxImageDimension || width >= maxImageDimension) {
            // Returns at once, so only the later call sends the upload. Each pass through Luban
            // produces a new file to check.
            doUploadImage(path, uuid, idCardType);
            return;
        }

        // Uploads with the caller's uuid and idCardType. uploadFile reuses this call with the
        // order number and type 0.
        repository.uploadPhoto(file, uuid, idCardType, new DataWrapperCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void success(DataWrapper responseData) {
                // Progress is hidden before the result is read, so the view shows the result or
                // the error with no spinner.
                view.hideProgress();
                if (PresenterHelper.isSuccess(responseData)) {
                    // On success, the response content goes to the page through uploadImageResult.
                    view.uploadImageResult(responseData.getContent());
                } else {
                    view.showErrorMsg(PresenterHelper.getApiFailMsg(responseData));
                }
            }

            @Override
            public void failure(RespondThrowable respondThrowable) {
                view.hideProgress();
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }
        });
    }

    /**
     * 调用H5 接口,进行驾驶证识别，图片上传
     */
    public void doDiscernDriverLicense(String path, String uuid, int idCardType) {
        // Works the same way as doUploadImage but ends in uploadDriverLicenseFile, so the server
        // returns recognition results instead of an upload result.
        view.showProgress();
        Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath();

        long fileLength = FileUtils.getFileLength(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        if (fileLength < maxImageBytes && height < maxImageDimension && width < maxImageDimension) {
            uploadDriverLicenseFile(path, uuid, idCardType);
        } else {
            Luban.with(context)
                    .load(new File(path))
                    .ignoreBy(500)
                    .filter(H5BrowserPresenter::isNotGifImage)
                    .setCompressListener(new OnCompressListener() {

                        @Override
                        public void onStart() {
                            // TODO 如果有压缩耗时操作，可修改这里显示进度条
                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadDriverLicenseFile(file.getAbsolutePath(), uuid, idCardType);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // TODO 出错的话也提供一个默认操作
                            view.showErrorMsg("压缩图片失败，请重试");
                            // Sends today's log and reports the error. On this path the view gets
                            // only the error message.
                            PageTracker.sendTodayLog(new LocalLogUploader());
                            CrashReporter.post(e);
                        }
                    }).launch();
        }
    }

    private void uploadDriverLicenseFile(String path, String uuid, int idCardType) {
        // The repository is rebuilt from the context if it is null.
        if (repository == null) {
            repository = new InterviewRepository(context);
        }
        File file = null;
        try {
            file = new File(path);
        } catch (Exception e) {
            ToastUtils.showShortToast("操作文件失败，请重试");
            CrashReporter.post(e);
        }
        //增加校验
        long fileLength = FileUtils.getFileLength(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // 仍超出限制时重新压缩
        if (file == null || fileLength >= maxImageBytes || height >= maxImageDimension || width >= maxImageDimension) {
            // A file still over a limit, or a null file, goes back through doDiscernDriverLicense
            // for another compression pass.
            doDiscernDriverLicense(path, uuid, idCardType);
            return;
        }
        // Sends the checked file to the driver licence endpoint with the caller's uuid and
        // idCardType.
        repository.uploadDriverLicense(file, uuid, idCardType, new DataWrapperCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void success(DataWrapper responseData) {
                view.hideProgress();

                if (PresenterHelper.isSuccess(responseData)) {
                    // Recognition content from a successful reply goes to
                    // discernDriverLicenseResult; otherwise the API failure message is shown.
                    view.discernDriverLicenseResult(responseData.getContent());
                } else {
                    view.showErrorMsg(PresenterHelper.getApiFailMsg(responseData));
                }
            }

            @Override
            public void failure(RespondThrowable respondThrowable) {
                view.hideProgress();
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }
        });
    }

    /**
     * 通知JS,联系人手机号数据
     */
    public void resultToJSPhoneNumber(Intent data) {
        // Reads the contact picked through the returned Intent and sends each of its phone numbers
        // to the page as JSON. Nothing happens if data or context is null.
        if (data != null && context != null) {
            Uri uri = data.getData();
            // Queries the picked URI for the contact row. A null cursor shows the "no phone
            // number" toast and ends the call.
            Cursor phone = context.getContentResolver().query(uri, null, null, null, null);
            if (phone == null) {
                ToastUtils.showShortToast("未读取到手机号");
                return;
            }
            if (phone.moveToFirst()) {
                while (!phone.isAfterLast()) {
                    // The contact _ID links the picked row to its entries in the phone data table.
                    String id = phone.getString(phone.getColumnIndex(ContactsContract.Contacts._ID));
                    // Gets every phone number row whose CONTACT_ID equals the picked contact's id.
                    Cursor phoneMore = context.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                    if (phoneMore != null && phoneMore.moveToFirst()) {
                        while (!phoneMore.isAfterLast()) {
                            // 获取联系人手机号
                            int moreIndex = phoneMore
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            String phoneNumber = phoneMore.getString(moreIndex);
                            // 获取联系人姓名
                            String name = phone
                                    .getString(phone.getColumnIndex(Contacts.People.DISPLAY_NAME));
                            // The name comes from the outer contact cursor and the number from the
                            // inner phone cursor, so every number of one contact carries the same
                            // name.
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("name", name);
                            hashMap.put("number", phoneNumber);

                            String contactNumber;
                            try {
                                // Each number produces its own JS notification, such as
                                // {"name":"Li","number":"138..."}. A contact with two numbers
                                // therefore triggers two calls to notifyJsContactNumber.
                                contactNumber = JSON.toJSONString(hashMap);
                                view.notifyJsContactNumber(contactNumber);
                            } catch (Exception e) {
                                CrashReporter.post(e);
                                ToastUtils.showShortToast("读取手机号失败，请重试");
                            }
                            phoneMore.moveToNext();
                        }
                        // The inner cursor is closed after each contact's numbers have been read.
                        if (!phoneMore.isClosed()) {
                            phoneMore.close();
                        }
                    } else {
                        // Shown when the picked contact has no phone rows or the phone query
                        // returned null.
                        ToastUtils.showShortToast("未读取到手机号");
                    }
                    phone.moveToNext();
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
    }


    /**
     * The SpUtils key under which getUUIDString stores the generated id.
     */
    private final static String key_uuid = "key_uuid";

    /**
     * 整理分享平台列表：有统一配置(ALL_CHANNEL)时给默认平台赋值，并用各渠道配置覆盖；否则直接使用渠道配置列表
     */
    public List<ShareBean.ShareListBean> getHandlePlatformList(ShareBean shareBean) {
        // Turns the server share list into the list of platforms to show, and returns either the
        // five filled default entries or only the per-platform entries.
        List<ShareBean.ShareListBean> shareList = shareBean.getShareList();
        List<ShareBean.ShareListBean> defaultPlatformList = new ArrayList<>();
        List<ShareBean.ShareListBean> configPlatformList = new ArrayList<>();
        /*
         * 生成默认平台列表，之后再进行配置
         * */
        ShareBean.ShareListBean wechatPlatform = new ShareBean.ShareListBean();
        wechatPlatform.setPlatform(PLATFORM_WECHAT_FIELD);
        wechatPlatform.setIconResource(R.drawable.icon_wechat_round);
        ShareBean.ShareListBean wechatCirclePlatform = new ShareBean.ShareListBean();
        wechatCirclePlatform.setPlatform(PLATFORM_WECHAT_CIRCLE_FIELD);
        wechatCirclePlatform.setIconResource(R.drawable.icon_wechat_circle_round);
        ShareBean.ShareListBean sinaPlatform = new ShareBean.ShareListBean();
        sinaPlatform.setPlatform(PLATFORM_SINA_FIELD);
        sinaPlatform.setIconResource(R.drawable.icon_sina_round);
        ShareBean.ShareListBean qqPlatform = new ShareBean.ShareListBean();
        qqPlatform.setPlatform(PLATFORM_QQ_FIELD);
        qqPlatform.setIconResource(R.drawable.icon_qq_round);

        ShareBean.ShareListBean qzonePlatform = new ShareBean.ShareListBean();
        qzonePlatform.setPlatform(PLATFORM_QZONE_FIELD);
        qzonePlatform.setIconResource(R.drawable.icon_qzone_round);

        // The default entries always appear in this order: WeChat, WeChat circle, Sina, QQ, Qzone.
        defaultPlatformList.add(wechatPlatform);
        defaultPlatformList.add(wechatCirclePlatform);
        defaultPlatformList.add(sinaPlatform);
        defaultPlatformList.add(qqPlatform);
        defaultPlatformList.add(qzonePlatform);
        /*
         * 默认平台列表及config平台列表生成，下面我们以分享列表作为判断基准点，
         * */
        String img = null;
        String content = null;
        String title = null;
        String url = null;
        boolean hasDefaultConfig = false;
        boolean hasConfig = false;
        /*
         * 下面以此遍历分享列表，来判断处理
         * */
        for (ShareBean.ShareListBean shareItem :
                shareList) {
            // An ALL_CHANNEL entry supplies unified img, content, title and url. If there are
            // several, the last one wins.
            if ("ALL_CHANNEL".equals(shareItem.getPlatform())) {
                /*
                 * 统一配置，作用于所有默认平台
                 * */
                hasDefaultConfig = true;
                img = shareItem.getImg();
                content = shareItem.getContent();
                title = shareItem.getTitle();
                url = shareItem.getUrl();
            } else {
                String platform = shareItem.getPlatform();
                // Every other entry is copied into a new config item. Its icon is set by the view
                // based on its platform string.
                hasConfig = true;
                ShareBean.ShareListBean configPlatform = new ShareBean.ShareListBean();
                configPlatform.setPlatform(platform);
                configPlatform.setImg(shareItem.getImg());
                configPlatform.setContent(shareItem.getContent());
                configPlatform.setTitle(shareItem.getTitle());
                configPlatform.setUrl(shareItem.getUrl());
                // The view chooses the icon, so this class does not need to map platform strings
                // to drawables.
                view.setPlatformIconResource(configPlatform, platform);
                configPlatformList.add(configPlatform);
            }
        }
        /*
         *  如果有默认配置
         * */
        if (hasDefaultConfig) {
            /*
             * 判断有没有单独的渠道配置
             * */
            if (hasConfig) {
                /*
                 * 先用统一配置，再用对应渠道配置覆盖
                 * */
                for (ShareBean.ShareListBean platformItem :
                        defaultPlatformList) {
                    // The unified values are written first. A matching config entry then replaces
                    // all four fields, even with null values. For example, with ALL_CHANNEL title
                    // "A" and PLATFORM_QQ title "B", QQ ends with "B" and the others with "A".
                    platformItem.setUrl(url);
                    platformItem.setTitle(title);
                    platformItem.setContent(content);
                    platformItem.setImg(img);
                    for (ShareBean.ShareListBean config :
                            configPlatformList) {
                        // A default platform without a matching config keeps the unified values.
                        // Config entries for platforms outside the five defaults are left out of
                        // the returned list.
                        if (config.getPlatform().equals(platformItem.getPlatform())) {
                            platformItem.setImg(config.getImg());
                            platformItem.setContent(config.getContent());
                            platformItem.setTitle(config.getTitle());
                            platformItem.setUrl(config.getUrl());
                        }
                    }
                }
            } else {
                /*
                 * 如果没有渠道配置，使用统一配置
                 * */
                for (int i = 0; i < defaultPlatformList.size(); i++) {
                    ShareBean.ShareListBean platformItem = defaultPlatformList.get(i);
                    platformItem.setUrl(url);
                    platformItem.setTitle(title);
                    platformItem.setContent(content);
                    platformItem.setImg(img);
                }
            }
            // Whenever ALL_CHANNEL is present, the result is the five defaults. Otherwise the
            // config list is returned, which is empty if the share list was empty.
            return defaultPlatformList;
        }
        /*
         * 没有默认配置的话，就使用有效渠道列表
         * */
        return configPlatformList;
    }

    /**
     * Returns the id stored in SpUtils, or creates, stores and returns a new one if none is stored
     * yet. Later calls then return the same value.
     */
    public String getUUIDString() {
        String savedUuid = SpUtils.getStringData(key_uuid, null);
        // A stored value that is empty or only whitespace counts as missing and is replaced.
        if (savedUuid == null || savedUuid.trim().length() == 0) {
            UUID uuid = UUID.randomUUID();
            // With Base64.DEFAULT, the 36-character UUID text encodes to 48 characters followed by
            // a trailing newline, and that newline is part of the stored value.
            String uuidString = Base64.encodeToString(uuid
                    .toString().getBytes(), Base64.DEFAULT);
            SpUtils.saveStringData(key_uuid, uuidString);
            return uuidString;
        } else {
            return savedUuid;
        }
    }

    /**
     * 通知服务端工行签约完成
     */
    public void notifyServerSignContractDone() {

        // Tells the server that the bank signing flow has finished for the current order. The
        // fixed transType, channelType and methodName values are sent unchanged on every call.
        String url = ApiUrls.ICBC_NOTIFY;
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("transType", "20");
        params.put("channelType", "0001");
        params.put("methodName", "icbcNotify");

        // The outcome is only written to PageTracker at level 6; the view is not updated on
        // success or failure.
        HttpApi.startPost((BaseActivity) context, url, params, new DataWrapperCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void success(DataWrapper responseData) {

                PageTracker.write(6, "工行签约SDK所有签约完成广播回调给Acme成功", responseData.getContent());
            }

            @Override
            public void failure(RespondThrowable respondThrowable) {
                PageTracker.write(6, "工行签约SDK所有签约完成广播回调给Acme失败", respondThrowable.getMessage());
            }

            @Override
            public void onCompleteRequest() {

            }
        });
    }

    /**
     * 上传PDF或Excel文件
     */
    public void uploadFile(Uri sourceFileUri) {
        // Checks the chosen document step by step and stops with a message on the first problem:
        // no URI, a URI that does not resolve to a file, a wrong type, or a file that is too
        // large.
        if (sourceFileUri == null) {
            view.showErrorMsg("文件获取失败，请重试");
            return;
        }

        File file = UriUtils.uri2File(sourceFileUri);
        if (file == null) {
            view.showErrorMsg("文件解析失败，请重试");
            return;
        }

        String lowerCaseName = file.getName().toLowerCase();
        // The lower-cased name must end in pdf, xls or xlsx, so "Report.PDF" passes and "a.doc" is
        // rejected.
        if (lowerCaseName.endsWith("pdf") || lowerCaseName.endsWith("xls") || lowerCaseName.endsWith("xlsx")) {
            //符合文件等级
        } else {
            view.showErrorMsg("只能选择PDF或Excel文件");
            return;
        }

        long fileLength = FileUtils.getFileLength(file.getAbsolutePath());
        // The limit is 10 * 1024000 = 10240000 bytes. A file of exactly that size is accepted.
        if (fileLength > maxFileBytes) {
            view.showErrorMsg("文件过大，请限制在10MB以内");
            return;
        }

        // Reuses the photo upload endpoint, with orderNo in the uuid slot and 0 as the type. The
        // result goes to uploadDocResult.
        repository.uploadPhoto(file, orderNo, 0, new DataWrapperCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void success(DataWrapper responseData) {
                view.hideProgress();
                if (PresenterHelper.isSuccess(responseData)) {
                    view.uploadDocResult(responseData.getContent());

                } else {
                    view.showErrorMsg(PresenterHelper.getApiFailMsg(responseData));
                }
            }

            @Override
            public void failure(RespondThrowable respondThrowable) {
                view.hideProgress();

            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }
        });
    }

    /**
     * Must be called before notifyServerSignContractDone or uploadFile, because both send this
     * value.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setIdCardType(int idCardType) {
        this.idCardType = idCardType;
    }

    @Override
    public void onCreate() {
        // Starts the server keyword load as soon as the presenter is created, so that
        // urlNeedBackEvent can use the server list later.
        loadH5BackAddress();
    }
}
