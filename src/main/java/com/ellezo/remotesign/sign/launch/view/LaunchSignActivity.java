package com.ellezo.remotesign.sign.launch.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.detect.ui.AliveActivity;
import com.ellezo.opencvface.opencv.EllezoFdActivity;
import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.parameter.LaunchSignParameter;
import com.ellezo.remotesign.bean.parameter.ParameterUtils;
import com.ellezo.remotesign.bean.result.BankListResult;
import com.ellezo.remotesign.bean.result.QuestionResult;
import com.ellezo.remotesign.bean.result.SignInfoResult;
import com.ellezo.remotesign.common.callback.QuickClickListener;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.common.view.UploadLogDialog;
import com.ellezo.remotesign.config.Settings;
import com.ellezo.remotesign.location.LocationResultCallback;
import com.ellezo.remotesign.message.QuitMessage;
import com.ellezo.remotesign.message.SignSuccessMessage;
import com.ellezo.remotesign.sign.autosign.AutoSignActivity;
import com.ellezo.remotesign.sign.cars.SelectCarActivity;
import com.ellezo.remotesign.sign.cars.view.OnAdapterClickListener;
import com.ellezo.remotesign.sign.launch.multiple.ICBC.ICBCCheckPicActivity;
import com.ellezo.remotesign.sign.launch.multiple.ICBC.ICBCTakePicAvtivity;
import com.ellezo.remotesign.sign.launch.presenter.ILaunchSignPresenter;
import com.ellezo.remotesign.sign.launch.presenter.LaunchSignPresenterImpl;
import com.ellezo.remotesign.sign.meglive.MegLiveHelper;
import com.ellezo.remotesign.sign.photo.BigPhotoActivity;
import com.ellezo.remotesign.sign.photo.TakePhotoAvtivity;
import com.ellezo.remotesign.sign.videosign.VideoSignActivity;
import com.ellezo.remotesign.utils.Commons;
import com.calratec.car.widget.HomeAdLayoutHelper;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发起面签
 */
public class LaunchSignActivity extends BaseActivity implements LocationResultCallback, ILaunchSignView {

    // 界面布局
    private Button mSignLaunchBtn;

    /**
     * Name and ID fields are locked (disabled) once Intent extras or server data fill them, so
     * updateClientinfo will not overwrite them with values read from a photo.
     */
    private EditText mClientNameEt;
    private EditText mClientIdEt;
    private EditText mIntentAmountEt;
    private EditText mIntentPropertyEt;
    private EditText mLoanAmountEt;

    /**
     * Holds the chosen installment count as text; updateSignParameter parses this label back into
     * an int when code "4" is active, so it must only ever hold digits.
     */
    private TextView mInstallmentTv;
    /**
     * Shows "locating", the resolved address or a failure message; the address itself is kept in
     * locationStr, which is what checkLocation tests.
     */
    private TextView mLocationTv;
    private TextView mSelectCarTv;
    private TextView mSelectQuestionTv;
    private TextView mSelectCameraTv;
    private TextView mBusinessNameTv;

    /**
     * Preview images for the ID-card front and back; they are filled from a local file after a
     * photo is taken, or from a URL through Picasso when the server already has the card.
     */
    private ImageView mFrontPicIv;
    private ImageView mBackPicIv;
    private ImageView mSecDataPicIv;
    private ImageView mFirstDataPicIv;

    /**
     * Each photo slot has a take tile and a show tile, and updateShowPhotoInfo or
     * updateShowDataInfo keeps exactly one of the pair visible.
     */
    private RelativeLayout mTakeFrontPhotoRl;
    private RelativeLayout mShowFrontPhotoRl;
    private RelativeLayout mTakeBackPhotoRl;
    private RelativeLayout mShowBackPhotoRl;
    private RelativeLayout mTakeFirstDataPhotoRl;
    private RelativeLayout mShowFirstDataPhotoRl;
    private RelativeLayout mTakeSecDataPhotoRl;
    private RelativeLayout mShowSecDataPhotoRl;


    private RelativeLayout mSelectQuestionRl;
    private RelativeLayout mSelectCameraRl;
    private RelativeLayout mTitleRl;
    // 控制模块显隐
    private LinearLayout accountPhotoLl;
    /**
     * These module containers start hidden in initView and are only ever switched on by
     * showSignModule for the codes present in the field string.
     */
    private LinearLayout accountNameLl;
    private LinearLayout accountIDLl;
    private LinearLayout otherLl;
    private RelativeLayout intentCarRl;
    private RelativeLayout intentPropertyRl;
    private RelativeLayout intentAmountRl;
    private RelativeLayout loanAmountRl;
    private RelativeLayout installmentRl;
    private TextView accountPhotoTitle;
    private TextView accountInfoTitle;
    private TextView intentTitle;
    private TextView otherTitle;

    /**
     * Bank name and online or offline status, written by updateSignInfo and later by
     * updateBankStatus.
     */
    private TextView bankNameTv;
    private TextView bankStatus;


    // 业务数据
    private ILaunchSignPresenter mLaunchSignPresenter;

    /**
     * Installment choices from ParameterUtils, loaded when the installment popup is first built;
     * item positions in the adapter index into this list.
     */
    private List<Integer> mInstallmentList;
    /**
     * URLs of uploaded extra material photos (code "5"); an entry is added when a slot's photo
     * arrives and removed when that slot's photo is discarded, and the list is handed to the
     * parameter in updateSignParameter.
     */
    private List<String> mDataPicUrlList;
    /**
     * Question types from the presenter; null or empty until showDefaultQuestion or
     * updateQuestionList runs, which is why a tap on the question row first fetches the list.
     */
    private List<QuestionResult.Question> mQuestionList;
    private InstallmentAdapter mBankInfoAdapter;
    private QuestionAdapter mQuestionAdapter;

    /**
     * The one request object shared by every step; views write into it as the user edits, and
     * updateSignParameter rewrites it from the visible fields just before it is sent to the
     * presenter.
     */
    private LaunchSignParameter mSignParameter;
    /**
     * Progress dialog for the signing flow, built once on first show and reused; its cancel button
     * and text view are only found at that first build.
     */
    private Dialog mSignDialog;
    // 控制界面状态
    private PopupWindow mSelectInstallmentPop;
    /**
     * Popups are created lazily on their first show and then kept, so their content views and
     * adapters are built once per activity.
     */
    private PopupWindow mSelectCameraPop;
    private PopupWindow mSelectQuestionPop;
    private RecyclerView mInstallmentRv;
    private RecyclerView mQuestionsRv;

    private TextView mLoadingInfoTv;
    private TextView mSignLoadingCancleBtn;
    private View mSignLoadingCancleLine;


    /**
     * Local file paths of the taken photos, used for preview and deleted in reSetSignInfo; for
     * server-loaded ID cards the front and back fields hold the image URL instead.
     */
    private String mFrontPicPath;
    private String mBackPicPath;
    private String mFirstDataPicPath;
    private String mSecDataPicPath;
    /**
     * Upload URLs of the two material photos, remembered per slot so a discarded slot can remove
     * exactly its own URL from mDataPicUrlList.
     */
    private String mFirstDataPicUrl;
    private String mSecDataPicUrl;
    /**
     * Comma-separated module codes from the Intent, such as "1,3,4"; they decide which blocks
     * show, which inputs are required and which parameter values updateSignParameter keeps or
     * blanks.
     */
    private String mSignFieldStr;

    // 控制界面状态
    private boolean isFrontPicDone = false;
    /**
     * Set when a photo result arrives or server data already has the card, and cleared when its
     * preview returns RESULT_OK; module "1" needs both this flag and the front flag.
     */
    private boolean isBackPicDone = false;
    /**
     * True once a car is chosen or pre-filled; module "2" needs it together with a non-empty
     * intended amount.
     */
    private boolean isCarSelected = false;
    private boolean isInstallmentSelected = false;

    /**
     * assurerNo, bankCode, orderNo, idCard and userType come from the Intent and are passed
     * unchanged to the presenter's getSignInfo and getQuestionList calls.
     */
    private String assurerNo;
    /**
     * NIM account and token delivered by updateAutoSignInfo and forwarded to AutoSignActivity, so
     * updateAutoSignInfo must run before beginAutoSign to avoid sending nulls.
     */
    private String accid;
    private String token;
    private String bankCode;
    private String idCard;
    private String orderNo;
    /**
     * Starts as an empty string rather than null, so checkLocation and the upload calls always get
     * a string; it is reset to empty when location fails.
     */
    private String locationStr = "";
    private int userType;

    /**
     * Passed to MegLiveHelper before a biz token is requested in doLivingDetectionByFacePlus.
     */
    private String manifestPack;

