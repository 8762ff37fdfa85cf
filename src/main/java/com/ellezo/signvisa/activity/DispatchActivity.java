/*
 * Drives a queue of identity checks that must be finished before contract signing, then hands off
 * to the signing screens. `authlist` holds the pending step names in order, and its first entry
 * decides what `checkSubmit` and `passJump` do next. A step is removed when its server call
 * succeeds or when a capture screen returns a face image. Every network call posts a JSON body
 * with its own `serviceId` to `electronSignBean.getHost()`. All responses go through the single
 * `httpListener`, which branches on the request code. Result codes returned by child screens are
 * passed on to this screen's caller before it closes.
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.dialog.ConfirmDialog;
import com.ellezo.signvisa.dialog.ExitConfirmDialog;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.callback.ContractCallback;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.BankCardSignBean;
import com.ellezo.signvisa.entity.ContractBean;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.signvisa.util.AuthNavigator;
import com.ellezo.signvisa.util.ContractStyleHelper;
import com.ellezo.signvisa.util.ContractUtil;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.Toast;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：     调度界面
 */
public class DispatchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed as `what` to `request(...)`. `httpListener` branches on them to tell
     * responses apart.
     */
    private static final int REQUST_BANKCARDSIGN = 1;
    private static final int REQUST_SENDSMS = 2;
    private static final int REQUST_SAVE = 3;
    private static final int REQUST_CHECKM_SMS = 4;
    public static final int REQUST_GET_LIST = 5;
    public static final int REQUST_CHECK_COMPLETE = 6;
    /**
     * View references, all bound in `findWidgets` from the `ellezo_activity_bocdispath` layout.
     */
    AppCompatCheckBox ContractCb;
    TextView mGatherTv;
    View mGatherView;
    ImageView mFrontIv;
    ImageView mBackIv;
    TextView mLocationTv;
    ImageView mFaceIv;
    LinearLayout mFaceBoxLin;
    EditText mRealNameEt;
    EditText mCardNoEt;
    EditText mBankNoEt;
    EditText mPhoneEt;
    TextView mSmsSendPhoneTv;
    TextView mNoteCodeTv;
    EditText mCodeEt;
    TextView mSubmitTv;
    CardView mSmsCardView;
    LinearLayout mMobildAuthLin;
    LinearLayout mFaceContrastAuthLin;
    TextView mPhonetar;
    TextView mBankNoStar;
    /**
     * `initComponent` sets these once from the launch-time `authlist`. Removing steps from the
     * list later does not clear them.
     */
    boolean isBodyAuth;
    boolean ismobileAuth;
    boolean isBankCardAuth;
    boolean isfaceContrastAuth;
    boolean isContractSign;
    /**
     * Countdown for the SMS button. A new one is created and started on each successful SMS send,
     * and `onDestroy` cancels whichever is current.
     */
    private TimeCount time;
    Dialog exitDialog;
    /**
     * Holds the business code from the last bank-card response. The string "0" means the card
     * check passed.
     */
    String busicode;
    /**
     * Ordered queue of remaining auth steps, with index 0 as the current step. `findWidgets`
     * replaces this initial list with the one from the intent.
     */
    List<String> authlist = new ArrayList<>();
    String authType;
    ElectronSignBean electronSignBean;
    TextView mReadContractTv;
    /**
     * `smsCode`, `bankNo` and `phoneNo` are copied from the input fields by `checkSave`. `save`
     * and `checkSms` send the values last copied.
     */
    String smsCode;
    String bankNo;
    String phoneNo;
    String latitude = "";
    String longitude = "";
    String imageAddr = "";
    LinearLayout mReadLin;
    /**
     * Mirrors the agreement checkbox. It starts true to match `setChecked(true)`, and `passJump`
     * blocks the contract step while it is false.
     */
    boolean read = true;
    /**
     * Null until a contract-list response arrives. `total` tracks its size and is passed to
     * `ContractUtil.openSign`.
     */
    List<ContractBean> contractBeanList;
    int total;
    LinearLayout mBankNoLin;
    View mBankNoLine;
    private StringRequest request;
    /**
     * Shared listener for every request in this screen. A body whose "code" is "0" is dispatched
     * by request code. Any other code shows the server's "msg". If the contract-list request
     * returns "-1", the screen also closes with `SIGN_BACK_SDK`.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {

        @Override
        public void onFailed(int what) {
            super.onFailed(what);
        }

        @Override
        public void onSucceed(int what, Result<String> response) {

            String string = response.getResult();
            try {
                JSONObject obj = new JSONObject(string);
                // `getString` throws `JSONException` when "code" is missing. The catch below only
                // prints it, so the flow simply stops there.
                String status = obj.getString("code");

                if ("0".equals(status)) {
                    Gson gson = new Gson();
                    switch (what) {
                        case REQUST_BANKCARDSIGN:
                            // A bank-card `busiCode` of "0` locks the card and phone fields and
                            // drops the head step, which `checkSubmit` had just matched as
                            // `bankCardAuth` or `threeElementAuth`. It then moves on to the next
                            // step.
                            BankCardSignBean bankCardSignBean = gson.fromJson(obj.getString("data"), BankCardSignBean.class);
                            busicode = bankCardSignBean.getBusiCode();
                            if ("0".equals(bankCardSignBean.getBusiCode())) {
                                mBankNoEt.setEnabled(false);
                                mPhoneEt.setEnabled(false);
                                authlist.remove(0);
                                checkSubmit();
                            } else {
                                Toast.custom(bankCardSignBean.getBusiMsg());
                            }
                            break;
                        case REQUST_SENDSMS:
                            // Each successful send restarts a 60-second countdown ticking every
                            // second, so the button stays disabled meanwhile.
                            time = new TimeCount(60000, 1000);
                            time.start();
                            break;
                        case REQUST_SAVE:
                            // After `save` succeeds, `checkSubmit` runs again. With a bank-card
                            // step at the head, it calls `loadData`.
                            checkSubmit();
                            break;
                        case REQUST_CHECKM_SMS:
                            // The size check keeps `remove(0)` from throwing on an empty list.
                            // `passJump` then routes to the next step.
                            if (authlist.size() != 0)
                                authlist.remove(0);
                            passJump();
                            break;
                        case REQUST_GET_LIST:
                            // A `TypeToken` is needed because Gson cannot recover
                            // `List<ContractBean>` from a plain class literal.
                            contractBeanList = gson.fromJson(obj.getString("data"), new TypeToken<List<ContractBean>>() {
                            }.getType());
                            if (contractBeanList != null)
                                total = contractBeanList.size();
                            setContractStyle();
                            break;
                        case REQUST_CHECK_COMPLETE:
                            // Refreshes the list like `REQUST_GET_LIST`. It continues to
                            // `signMake` only when `issubmitCheck` is true, which `passJump` sets.
                            // When `setContractStyle`'s callback triggers this request,
                            // `issubmitCheck` is false, so only the styling is refreshed.
                            contractBeanList = gson.fromJson(obj.getString("data"), new TypeToken<List<ContractBean>>() {
                            }.getType());
                            if (contractBeanList != null)
                                total = contractBeanList.size();
                            setContractStyle();
                            if (issubmitCheck)
                                signMake();
                            break;
                    }
                } else {
                    String msg = obj.getString("msg");
                    Toast.custom(msg);
                    if (what == REQUST_GET_LIST && "-1".equals(status)) {
                        setResult(Config.SIGN_BACK_SDK);
                        finishActivity();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Ends the screen and reports `SIGN_BACK_FAILURE` to the caller.
     */
    private void AuthenticationFailure() {
        setResult(Config.SIGN_BACK_FAILURE);
        finishActivity();
    }

    /**
     * Sends service "J034" with the order, user, product and task identifiers. Its response is
     * handled under `REQUST_CHECK_COMPLETE`, which reloads `contractBeanList`.
     */
    private void checkEmptyComplete() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject obj = new JSONObject();
        try {
            obj.put("serviceId", "J034");
            obj.put("orderNo", electronSignBean.getOrderNo());
            obj.put("userId", electronSignBean.getUserId());
            obj.put("processDefKey", electronSignBean.getProductCode());
            obj.put("taskCode", electronSignBean.getTaskCode());
            obj.put("assurerNo", electronSignBean.getAssurerNo());
            obj.put("userType", electronSignBean.getUserType());
            String value = obj.toString();
            request.setDefineRequestBodyForJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CHECK_COMPLETE, request, httpListener, true, true, true, Config.Contractcreate);
    }

    /**
     * Fetches the contract list with service "J035". A "0" response fills `contractBeanList` and
     * styles the read-contract text.
     */
    private void getList() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject obj = new JSONObject();
        try {
            obj.put("serviceId", "J035");
            obj.put("orderNo", electronSignBean.getOrderNo());
            obj.put("userId", electronSignBean.getUserId());
            obj.put("processDefKey", electronSignBean.getProductCode());
            obj.put("taskCode", electronSignBean.getTaskCode());
            obj.put("assurerNo", electronSignBean.getAssurerNo());
            obj.put("userType", electronSignBean.getUserType());
            request.setDefineRequestBodyForJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_GET_LIST, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Packs the bean under "data" and the step list under "authType", the keys `findWidgets` reads
     * back, and starts this screen with request code 120. The list is cast to `ArrayList`, so
     * callers must pass one.
     */
    public static void launch(Activity mActivity, List<String> authlist, ElectronSignBean electronSignBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        ArrayList<String> listType = (ArrayList<String>) authlist;
        bundle.putStringArrayList("authType", listType);
        IntentUtil.startActivtyForResult(mActivity, DispatchActivity.class, bundle, 120);
    }

    /**
     * For user type "0", finds the first contract whose `isNeedHand` is "1" and whose
     * `abstractStatus` is not "1". For example, with [A(needHand "1", status "1"), B(needHand "1",
     * status "0")], A is skipped and B triggers a dialog that leads to `MakeSignActivity`. If no
     * such contract exists, the contracts open for signing. `ismake` is reset only when the list
     * is non-null.
     */
    private void signMake() {
        if (contractBeanList != null) {
            ismake = false;
            if ("0".equals(electronSignBean.getUserType())) {
                for (ContractBean contractBean : contractBeanList) {
                    if ("1".equals(contractBean.getIsNeedHand()) && !"1".equals(contractBean.getAbstractStatus())) {
                        ismake = true;
                        new ConfirmDialog(this, new ContractCallback() {
                            @Override
                            public void onUploadSuccess(String url, String md5) {
                                MakeSignActivity.launch(DispatchActivity.this, authlist, electronSignBean, contractBeanList, "0");
                            }

                            public void onDownloadFailed() {

                            }
                        }).show("当前有需要客户手写摘抄的合同，请先完成需要摘抄的内容", "前往", false);
                        // Stops after the first match, so at most one dialog is shown.
                        break;
                    }
                }
            }
        }
        // Signing opens only when no handwriting dialog was raised above.
        if (!ismake) {
            ContractUtil.openSign(this, ContractUtil.buildContractInfo(contractBeanList), total, electronSignBean, authlist, contractBeanList);
        }
    }

    /**
     * `ismake` records whether `signMake` raised a handwriting dialog. `issubmitCheck` decides
     * whether a `REQUST_CHECK_COMPLETE` response goes on to signing.
     */
    boolean ismake, issubmitCheck;

    /**
     * Requests an SMS code for `phoneNo` with service "J025". The SMS button handler sets
     * `phoneNo` just before calling this.
     */
    public void Sendsms() {

        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", electronSignBean.getUserId());
            obj.put("userType", electronSignBean.getUserType());
            obj.put("orderNo", electronSignBean.getOrderNo());
            obj.put("serviceId", "J025");
            obj.put("taskCode", electronSignBean.getTaskCode());
            obj.put("mobileNo", phoneNo);
            obj.put("authTaskId", electronSignBean.getAuthTaskId());
            obj.put("assurerNo", electronSignBean.getAssurerNo());
            String value = obj.toString();
            request.setDefineRequestBodyForJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_SENDSMS, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Returns true when validation fails, after showing a toast, and false when every check
     * passes. The bank number is checked only while its row is visible. For example, a 15-digit
     * entry fails the 16-digit minimum. The phone must be exactly 11 characters. Only a valid
     * phone writes the phone and card number back into the bean.
     */
    public boolean checkSave() {
        smsCode = mCodeEt.getText().toString();
        bankNo = mBankNoEt.getText().toString();
        phoneNo = mPhoneEt.getText().toString();
        if (mBankNoLin.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(bankNo)) {
                Toast.custom(getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_bank_no));
                return true;
            } else {
                if (bankNo.length() < 16) {
                    Toast.custom(getString(R.string.ellezo_bankno_length_check_hint));
                    return true;
                }
            }
        }
        if (!TextUtils.isEmpty(phoneNo)) {
            if (phoneNo.length() != 11) {
                Toast.custom(getString(R.string.ellezo_estage_phone) + "长度有误");
                return true;
            } else {
                electronSignBean.setPhone(phoneNo);
                electronSignBean.setBankcard(bankNo);
            }
        } else {
            Toast.custom(getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_phone));
            return true;
        }

        // With face comparison required, a face image must already be captured, so `getFacePath`
        // must be non-empty.
        if (isfaceContrastAuth) {
            if (TextUtils.isEmpty(electronSignBean.getFacePath())) {
                Toast.custom("请完成人像采集");
                return true;
            }
        }
        // The SMS code is required only in the `creditMaterialsUpload` scene with mobile auth. A
        // 4- or 6-character code passes through the empty branch. Any other length fails.
        if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode()) && ismobileAuth) {
            if (TextUtils.isEmpty(smsCode)) {
                Toast.custom(getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_verification_code));
                return true;
            } else if (smsCode.length() == 4 || smsCode.length() == 6) {

            } else {
                Toast.custom("短信验证码长度有误");
                return true;
            }
        }
        return false;
    }

    /**
     * Verifies the entered SMS code with service "J024". An empty `authTaskId` only shows a toast,
     * and the request is sent either way. Success removes the head step and calls `passJump`.
     */
    public void checkSms() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", electronSignBean.getUserId());
            obj.put("userType", electronSignBean.getUserType());
            obj.put("orderNo", electronSignBean.getOrderNo());
            obj.put("serviceId", "J024");
            obj.put("messageCode", smsCode);
            obj.put("mobileNo", phoneNo);
            obj.put("authTaskId", electronSignBean.getAuthTaskId());
            obj.put("assurerNo", electronSignBean.getAssurerNo());
            obj.put("signTaskId", electronSignBean.getSignTaskId());
            if (TextUtils.isEmpty(electronSignBean.getAuthTaskId())) {
                Toast.custom("authTaskId为空");
            }
            String value = obj.toString();
            request.setDefineRequestBodyForJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CHECKM_SMS, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Acts on the head of `authlist`. Bank-card and three-element steps start the card check.
     * `mobileAuth` validates and checks the SMS in the `creditMaterialsUpload` scene, and
     * otherwise goes to `AuthNavigator`. `faceContrastAuth` opens `BodyActivity`. `bodyAuth` goes
     * to `AuthNavigator`. Any other name, such as `contractSign`, falls to `passJump`.
     */
    public void checkSubmit() {
        if (authlist.size() != 0) {
            if ("bankCardAuth".equals(authlist.get(0)) || "threeElementAuth".equals(authlist.get(0))) {
                loadData();
                return;
            } else if ("mobileAuth".equals(authlist.get(0))) {
                if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
                    if (!checkSave())
                        checkSms();
                } else {
                    AuthNavigator.navigate(this, authlist.get(0), authlist, electronSignBean);
                }
                return;
            } else if ("faceContrastAuth".equals(authlist.get(0))) {
                Toast.custom("请完成人像采集");
                BodyActivity.launch(this, authlist, electronSignBean);
                return;
            } else if ("bodyAuth".equals(authlist.get(0))) {
                AuthNavigator.navigate(this, authlist.get(0), authlist, electronSignBean);
                return;
            } else {
                passJump();
                return;
            }
        }
        // Reached only with an empty queue. It closes the screen without setting a result here.
        finish();
    }

    @Override
    protected void findWidgets() {
        // Created up front so `onDestroy` always has a timer to cancel. It is not started until an
        // SMS is sent.
        time = new TimeCount(60000, 1000);
        Intent intent = getIntent();
        // Reads back the extras written by `launch`. This replaces the empty list the field
        // started with.
        authlist = (List<String>) intent.getSerializableExtra("authType");
        electronSignBean = (ElectronSignBean) intent.getSerializableExtra("data");
        mFrontIv = findView(R.id.iv_front);
        mBackIv = findView(R.id.iv_back);
        mFaceIv = findView(R.id.iv_face);
        mFaceBoxLin = findView(R.id.lin_face_box);
        mRealNameEt = findView(R.id.et_real_name);
        mCardNoEt = findView(R.id.et_card_No);
        mBankNoEt = findView(R.id.et_BankNo);
        mPhoneEt = findView(R.id.et_phone);
        mLocationTv = findView(R.id.tv_location);
        ContractCb = findView(R.id.cb_contract);
        mReadContractTv = findView(R.id.tv_read_contract);
        mSmsSendPhoneTv = findView(R.id.tv_sms_send_phone);
        mNoteCodeTv = findView(R.id.tv_note_code);
        mCodeEt = findView(R.id.et_code);
        mSubmitTv = findView(R.id.tv_submit);
        mSmsCardView = findView(R.id.card_sms);
        mMobildAuthLin = findView(R.id.lin_hrfaxboc_mobileAuth);
        mFaceContrastAuthLin = findView(R.id.lin_hrfaxboc_faceContrastAuth);
        mReadLin = findView(R.id.lin_read);
        mBankNoLin = findView(R.id.lin_bankno);
        mBankNoLine = findView(R.id.view_bank_no_line);
        mBankNoStar = findView(R.id.tv_bankno_star);
        mPhonetar = findView(R.id.tv_phone_star);
        mGatherTv = findView(R.id.ellezo_tv_gather);
        mGatherView = findView(R.id.ellezo_view_gather);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initComponent() {
        // Hidden until `initListener` finds a `contractSign` step.
        mReadLin.setVisibility(View.GONE);
        // Turns step names into flags. For example, ["mobileAuth","contractSign"] sets
        // `ismobileAuth` and `isContractSign`.
        for (int i = 0; i < authlist.size(); i++) {
            if ("bankCardAuth".equals(authlist.get(i)) || "threeElementAuth".equals(authlist.get(i))) {
                isBankCardAuth = true;
            } else if ("faceContrastAuth".equals(authlist.get(i))) {
                isfaceContrastAuth = true;
            } else if ("mobileAuth".equals(authlist.get(i))) {
                ismobileAuth = true;
            } else if ("contractSign".equals(authlist.get(i))) {
                isContractSign = true;
            }
        }
        // Only the `creditMaterialsUpload` scene shows the SMS card. Other scenes hide it and
        // relabel submit as "next step".
        if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
            initToolbar("快速预审批");
            mSmsCardView.setVisibility(View.VISIBLE);
            if (ismobileAuth) {
                mMobildAuthLin.setVisibility(View.VISIBLE);
            } else {
                mMobildAuthLin.setVisibility(View.GONE);
            }
        } else {
            initToolbar("贷款信息办理");
            mSmsCardView.setVisibility(View.GONE);
            mSubmitTv.setText(getString(R.string.ellezo_estage_next_step));
        }
        // A body-auth status of "0" hides the bank row and required markers and relabels submit
        // with the back string. `onClick` compares the button text against that string to decide
        // to exit.
        if ("0".equals(electronSignBean.getBodyAuthStatus())) {
            mBankNoStar.setVisibility(View.GONE);
            mPhonetar.setVisibility(View.GONE);
            mBankNoLin.setVisibility(View.GONE);
            mBankNoEt.setHint("");
            mPhoneEt.setHint("");
            mSubmitTv.setText(getString(R.string.ellezo_back));
        }
        // Without a bank-card step, the card and phone fields are read-only.
        if (!isBankCardAuth) {
            mBankNoEt.setEnabled(false);
            mPhoneEt.setEnabled(false);
            mBankNoEt.setHint("");
            mPhoneEt.setHint("");
        }
        if (isfaceContrastAuth) {
            mFaceContrastAuthLin.setVisibility(View.VISIBLE);
        } else {
            mFaceContrastAuthLin.setVisibility(View.GONE);
        }

        // An API key of `threeElementAuth` also hides the bank number row and its divider line.
        if ("threeElementAuth".equals(electronSignBean.getApiKey())) {
            mBankNoLin.setVisibility(View.GONE);
            mBankNoLine.setVisibility(View.GONE);
        }

        // Loads each ID image resized to 400×250 with a center crop. On a load error, Picasso
        // shows the blank card-side drawable instead.
        Picasso.get().load(ContractUtil.imageUrl(electronSignBean.getFrontPic())).centerCrop().resize(400, 250).error(R.mipmap.ellezo_card_front_bg).into(mFrontIv);
        Picasso.get().load(ContractUtil.imageUrl(electronSignBean.getBackPic())).centerCrop().resize(400, 250).error(R.mipmap.ellezo_card_back_bg).into(mBackIv);

        setFace();

        mRealNameEt.setText(electronSignBean.getName());
        mCardNoEt.setText(electronSignBean.getIdcard());
        mBankNoEt.setText(electronSignBean.getBankcard());
        mPhoneEt.setText(electronSignBean.getPhone());
        // A null phone is shown as "" in the "sent to" text.
        mSmsSendPhoneTv.setText(getString(R.string.ellezo_send_phone, electronSignBean.getPhone() != null ? electronSignBean.getPhone() : ""));
        // The image address comes from the session and is stored in the bean. The location label
        // appears only when it is non-empty.
        electronSignBean.setImageAddr(SessionUtils.getimageAddr());
        if (!TextUtils.isEmpty(electronSignBean.getImageAddr())) {
            mLocationTv.setText(electronSignBean.getImageAddr());
            mLocationTv.setVisibility(View.VISIBLE);
        } else {
            mLocationTv.setVisibility(View.GONE);
        }
        // Checked by default. The listener keeps `read` in step with the box for `passJump`.
        ContractCb.setChecked(true);
        ContractCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                read = isChecked;
            }
        });

        // Keeps the SMS "sent to" text in step with whatever is typed in the phone field.
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mSmsSendPhoneTv.setText(getString(R.string.ellezo_send_phone, editable.toString()));
            }
        });

    }

    @Override
    protected void initListener() {
        // Only a `contractSign` step fetches contracts and shows the agreement row.
        if (isContractSign) {
            //请求电子合同
            getList();
            mReadLin.setVisibility(View.VISIBLE);
        }
        mFrontIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mNoteCodeTv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mFaceBoxLin.setOnClickListener(this);
    }

    /**
     * 银行卡
     */
    @Override
    public void loadData() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", electronSignBean.getUserId());
            obj.put("userType", electronSignBean.getUserType());
            obj.put("orderNo", electronSignBean.getOrderNo());
            obj.put("serviceId", "J023");
            obj.put("processDefKey", electronSignBean.getProductCode());
            obj.put("taskCode", electronSignBean.getTaskCode());
            obj.put("authCount", "" + authlist.size());
            obj.put("authTaskId", electronSignBean.getAuthTaskId());
            obj.put("name", electronSignBean.getName());
            obj.put("idCard", electronSignBean.getIdcard());// 身份证
            obj.put("reserveMobile", electronSignBean.getPhone());
            obj.put("cardNo", electronSignBean.getBankcard());
            obj.put("certType", "0");
            obj.put("signTaskId", electronSignBean.getSignTaskId());
            obj.put("frontIdCard", electronSignBean.getFrontPic());
            obj.put("backIdCard", electronSignBean.getBackPic());
            obj.put("apiKey", electronSignBean.getApiKey());
            String value = obj.toString();
            request.setDefineRequestBodyForJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_BANKCARDSIGN, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * `BackSuccessResultCode` removes the first `faceContrastAuth` or `bodyAuth` step, and only
     * when result data is present. It also stores the returned "face" path. The `break` ends the
     * loop right after the removal. The other result codes are passed on to the caller and close
     * this screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Config.BackSuccessResultCode) {
            for (int i = 0; i < authlist.size(); i++) {
                if ("faceContrastAuth".equals(authlist.get(i)) || "bodyAuth".equals(authlist.get(i))) {
                    if (data != null) {
                        authlist.remove(i);
                        electronSignBean.setFacePath(data.getStringExtra("face"));
                        setFace();
                    }
                    break;
                }
            }
        } else if (resultCode == Config.SIGN_BACK_RESULT) {
            setResult(Config.SIGN_BACK_RESULT);
            finishActivity();
        } else if (resultCode == Config.SIGN_COMPLETE_RESULT) {
            setResult(Config.SIGN_COMPLETE_RESULT);
            finishActivity();
        } else if (resultCode == 10986) {
            setResult(Config.SIGN_BACK_RESULT);
            finishActivity();
        }
        // Checked apart from `resultCode`, so this request code closes the screen whichever branch
        // above ran.
        if (requestCode == 10986) {
            setResult(Config.SIGN_BACK_RESULT);
            finishActivity();
        }
    }

    /**
     * With body-auth status "0", back exits straight away with `SIGN_BACK_RESULT`. Otherwise the
     * exit confirmation dialog is shown.
     */
    @Override
    public void onBackPressed() {
        if ("0".equals(electronSignBean.getBodyAuthStatus())) {
            setResult(Config.SIGN_BACK_RESULT);
            finishActivity();
        } else
            new ExitConfirmDialog(this).show();
    }

    /**
     * Submit first refreshes the image address. A back-labelled button exits. With a bank-card
     * step, valid input is saved through "J022", and that success runs `checkSubmit`. Otherwise
     * `checkSubmit` runs at once.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            electronSignBean.setImageAddr(SessionUtils.getimageAddr());
            if (mSubmitTv.getText().toString().equals(getString(R.string.ellezo_back))) {
                setResult(Config.SIGN_BACK_RESULT);
                finishActivity();
            } else {
                if (isBankCardAuth) {
                    if (!checkSave()) {
                        save();
                    }
                } else {
                    checkSubmit();
                }
            }
        } else if (id == R.id.iv_front) {
            // ID images open full size only when a URL exists. Otherwise a "no image" toast
            // appears.
            if (electronSignBean.getFrontPic() != null)
                LargerImageActivity.launch(DispatchActivity.this, electronSignBean.getFrontPic(), "身份证正面");
            else {
                Toast.custom("暂无图片");
            }
        } else if (id == R.id.iv_back) {
            if (electronSignBean.getBackPic() != null)
                LargerImageActivity.launch(DispatchActivity.this, electronSignBean.getBackPic(), "身份证反面");
            else {
                Toast.custom("暂无图片");
            }
        } else if (id == R.id.tv_note_code) {
            // The SMS button needs a non-empty, 11-character phone. The phone is stored in the
            // bean before the send.
            phoneNo = mPhoneEt.getText().toString();
            if (TextUtils.isEmpty(phoneNo))
                Toast.custom(getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_phone));
            else if (phoneNo.length() == 11) {
                electronSignBean.setPhone(phoneNo);
                Sendsms();
            } else
                Toast.custom(getString(R.string.ellezo_estage_phone) + "长度有误");
        } else if (id == R.id.lin_face_box) {
            // Tapping the face box starts capture when no face exists yet, and otherwise previews
            // the captured image.
            if (TextUtils.isEmpty(electronSignBean.getFacePath())) {
                BodyActivity.launch(this, authlist, electronSignBean);
            } else {
                LargerImageActivity.launch(DispatchActivity.this, electronSignBean.getFacePath(), "人脸照片");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_bocdispath);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the SMS button after the screen is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * With a `contractSign` head in the `creditMaterialsUpload` scene, the agreement box must be
     * checked. If all contracts are signed, it sets `issubmitCheck` and requests "J034", whose
     * response leads on to `signMake`. Otherwise it goes to `signMake` directly. Any other head
     * step goes to `AuthNavigator`. An empty queue only shows a toast.
     */
    public void passJump() {
        if (authlist.size() != 0) {
            if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode()) && "contractSign".equals(authlist.get(0))) {
                if (!read) {
                    Toast.custom("请勾选《 您确认以上信息并同意签署》");
                } else {
                    if (ContractUtil.isAllSigned(contractBeanList)) {
                        issubmitCheck = true;
                        checkEmptyComplete();
                    } else
                        signMake();
                }
            } else
                AuthNavigator.navigate(this, authlist.get(0), authlist, electronSignBean);
        } else {
            Toast.custom("暂无认证任务");
        }
    }


    /**
     * Saves the phone and card number from `checkSave` with service "J022". A "0" response
     * continues through `checkSubmit`.
     */
    public void save() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", electronSignBean.getUserId());
            obj.put("userType", electronSignBean.getUserType());
            obj.put("orderNo", electronSignBean.getOrderNo());
            obj.put("serviceId", "J022");
            obj.put("taskCode", electronSignBean.getTaskCode());
            obj.put("sceneCode", electronSignBean.getSceneCode());
            obj.put("reserveMobile", phoneNo);
            obj.put("cardNo", bankNo);
            obj.put("authTaskId", electronSignBean.getAuthTaskId());
            obj.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_SAVE, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Styles the read-contract text from the current list. When the helper calls
     * `onUploadSuccess`, `issubmitCheck` is cleared, so the "J034" reload that follows only
     * refreshes the list and does not start signing.
     */
    public void setContractStyle() {
        new ContractStyleHelper(this, electronSignBean, new ContractCallback() {
            @Override
            public void onUploadSuccess(String guid, String url) {
                issubmitCheck = false;
                checkEmptyComplete();
            }

            public void onDownloadFailed() {

            }
        }).apply(this, mReadContractTv, contractBeanList);
    }

    /**
     * A captured face shows a green box with the capture prompt hidden. Without one, the box is
     * pink with the prompt visible. Picasso falls back to the add-face icon on a load error.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setFace() {
        if (!TextUtils.isEmpty(electronSignBean.getFacePath())) {
            mFaceBoxLin.setBackground(getResources().getDrawable(R.drawable.ellezo_face_box_green));
            mGatherTv.setVisibility(View.GONE);
            mGatherView.setVisibility(View.GONE);
        } else {
            mFaceBoxLin.setBackground(getResources().getDrawable(R.drawable.ellezo_face_box_pink));
            mGatherTv.setVisibility(View.VISIBLE);
            mGatherView.setVisibility(View.VISIBLE);
        }
        Picasso.get().load(ContractUtil.imageUrl(electronSignBean.getFacePath())).error(R.mipmap.icon_face_add_btn).into(mFaceIv);
    }

    /**
     * Runs the resend countdown on `mNoteCodeTv`. Each tick disables the button and shows whole
     * seconds left, for example 59000 ms shows "已发送59s". On finish, the button is re-enabled with
     * the retry label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mNoteCodeTv.setText("重新验证");
            mNoteCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mNoteCodeTv.setClickable(false);
            mNoteCodeTv.setText("已发送" + millisUntilFinished / 1000 + "s");
        }
    }
}
