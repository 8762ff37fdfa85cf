/*
 * Credit authorization screen. Each tap on an ID card image first fetches a recognition license in
 * the background, then opens the scan screen for that side. Scan results fill name, ID number,
 * address, race and validity dates. Scan results and the agreement toggle each post a flag to
 * resultHandler, which enables submit only when both front and back images exist and the agreement
 * is accepted. Submitting hands all fields to the presenter; on success the screen returns code
 * 105 after three seconds.
 */
package com.calratec.user.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.calratec.base.activity.BaseNavigationActivity;
import app.rx.RxSchedulers;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.ToastUtils;
import com.calratec.foundation.bean.FaceIDCardScanResult;
import com.calratec.foundation.util.UserSession;
import com.calratec.foundation.router.RouterUtils;
import com.calratec.user.R;
import com.calratec.user.view.CreditAuthorizationView;
import com.calratec.user.presenter.CreditAuthorizationPresenter;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 征信授权页面
 */
@Route(path = "/hshc_user/credit_authorization_activity")
public class CreditAuthorizationActivity extends BaseNavigationActivity implements CreditAuthorizationView {
    /**
     * These are the message codes read by resultHandler. Only their being different matters.
     */
    private final static  int MSG_ID_CARD_RESULT = 1;
    private final static  int MSG_AGREEMENT = 3;
    /**
     * scanRequestCode matches scan results in onActivityResult. successResultCode is handed back
     * to the caller after a successful submission.
     */
    private final int scanRequestCode = 3;
    private final int successResultCode = 105;
    private TextView tvReadAndAgree;
    /**
     * This field is replaced by every scan result that comes back.
     */
    private FaceIDCardScanResult ocrResult = new FaceIDCardScanResult();
    private final static int PERMISSION_REQUEST_CODE = 0x01;
    private Button btnSubmit;
    private CreditAuthorizationPresenter presenter;
    private TextView tvPhone;
    private ImageView ivIdCardFront;
    private ImageView ivIdCardBack;
    private TextView tvName;
    private TextView tvIdNumber;
    private ImageView ivAgree;
    /**
     * This holds the state of the agreement icon. resultHandler keeps its own field of the same
     * name, which is the one that decides the button.
     */
    private boolean agreed = false;
    /**
     * The fields start as empty strings, so anything not yet scanned is submitted as "" rather
     * than null.
     */
    private String name = "";
    private String idNumber = "";
    private String frontImageName = "";
    private String backImageName = "";
    /**
     * After a scan these hold dashed dates, for example "2015-01-01", or the raw end text such as
     * "长期".
     */
    private String validStart = "";
    private String validEnd = "";
    private String address = "";
    private String race = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_authorization;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("征信授权");
        tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setText(UserSession.getPhoneNumber());
        // The phone number comes from the session and cannot be edited. submitAuth reads the
        // session again rather than this view.
        tvPhone.setEnabled(false);
        ivIdCardFront = findViewById(R.id.iv_id_card_front);
        ivIdCardBack = findViewById(R.id.iv_id_card_back);
        tvName = findViewById(R.id.tv_name);
        tvIdNumber = findViewById(R.id.tv_id_number);
        ivAgree = findViewById(R.id.iv_agree);
        tvReadAndAgree = findViewById(R.id.tv_read_and_agree);
        btnSubmit = findViewById(R.id.btn_submit);
        ivIdCardFront.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        ivAgree.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        setupAgreementText();
        //初始化提交按钮状态
        updateSubmitButton(false);
    }

    @Override
    public void initData() {
        super.initData();
        // registerFaceApi and submitAuth both use presenter, so they rely on initData having run.
        presenter = new CreditAuthorizationPresenter(this, this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.iv_id_card_front) {
            // If any permission is missing, checkPermissions asks for it and returns false, so the
            // user must tap again after granting.
            if (checkPermissions()) {
                registerFaceApi(0);
            }
        } else if (id == R.id.iv_id_card_back) {
            if (checkPermissions()) {
                registerFaceApi(1);
            }
        } else if (id == R.id.iv_agree) {//同意协议
            toggleAgreement();
        } else if (id == R.id.btn_submit) {//提交用户征信授权信息
            submitAuth();
        }
    }

    private void submitAuth() {
        //有效期为长期、永久时替换为固定日期
        if (validEnd.contains("永久") || validEnd.contains("长期")) {
            validEnd = "2099-12-31";
        }
        // The values sent are whatever the latest scans left. The button only ensures both images
        // and the agreement, so name or idNumber can still be "".
        presenter.submitCreditAuth(name, UserSession.getPhoneNumber(), idNumber, frontImageName, backImageName, validStart, validEnd, address, race);
    }

    /**
     * 获取face++身份证识别授权，成功后打开身份证扫描页面
     *
     * @param side 0为正面，1为反面
     */
    @SuppressLint("CheckResult")
    public void registerFaceApi(int side) {
        // The loading indicator is hidden only in the success callback below.
        showLoading();
        // Fetching the license blocks, so it runs inside the Observable. The result is moved
        // through RxSchedulers and tied to the activity lifecycle before the UI uses it.
        Observable.create((ObservableEmitter<Long> e) -> {
            Manager mManager = new Manager(CreditAuthorizationActivity.this);
            IDCardQualityLicenseManager idLicenseManager = new IDCardQualityLicenseManager(CreditAuthorizationActivity.this);
            mManager.registerLicenseManager(idLicenseManager);
            mManager.takeLicenseFromNetwork(presenter.getUUIDString());
            long result = idLicenseManager.checkCachedLicense();
            e.onNext(result);
            e.onComplete();
        })
                .compose(RxSchedulers.observableToMain())
                .compose(bindToLifecycle())
                .subscribe((Long aLong) -> runOnUiThread(() -> {
                    hideLoading();
                    // checkCachedLicense returning zero or less counts as no license, and a toast
                    // asks the user to retry. Any positive value opens the scan screen.
                    if (aLong <= 0) {
                        ToastUtils.showShortToast("授权失败，请重试");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("side", side);
                        bundle.putString("orderId", "");
                        // The scan screen is started for a result with scanRequestCode, so its
                        // answer arrives in onActivityResult. The side tells it which face to
                        // scan.
                        RouterUtils.route2ActivityForResult("/hshc_user/idcard_scan_activity", bundle, this, scanRequestCode);
                    }
                }));
    }

    /**
     * 用户点击是否同意个人信息查询使用授权书以及隐私政策的图标事件
     */
    private void toggleAgreement() {
        // Each tap flips the icon and the local flag, then posts the new value so resultHandler
        // recomputes the button.
        if (agreed) {
            com.calratec.base.imageloader.ImageLoaderFactory.getRequest().display(this, ivAgree,R.drawable.image_disagree);
            agreed = false;
            resultHandler.sendMessage(resultHandler.obtainMessage(MSG_AGREEMENT, false));
        } else {
            com.calratec.base.imageloader.ImageLoaderFactory.getRequest().display(this, ivAgree,R.drawable.image_agree);
            agreed = true;
            resultHandler.sendMessage(resultHandler.obtainMessage(MSG_AGREEMENT, true));
        }
    }

    /**
     * 根据提交各个条件的是否满足来动态更改提交按钮的状态
     *
     * @param enabled 是否可提交
     */
    private void updateSubmitButton(boolean enabled) {
        // This guards calls made before initWidget binds btnSubmit.
        if (btnSubmit == null) {
            return;
        }
        if (enabled) {
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.bg_submit));
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.bg_not_submit));
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * 身份证扫描返回结果后更新授权信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scan results are handled. A null Intent is ignored and earlier scan state stays.
        // resultCode is passed on but not read.
        if (requestCode == scanRequestCode) {
            if (data == null) return;
            handleIdCardResult(resultCode, data);
        }
    }

    /**
     * 身份证OCR结果处理
     */
    private void handleIdCardResult(int resultCode, Intent data) {
        // The "info" extra is JSON parsed into FaceIDCardScanResult. A code of 1 is treated as a
        // usable scan.
        String str = data.getStringExtra("info");
        ocrResult = JsonUtils2.json2Object(str, FaceIDCardScanResult.class);
        if (ocrResult.getCode() == 1) {
            //更新身份证图片
            if (ocrResult.getData().getSide().equals("front")) {
                frontImageName = ocrResult.getData().getPictures().get(0).getNewFileName();
                com.calratec.base.imageloader.ImageLoaderFactory.getRequest().display(this, ivIdCardFront, ocrResult.getData().getPictures().get(0).getNewFileName());
            } else if (ocrResult.getData().getSide().equals("back")) {
                backImageName = ocrResult.getData().getPictures().get(0).getNewFileName();
                com.calratec.base.imageloader.ImageLoaderFactory.getRequest().display(this, ivIdCardBack, ocrResult.getData().getPictures().get(0).getNewFileName());
            }
            //更新授权书中的信息
            if (!TextUtils.isEmpty(ocrResult.getData().getName())) {
                name = ocrResult.getData().getName();
                tvName.setText(ocrResult.getData().getName());
            }
            if (!TextUtils.isEmpty(ocrResult.getData().getId_card_number())) {
                idNumber = ocrResult.getData().getId_card_number();
                tvIdNumber.setText(ocrResult.getData().getId_card_number());
            }
            if (!TextUtils.isEmpty(ocrResult.getData().getAddress())) {
                address = ocrResult.getData().getAddress();
            }
            if (!TextUtils.isEmpty(ocrResult.getData().getRace())) {
                race = ocrResult.getData().getRace();
            }
            if (!TextUtils.isEmpty(ocrResult.getData().getValid_date())) {
                String valid_date = ocrResult.getData().getValid_date();
                // The validity text is split at its first '-' and dots become dashes.
                // "2015.01.01-2035.01.01" gives "2015-01-01" and "2035-01-01". "2015.01.01-长期"
                // gives end "长期", which submitAuth later swaps for a fixed date. The text must
                // contain a '-'.
                validStart = valid_date.substring(0, valid_date.indexOf("-")).replace(".", "-");
                validEnd = valid_date.substring((valid_date.indexOf("-") + 1), valid_date.length()).replace(".", "-");
            }
            // true only when both image names are set. A failed scan sends false and disables
            // submit, but it keeps the stored names, so the next good scan enables it again.
            resultHandler.sendMessage(resultHandler.obtainMessage(MSG_ID_CARD_RESULT, !TextUtils.isEmpty(frontImageName) && !TextUtils.isEmpty(backImageName)));
        } else {
            resultHandler.sendMessage(resultHandler.obtainMessage(MSG_ID_CARD_RESULT, false));
        }

    }

    /**
     * 设置协议说明文字及其中可点击的协议链接
     */
    private void setupAgreementText() {
        // The span offsets count characters of this text. 0 to 9 is the lead-in, 10 to 24 is the
        // first 《…》 title, 25 is 、 and 26 to 31 is 《隐私政策》. Changing the wording means recomputing
        // them.
        SpannableStringBuilder agreementText = new SpannableStringBuilder();
        agreementText.append("本人已阅读并同意签署《示例个人信息查询使用授权书》、《隐私政策》");
        agreementText.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                Bundle bundle = new Bundle();
                bundle.putString("title","个人信息使用授权书");
                bundle.putString("url","https://docs.example/information.pdf");
                // Opens the shared PDF viewer route with the document title and address.
                RouterUtils.route2Activity("/hshc_foundation/pdf_viewer_activity",bundle);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Links are drawn in blue with no underline.
                ds.setColor(getResources().getColor(R.color.blue_1e77e1));
                ds.setUnderlineText(false);
            }
        },10,25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                Bundle bundle = new Bundle();
                bundle.putString("title","隐私政策");
                bundle.putString("url","https://docs.example/PrivacyPolicy.pdf");
                RouterUtils.route2Activity("/hshc_foundation/pdf_viewer_activity",bundle);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_1e77e1));
                ds.setUnderlineText(false);
            }
        },26,32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan clicks never fire.
        tvReadAndAgree.setMovementMethod(LinkMovementMethod.getInstance());
        tvReadAndAgree.setText(agreementText);
    }

    private boolean checkPermissions() {
        // Below Android M, permissions are granted at install time, so no runtime check is needed.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return true;
        } else {
            int readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            // Storage read, storage write and camera must all be granted before a scan can start.
            if (readStorage == PackageManager.PERMISSION_GRANTED && writeStorage == PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestStoragePermissions();
                return false;
            }
        }
    }

    private void requestStoragePermissions() {
        // Activity.requestPermissions exists only from API 23, hence the repeated version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void submitSuccess() {
        ToastUtils.showLongToast("提交成功");
        // The TimerTask is used only as a Runnable. It is posted to resultHandler and so runs on
        // the main thread after 3000 ms, setting result 105 and finishing.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                setResult(successResultCode);
                finish();
            }
        };
        resultHandler.postDelayed(timerTask, 3000);
    }

    @Override
    public void submitFail(String msg) {
        // An empty server message falls back to a generic retry text.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showLongToast("提交失败，请重试");
        }else {
            ToastUtils.showLongToast(msg);
        }
    }

    @Override
    public void showProgress() {
        // loadingDialog comes from the base class and may be null, hence the guards.
        if(loadingDialog !=null){
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if(loadingDialog !=null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showLongToast(msg);
    }

    /**
     * 处理各个条件是否满足
     */
    private Handler resultHandler = new Handler() {
        private boolean idCardOk;
        private boolean agreed;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ID_CARD_RESULT:
                    // msg.obj is a boxed Boolean, unboxed by the cast.
                    idCardOk = (boolean)msg.obj;
                    break;
                case MSG_AGREEMENT:
                    agreed = (boolean)msg.obj;
                    break;
            }

            // Every message, of either kind, recomputes the button from both flags.
            if (idCardOk && agreed) {
                updateSubmitButton(true);
            } else {
                updateSubmitButton(false);
            }
        }
    };
}
