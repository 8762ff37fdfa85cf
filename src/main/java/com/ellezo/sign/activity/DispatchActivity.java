/*
 * Runs a verification screen that fills a user's identity, bank card and phone from an
 * ElectronSignBean, walks a queue of authentication types, and then hands off to contract signing
 * or to the next sign page. The queue authlist comes from the launching Intent, and the front
 * entry is removed as each server step succeeds. Every network call posts JSON to the same
 * SessionUtils endpoint with a different serviceId and request code, and one shared listener
 * routes each reply by that code. Screen layout, required inputs and the final step change
 * depending on whether the scene code is "creditMaterialsUpload".
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatCheckBox;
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
import com.ellezo.sign.R;
import com.ellezo.sign.dialog.ExitConfirmDialog;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.listener.CardSelectListener;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.BankCardSignBean;
import com.ellezo.sign.entity.ContractBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.sign.util.DispathJump;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.UpdateContract;
import com.ellezo.sign.util.Utils;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its lifecycle hooks run in BaseActivity's order: findWidgets, then initComponent, then
 * initListener. These bind views, read the Intent, and start the contract download in that order.
 */
public class DispatchActivity extends BaseActivity implements View.OnClickListener {

    ImageView mFaceIv;
    LinearLayout mFaceBoxLin;
    EditText mRealNameEt;
    EditText mCardNoEt;
    EditText mBankNoEt;
    EditText mPhoneEt;
    TextView mLocationTv, mIdcardTv, mShowNameTv;
    AppCompatCheckBox ContractCb;
    TextView mReadContractTv;
    TextView mSmsSendPhoneTv;
    EditText mCodeEt;
    TextView mNoteCodeTv;
    TextView mSubmitTv;
    LinearLayout mSmsLin, mFaceContrastAuthLin;
    TextView mSimTv, mResultTv;
    View mDashedLine;

    /**
     * Works as a FIFO queue of pending authentication types; checkSubmit always reads index 0, and
     * successful bank-card and SMS replies remove index 0.
     */
    List<String> authlist = new ArrayList<>();     //认证类型集合
    ElectronSignBean electronSignBean; // 认证信息对象

    /**
     * Holds the busiCode of the last bank-card verification reply, whether or not it was "0".
     */
    String busicode; //业务返回的code
    String authType;
    String latitude = "", longitude = "";
    String smsCode;
    String imageAddr = "";
    String bankNo, phoneNo;
    boolean isBankCardAuth; //是否银行卡认证
    boolean isBodyAuth; //是否人像认证

    /**
     * Lets submission pass the agreement check. It is preset to true outside the credit scene and
     * otherwise follows the checkbox.
     */
    boolean read = false;   //合同阅读结果
    private StringRequest request;
    /**
     * 请求短信接口
     */
    private static final int REQUST_SENDSMS = 2;
    /**
     * 保存银行卡信息接口
     */
    private static final int REQUST_SAVE = 3;
    /**
     * 提交短信接口
     */
    private static final int REQUST_CHECKM_SMS = 4;
    /**
     * 下载合同接口H020
     */
    public static final int REQUST_GET_LIST = 5;
    /**
     * 上传合同接口H022
     */
    public static final int REQUST_CHECK_COMPLETE = 6;
    /**
     * 银行卡认证
     */
    private static final int REQUST_BANKCARDSIGN = 1;
    /**
     * Replaced whenever an H020 or H022 reply arrives. It stays null until the first one does, and
     * null is what passJump and the contract helpers receive before then.
     */
    List<ContractBean> contractBeanList;  //合同集合
    Dialog exitDialog;

