/*
 * Runs a face liveness check for the user named in the launch arguments. Tapping scan or retry
 * checks permissions for the SDK level, then fetches a liveness license off the main thread. A
 * license with time left leads the presenter to request a biz token. getBizTokenSuccess stores
 * that token and starts the MegLive SDK, which uses a model file copied from assets. If detection
 * ends with code 1000, the presenter uploads the result. uploadLivenessData then gets a result
 * bundle whose code switches the screen to the success or failure layout. userName, idCardNumber
 * and bizToken are shared across these steps.
 */
package com.calratec.user.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.foundation.bean.GetBizToken;
import com.calratec.foundation.presenter.LivenessPresenter;
import com.calratec.foundation.util.UserSession;
import com.calratec.user.R;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.util.ConUtil;
import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectListener;
import com.megvii.lv5.sdk.manager.MegLiveManager;

import app.rx.RxSchedulers;
import liveness.LivenessView;
import com.calratec.base.tracker.PageTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@Route(path = "/hshc_user/face_recognition_activity")
public class FaceRecognitionActivity extends BaseNavigationActivity implements LivenessView {
    /**
     * Result code that counts as success in uploadLivenessData; code 0 counts as failure, and any
     * other code changes no layout.
     */
    private final int stateCode = 1;
    private String userName = "";
    private String idCardNumber = "";
    /**
     * Kept so that onDetectFinish can send the same token with the upload.
     */
    private String bizToken = "";
    /**
     * If a Bundle is present but a key is missing, getString returns null and replaces the
     * empty-string default.
     */
    @Autowired
    Bundle arguments;
    private LinearLayout scanningLayout;
    private LinearLayout successLayout;
    private LinearLayout failLayout;
    private Button scanButton;
    private Button completeButton;
    private Button retryButton;
    private LivenessPresenter presenter;
    private MegLiveManager liveManager;
    private String resultMessage;
    private int resultCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_recognition;
    }

    @Override
    public void initData() {
        super.initData();
        if (null != arguments) {
            userName = arguments.getString("userName");
            idCardNumber = arguments.getString("userIdCardNumber");
        }
        // The presenter gets this activity both as context and as the LivenessView that receives
        // its callbacks.
        presenter = new LivenessPresenter(this, this);
        liveManager = MegLiveManager.getInstance();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("安全认证");
        scanningLayout = (LinearLayout) findViewById(R.id.ll_linveness_verification_scanning);
        successLayout = (LinearLayout) findViewById(R.id.ll_linveness_verification_success);
        failLayout = (LinearLayout) findViewById(R.id.ll_linveness_verification_fail);
        scanButton = (Button) findViewById(R.id.btn_scanning);
        scanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With permissions missing, this tap only requests them; the license step is not
                // resumed, so the user taps again after granting.
                if (checkPermissions()) {
                    checkLicense();
                    PageTracker.write(3, new String[]{"进行活体认证"});
                }
            }
        });

        completeButton = (Button) findViewById(R.id.tv_complete);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        retryButton = (Button) findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry takes the same path as the first scan, starting again from the permission
                // and license checks.
                if (checkPermissions()) {
                    checkLicense();
                    PageTracker.write(3, new String[]{"进行活体认证"});

                }
            }
        });
    }

    @Override
    public void getBizTokenSuccess(GetBizToken tokenResponse) {
        // An empty token is ignored, with no message and no detection.
        if (!TextUtils.isEmpty(tokenResponse.getBiz_token())) {
            bizToken = tokenResponse.getBiz_token();
            startDetect(bizToken);
        }
    }

    @Override
    public void getBizTokenFail(String msg) {
        ToastUtils.showShortToast(msg);
    }


    @Override
    public void uploadLivenessData(Bundle bundle) {
        // A missing code defaults to 0, which is shown as failure.
        resultCode = bundle.getInt("code", 0);
        resultMessage = bundle.getString("msg");
        if (resultMessage != null) {
            ToastUtils.showShortToast(resultMessage);
        }
        LogUtils2.i("-----LivenessResult----", "code：" + resultCode + " msg：" + resultMessage);
        if (resultCode == 0) {
            PageTracker.writePageActivity("活体识别失败");
            scanningLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        } else if (resultCode == stateCode) {
            PageTracker.writePageActivity("活体识别成功");
            // Saves that face recognition is no longer needed, then shows the success layout and
            // the finish button.
            SpUtils.saveBooleanData("isNeedFaceRecognition", false);
            scanningLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            completeButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void uploadLivenessData2(Intent intent) {

    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.showLongToast(errorMsg);
    }

    @Override
    public void showProgress() {
        // loadingDialog comes from the base class and may be null.
        if (null != loadingDialog) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    // Returns true when all needed permissions are granted; otherwise asks for them.
    private boolean checkPermissions() {
        // Before Android M, permissions are granted at install time, so nothing is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            int cameraPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            // From API 34, either full image access or user-selected visual access is enough for
            // media, but the camera is always required.
            if (Build.VERSION.SDK_INT >= 34) {
                int readMediaImagesPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_MEDIA_IMAGES);
                int readMediaVisualUserSelectedPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);

                if ((readMediaImagesPermission != PackageManager.PERMISSION_GRANTED &&
                        readMediaVisualUserSelectedPermission != PackageManager.PERMISSION_GRANTED) ||
                        cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions();
                    return false;
                }
            } else if (Build.VERSION.SDK_INT >= 33) {
                int readMediaImagesPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_MEDIA_IMAGES);

                if (readMediaImagesPermission != PackageManager.PERMISSION_GRANTED ||
                        cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions();
                    return false;
                }
            } else {
                // Before API 33, read and write storage plus the camera are required.
                int readExternalStoragePermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED ||
                        writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED ||
                        cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions();
                    return false;
                }
            }
            return true;
        }
    }

    private void requestPermissions() {
        String[] permissions;

        // Asks for the whole set for the current SDK tier, even permissions already granted, using
        // request code 1.
        if (Build.VERSION.SDK_INT >= 34) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            };
        } else if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        } else {
            // Before M there is nothing to request at runtime.
            return;
        }

        ActivityCompat.requestPermissions(this, permissions, 1);
    }


    // Fetches the liveness license and emits its remaining validity.
    private void initLicense(ObservableEmitter<Long> e) throws Exception {
        showLoading();
        Manager manager = new Manager(this);
        LivenessLicenseManager licenseManager = new LivenessLicenseManager(this);
        manager.registerLicenseManager(licenseManager);
        String uuid = ConUtil.getUUIDString(this);
        // The license is fetched over the network first, then the cached license is read for its
        // remaining time.
        manager.takeLicenseFromNetwork(uuid);
        long leftTime = licenseManager.checkCachedLicense();
        e.onNext(leftTime);
        e.onComplete();
    }

    private void onLicenseResult(Long aLong) throws Exception {
        hideLoading();
        // Only a positive remaining time counts as licensed; zero or less shows a network
        // authorization error.
        if (aLong > 0) {
            presenter.getBizToken(userName, idCardNumber, 5);
        } else {
            ToastUtils.showShortToast("联网授权失败！请检查网络或找服务商");
        }
    }

    private void onLicenseError(Throwable throwable) throws Exception {
        hideLoading();
        ToastUtils.showShortToast("操作失败，请重试");
    }

    @SuppressLint("CheckResult")
    private void checkLicense() {
        // An exception thrown in initLicense goes to onLicenseError; bindToLifecycle ties the
        // subscription to the activity's lifecycle.
        Observable.<Long>create(e -> initLicense(e))
                .compose(RxSchedulers.observableToMain())
                .compose(bindToLifecycle())
                .subscribe(aLong -> onLicenseResult(aLong), throwable -> onLicenseError(throwable));

    }

    // Copies an asset into the app's external files dir and returns its path, or null on failure.
    private String copyModelFromAssets(String assetModelPath, String targetDirPath) {
        // Files go under the app's external "megvii" directory in the given subfolder; a folder
        // that cannot be created gives null.
        File f = getExternalFilesDir("megvii");
        File destDir = new File(f, targetDirPath);
        if (!destDir.exists()) {
            boolean ret = destDir.mkdirs();
            if (!ret) {
                return null;
            }
        }
        File modelFile = new File(destDir, assetModelPath);
        FileOutputStream os = null;
        InputStream is = null;

        try {
            // Copies in 1 KB chunks and overwrites any earlier copy each time it is called.
            byte[] buffer = new byte[1024];
            int length;
            os = new FileOutputStream(modelFile);
            is = this.getAssets().open(assetModelPath);

            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }

            // The finally block still closes both streams after this return.
            return modelFile.getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }

                if (is != null) {
                    is.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // Reached after any exception, so the caller may get null as the model path.
        return null;
    }


    public static class Constants {
        public static String keyOne;
        public static String keyTwo;
        public static String keyThree;
    }

    private void startDetect(String bizToken) {

        LogUtils2.i("----------startDetect", bizToken);

        MegLiveDetectConfig megLiveDetectConfig = new MegLiveDetectConfig();
        megLiveDetectConfig.setBizToken(bizToken);
        megLiveDetectConfig.setHost("https://api.megvii.com");
        // The model is copied again on every detection, and the returned path, possibly null, goes
        // straight into the config.
        megLiveDetectConfig.setModelPath(copyModelFromAssets("faceidmodel.bin", "model"));
        // The dialog shown here is dismissed in onPreDetectFinish, once the SDK's setup step ends.
        if (loadingDialog != null) loadingDialog.show();
        liveManager.startDetect(this, megLiveDetectConfig, new MegLiveDetectListener() {
            @Override
            public void onPreDetectFinish(int errorCode, String errorMessage) {
                Log.e("faceidv5", "onPreDetectFinish : errorCode=" + errorCode + ",errorMessage=" + errorMessage);
                // The setup result is also sent to the presenter's log upload together with the
                // user's phone number.
                presenter.newUploadLog(UserSession.getPhoneNumber(),"faceidv5SDK初始化结果-->onPreDetectFinish : errorCode=" + errorCode + ",errorMessage=" + errorMessage);
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void onDetectFinish(int errorCode, String errorMessage, String path) {
                Log.e("faceidv5", "onDetectFinish : errorCode=" + errorCode + ",errorMessage=" + errorMessage);
                presenter.newUploadLog(UserSession.getPhoneNumber(),"faceidv5SDK活体检测结果-->onDetectFinish : errorCode=" + errorCode + ",errorMessage=" + errorMessage);
                // Only error code 1000 leads to an upload; any other code shows a failure toast
                // and leaves the layout unchanged.
                if (errorCode == 1000) {
                    presenter.newUploadLivenessDataNative(userName, idCardNumber, "", bizToken, 5);
                } else {
                    ToastUtils.showShortToast("活体检测失败");
                }

            }

            @Override
            public void onLivenessFileCallback(String s) {
                // The file callbacks only log; neither path is stored.
                Log.e("faceidv5", "onLivenessFileCallback : livenessFilePath=" + s);
            }

            @Override
            public void onLivenessLocalFileCallBack(MegliveLocalFileInfo megliveLocalFileInfo) {
                Log.e("faceidv5", "onLivenessLocalFileCallBack : megliveLocalFileInfo=" + megliveLocalFileInfo);

            }
        });
    }
}