    // req code
    private final int REQUEST_CODE_PHOTO = 100;
    private final int REQUEST_CODE_PREVIEW = 101;
    private final int REQUEST_CODE_PHOTO_ICBC = 1000;
    private final int REQUEST_CODE_PREVIEW_ICBC = 1011;
    private final int REQUEST_CODE_CAR = 103;
    private final int REQUEST_CODE_FACE = 107;
    private final int REQUESTCODE_LIVINGDETECTION_ICBC = 110;
    private final int REQUESTCODE_LIVINGDETECTION_OTHER = 111;

    /**
     * Marks an ID-card side that came from the server; preview-discard for such a side keeps the
     * show tile in place and its done flag set.
     */
    private boolean isFrontLoaded=false;
    private boolean isBackLoaded=false;
    /**
     * Camera side chosen in the camera popup, default front; it is read by startFaceRecognition,
     * beginAutoSign and every uploadSignImg call.
     */
    private boolean isFrontCamera = true;
    /**
     * Question selection is required for the launch button whatever the field codes are, since
     * checkButtonStatus always includes this flag.
     */
    private boolean isQuestionSelected = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole activity, which covers the long photo, detection and
        // calling steps started from here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sign_launch);
        // Order matters: initView must find the views before initData writes to them, and
        // initPresenter must run before initData because initData calls the presenter.
        initView();
        initPresenter();
        initData();
        initEvent();
        // Registration pairs with the unregister in onDestroy; it lets reSetSignInfo receive
        // SignSuccessMessage and onClientHangUp the video screen's QuitMessage.
        EventBus.getDefault().register(this);
        mLocationTv.setText(getResources().getString(R.string.sign_loccation_locating));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location is re-checked on every resume, so coming back from the system location settings
        // starts positioning again without a tap.
        startLocation();
    }

    private void startLocation() {
        // With location services off the presenter is not started; the error dialog is shown with
        // its location flag set instead.
        if (HomeAdLayoutHelper.isLocServiceEnable(this)) {
            mLaunchSignPresenter.startLocation();
        } else {
            showOpenLocationDialog();
        }
    }

    /**
     * Passes true as the location flag so showErrorInfo can treat this as the location-services
     * case.
     */
    private void showOpenLocationDialog() {
        showErrorDialog(getResources().getString(R.string.open_gps), true);
    }

    /**
     * Binds every view and sets the starting state: both ID-card slots show their take tile and
     * all module blocks are hidden until updateSignModule reveals them.
     */
    private void initView() {
        mTitleRl = findViewById(R.id.sign_launch_title);
        mBusinessNameTv = findViewById(R.id.tv_signlaunch_businessname);
        mTakeFrontPhotoRl = findViewById(R.id.rl_signlaunch_takephoto_front);
        mShowFrontPhotoRl = findViewById(R.id.rl_signlaunch_showphoto_front);
        mFrontPicIv = findViewById(R.id.iv_showphoto_front);
        mTakeBackPhotoRl = findViewById(R.id.rl_signlaunch_takephoto_back);
        mShowBackPhotoRl = findViewById(R.id.rl_signlaunch_showphoto_back);
        mBackPicIv = findViewById(R.id.iv_showphoto_back);
        mTakeFirstDataPhotoRl = findViewById(R.id.rl_signlaunch_material_one);
        mShowFirstDataPhotoRl = findViewById(R.id.rl_signlaunch_show_material_one);
        mFirstDataPicIv = findViewById(R.id.iv_show_material_one);
        mTakeSecDataPhotoRl = findViewById(R.id.rl_signlaunch_material_two);
        mShowSecDataPhotoRl = findViewById(R.id.rl_signlaunch_show_material_two);
        mSecDataPicIv = findViewById(R.id.iv_show_material_two);
        // Resets both ID-card slots to the take tile with an empty preview image.
        updateShowPhotoInfo(true, false);
        updateShowPhotoInfo(false, false);
        mSelectCarTv = findViewById(R.id.tv_signlaunch_cartype_select);
        mClientNameEt = findViewById(R.id.et_signlaunch_name);
        mClientIdEt = findViewById(R.id.et_signlaunch_idno);
        mIntentAmountEt = findViewById(R.id.et_signlaunch_caramount);
        mIntentPropertyEt = findViewById(R.id.et_signlaunch_property);
        mLoanAmountEt = findViewById(R.id.et_signlaunch_loanmount);
        mInstallmentTv = findViewById(R.id.tv_signlaunch_installment_select);
        mSignLaunchBtn = findViewById(R.id.btn_launchsign_start);
        mLocationTv = findViewById(R.id.tv_launchsign_location);
        mSelectQuestionRl = findViewById(R.id.rl_signlaunch_select_question);
        mSelectQuestionTv = findViewById(R.id.tv_signlaunch_select_question);
        mSelectCameraRl = findViewById(R.id.rl_signlaunch_seleccamera);
        mSelectCameraTv = findViewById(R.id.tv_signlaunch_selectcamera);
        accountPhotoTitle = findViewById(R.id.tv_title_account_photo);
        accountPhotoLl = findViewById(R.id.ll_moudle_account_photo);
        accountInfoTitle = findViewById(R.id.tv_title_account_info);
        accountNameLl = findViewById(R.id.ll_moudle_account_name);
        accountIDLl = findViewById(R.id.ll_moudle_account_idno);
        intentTitle = findViewById(R.id.tv_title_intent);
        intentCarRl = findViewById(R.id.rl_moudle_intent_car);
        intentPropertyRl = findViewById(R.id.rl_moudle_intent_property);
        intentAmountRl = findViewById(R.id.rl_moudle_intent_amount);
        loanAmountRl = findViewById(R.id.rl_moudle_loan_amount);
        installmentRl = findViewById(R.id.rl_moudle_intent_installment);
        otherTitle = findViewById(R.id.tv_title_others);
        otherLl = findViewById(R.id.ll_moudle_others);
        bankNameTv = findViewById(R.id.tv_launchsign_bankname);
        bankStatus = findViewById(R.id.tv_launchsign_bankstatus);
        // Every module starts GONE; only codes listed in mSignFieldStr are switched on later, and
        // nothing here hides them again.
        accountPhotoTitle.setVisibility(View.GONE);
        accountPhotoLl.setVisibility(View.GONE);
        accountInfoTitle.setVisibility(View.GONE);
        accountNameLl.setVisibility(View.GONE);
        accountIDLl.setVisibility(View.GONE);
        intentTitle.setVisibility(View.GONE);
        intentCarRl.setVisibility(View.GONE);
        intentPropertyRl.setVisibility(View.GONE);
        intentAmountRl.setVisibility(View.GONE);
        loanAmountRl.setVisibility(View.GONE);
        installmentRl.setVisibility(View.GONE);
        otherTitle.setVisibility(View.GONE);
        otherLl.setVisibility(View.GONE);
    }

    /**
     * Reads launch extras into fields and mSignParameter, locks every view whose value arrived
     * pre-filled, reveals the modules named in the field string, then asks the presenter for
     * server sign info and the question list.
     */
    private void initData() {
        assurerNo = getIntent().getStringExtra("assurerNo");
        manifestPack = getIntent().getStringExtra("launch_manifestpack");
        idCard = getIntent().getStringExtra("launch_idcard");
        String clientName = getIntent().getStringExtra("launch_username");
        bankCode = getIntent().getStringExtra("launch_bank");
        orderNo = getIntent().getStringExtra("launch_orderno");
        String regFrom = getIntent().getStringExtra("launch_regfrom");
        String carType = getIntent().getStringExtra("launch_cartype");
        String loanAmount = getIntent().getStringExtra("launch_loanamount");
        String actualLoanAmount = getIntent().getStringExtra("launch_actualloanamount");
        // getIntExtra defaults to 0, which the check below treats as no preset installment count.
        int instalmentNum = getIntent().getIntExtra("launch_instalmentnum", 0);
        int businessType = getIntent().getIntExtra("launch_businesstype", 0);
        userType = getIntent().getIntExtra("launch_usertype", 0);
        mSignFieldStr = getIntent().getStringExtra("launch_sign_field");
        String firstMoney = getIntent().getStringExtra("launch_firstMoney");
        String installmentMoney = getIntent().getStringExtra("launch_installmentMoney");
        String serviceFee = getIntent().getStringExtra("launch_serviceFee");
        String carPrice = getIntent().getStringExtra("launch_carPrice");
        boolean isFromImageSign = getIntent().getBooleanExtra("launch_isfromimagesign", false);
        String businessName = getIntent().getStringExtra("launch_businessname");
        mBusinessNameTv.setText(businessName);

        // A fresh parameter object per activity; everything the user enters is written into this
        // one instance.
        mSignParameter = new LaunchSignParameter();
        mSignParameter.setAuthTaskId(getIntent().getStringExtra("launch_authtaskid"));
        mDataPicUrlList = new ArrayList<>();

        mSignParameter.setClientName(clientName);
        mSignParameter.setClientIdCard(idCard);
        mSignParameter.setAssurerBankNo(assurerNo);
        mSignParameter.setBankCode(bankCode);
        mSignParameter.setOrderNo(orderNo);
        mSignParameter.setRegFrom(regFrom);
        mSignParameter.setBusinessType(businessType);
        mSignParameter.setUserType(userType);
        mSignParameter.setFromImageSign(isFromImageSign);


        // Non-empty presets are shown and the field disabled, which also stops updateClientinfo
        // from replacing them with values read from the ID-card photo.
        if (!TextUtils.isEmpty(clientName)) {
            mSignParameter.setClientName(clientName);
            mClientNameEt.setText(clientName);
            mClientNameEt.setEnabled(false);
        }

        if (!TextUtils.isEmpty(idCard)) {
            mSignParameter.setClientIdCard(idCard);
            mClientIdEt.setText(idCard);
            mClientIdEt.setEnabled(false);
        }

        // A preset car type counts as selected for module "2" and the car picker is disabled.
        if (!TextUtils.isEmpty(carType)) {
            mSignParameter.setCarType(carType);
            mSelectCarTv.setText(carType);
            mSelectCarTv.setEnabled(false);
            isCarSelected = true;
        }
        if (!TextUtils.isEmpty(loanAmount)) {
            mSignParameter.setLoanAmount(loanAmount);
            mIntentAmountEt.setText(loanAmount);
            mIntentAmountEt.setEnabled(false);
        }
        if (!TextUtils.isEmpty(actualLoanAmount)) {
            mSignParameter.setActualLoanAmount(actualLoanAmount);
            mLoanAmountEt.setText(actualLoanAmount);
            mLoanAmountEt.setEnabled(false);
        }

        // Only the label and the selected flag are set here; the parameter's installment number is
        // filled when updateSignParameter parses this label.
        if (instalmentNum != 0) {
            mInstallmentTv.setText(String.valueOf(instalmentNum));
            mInstallmentTv.setEnabled(false);
            isInstallmentSelected = true;
        }

        // For example "1,3,4" becomes ["1","3","4"] and reveals the client, loan-amount and
        // installment blocks.
        if (!TextUtils.isEmpty(mSignFieldStr)) {
            String[] items = mSignFieldStr.split(",");
            List<String> fieldList = Arrays.asList(items);
            updateSignModule(fieldList);
        }

        if (!TextUtils.isEmpty(firstMoney)) {
            mSignParameter.setFirstMoney(firstMoney);
        }
        if (!TextUtils.isEmpty(installmentMoney)) {
            mSignParameter.setInstallmentMoney(installmentMoney);
        }
        if (!TextUtils.isEmpty(serviceFee)) {
            mSignParameter.setServiceFee(serviceFee);
        }
        if (!TextUtils.isEmpty(carPrice)) {
            mSignParameter.setCarPrice(carPrice);
        }
        // 获取面签信息
        mLaunchSignPresenter.getSignInfo(orderNo, assurerNo, bankCode, userType, idCard);
        // 获取问题列表
        mLaunchSignPresenter.getQuestionList(bankCode, assurerNo, true);
    }

    private void initEvent() {
        // Shared by the name and ID fields; it only re-evaluates the launch button after each
        // edit.
        TextWatcher firstInfoWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkButtonStatus();
            }
        };
        // Limits the actual loan amount to at most 4 digits before the decimal point and at most 6
        // after it, deleting one character whenever an edit breaks a rule.
        TextWatcher loanAmountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading dot is cleared, so the value always starts with a digit and dotIndex
                // below is never 0.
                if (s.toString().length() > 0 && s.toString().startsWith(".")) {
                    mLoanAmountEt.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is re-checked before trimming; deleting from the Editable triggers
                // this watcher again, so the button is re-checked once more for the trimmed text.
                checkButtonStatus();
                String amount = s.toString();
                // Without a dot, a fifth digit is removed: "12345" becomes "1234". The early
                // return leaves the re-entrant call made by the delete to finish the checks.
                if (amount.length() > 4 && !amount.contains(".")) {
                    s.delete(amount.length() - 1, amount.length());
                    return;
                }
                // dotIndex is -1 when there is no dot and 0 is prevented by onTextChanged, so the
                // decimal rules run only for text like "12.5".
                int dotIndex = amount.indexOf(".");
                if (dotIndex > 0) {
                    //控制小数点后位数
                    if (amount.length() - dotIndex - 1 > 6) {
                        // Over 6 decimals, for example "1.1234567" (dotIndex 1, length 9, 7
                        // decimals): the character just before the cursor is deleted, or the last
                        // one when the cursor is at 0.
                        int cursor = mLoanAmountEt.getSelectionStart();
                        if (cursor != 0) {
                            s.delete(cursor - 1, cursor);
                        } else {
                            s.delete(amount.length() - 1, amount.length());
                        }
                        //控制小数点前位数
                    } else if (dotIndex >= 5) {
                        // Catches a dot placed after 5 or more digits, removing one character at
                        // the cursor the same way.
                        int cursor = mLoanAmountEt.getSelectionStart();
                        if (cursor != 0) {
                            s.delete(cursor - 1, cursor);
                        } else {
                            s.delete(amount.length() - 1, amount.length());
                        }
                    }
                }
            }
        };
        // Same limits as the loan amount watcher, applied to the intended amount field used by
        // modules "2" and "6".
        TextWatcher intentAmountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0 && s.toString().startsWith(".")) {
                    mIntentAmountEt.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString();
                checkButtonStatus();
                if (amount.length() > 4 && !amount.contains(".")) {
                    s.delete(amount.length() - 1, amount.length());
                    return;
                }
                int dotIndex = amount.indexOf(".");
                if (dotIndex > 0) {
                    //控制小数点后位数
                    if (amount.length() - dotIndex - 1 > 6) {
                        int cursor = mIntentAmountEt.getSelectionStart();
                        if (cursor != 0) {
                            s.delete(cursor - 1, cursor);
                        } else {
                            s.delete(amount.length() - 1, amount.length());
                        }
                        //控制小数点前位数
                    } else if (dotIndex >= 5) {
                        int cursor = mIntentAmountEt.getSelectionStart();
                        if (cursor != 0) {
                            s.delete(cursor - 1, cursor);
                        } else {
                            s.delete(amount.length() - 1, amount.length());
                        }
                    }
                }
            }
        };
        // Allows only letters, digits and CJK ideographs in the property field; bad characters
        // are removed and the rest of the text kept, and the button is then re-checked.
        TextWatcher propertyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String propertyInfo = mIntentPropertyEt.getText().toString();
                // checkInputProperty returns false for empty text, so the length test stops an
                // attempt to clean an already empty field.
                if (!checkInputProperty(propertyInfo) && propertyInfo.length() > 0) {
                    s.replace(0, s.length(), propertyInfo.replaceAll("[^A-Za-z0-9\u4e00-\u9fa5]", ""));
                }
                checkButtonStatus();
            }
        };
        // The name and ID fields share one watcher instance because both only trigger
        // checkButtonStatus.
        mIntentPropertyEt.addTextChangedListener(propertyWatcher);
        mClientNameEt.addTextChangedListener(firstInfoWatcher);
        mClientIdEt.addTextChangedListener(firstInfoWatcher);
        mLoanAmountEt.addTextChangedListener(loanAmountWatcher);
        mIntentAmountEt.addTextChangedListener(intentAmountWatcher);

        // The title bar back control closes the screen directly, without the popup checks done in
        // onBackPressed.
        findViewById(R.id.fl_icbc_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The take tiles for the card sides open TakePhotoAvtivity with the side flag, which comes
        // back in the result to select the slot.
        mTakeFrontPhotoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTakePhoto(true);
            }
        });

        mTakeBackPhotoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTakePhoto(false);
            }
        });

        // Car selection returns through REQUEST_CODE_CAR with the car name in "car_name".
        mSelectCarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LaunchSignActivity.this, SelectCarActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CAR);
            }
        });

        mInstallmentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectInstallmentPop();
            }
        });
        // With no questions loaded yet, the tap fetches the list (false flag) and
        // updateQuestionList opens the popup when it arrives; otherwise the popup opens directly.
        mSelectQuestionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQuestionList == null || mQuestionList.isEmpty()) {
                    mLaunchSignPresenter.getQuestionList(bankCode, assurerNo, false);
                } else {
                    showSelectQuestionPop();
                }

            }
        });

        mSelectCameraRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectCameraPop();
            }
        });

        // Launch builds the final parameter and hands it to the presenter through doSDKLogin.
        mSignLaunchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSDKLogin();
            }
        });
        // Evaluates the button once after all listeners are attached, since pre-filled values from
        // initData did not trigger any watcher check.
        checkButtonStatus();
        // Tapping the location text retries positioning without the location-services check done
        // in onResume.
        mLocationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLaunchSignPresenter.startLocation();
            }
        });

        // Show tiles open a full preview; a RESULT_OK from the preview discards that slot's photo
        // in onActivityResult.
        mShowFrontPhotoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPreviewPhoto(true, mFrontPicPath);
            }
        });

        mShowBackPhotoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPreviewPhoto(false, mBackPicPath);
            }
        });

        // Material slots 1 and 2 use the int overloads, which go to the ICBC picture activities
        // with the slot index as an extra.
        mTakeFirstDataPhotoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTakePhoto(1);
            }
        });
        mTakeSecDataPhotoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTakePhoto(2);
            }
        });

        mShowFirstDataPhotoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPreviewPhoto(1, mFirstDataPicPath);
            }
        });

        mShowSecDataPhotoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPreviewPhoto(2, mSecDataPicPath);
            }
        });

        // QuickClickListener decides which taps count; onQuickClick opens the log upload dialog.
        mTitleRl.setOnClickListener(new QuickClickListener() {
            @Override
            public void onQuickClick(View v) {
                showUpLoadLogDialog();
            }
        });
    }

    /**
     * Builds the popup on first use, hides the keyboard and dims the window; the dimming is undone
     * by the popup's dismiss listener.
     */
    private void showSelectQuestionPop() {
        if (mSelectQuestionPop == null) {
            initSelectQuestionPop();
        }
        hideInput(mIntentAmountEt);
        mSelectQuestionPop.showAtLocation((View) findViewById(R.id.rl_sign_launch_main), Gravity.BOTTOM, 0, 0);
        darkenBackground(0.4f);
    }

    /**
     * The adapter is built from the mQuestionList reference held at first creation, while the item
     * click reads the field, so a chosen row maps to mQuestionList.get(position).
     */
    private void initSelectQuestionPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_showquestion, null);
        mSelectQuestionPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSelectQuestionPop.setOutsideTouchable(true);
        mSelectQuestionPop.setFocusable(true);
        mSelectQuestionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(1f);
            }
        });
        mQuestionsRv = contentView.findViewById(R.id.rv_selectbank_questions);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mQuestionsRv.setLayoutManager(layoutManager);
        mQuestionAdapter = new QuestionAdapter(mQuestionList, this);
        mQuestionAdapter.setOnItemClickListener(new OnAdapterClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stores the question id in the parameter and marks the question chosen, which may
                // enable the launch button.
                mSelectQuestionTv.setText(mQuestionList.get(position).getTypeName());
                mSignParameter.setQuestionTypeId(mQuestionList.get(position).getId());
                isQuestionSelected = true;
                checkButtonStatus();
                mSelectQuestionPop.dismiss();
            }
        });
        mQuestionsRv.setAdapter(mQuestionAdapter);
        mQuestionsRv.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * The dialog receives the trimmed client name currently typed or pre-filled.
     */
    private void showUpLoadLogDialog() {
        UploadLogDialog dialog = new UploadLogDialog(this, mClientNameEt.getText().toString().trim());
        dialog.show();
    }

    /**
     * Same lazy build, keyboard hide and dimming pattern as the question popup.
     */
    private void showSelectCameraPop() {
        if (mSelectCameraPop == null) {
            initSelectCameraPop();
        }
        hideInput(mIntentAmountEt);
        mSelectCameraPop.showAtLocation((View) findViewById(R.id.rl_sign_launch_main), Gravity.BOTTOM, 0, 0);
        darkenBackground(0.4f);
    }

    /**
     * Each option sets isFrontCamera and the matching label, then closes the popup; the choice is
     * read later when detection or auto sign starts.
     */
    private void initSelectCameraPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_camera, null);
        contentView.findViewById(R.id.rl_camera_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectCameraPop.dismiss();
                isFrontCamera = false;
                mSelectCameraTv.setText(getResources().getString(R.string.sign_launch_camera_back));
            }
        });
        contentView.findViewById(R.id.rl_camera_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectCameraTv.setText(getResources().getString(R.string.sign_launch_camera_front));
                mSelectCameraPop.dismiss();
                isFrontCamera = true;
            }
        });
        mSelectCameraPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSelectCameraPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(1f);
            }
        });
        mSelectCameraPop.setOutsideTouchable(true);
        mSelectCameraPop.setFocusable(true);
    }

    /**
     * The activity is passed twice, as the view and as the LocationResultCallback, so location
     * results arrive in onLocationSuccess and onLocationFailed.
     */
    private void initPresenter() {
        mLaunchSignPresenter = new LaunchSignPresenterImpl();
        mLaunchSignPresenter.init(this, this);
    }

    /**
     * Hides the keyboard opened by the loan amount field before showing the full-screen
     * installment popup.
     */
    private void showSelectInstallmentPop() {
        if (mSelectInstallmentPop == null) {
            initSelectBankPop();
        }
        hideInput(mLoanAmountEt);
        mSelectInstallmentPop.showAtLocation((View) findViewById(R.id.rl_sign_launch_main), Gravity.BOTTOM, 0, 0);
        darkenBackground(0.4f);
    }

    /**
     * Sets the whole window alpha: 0.4 while a popup is up and 1 on dismiss; FLAG_DIM_BEHIND is
     * added on every call and never cleared.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }


    /**
     * Builds the installment popup with a preset list and a free entry box; both paths set the
     * label, the parameter's installment number and the selected flag, then close the popup.
     */
    private void initSelectBankPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_installments, null);
        // This popup fills the whole screen and, unlike the other two, is not marked
        // outside-touchable, so it closes through a choice, confirm or the back key.
        mSelectInstallmentPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSelectInstallmentPop.setFocusable(true);
        mSelectInstallmentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(1f);
            }
        });
        mInstallmentRv = contentView.findViewById(R.id.rv_selectInstallment);
        // The entry box raises the keyboard itself when tapped, since it lives inside the popup's
        // own window.
        final EditText et = contentView.findViewById(R.id.et_installments_input);
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput(v);
            }
        });
        TextView confirm = contentView.findViewById(R.id.tv_installment_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or blank input is ignored and the popup stays open.
                if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                    mInstallmentTv.setText(et.getText().toString().trim());
                    mSignParameter.setInstalmentNum(Integer.parseInt(et.getText().toString().trim()));
                    isInstallmentSelected = true;
                    checkButtonStatus();
                    hideInput(et);
                    mSelectInstallmentPop.dismiss();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mInstallmentRv.setLayoutManager(layoutManager);
        // The list is kept in a field so the item click can map an adapter position back to its
        // value.
        mInstallmentList = ParameterUtils.getInstallmentList();
        mBankInfoAdapter = new InstallmentAdapter(mInstallmentList, this);
        mBankInfoAdapter.setOnItemClickListener(new OnAdapterClickListener() {
            @Override
            public void onItemClick(int position) {
                mInstallmentTv.setText(mInstallmentList.get(position) + "");
                mSignParameter.setInstalmentNum(mInstallmentList.get(position));
                isInstallmentSelected = true;
                checkButtonStatus();
                mSelectInstallmentPop.dismiss();
            }
        });
        mInstallmentRv.setAdapter(mBankInfoAdapter);
        mInstallmentRv.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Opens the ID-card camera for one side; the side flag comes back in "photo_direction" along
     * with "photo_path" and "photo_url".
     */
    private void startTakePhoto(boolean isFrontDirection) {
        Intent intent = new Intent();
        intent.setClass(this, TakePhotoAvtivity.class);
        intent.putExtra("photo_direction", isFrontDirection);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    /**
     * Opens the full preview for an ID-card side; a RESULT_OK result is handled as discarding that
     * side's photo.
     */
    private void startPreviewPhoto(boolean isFrontDirection, String picPath) {
        Intent intent = new Intent();
        intent.setClass(this, BigPhotoActivity.class);
        intent.putExtra("big_pic_direction", isFrontDirection);
        intent.putExtra("big_pic_path", picPath);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    /**
     * Opens the picture activity for material slot 1 or 2; the index returns as "icbc_pic_index"
     * to pick the slot.
     */
    private void startTakePhoto(int materialIndex) {
        Intent intent = new Intent();
        intent.setClass(this, ICBCTakePicAvtivity.class);
        intent.putExtra("icbc_pic_index", materialIndex);
        startActivityForResult(intent, REQUEST_CODE_PHOTO_ICBC);
    }

    /**
     * Preview for a material slot; a RESULT_OK return clears that slot and drops its URL from
     * mDataPicUrlList.
     */
    private void startPreviewPhoto(int materialIndex, String picPath) {
        Intent intent = new Intent();
        intent.setClass(this, ICBCCheckPicActivity.class);
        intent.putExtra("icbc_pic_index", materialIndex);
        intent.putExtra("big_pic_path", picPath);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW_ICBC);
    }


    /**
     * Routes every sub-activity result by request code; a result that fails its RESULT_OK and
     * null-data checks leaves the screen unchanged, except in the face and living detection cases,
     * which close the sign dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        String photoPath;
        String photoUrl;
        boolean isFrontDiretion;
        switch (requestCode) {
            // A front-side result also carries the name and ID read from the card;
            // updateClientinfo writes them only into fields that are still editable.
            case REQUEST_CODE_PHOTO:
                if (resultCode == RESULT_OK && data != null) {
                    isFrontDiretion = data.getBooleanExtra("photo_direction", true);
                    photoPath = data.getStringExtra("photo_path");
                    photoUrl = data.getStringExtra("photo_url");
                    if (isFrontDiretion) {
                        updateClientinfo(data.getStringExtra("photo_name"), data.getStringExtra("photo_id"));
                        mFrontPicPath = photoPath;
                        // The parameter gets the uploaded URL while mFrontPicPath keeps the local
                        // file for preview and later deletion.
                        mSignParameter.setIdCardFront(photoUrl);
                        isFrontPicDone = true;
                    } else {
                        mBackPicPath = photoPath;
                        mSignParameter.setIdCardVerso(photoUrl);
                        isBackPicDone = true;
                    }
                    // Shows the decoded photo and swaps to the show tile before re-checking the
                    // button.
                    updateClientCardPic(isFrontDiretion, photoPath);
                    updateShowPhotoInfo(isFrontDiretion, true);
                    checkButtonStatus();
                }
                break;
            case REQUEST_CODE_PREVIEW:
                if (resultCode == RESULT_OK && data != null) {
                    // The default here is false, so a preview result missing the extra is treated
                    // as the back side.
                    isFrontDiretion = data.getBooleanExtra("big_pic_direction", false);


                    // Only a locally taken photo goes back to its take tile; a side loaded from
                    // the server keeps its preview tile.
                    if (isFrontDiretion){
                        if (!isFrontLoaded){
                            updateShowPhotoInfo(true, false);
                        }
                    }else{
                        if (!isBackLoaded){
                            updateShowPhotoInfo(false, false);
                        }
                    }


                    // For a locally taken side the done flag clears, so module "1" fails until a
                    // new photo for that side comes back.
                    if (isFrontDiretion) {
                        isFrontPicDone = isFrontLoaded;
                    } else {
                        isBackPicDone = isBackLoaded;
                    }
                    checkButtonStatus();
                }
                break;
            case REQUEST_CODE_CAR:
                if (resultCode == RESULT_OK && data != null) {
                    String carType = data.getStringExtra("car_name");
                    mSelectCarTv.setText(carType);
                    mSignParameter.setCarType(carType);
                    isCarSelected = true;
                    checkButtonStatus();
                }
                break;
            case REQUEST_CODE_FACE:
                // Only this result code with a non-empty face path continues: the parameter is
                // rebuilt from the views and the face image is uploaded. A result code of 0 closes
                // the sign dialog and stops the flow.
                if (resultCode == 157 && data != null) {
                    String facePath = data.getStringExtra("facepath");
                    if (!TextUtils.isEmpty(facePath)) {
                        updateSignParameter();
                        mLaunchSignPresenter.uploadSignImg(facePath, mSignParameter, locationStr, isFrontCamera);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    dismissSignLoadingDialog();
                }
                break;
            case REQUEST_CODE_PHOTO_ICBC:
                // Decodes and stores the picture for slot 1 or 2, records its URL, then swaps the
                // slot to its show tile; an index of 0 from a missing extra changes nothing.
                if (resultCode == RESULT_OK && data != null) {
                    int materialIndex = data.getIntExtra("icbc_pic_index", 0);
                    photoPath = data.getStringExtra("photo_path");
                    photoUrl = data.getStringExtra("photo_url");
                    updateDataCardPic(materialIndex, photoPath, photoUrl);
                    updateShowDataInfo(materialIndex, true);
                }
                break;
            case REQUEST_CODE_PREVIEW_ICBC:
                if (resultCode == RESULT_OK && data != null) {
                    int materialIndex = data.getIntExtra("icbc_pic_index", 0);
                    updateShowDataInfo(materialIndex, false);
                }
                break;
            // Result of detection started with isRequesting true: success moves on to the
            // presenter's auto sign, failure closes the dialog and shows the detection-failed
            // message.
            case REQUESTCODE_LIVINGDETECTION_ICBC:
                if (resultCode == RESULT_OK) {
                    mLaunchSignPresenter.beginAutoSign();
                } else {
                    dismissSignLoadingDialog();
                    showErrorDialog(getResources().getString(R.string.alive_failed));
                }
                break;
            case REQUESTCODE_LIVINGDETECTION_OTHER:
                if (resultCode == RESULT_OK) {
                    // Result of detection started with isRequesting false: the presenter saves the
                    // detection picture and returns its path, which is uploaded at once.
                    final String facePath = mLaunchSignPresenter.saveLivingPicByICBC();
                    mLaunchSignPresenter.uploadSignImg(facePath, mSignParameter, locationStr, isFrontCamera);
                } else {
                    dismissSignLoadingDialog();
                    showErrorDialog(getResources().getString(R.string.alive_failed));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rewrites the parameter from the current views according to the field codes; values for
     * absent codes are blanked (empty string, 0 or null).
     */
    private void updateSignParameter() {

        List<String> signList = null;
        // With no field codes the method returns at once and the parameter keeps whatever earlier
        // steps wrote into it.
        if (mSignFieldStr != null && !TextUtils.isEmpty(mSignFieldStr)) {
            signList = Arrays.asList(mSignFieldStr.split(","));
        } else {
            return;
        }

        // Without "2", the loan amount mirrors the actual loan amount and the car type is blanked;
        // with "2", the loan amount comes from the intended amount field. Example "1,3": actual =
        // formatted loan text, loan amount = the same value, car type "".
        if (!signList.contains("2")) {
            if (!signList.contains("3")) {
                mSignParameter.setActualLoanAmount("");
            } else {
                mSignParameter.setActualLoanAmount(Commons.formatInput(mLoanAmountEt.getText().toString().trim()));
            }
            mSignParameter.setLoanAmount(mSignParameter.getActualLoanAmount());
            mSignParameter.setCarType("");

        } else {
            if (!signList.contains("3")) {
                mSignParameter.setActualLoanAmount("");
            } else {
                mSignParameter.setActualLoanAmount(Commons.formatInput(mLoanAmountEt.getText().toString().trim()));
            }
            mSignParameter.setLoanAmount(mIntentAmountEt.getText().toString().trim());
        }

        // Without "6" and "2" the actual amount is set again and property blanked; with "6",
        // property and intended amount are taken from their fields.
        if ((!signList.contains("6") && !signList.contains("2"))) {
            if (!signList.contains("3")) {
                mSignParameter.setActualLoanAmount("");
            } else {
                mSignParameter.setActualLoanAmount(Commons.formatInput(mLoanAmountEt.getText().toString().trim()));
            }
            mSignParameter.setLoanAmount(mSignParameter.getActualLoanAmount());
            mSignParameter.setProperty("");
        } else if (signList.contains("6")) {
            if (!signList.contains("3")) {
                mSignParameter.setActualLoanAmount("");
            } else {
                mSignParameter.setActualLoanAmount(Commons.formatInput(mLoanAmountEt.getText().toString().trim()));
            }
            mSignParameter.setProperty(mIntentPropertyEt.getText().toString().trim());
            mSignParameter.setLoanAmount(mIntentAmountEt.getText().toString().trim());

        }
        // 客户信息
        if (!signList.contains("1")) {
            // Without code "1" the client name and ID are sent empty, even if values were
            // pre-filled from the Intent.
            mSignParameter.setClientName("");
            mSignParameter.setClientIdCard("");
        } else {
            mSignParameter.setClientName(mClientNameEt.getText().toString().trim());
            mSignParameter.setClientIdCard(mClientIdEt.getText().toString().trim());
        }

        // 期数
        if (!signList.contains("4")) {
            mSignParameter.setInstalmentNum(0);
        } else {
            // With code "4" the label text is parsed; it holds digits when it was set from the
            // preset list, the confirm box, the Intent or server data.
            mSignParameter.setInstalmentNum(Integer.parseInt(mInstallmentTv.getText().toString().trim()));
        }

        // 资料
        if (!signList.contains("5")) {
            // Without code "5" the file list is cleared; with it, the list is only set when at
            // least one material URL exists, so an empty list leaves the previous value.
            mSignParameter.setFileListUrl(null);
        } else {
            if (!mDataPicUrlList.isEmpty()) {
                mSignParameter.setFileListUrl(mDataPicUrlList);
            }
        }

    }

    /**
     * Fills name and ID read from the front photo, skipping any field locked by preset or server
     * data.
     */
    private void updateClientinfo(String name, String idNumber) {
        if (mClientIdEt.isEnabled() && idNumber != null) {
            mClientIdEt.setText(idNumber);
        }
        if (mClientNameEt.isEnabled() && name != null) {
            mClientNameEt.setText(name);
        }
    }

    /**
     * Toggles the take and show tiles of one ID-card side; clearing also blanks the preview image
     * so a stale picture is not shown next time.
     */
    private void updateShowPhotoInfo(boolean isFrontDiretion, boolean isPicDone) {
        if (isFrontDiretion) {
            mTakeFrontPhotoRl.setVisibility(isPicDone ? View.GONE : View.VISIBLE);
            mShowFrontPhotoRl.setVisibility(isPicDone ? View.VISIBLE : View.GONE);
            if (!isPicDone) {
                mFrontPicIv.setImageBitmap(null);
            }

        } else {
            mTakeBackPhotoRl.setVisibility(isPicDone ? View.GONE : View.VISIBLE);
            mShowBackPhotoRl.setVisibility(isPicDone ? View.VISIBLE : View.GONE);
            if (!isPicDone) {
                mBackPicIv.setImageBitmap(null);
            }
        }
    }

    /**
     * Toggles a material slot's tiles; on clearing, the slot's remembered URL is removed from the
     * upload list, which is only done when it is non-empty and present.
     */
    private void updateShowDataInfo(int materialIndex, boolean isPicDone) {
        switch (materialIndex) {
            case 1:
                mTakeFirstDataPhotoRl.setVisibility(isPicDone ? View.GONE : View.VISIBLE);
                mShowFirstDataPhotoRl.setVisibility(isPicDone ? View.VISIBLE : View.GONE);
                if (!isPicDone) {
                    mFirstDataPicIv.setImageBitmap(null);
                    if (!TextUtils.isEmpty(mFirstDataPicUrl) && mDataPicUrlList.contains(mFirstDataPicUrl)) {
                        mDataPicUrlList.remove(mFirstDataPicUrl);
                    }
                }
                break;
            case 2:
                mTakeSecDataPhotoRl.setVisibility(isPicDone ? View.GONE : View.VISIBLE);
                mShowSecDataPhotoRl.setVisibility(isPicDone ? View.VISIBLE : View.GONE);
                if (!isPicDone) {
                    mSecDataPicIv.setImageBitmap(null);
                    if (!TextUtils.isEmpty(mSecDataPicUrl) && mDataPicUrlList.contains(mSecDataPicUrl)) {
                        mDataPicUrlList.remove(mSecDataPicUrl);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * The image is shown only when the file decodes; an empty path or undecodable file leaves the
     * current preview untouched, though the caller still swaps to the show tile.
     */
    private void updateClientCardPic(boolean isFrontDiretion, String photoPath) {
        Bitmap bitmap;
        if (!TextUtils.isEmpty(photoPath)) {
            bitmap = BitmapFactory.decodeFile(photoPath);
            if (bitmap != null) {
                if (isFrontDiretion) {
                    mFrontPicIv.setImageBitmap(bitmap);
                } else {
                    mBackPicIv.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Shows a material picture and records its path and URL; the URL is appended only when the
     * file decodes. The take tile is hidden after this, so a slot's URL leaves the list through
     * the preview-discard path before a replacement can be added.
     */
    private void updateDataCardPic(int materialIndex, String mPicPath, String mPicUrl) {
        Bitmap bitmap;
        if (!TextUtils.isEmpty(mPicPath)) {
            bitmap = BitmapFactory.decodeFile(mPicPath);
            if (bitmap != null) {
                switch (materialIndex) {
                    case 1:
                        mFirstDataPicIv.setImageBitmap(bitmap);
                        mFirstDataPicPath = mPicPath;
                        mFirstDataPicUrl = mPicUrl;
                        mDataPicUrlList.add(mFirstDataPicUrl);
                        break;
                    case 2:
                        mSecDataPicIv.setImageBitmap(bitmap);
                        mSecDataPicPath = mPicPath;
                        mSecDataPicUrl = mPicUrl;
                        mDataPicUrlList.add(mSecDataPicUrl);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Back first closes an open installment or question popup; the camera popup is focusable and
     * closes on back by itself.
     */
    @Override
    public void onBackPressed() {
        if (mSelectInstallmentPop != null && mSelectInstallmentPop.isShowing()) {
            mSelectInstallmentPop.dismiss();
        } else if (mSelectQuestionPop != null && mSelectQuestionPop.isShowing()) {
            mSelectQuestionPop.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Switches the general loading dialog, which is separate from the sign progress dialog.
     */
    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * The sign progress dialog is closed before any error is shown, so an error never sits under
     * it.
     */
    @Override
    public void showErrorDialog(String message) {
        dismissSignLoadingDialog();
        showErrorInfo(message);
    }

    @Override
    public void showErrorToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorDialog(String msg, boolean isLocation) {
        dismissSignLoadingDialog();
        showErrorInfo(msg, isLocation);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Builds the progress dialog on first call and shows it on every call; the cancel button and
     * its divider are hidden each time until showSignLoadingCandle(true).
     */
    @Override
    public void showSignLoadingDialog() {
        // 开启Loading模式的Dilog
        if (mSignDialog == null) {
            mSignDialog = new Dialog(this);
            mSignDialog.setCanceledOnTouchOutside(false);
            mSignDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window dialogWindow = mSignDialog.getWindow();
            if (dialogWindow != null) {
                mSignDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            View contentView = View.inflate(this, R.layout.dialog_sigin_begin, null);
            mLoadingInfoTv = contentView.findViewById(R.id.tv_signlaunch_dialog_info);
            mSignLoadingCancleBtn = contentView.findViewById(R.id.tv_signlaunch_cancle);
            mSignLoadingCancleLine = contentView.findViewById(R.id.view_line);
            contentView.findViewById(R.id.tv_signlaunch_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel aborts the presenter's current request and stops any call in
                    // progress; the dialog itself is closed through the presenter's later
                    // callbacks.
                    mLaunchSignPresenter.cancleCurrentRequeest();
                    mLaunchSignPresenter.stopCalling();
                }
            });
            mSignDialog.setContentView(contentView);

        }
        mSignDialog.show();
        mSignLoadingCancleBtn.setVisibility(View.GONE);
        mSignLoadingCancleLine.setVisibility(View.GONE);
        // The size is set after show() so the window exists; 300 by 190 dp is converted to pixels
        // by ScreenUtil.
        Window dialogWindow = mSignDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams p = mSignDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.height = ScreenUtil.dip2px(190);
            p.width = ScreenUtil.dip2px(300);
            mSignDialog.getWindow().setAttributes(p);     //设置生效
        }
    }

    @Override
    public void updateSignLoadingDialog(String message) {
        // Text updates are dropped while the dialog is not showing.
        if (mSignDialog != null && mSignDialog.isShowing()) {
            mLoadingInfoTv.setText(message);
        }
    }

    @Override
    public void showSignLoadingCandle(boolean isShow) {
        mSignLoadingCancleBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mSignLoadingCancleLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismissSignLoadingDialog() {
        if (mSignDialog != null && mSignDialog.isShowing()) {
            mSignDialog.dismiss();
        }
    }

    @Override
    public void updateBankStatus(boolean isOnlineStatus) {
        bankStatus.setText(isOnlineStatus ? R.string.sign_selectstatus_online : R.string.sign_selectstatus_offline);
        bankStatus.setTextColor(isOnlineStatus ? getResources().getColor(R.color.bank_online) : getResources().getColor(R.color.bank_offline));
    }

    @Override
    public void beginVideoSign(String orderNo, String signOn) {
        Intent intent = new Intent();
        intent.setClass(LaunchSignActivity.this, VideoSignActivity.class);
        intent.putExtra("call_account", orderNo);
        intent.putExtra("autosign_signon", signOn);
        startActivity(intent);
    }

    @Override
    public void updateAutoSignInfo(String nimAccid, String nimToken) {
        accid = nimAccid;
        token = nimToken;
    }

    /**
     * Starts AutoSignActivity with the camera choice, stored NIM credentials and the video quality
     * from the presenter; the activity keeps running underneath.
     */
    @Override
    public void beginAutoSign(String orderNo, String bankCode, int videoQuality) {
        Intent intent = new Intent();
        intent.setClass(LaunchSignActivity.this, AutoSignActivity.class);
        intent.putExtra("autosign_signon", orderNo);
        intent.putExtra("autosign_bankcode", bankCode);
        intent.putExtra("autosign_camera", isFrontCamera);
        intent.putExtra("nim_accid", accid);
        intent.putExtra("nim_token", token);
        intent.putExtra("video_quality", videoQuality);
        startActivity(intent);
    }

    /**
     * Used when the presenter wants detection before auto sign: "1" and unknown types skip
     * detection, "2" uses AliveActivity and "3" or "4" use the Face++ path, each with isRequesting
     * true so success leads to beginAutoSign.
     */
    @Override
    public void beginLivingDetection2(String aliveType) {
        switch (aliveType) {
            case "1":
                mLaunchSignPresenter.beginAutoSign();
                break;
            case "2":
                doLivingDetectionByICBC(true);
                break;
            case "3":
                doLivingDetectionByFacePlus(true);
                break;
            case "4":
                doLivingDetectionByFacePlus(true);
                break;
            default:
                mLaunchSignPresenter.beginAutoSign();
                break;
        }
    }

    /**
     * Same dispatch as beginLivingDetection2 but success ends in uploadSignImg; types "1" and
     * unknown upload straight away with no face image or token.
     */
    @Override
    public void beginLivingDetection(String aliveType) {
        switch (aliveType) {
            case "1":
                mLaunchSignPresenter.uploadSignImg(null, null, mSignParameter, locationStr, isFrontCamera);
                break;
            case "2":
                doLivingDetectionByICBC(false);
                break;
            case "3":
                doLivingDetectionByFacePlus(false);
                break;
            case "4":
                doLivingDetectionByFacePlus(false);
                break;
            default:
                mLaunchSignPresenter.uploadSignImg(null, null, mSignParameter, locationStr, isFrontCamera);
                break;
        }
    }

    @Override
    public void updateSignModule(List<String> fieldList) {
        if (fieldList != null && !fieldList.isEmpty()) {
            for (String item : fieldList) {
                showSignModule(item, true);
            }
            intentTitle.setVisibility(fieldList.contains("2")
                    || fieldList.contains("3")
                    || fieldList.contains("4") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Applies server data: each non-empty value is shown and its view locked, ID-card images are
     * loaded by URL and marked done and server-loaded, and money fields go into the parameter; a
     * null data object changes nothing.
     */
    @Override
    public void updateSignInfo(SignInfoResult result) {
        if (result.getData() != null) {
            if (!TextUtils.isEmpty(result.getData().getIdCardFront())) {
                updateShowPhotoInfo(true, true);
                // The URL is stored as the "path" too, so preview opens with the URL and
                // reSetSignInfo later passes it to Commons.deletePic.
                Uri uri = Uri.parse(result.getData().getIdCardFront());
                Picasso.get()
                        .load(uri)
                        .into(mFrontPicIv);

                mFrontPicPath = result.getData().getIdCardFront();
                mSignParameter.setIdCardFront(result.getData().getIdCardFront());
                isFrontPicDone = true;
                isFrontLoaded=true;
            }
            if (!TextUtils.isEmpty(result.getData().getIdCardVerso())) {
                updateShowPhotoInfo(false, true);
                Uri uri = Uri.parse(result.getData().getIdCardVerso());
                Picasso.get()
                        .load(uri)
                        .into(mBackPicIv);


                mBackPicPath = result.getData().getIdCardVerso();
                mSignParameter.setIdCardVerso(result.getData().getIdCardVerso());
                isBackPicDone = true;

                isBackLoaded=true;
            }
            if (!TextUtils.isEmpty(result.getData().getUserName())) {
                mClientNameEt.setText(result.getData().getUserName());
                mClientNameEt.setEnabled(false);
            }
            if (!TextUtils.isEmpty(result.getData().getIdCard())) {
                mClientIdEt.setText(result.getData().getIdCard());
                mClientIdEt.setEnabled(false);
            }
            if (!TextUtils.isEmpty(result.getData().getCarType())) {
                mSelectCarTv.setText(result.getData().getCarType());
                mSelectCarTv.setEnabled(false);
                mSignParameter.setCarType(result.getData().getCarType());
                isCarSelected = true;
            }
            if (!TextUtils.isEmpty(result.getData().getLoanAmount())) {
                // Intended amount, property and actual loan amount are only placed in their views
                // here; updateSignParameter copies them into the parameter at launch time.
                mIntentAmountEt.setText(result.getData().getLoanAmount());
                mIntentAmountEt.setEnabled(false);
            }
            if (!TextUtils.isEmpty(result.getData().getProperty())) {
                mIntentPropertyEt.setText(result.getData().getProperty());
                mIntentPropertyEt.setEnabled(false);
            }

            if (!TextUtils.isEmpty(result.getData().getActualLoanAmount())) {
                mLoanAmountEt.setText(result.getData().getActualLoanAmount());
                mLoanAmountEt.setEnabled(false);
            }
            // Zero or negative counts are treated as unset, matching the 0 default in initData.
            if (result.getData().getInstalmentNum() > 0) {
                mInstallmentTv.setText(String.valueOf(result.getData().getInstalmentNum()));
                mInstallmentTv.setEnabled(false);
                mSignParameter.setInstalmentNum(result.getData().getInstalmentNum());
                isInstallmentSelected = true;
            }
            if (!TextUtils.isEmpty(result.getData().getBankName())) {
                // Bank status is written only when a bank name is present; otherwise both labels
                // stay as they were.
                bankNameTv.setText(result.getData().getBankName() + "：");
                bankStatus.setText(result.getData().isOnlineStatus() ? R.string.sign_selectstatus_online : R.string.sign_selectstatus_offline);
                bankStatus.setTextColor(result.getData().isOnlineStatus() ? getResources().getColor(R.color.bank_online) : getResources().getColor(R.color.bank_offline));
            }
            if (!TextUtils.isEmpty(result.getData().getFirstMoney())) {
                mSignParameter.setFirstMoney(result.getData().getFirstMoney());
            }
            if (!TextUtils.isEmpty(result.getData().getInstallmentMoney())) {
                mSignParameter.setInstallmentMoney(result.getData().getInstallmentMoney());
            }
            if (!TextUtils.isEmpty(result.getData().getServiceFee())) {
                mSignParameter.setServiceFee(result.getData().getServiceFee());
            }
            if (!TextUtils.isEmpty(result.getData().getCarPrice())) {
                mSignParameter.setCarPrice(result.getData().getCarPrice());
            }
            // One button check after all fields change, since setText on a watched field already
            // re-checked the button on the way.
            checkButtonStatus();
        }
    }

    @Override
    public void showCallErrorDlalog() {
        dismissSignLoadingDialog();
        dissmissErrorDialog();
        final CallErrorDialog callErrorDialog = new CallErrorDialog(this);
        callErrorDialog.setConfirmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callErrorDialog.dismiss();
                showSignLoadingDialog();
                updateSignLoadingDialog("正在重新发起面签");
                mLaunchSignPresenter.getCallInfo(null, 0);
            }
        });
        // Skips showing when the activity is finishing, since a dialog cannot be attached to a
        // closing window.
        if (!isFinishing()) {
            callErrorDialog.show();
        }
    }

    @Override
    public void updatePopList(List<BankListResult.BankInfo> bankList) {

    }

    @Override
    public void updateQuestionList(List<QuestionResult.Question> questions) {
        mQuestionList = questions;
        showSelectQuestionPop();
    }

    @Override
    public void showDefaultQuestion(List<QuestionResult.Question> questions) {
        mQuestionList = questions;
        if (!mQuestionList.isEmpty()) {
            mSelectQuestionTv.setText(mQuestionList.get(0).getTypeName());
            mSignParameter.setQuestionTypeId(mQuestionList.get(0).getId());
            isQuestionSelected = true;
            checkButtonStatus();
        }
    }

    @Override
    public void onLocationSuccess(String location) {
        // Positioning stops after the first result; an empty address leaves the label at
        // "locating" and the button disabled.
        mLaunchSignPresenter.stopLocation();
        if (!TextUtils.isEmpty(location)) {
            locationStr = location;
            mLocationTv.setText(location);
            // The address goes both into locationStr for checkLocation and uploads and into the
            // parameter's site.
            mSignParameter.setSite(location);
            checkButtonStatus();
        }
    }

    @Override
    public void onLocationFailed() {
        mLaunchSignPresenter.stopLocation();
        mLocationTv.setText(getResources().getString(R.string.sign_location_failed));
        locationStr = "";
        checkButtonStatus();
    }


    /**
     * Maps one code to its views; "2" and "6" both use the intended amount row, and codes outside
     * "1" to "6" show nothing.
     */
    private void showSignModule(String moduleType, boolean isShow) {
        switch (moduleType) {
            case "1":
                accountPhotoLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
                accountPhotoTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
                accountInfoTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
                accountNameLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
                accountIDLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
                break;
            case "2":
                intentCarRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
                intentAmountRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
                break;
            case "3":
                loanAmountRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
                break;
            case "4":
                installmentRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
                break;
            case "5":
                otherTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
                otherLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
                break;
            case "6":
                intentPropertyRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
                intentAmountRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
            default:
                break;
        }
    }


    /**
     * Starts AliveActivity with the motion sequence from Settings and a motion timeout of 10;
     * isRequesting picks the request code and so which branch handles the result.
     */
    private void doLivingDetectionByICBC(boolean isRequesting) {
        Intent mIntent = new Intent();
        mIntent.setClass(LaunchSignActivity.this, AliveActivity.class);
        mIntent.putExtra("extra_sequences", Settings.INSTANCE.getSequencesInt(getApplicationContext()));
        mIntent.putExtra("extra_motion_timeout", 10);
        startActivityForResult(mIntent, isRequesting ? REQUESTCODE_LIVINGDETECTION_ICBC : REQUESTCODE_LIVINGDETECTION_OTHER);
    }


    /**
     * Requests a biz token with the client name and ID from the parameter and a fresh random UUID
     * for each attempt; the detection result is handled on the UI thread.
     */
    private void doLivingDetectionByFacePlus(final boolean isRequesting) {
        String uuid = UUID.randomUUID().toString();
        MegLiveHelper.getInstance().setManifestPack(this, manifestPack).getBizToken(LaunchSignActivity.this,
                "meglive",
                1,
                mSignParameter.getClientName(),
                mSignParameter.getClientIdCard(),
                uuid,
                new DetectCallback() {
                    @Override
                    public void onDetectFinish(final String bizToken, final int errorCode, final String errorMessage, final String faceImagePath) {
                        // The callback is moved to the main thread because it updates dialogs,
                        // shows toasts and calls the presenter, which touches views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Goes on only when errorCode is 1000 and an image path exists;
                                // anything else closes the sign dialog and shows the
                                // detection-failed toast.
                                if (errorCode == 1000 && !TextUtils.isEmpty(faceImagePath)) {
                                    if (isRequesting) {
                                        mLaunchSignPresenter.beginAutoSign();
                                    } else {
                                        mLaunchSignPresenter.uploadSignImg(faceImagePath, bizToken, mSignParameter, locationStr, isFrontCamera);
                                    }
                                } else {
                                    dismissSignLoadingDialog();
                                    Toast.makeText(LaunchSignActivity.this, getResources().getString(R.string.alive_failed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });

    }

    /**
     * The parameter must be rebuilt from the views first so the presenter receives the current
     * inputs with unused codes blanked.
     */
    private void doSDKLogin() {
        updateSignParameter();
        mLaunchSignPresenter.doSDKLogin(mSignParameter, locationStr, isFrontCamera);
    }

    /**
     * The button is enabled only when every listed module is complete, a location is available or
     * not needed, and a question type is chosen; the result is also returned.
     */
    private boolean checkButtonStatus() {
        boolean isSubmit = handleInputStatus(mSignFieldStr) && checkLocation()&&isQuestionSelected;
        mSignLaunchBtn.setEnabled(isSubmit);
        return isSubmit;
    }

    /**
     * Without an assurer number a location is required; with one, the assurer number "D23010116"
     * passes without a location and every other one needs it.
     */
    private boolean checkLocation() {
        if (TextUtils.isEmpty(assurerNo)) {
            return !TextUtils.isEmpty(locationStr);
        } else {
            return "D23010116".equals(assurerNo) || !TextUtils.isEmpty(locationStr);
        }
    }


    /**
     * Every code in the field string must pass handleStatusByIndex; an empty string or any unknown
     * code keeps the button disabled. Example "1,5": both card photos plus name and ID are
     * required, and "5" always passes.
     */
    private boolean handleInputStatus(String mSignFieldStr) {
        if (mSignFieldStr == null || TextUtils.isEmpty(mSignFieldStr)) {
            return false;
        }

        // 根据Index 获取某个加载出来 View 的实际输入状态，获取输入状态为true 的集合，和 mSignFieldStr 进行对比查看输入框的输入状态是否正确，无输入则按钮不可以点击。
        String[] items = mSignFieldStr.split(",");
        List<String> fieldList = Arrays.asList(items);
        for (String moduleIndex : fieldList) {
            if (!handleStatusByIndex(moduleIndex)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Per-code completeness: "1" both card photos, name and ID; "2" car and intended amount; "3"
     * actual loan amount; "4" installment chosen; "5" always true; "6" property and intended
     * amount; anything else false.
     */
    private boolean handleStatusByIndex(String moduleIndex) {
        if (moduleIndex == null || TextUtils.isEmpty(moduleIndex)) {
            return false;
        }
        boolean inputStatus = false;
        switch (moduleIndex) {
            case "1":
                inputStatus = isFrontPicDone && isBackPicDone &&
                        mClientNameEt.getText().toString().trim().length() > 0 && mClientIdEt.getText().toString().trim().length() > 0;
                break;
            case "2":
                inputStatus = isCarSelected && mIntentAmountEt.getText().toString().trim().length() > 0;
                break;
            case "3":
                inputStatus = mLoanAmountEt.getText().toString().trim().length() > 0;
                break;
            case "4":
                inputStatus = isInstallmentSelected;
                break;
            case "5":
                inputStatus = true;
                break;
            case "6":
                inputStatus = mIntentPropertyEt.getText().toString().trim().length() > 0&&mIntentAmountEt.getText().toString().trim().length() > 0;
                break;
            default:
                break;
        }
        return inputStatus;
    }

    /**
     * IDs shorter than 15 characters after trimming are rejected with an error dialog and face
     * recognition is not started.
     */
    private boolean checkInputIdNumber() {
        String idNumberStr = mClientIdEt.getText().toString().trim();
        if (idNumberStr.length() < 15) {
            showErrorInfo(getResources().getString(R.string.sign_launch_id_invalid));
            return false;
        }
        return true;
    }

    /**
     * Starts EllezoFdActivity with a camera index chosen by the camera setting; its result comes
     * back under REQUEST_CODE_FACE.
     */
    @Override
    public void startFaceRecognition() {
        if (checkInputIdNumber()) {
            Intent intent = new Intent();
            intent.setClass(this, EllezoFdActivity.class);
            intent.putExtra("FDCameraIndex", isFrontCamera ? 98 : 99);
            startActivityForResult(intent, REQUEST_CODE_FACE);
        }
    }


    @Subscribe
    public void reSetSignInfo(SignSuccessMessage message) {
        // 清理存储的临时文件
        Commons.deletePic(mFrontPicPath);
        Commons.deletePic(mBackPicPath);
        Commons.deletePic(mFirstDataPicPath);
        Commons.deletePic(mSecDataPicPath);
        finish();
    }

    @Subscribe
    public void onClientHangUp(QuitMessage message) {
        mLaunchSignPresenter.hangUP(true);
    }

    @Override
    protected void onDestroy() {
        // Logs out of NIM when the screen goes away and undoes the EventBus registration made in
        // onCreate.
        NIMClient.getService(AuthService.class).logout();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Needs any view attached to this window, since its window token is what the input manager
     * hides from.
     */
    public void hideInput(View currentView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }

    /**
     * Requests the keyboard for the given view, which must be focusable and in a shown window to
     * take effect.
     */
    public void showInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    public boolean checkInputProperty(String propertyInfo) {
        if (!TextUtils.isEmpty(propertyInfo)) {
            String regex = "^[A-Za-z0-9\u4e00-\u9fa5]+$";
            return propertyInfo.matches(regex);
        }
        return false;

    }

}