    /**
     * 请求结果回调
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            String json = response.getResult();
            String msg;
            try {
                JSONObject jsonObject = new JSONObject(json);
                if ("0".equals(jsonObject.getString("code"))) {
                    switch (what) {
                        // A verified SMS code counts as the current queue step, so the front entry
                        // is dropped, if there is one, before moving on.
                        case REQUST_CHECKM_SMS:
                            if (authlist.size() != 0) {
                                authlist.remove(0);
                            }
                            passJump();
                            break;

                        case REQUST_SENDSMS:
                            // A fresh timer each time; the old TimeCount is cancelled first, so
                            // only one timer ticks on the view.
                            if (time != null) {
                                time.cancel();
                            }
                            time = new TimeCount(60000, 1000);
                            time.start();// 开始计时
                            break;
                        case REQUST_BANKCARDSIGN:
                            Gson gson = new Gson();
                            // Bank-card verification has a second, business-level result inside
                            // "data": only busiCode "0" advances, and anything else shows busiMsg
                            // and leaves the queue untouched.
                            BankCardSignBean bankCardSignBean = gson.fromJson(jsonObject.getString("data"), BankCardSignBean.class);
                            busicode = bankCardSignBean.getBusiCode();
                            if ("0".equals(bankCardSignBean.getBusiCode())) {
                                // Once the card is verified, the bank and phone fields are locked
                                // so the values sent in later requests match what was verified.
                                mBankNoEt.setEnabled(false);
                                mPhoneEt.setEnabled(false);
                                if (authlist.size() != 0) {
                                    authlist.remove(0);
                                }
                                // Re-enters checkSubmit with the shortened queue, so the next auth
                                // type, or the final SMS or pass step, runs without another tap.
                                checkSubmit();
                            } else {
                                msg = bankCardSignBean.getBusiMsg();
                                Toast.custom(msg);
                            }
                            break;

                        case REQUST_SAVE:
                            // A successful H008 save starts the queue walk; for the bank-card path
                            // this reaches loadData when "bankCardAuth" is at the front.
                            checkSubmit();
                            break;

                        case REQUST_GET_LIST://获取合同
                            Gson gsons = new Gson();
                            contractBeanList = gsons.fromJson(jsonObject.getString("data"), new TypeToken<List<ContractBean>>() {
                            }.getType());
                            if (contractBeanList != null) {
                                // total is only refreshed when the parsed list is non-null; a null
                                // "data" keeps the earlier count.
                                total = contractBeanList.size();
                            }
                            setContractStyle();
                            break;

                        case REQUST_CHECK_COMPLETE://上传合同
                            Gson gsonss = new Gson();
                            contractBeanList = gsonss.fromJson(jsonObject.getString("data"), new TypeToken<List<ContractBean>>() {
                            }.getType());
                            if (contractBeanList != null) {
                                total = contractBeanList.size();
                            }
                            setContractStyle();
                            // issubmitCheck tells apart the two callers of checkEmptyComplete:
                            // passJump sets it so the refreshed list goes straight to signing,
                            // while the upload callback clears it so the list only refreshes on
                            // screen.
                            if (issubmitCheck) {
                                Utils.signContract(DispatchActivity.this, Utils.addContractText(contractBeanList), total, electronSignBean);

                            }
                            break;

                        default:
                            break;
                    }
                } else {
                    msg = jsonObject.getString("msg");
                    Toast.custom(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what) {
            // Failed requests only get the base listener's handling, so no step advances and the
            // queue stays as it was.
            super.onFailed(what);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_activity_dispatch);
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Reports Config.SIGN_BACK_FAILURE to the caller and closes the screen.
     */
    private void AuthenticationFailure() {
        setResult(Config.SIGN_BACK_FAILURE);
        finishActivity();
    }

    /**
     * 跳转认证页面请求的参数启动Activity
     */
    public static void launch(Activity context, List<String> authtype, ElectronSignBean electronSignBean) {
        // The bean travels as a Serializable under "data" and the list under "authType";
        // findWidgets reads both keys back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        // The cast requires the caller's list to really be an ArrayList; any other List type
        // throws ClassCastException here.
        bundle.putStringArrayList("authType", (ArrayList<String>) authtype);
        // Started for a result with request code 120, so the caller receives the result codes set
        // in onActivityResult or AuthenticationFailure.
        IntentUtil.startActivtyForResult(context, DispatchActivity.class, bundle, 120);
    }

