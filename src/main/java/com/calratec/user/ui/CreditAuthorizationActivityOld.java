/*
 * Runs a credit-authorization screen where the user scans both sides of an ID card, passes a face
 * liveness check and accepts two agreements before the submit button turns on. widgetClick routes
 * taps: a card tap fetches an ID-card SDK license and opens the scan screen, whose reply comes
 * back through onActivityResult. The face tap fetches a liveness license, then a bizToken through
 * FaceVerifyPresenter, then runs the SDK pre-detect and detect callbacks and uploads the captured
 * data. The OCR fields, file names and bizToken sit in fields these steps share, so liveness
 * cannot start until a card has been read. Each step posts its pass or fail outcome to
 * messageHandler, which recomputes the submit button state after every message.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.image.ImageLoader;
import com.calratec.base.rx.RxUtils;
import com.calratec.base.utils.JsonUtils;
import com.calratec.base.utils.LogUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.foundation.bean.GetBizToken;
import com.calratec.foundation.bean.OcrResultInfo;
import com.calratec.foundation.view.FaceVerifyView;
import com.calratec.foundation.presenter.FaceVerifyPresenter;
import com.calratec.foundation.utils.UserInfoUtils;
import com.calratec.foundation.router.RouterUtils;
import com.calratec.user.R;
import com.calratec.user.view.CreditAuthorizationView;
import com.calratec.user.presenter.CreditAuthorizationPresenter;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.util.ConUtil;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 征信授权Activity
 */
public class CreditAuthorizationActivityOld extends BaseNavigationActivity implements FaceVerifyView, CreditAuthorizationView, DetectCallback, PreCallback {
    /**
     * Request code passed to requestPermissions when any of the three storage or camera
     * permissions is missing.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x01;
    private CreditAuthorizationPresenter userPresenter;
    private TextView phoneText;
    private ImageView frontImage;
    private ImageView backImage;
    private TextView nameText;
    private TextView idNumberText;
    private ImageView livenessImage;
    private TextView livenessTitle;
    private ImageView scanNowImage;
    private ImageView agreeImage;
    private TextView agreementText;
    private Button submitButton;
    /**
     * Request code for the ID-card scan screen; onActivityResult only handles results carrying
     * this code.
     */
    private final int scanRequestCode = 3;
    /**
     * Result code handed back to this screen's caller by submitSuccess before finishing.
     */
    private final int scanResultCode = 105;
    /**
     * Replaced with the parsed JSON of every scan result, whether front or back.
     */
    private OcrResultInfo ocrResult = new OcrResultInfo();
    private boolean agreed = false;
    /**
     * Empty string means the value has not been read from a card yet; the face-scan tap checks
     * userName, idNumber and backFileName for this.
     */
    private String userName = "";
    private String idNumber = "";
    private String frontFileName = "";
    private String backFileName = "";
    /**
     * Filled in yyyy-MM-dd form from the card's validity text in onActivityResult.
     */
    private String validStart = "";
    private String validEnd = "";
    private String address = "";
    private String race = "";
    private String livenessImageUrl = "";
    /**
     * The four fields from resultCode to livenessImageUrl are copied from the upload reply in
     * uploadLivenessData(Bundle).
     */
    private double confidence = 0;
    private int resultCode;
    private String resultMessage;
    /**
     * Set in getBizTokenSuccess and reused for both preDetect and the later liveness upload.
     */
    private String bizToken = "";

    private MegLiveManager megLiveManager;
    private FaceVerifyPresenter faceVerifyPresenter;
    /**
     * Message codes for messageHandler; each carries a Boolean pass flag in msg.obj.
     */
    private static final int MSG_ID_CARD_RESULT = 0x01;
    private static final int MSG_LIVENESS_RESULT = 0x02;
    private static final int MSG_AGREEMENT_RESULT = 0x03;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_authorization;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("征信授权");

        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneText.setText(UserInfoUtils.getPhoneNumber());
        // Shows the stored phone number disabled, so it cannot be edited here.
        phoneText.setEnabled(false);