    /**
     * 发送短信
     */
    public void Sendsms() {
        // S008 asks the server to text a code to phoneNo, which onClick has already checked to be
        // 11 characters long.
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("serviceId", "S008");
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("sceneCode", electronSignBean.getSceneCode());
            jsonObject.put("mobileNo", phoneNo);
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_SENDSMS, request, httpListener, true, true, true, Config.LoadWiat);
    }

    @Override
    protected void findWidgets() {
        // This timer is built but not started; the REQUST_SENDSMS success branch cancels it and
        // starts a fresh one.
        time = new TimeCount(60000, 1000);
        // Must run before initComponent, which scans this list and reads the bean without null
        // checks.
        authlist = (List<String>) getIntent().getSerializableExtra("authType");
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        mFaceIv = (ImageView) findView(R.id.iv_face);
        mFaceBoxLin = (LinearLayout) findView(R.id.lin_face_box);
        mRealNameEt = (EditText) findView(R.id.et_real_name);
        mCardNoEt = (EditText) findView(R.id.et_card_No);
        mBankNoEt = (EditText) findView(R.id.et_BankNo);
        mPhoneEt = (EditText) findView(R.id.et_phone);
        mLocationTv = (TextView) findView(R.id.tv_location);
        ContractCb = (AppCompatCheckBox) findView(R.id.cb_contract);
        mReadContractTv = (TextView) findView(R.id.tv_read_contract);
        mSmsSendPhoneTv = (TextView) findView(R.id.tv_sms_send_phone);
        mNoteCodeTv = (TextView) findView(R.id.tv_note_code);
        mCodeEt = (EditText) findView(R.id.et_code);
        mSubmitTv = (TextView) findView(R.id.tv_submit);
        mSmsLin = (LinearLayout) findView(R.id.lin_sms);
        mFaceContrastAuthLin = (LinearLayout) findView(R.id.lin_faceContrastAuth);
        mResultTv = (TextView) findView(R.id.tv_result);
        mShowNameTv = (TextView) findView(R.id.tv_show_name);
        mIdcardTv = (TextView) findView(R.id.tv_show_idcard);
        mSimTv = (TextView) findView(R.id.tv_sim);
        mDashedLine = (View) findView(R.id.dispath_dashed_line);
    }

    @RequiresApi(api = 16)
    @Override
    protected void initComponent() {

        // The credit scene keeps the SMS section and the agreement checkbox in play. Every other
        // scene hides SMS, relabels submit as next step, shows the similarity line, and presets
        // read to true.
        if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
            initToolbar("工行征信授权");
            mSmsLin.setVisibility(View.VISIBLE);
            mSimTv.setVisibility(View.GONE);
            mResultTv.setText("实名认证 通过");
            mDashedLine.setVisibility(View.GONE);
        } else {
            initToolbar("贷款信息办理");
            mSmsLin.setVisibility(View.GONE);
            mSubmitTv.setText(getString(R.string.ellezo_estage_next_step));
            mSimTv.setVisibility(View.VISIBLE);
            mResultTv.setText("实名认证/人像对比 通过");
            mDashedLine.setVisibility(View.VISIBLE);
            // Software rendering is switched on for the dashed divider, which the other branch
            // hides.
            mDashedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            read=true;
        }
        // A null similarity value is shown as an empty string; a "%" is added after the formatted
        // resource text in either case.
        mSimTv.setText(getString(R.string.ellezo_sim_value, electronSignBean.getSim() == null ? "" : electronSignBean.getSim()) + "%");
        // Sets isBankCardAuth for any "bankCardAuth" found before the first "bodyAuth". The loop
        // stops at that bodyAuth, so for ["bodyAuth","bankCardAuth"] only isBodyAuth becomes true.
        for (int i = 0; i < authlist.size(); i++) {
            if ("bankCardAuth".equals(authlist.get(i))) {
                isBankCardAuth = true;
            } else if ("bodyAuth".equals(authlist.get(i))) {
                isBodyAuth = true;
                break;
            }
        }
        // Without bank-card auth the bank and phone fields stay read-only, showing the values from
        // the bean.
        if (!isBankCardAuth) {
            mBankNoEt.setEnabled(false);
            mPhoneEt.setEnabled(false);
        }
        //显示人像对比认证
        if (isBodyAuth) {
            mFaceContrastAuthLin.setVisibility(View.VISIBLE);
        } else {
            mFaceContrastAuthLin.setVisibility(View.GONE);
        }

        setFace();
        mRealNameEt.setText(electronSignBean.getName());
        mCardNoEt.setText(electronSignBean.getIdcard());
        mBankNoEt.setText(electronSignBean.getBankcard());
        mPhoneEt.setText(electronSignBean.getPhone());
        mShowNameTv.setText(electronSignBean.getName());
        mIdcardTv.setText(electronSignBean.getIdcard());
        mSmsSendPhoneTv.setText(getString(R.string.ellezo_send_phone, electronSignBean.getPhone() != null ? electronSignBean.getPhone() : ""));

        // The location text is overwritten from the session every time the screen is built, and
        // onClick copies it again on submit.
        electronSignBean.setImageAddr(SessionUtils.getimageAddr());
        if (!TextUtils.isEmpty(electronSignBean.getImageAddr())) {
            mLocationTv.setText(electronSignBean.getImageAddr());
            mLocationTv.setVisibility(View.VISIBLE);
        } else {
            mLocationTv.setVisibility(View.GONE);
        }
        ContractCb.setChecked(false);

        // With the checkbox unchecked on start, in the credit scene read stays false until the
        // user ticks it.
        ContractCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                read = isChecked;
            }
        });

        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the "send to" hint in sync with the phone field as the user types, before
                // any code is requested.
                mSmsSendPhoneTv.setText(getString(R.string.ellezo_send_phone, s.toString()));
            }
        });

    }


    /**
     * 认证后续页面跳转
     */
    public void passJump() {
        // In the credit scene, Utils.checkListUrl decides whether the contract list first needs an
        // H022 refresh, which then signs from the REQUST_CHECK_COMPLETE reply. Otherwise signing
        // starts at once with the current list and total.
        if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
            if (Utils.checkListUrl(contractBeanList)) {
                issubmitCheck = true;
                checkEmptyComplete();
            } else {
                Utils.signContract(DispatchActivity.this, Utils.addContractText(contractBeanList), total, electronSignBean);
            }
        } else {
            AuthenticationSignActivity.launch(this, electronSignBean);//跳转选择认证协议页面
        }
    }


    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it shows the exit confirmation dialog.
        new ExitConfirmDialog(this).show();
    }

    @Override
    protected void initListener() {
        // The H020 contract download starts as soon as the screen is set up, so the contract link
        // can be drawn before the user submits.
        getList();
        mNoteCodeTv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mFaceBoxLin.setOnClickListener(this);
    }
    @RequiresApi(api = 16)
    public void setFace() {
        // Only the success image is set when a face path exists; with an empty path the layout's
        // default image stays.
        if (!TextUtils.isEmpty(electronSignBean.getFacePath())) {
             mFaceIv.setImageResource(R.mipmap.ellezo_body_success_bg);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_submit) {
            // Refreshes the location from the session before validating, since checkSave and later
            // requests read the bean.
            electronSignBean.setImageAddr(SessionUtils.getimageAddr());
            // checkSave returns true when it found a problem and already showed a toast, so the
            // requests only start on false.
            if (!checkSave()) {
                //工行征信进行保存银行卡信息
                if (isBankCardAuth) {
                    save();
                } else {
                    //否则进行认证
                    checkSubmit();
                }
            }
        } else if (view.getId() == R.id.tv_note_code) {
            phoneNo = mPhoneEt.getText().toString();
            if (TextUtils.isEmpty(phoneNo)) {
                Toast.custom(getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_phone));
            } else {
                // Only length is checked: "13800000000" (11 chars) sends, while "1380000000" (10
                // chars) shows the length error.
                if (phoneNo.length() == 11) {
                    electronSignBean.setPhone(phoneNo);
                    Sendsms();
                } else {
                    Toast.custom(getString(R.string.ellezo_estage_phone) + "长度有误");
                }
            }
        } else if (view.getId() == R.id.lin_face_box) {
            // The face capture opens only while no face path is recorded; after success the box no
            // longer reacts to taps.
            if (TextUtils.isEmpty(electronSignBean.getFacePath()))
                BodyActivity.launch(this, authlist, electronSignBean);
        }


    }

    @RequiresApi(api = 16)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 909 means the body check succeeded. The matching entry is dropped and the face path gets
        // a placeholder so checks that ask for a non-empty path pass.
        if (resultCode == 909) {
            for (int i = 0; i < authlist.size(); i++) {
                if ("bodyAuth".equals(authlist.get(i))) {
                    // The post-decrement keeps the index on the element that slid into the removed
                    // slot; for ["bankCardAuth","bodyAuth","x"], i=1 removes bodyAuth, becomes 0,
                    // the loop bumps it to 1, and "x" is checked next.
                    authlist.remove(i--);
                    electronSignBean.setFacePath("11");
                    setFace();
                }
            }
        } else if (resultCode == Config.SIGN_BACK_RESULT) {
            // Back and complete results from screens started here are passed on to this screen's
            // own caller, and this screen then closes.
            setResult(Config.SIGN_BACK_RESULT);
            finishActivity();
        } else if (resultCode == Config.SIGN_COMPLETE_RESULT) {
            setResult(Config.SIGN_COMPLETE_RESULT);
            finishActivity();
        }

    }

    /**
     * 展示合同
     */
    public void setContractStyle() {
        // The listener's onUploadSuccess clears issubmitCheck before refreshing through H022, so
        // that reply redraws the contract link without starting signing.
        new UpdateContract(this, electronSignBean, new CardSelectListener() {
            @Override
            public void onUploadSuccess(String sign, String imageAddr) {
                issubmitCheck = false;
                checkEmptyComplete();
            }

            public void onDownloadFailed() {
            }
        }).deelWithProtocolView(this, mReadContractTv, contractBeanList);
    }


    /**
     * 校验输入信息
     */
    public boolean checkSave() {
        String msg = "";
        // Reads all three inputs up front, so save, Sendsms and checkSms later use these field
        // values.
        smsCode = mCodeEt.getText().toString();
        bankNo = mBankNoEt.getText().toString();
        phoneNo = mPhoneEt.getText().toString();
        // Checks run in a fixed order and only the first failure is shown: bank number, phone
        // present, phone length, face, agreement, and in the credit scene the SMS code.
        if (TextUtils.isEmpty(bankNo)) {
            msg = getString(R.string.ellezo_please_input)+getString(R.string.ellezo_estage_bank_no);
        } else if (TextUtils.isEmpty(phoneNo)) {
            msg = getString(R.string.ellezo_please_input)+getString(R.string.ellezo_estage_phone);
        } else {
            if (phoneNo.length() != 11) {
                msg = getString(R.string.ellezo_estage_phone) + "长度有误";
            } else {

                // The phone and bank card are written to the bean once they pass, even if a later
                // check such as the face or agreement then fails.
                electronSignBean.setPhone(phoneNo);
                electronSignBean.setBankcard(bankNo);
                // The face path counts as done when non-empty; onActivityResult sets a placeholder
                // value after a successful capture.
                if (isBodyAuth && TextUtils.isEmpty(electronSignBean.getFacePath())) {
                    msg = "请完成活体认证";
                } else {

                    if (!read) {
                        msg = "请勾选《 您确认以上信息并同意签署》";
                    } else {
                        //工行特殊操作验证短信验证码
                        if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode()) && TextUtils.isEmpty(smsCode)) {
                            msg = getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_verification_code);

                        } else {
                            // The only path that returns false, meaning nothing is missing.
                            return false;
                        }
                    }
                }

            }
        }

        Toast.custom(msg);
        return true;
    }


    /**
     * 进入下一节点
     */
    public void checkSubmit() {
        // With entries left, a front "bankCardAuth" is handled here through loadData, and any
        // other type goes to DispathJump with the whole queue. An empty queue means all auth is
        // done, so the credit scene still has to verify SMS before passJump.
        if (authlist.size() != 0) {
            if ("bankCardAuth".equals(authlist.get(0))) {
                loadData();
            } else {
                DispathJump.jump_activity(this, authlist.get(0), authlist, electronSignBean);
            }
        } else {
            if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode()))
                checkSms();
            else
                passJump();
        }

    }


    @Override
    public void loadData() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("serviceId", "S073");
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            // authCount is the number of entries still queued, bankCardAuth included; for
            // ["bankCardAuth","bodyAuth"] it sends "2".
            jsonObject.put("authCount", "" + authlist.size());
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonObject.put("name", electronSignBean.getName());
            jsonObject.put("idCard", electronSignBean.getIdcard());
            jsonObject.put("reserveMobile", electronSignBean.getPhone());
            jsonObject.put("cardNo", electronSignBean.getBankcard());
            // The ID type is sent as the fixed string "0".
            jsonObject.put("certType", "0");
            jsonObject.put("signTaskId", electronSignBean.getSignTaskId());
            jsonObject.put("frontIdCard", electronSignBean.getFrontPic());
            jsonObject.put("backIdCard", electronSignBean.getBackPic());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_BANKCARDSIGN, request, httpListener, true, true, true, Config.LoadWiat);

    }


    public void checkSms() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("serviceId", "H016");
            jsonObject.put("messageCode", smsCode);
            jsonObject.put("mobileNo", phoneNo);
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            jsonObject.put("signTaskId", electronSignBean.getSignTaskId());

            // An empty authTaskId only triggers a warning toast; the H016 request is still sent.
            if (TextUtils.isEmpty(electronSignBean.getAuthTaskId())) {
                Toast.custom("authTaskId为空");
            }
            request.setDefineRequestBodyForJson(jsonObject);
            jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CHECKM_SMS, request, httpListener, true, true, true, Config.LoadWiat);

    }

    /**
     * 保存银行卡信息
     */
    public void save() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("serviceId", "H008");
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("sceneCode", electronSignBean.getSceneCode());
            // H008 sends phoneNo and bankNo as read by checkSave, which always runs just before
            // save.
            jsonObject.put("reserveMobile", phoneNo);
            jsonObject.put("cardNo", bankNo);
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(REQUST_SAVE, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * 获取合同 工行专用
     */
    private void getList() {
        // Sends the order, user, product, task and assurer keys only; the reply fills
        // contractBeanList and draws the contract link.
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "H020");
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            jsonObject.put("userType", electronSignBean.getUserType());

            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_GET_LIST, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * 完成合同 工行专用
     */
    private void checkEmptyComplete() {
        // Uses the same keys as getList. Its reply replaces contractBeanList and total, and what
        // follows depends on issubmitCheck.
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "H022");
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.toString();
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(REQUST_CHECK_COMPLETE, request, httpListener, true, true, true, Config.LoadWiat);
    }


    /**
     * 接口走完之后的返回逻辑
     */
    boolean issubmitCheck;
    /**
     * Holds the size of the last non-null contract list and is passed to Utils.signContract with
     * the list.
     */
    int total; //总的合同数量
    /**
     * The countdown shown on the send-code button, replaced on each successful send and cancelled
     * in onDestroy.
     */
    private TimeCount time;

    /**
     * 获取验证码60s倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown ends the button becomes clickable again so another code can be
            // requested.
            mNoteCodeTv.setText("重新验证");
            mNoteCodeTv.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mNoteCodeTv.setClickable(false);
            // Seconds are cut down by integer division: 59999 ms shows "59s", and 999 ms shows
            // "0s" on the last tick.
            mNoteCodeTv.setText("已发送" + millisUntilFinished / 1000 + "s");
        }
    }


}