        frontImage = (ImageView) findViewById(R.id.iv_id_card_front);
        backImage = (ImageView) findViewById(R.id.iv_id_card_back);
        nameText = (TextView) findViewById(R.id.tv_name);
        idNumberText = (TextView) findViewById(R.id.tv_id_number);

        livenessImage = (ImageView) findViewById(R.id.iv_liveness_detection);
        livenessTitle = (TextView) findViewById(R.id.tv_liveness_title);
        scanNowImage = (ImageView) findViewById(R.id.iv_scan_now);

        agreeImage = (ImageView) findViewById(R.id.iv_agree);
        agreementText = (TextView) findViewById(R.id.tv_read_and_agree);
        submitButton = (Button) findViewById(R.id.btn_submit);

        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        scanNowImage.setOnClickListener(this);
        agreeImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        setupAgreementText();
        // Submit starts disabled, matching messageHandler's flags, which all start false.
        updateSubmitButton(false);
    }

    @Override
    public void initData() {
        super.initData();
        userPresenter = new CreditAuthorizationPresenter(this, this);
        faceVerifyPresenter = new FaceVerifyPresenter(this, this);
        // The SDK manager is a shared instance, used for both preDetect and startDetect.
        megLiveManager = MegLiveManager.getInstance();
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        int id = view.getId();
        // The front image opens the scan screen with side 0 and the back image with side 1; both
        // first need the permissions.
        if (id == R.id.iv_id_card_front) {
            if (hasPermissions()) {
                registerFaceApi(0);
            }
        } else if (id == R.id.iv_id_card_back) {
            if (hasPermissions()) {
                registerFaceApi(1);
            }
        } else if (id == R.id.iv_scan_now) {
            if (hasPermissions()) {
                // Liveness needs the name and ID number from OCR plus a scanned back side;
                // otherwise only a toast is shown.
                if (userName.equals("") || idNumber.equals("") || backFileName.equals("")) {
                    ToastUtils.showShortToast("请先上传身份证");
                } else {
                    startLivenessCheck();
                }
            }
        } else if (id == R.id.iv_agree) {
            toggleAgreement();
        } else if (id == R.id.btn_submit) {
            // Open-ended validity text is normalized before submit, e.g. an end of "长期" becomes
            // "2099-12-31".
            if (validEnd.contains("永久") || validEnd.contains("长期")) {
                validEnd = "2099-12-31";
            }
        }
    }

    /**
     * 获取身份证识别授权，授权成功后进入身份证扫描
     */
    @SuppressLint("CheckResult")
    public void registerFaceApi(int side) {
        // Loading is shown before the license request and hidden in the subscriber whichever
        // result arrives.
        showLoading();
        Observable.create((ObservableOnSubscribe<Long>) emitter -> {
            Manager manager = new Manager(CreditAuthorizationActivityOld.this);
            IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(CreditAuthorizationActivityOld.this);
            manager.registerLicenseManager(idCardLicenseManager);
            // Downloads the license using the presenter's UUID, then checkCachedLicense reports
            // whether a valid cached license exists.
            manager.takeLicenseFromNetwork(userPresenter.getUUIDString());
            long result = idCardLicenseManager.checkCachedLicense();
            emitter.onNext(result);        //授权是否成功，是否在有效期。
            emitter.onComplete();
        }).compose(RxUtils.observableToMain())
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    runOnUiThread(() -> {
                        hideLoading();
                        // A result of zero or below counts as failure, and the scan screen is not
                        // opened.
                        if (result <= 0) {
                            ToastUtils.showShortToast("授权失败，请重试");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("side", side);
                            bundle.putString("orderId", "");
                            // Opens the scan screen for a result with scanRequestCode, so the OCR
                            // reply arrives in onActivityResult.
                            RouterUtils.route2ActivityForResult("/hshc_user/idcard_scan_activity", bundle, CreditAuthorizationActivityOld.this, scanRequestCode);
                        }
                    });
                });
    }

    /**
     * 首先检查下载授权文件是否正常，授权成功后获取bizToken进行活体检测。
     */
    @SuppressLint("CheckResult")
    private void startLivenessCheck() {
        // Step one of the liveness chain; only a positive license result goes on to request a
        // bizToken.
        Observable.create(new ObservableOnSubscribe<Long>() {         //使用联网授权接口，判断是否已经下载授权文件
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                showLoading();
                Manager manager = new Manager(CreditAuthorizationActivityOld.this);
                LivenessLicenseManager instance = new LivenessLicenseManager(CreditAuthorizationActivityOld.this);
                manager.registerLicenseManager(instance);
                manager.takeLicenseFromNetwork(ConUtil.getUUIDString(CreditAuthorizationActivityOld.this));
                long data = instance.checkCachedLicense();
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).compose(RxUtils.observableToMain())
                .compose(bindToLifecycle())
                .subscribe(data -> {          //判断联网结果
                    hideLoading();
                    if (data > 0) {
                        // The reply arrives in getBizTokenSuccess or getBizTokenFail.
                        faceVerifyPresenter.getBizToken(userName, idNumber);
                    } else {
                        ToastUtils.showShortToast("联网授权失败！请检查网络或找服务商");
                    }
                }, throwable -> {
                    hideLoading();
                    ToastUtils.showShortToast("操作失败，请重试");
                });

    }

    /**
     * Flips the agreement state, swaps the checkbox image and posts the new state so the submit
     * button is recomputed.
     */
    private void toggleAgreement() {
        if (agreed) {
            ImageLoader.getRequest().display(this, agreeImage, R.drawable.image_disagree);
            agreed = false;
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_AGREEMENT_RESULT, false));
        } else {
            ImageLoader.getRequest().display(this, agreeImage, R.drawable.image_agree);
            agreed = true;
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_AGREEMENT_RESULT, true));
        }
    }

    /**
     * Returns early while submitButton is still null, before initWidget has found it.
     */
    private void updateSubmitButton(boolean isValid) {
        if (null == submitButton) {
            return;
        }
        if (isValid) {
            submitButton.setBackground(getResources().getDrawable(R.drawable.bg_submit));
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackground(getResources().getDrawable(R.drawable.bg_not_submit));
            submitButton.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == scanRequestCode) {         //身份证扫描更新UI（需要判断正反面）
            // A scan screen closed without data leaves every field and flag unchanged.
            if (data == null) return;
            String result = data.getStringExtra("info");
            ocrResult = JsonUtils.json2Object(result, OcrResultInfo.class);
            // Code 1 means OCR succeeded; any other code posts a failed card result.
            if (ocrResult.getCode() == 1) {
                if (ocrResult.getData().getSide().equals("front")) {
                    // The first picture's new file name is stored for the matching side and also
                    // shown in that side's image.
                    frontFileName = ocrResult.getData().getPictures().get(0).getNewFileName();
                    ImageLoader.getRequest().display(this, frontImage, ocrResult.getData().getPictures().get(0).getNewFileName());
                } else if (ocrResult.getData().getSide().equals("back")) {
                    backFileName = ocrResult.getData().getPictures().get(0).getNewFileName();
                    ImageLoader.getRequest().display(this, backImage, ocrResult.getData().getPictures().get(0).getNewFileName());
                }

                // A card with a name resets liveness: the start image and scan button are shown
                // again and liveness is posted as failed, so a new scan needs a new face check.
                if (!TextUtils.isEmpty(ocrResult.getData().getName())) {
                    userName = ocrResult.getData().getName();
                    nameText.setText(ocrResult.getData().getName());
                    ImageLoader.getRequest().display(this, livenessImage, R.drawable.liveness_detection_start);
                    livenessTitle.setText("请根据提示信息完成人脸识别");
                    ImageLoader.getRequest().display(this, scanNowImage, R.drawable.scan_now);
                    scanNowImage.setVisibility(View.VISIBLE);
                    messageHandler.sendMessage(messageHandler.obtainMessage(MSG_LIVENESS_RESULT, false));
                }
                if (!TextUtils.isEmpty(ocrResult.getData().getId_card_number())) {
                    idNumber = ocrResult.getData().getId_card_number();
                    idNumberText.setText(ocrResult.getData().getId_card_number());
                }
                if (!TextUtils.isEmpty(ocrResult.getData().getAddress())) {
                    address = ocrResult.getData().getAddress();
                }
                if (!TextUtils.isEmpty(ocrResult.getData().getRace())) {
                    race = ocrResult.getData().getRace();
                }
                // The validity text is split at its first hyphen with dots turned to hyphens, e.g.
                // "2015.01.01-2035.01.01" gives validStart "2015-01-01" and validEnd "2035-01-01".
                if (!TextUtils.isEmpty(ocrResult.getData().getValid_date())) {
                    String date = ocrResult.getData().getValid_date();
                    validStart = date.substring(0, date.indexOf("-")).replace(".", "-");
                    validEnd = date.substring(date.indexOf("-") + 1, date.length()).replace(".", "-");
                }
                // Any successful scan of either side posts the card step as passed.
                messageHandler.sendMessage(messageHandler.obtainMessage(MSG_ID_CARD_RESULT, true));
            } else {
                messageHandler.sendMessage(messageHandler.obtainMessage(MSG_ID_CARD_RESULT, false));
            }
        }
    }

    private void setupAgreementText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span offsets below depend on this exact text: the first title with its brackets
        // spans characters 10 to 24, and "《隐私政策》" spans 26 to 31.
        builder.append("本人已阅读并同意签署《示例个人信息查询使用授权书》、《隐私政策》");
        // Each span opens the PDF viewer route with a title and a document address, drawn blue
        // without an underline.
        builder.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                Bundle bundle = new Bundle();
                bundle.putString("title", "个人信息使用授权书");
                bundle.putString("url", "https://files.example/information.pdf");
                RouterUtils.route2Activity("/hshc_foundation/pdf_viewer_activity", bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_1e77e1));
                ds.setUnderlineText(false);
            }
        }, 10, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("url", "https://files.example/PrivacyPolicy.pdf");
                RouterUtils.route2Activity("/hshc_foundation/pdf_viewer_activity", bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_1e77e1));
                ds.setUnderlineText(false);
            }
        }, 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(builder);
    }

    @Override
    public void uploadLivenessData2(Intent data2) {
    }

    /**
     * Before Android M permissions are granted at install, so the check passes; on later versions
     * any missing permission requests all three and returns false, so the caller skips its action
     * for this tap.
     */
    private boolean hasPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int p1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int p2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int p3 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (p1 != PackageManager.PERMISSION_GRANTED || p2 != PackageManager.PERMISSION_GRANTED || p3 != PackageManager.PERMISSION_GRANTED) {
            requestPermissions2();
            return false;
        }
        return true;
    }

    private void requestPermissions2() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void submitSuccess() {
        ToastUtils.showLongToast("提交成功");
        // Shows the success toast, then after 3000 ms on a Timer sets scanResultCode as the result
        // and closes the screen.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                setResult(scanResultCode);
                finish();
            }
        };

        Timer timer = new Timer();
        timer.schedule(task, 3000);
    }

    @Override
    public void submitFail(String desc) {
        // Falls back to a generic message when the server gives no description.
        if (TextUtils.isEmpty(desc)) {
            ToastUtils.showLongToast("提交失败，请重试");
        } else {
            ToastUtils.showLongToast(desc);
        }
    }

    /**
     * 活体检测回调
     *
     * @param code     检测结果，1000：检测成功，其他检测失败
     * @param callback 检测返回的数据，保存为图片后上传
     */
    @Override
    public void onDetectFinish(String token, int code, String msg, String callback) {
        // Only code 1000 counts as a successful detection; any other code shows a toast and
        // uploads nothing.
        if (code != 1000) {
            ToastUtils.showShortToast("活体检测失败");
            return;
        }

        // The list holds one entry, the callback string's bytes, so the loop saves a single JPG
        // named "1".
        ArrayList<byte[]> list2 = new ArrayList<>();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                list2.add(callback.getBytes());
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < list2.size(); i++) {
                    list.add(ConUtil.saveJPGFile(CreditAuthorizationActivityOld.this, list2.get(i), String.valueOf(i + 1)));
                }

                // Uploads the saved file with the OCR name, ID number and the bizToken from
                // getBizTokenSuccess; the reply comes to uploadLivenessData(Bundle).
                faceVerifyPresenter.uploadLivenessData(userName, idNumber, "", list, bizToken);
            }
        });
    }

    /**
     * 获取bizToken回调
     */
    @Override
    public void getBizTokenFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    /**
     * 获取bizToken回调
     */
    @Override
    public void getBizTokenSuccess(GetBizToken token) {
        // An empty token stops the chain silently; a non-empty one is stored and passed to
        // preDetect, which answers through onPreStart and onPreFinish.
        if (!TextUtils.isEmpty(token.getBiz_token())) {
            bizToken = token.getBiz_token();
            megLiveManager.preDetect(this, bizToken, "zh", "https://api.megvii.com", CreditAuthorizationActivityOld.this);
        }
    }

    /**
     * 上传活体检测数据后的结果回调
     */
    @Override
    public void uploadLivenessData(Bundle data) {
        // A missing code defaults to 0 and is handled as a failed check.
        resultCode = data.getInt("code", 0);
        resultMessage = data.getString("msg");
        livenessImageUrl = data.getString("liveVerificationImageUrl");
        confidence = data.getDouble("confidence", 0d);
        if (resultMessage != null) {
            ToastUtils.showShortToast(resultMessage);
        }
        LogUtils.i("-----LivenessResult----", "code：" + resultCode + " msg：" + resultMessage + " liveVerificationImageUrl：" + livenessImageUrl + " confidence：" + String.valueOf(confidence));
        // Code 0 shows the failure state with a rescan button; code 1 hides the button and marks
        // liveness passed; other codes leave the screen unchanged.
        switch (resultCode) {
            case 0:
                ImageLoader.getRequest().display(this, livenessImage, R.drawable.liveness_detection_fail);
                livenessTitle.setText("人脸识别认证失败");
                ImageLoader.getRequest().display(this, scanNowImage, R.drawable.rescan);
                messageHandler.sendMessage(messageHandler.obtainMessage(MSG_LIVENESS_RESULT, false));
                break;
            case 1:
                ImageLoader.getRequest().display(this, livenessImage, R.drawable.liveness_detection_success);
                livenessTitle.setText("人脸识别认证通过");
                scanNowImage.setVisibility(View.GONE);
                messageHandler.sendMessage(messageHandler.obtainMessage(MSG_LIVENESS_RESULT, true));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPreStart() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onPreFinish(String token, int code, String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Only pre-detect code 1000 starts detection, which reports back through onDetectFinish.
        if (code == 1000) {
            megLiveManager.setVerticalDetectionType(0);
            megLiveManager.startDetect(CreditAuthorizationActivityOld.this);
        }
    }

    @Override
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showLongToast(msg);
    }

    // 身份证、人脸识别、协议三项都通过后才允许提交
    private Handler messageHandler = new Handler() {
        private boolean idCardPassed;
        private boolean livenessPassed;
        private boolean agreementAccepted;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ID_CARD_RESULT:
                    idCardPassed = (boolean) msg.obj;
                    break;
                case MSG_LIVENESS_RESULT:
                    livenessPassed = (boolean) msg.obj;
                    break;
                case MSG_AGREEMENT_RESULT:
                    agreementAccepted = (boolean) msg.obj;
                    break;
                default:
                    break;
            }
            // Submit is enabled only when the card, liveness and agreement flags are all true at
            // once.
            if (idCardPassed && livenessPassed && agreementAccepted) {
                updateSubmitButton(true);
            } else {
                updateSubmitButton(false);
            }
        }
    };
}
