/*
 * Runs a contract signing screen. On setup it sends two requests to the session's signing
 * endpoint: one fetches the loan list for the recycler, the other fetches the contract list
 * rendered into the protocol view. Every response goes to one listener that switches on the
 * request code. To submit, the user must tick the agreement box and enter an SMS code. Submitting
 * either re-queries contract status (when Utils.checkListUrl reports true) or verifies the code.
 * After verification, submitJump sends the user to handwriting or calls Utils.signContract. The
 * request field is overwritten by each call, and contractBeanList and total are replaced by each
 * list response.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.sign.R;
import com.ellezo.sign.adapter.LoanAdapter;
import com.ellezo.sign.dialog.ExitConfirmDialog;
import com.ellezo.sign.dialog.HandwriteTipDialog;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.listener.CardSelectListener;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ContractBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.LoanBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.UpdateContract;
import com.ellezo.sign.util.Utils;
import com.ellezo.sign.view.MyRecycleView;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：认证签约页面
 */

public class AuthenticationSignActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request codes are passed as the what argument of request and matched again in onSucceed to
     * decide how each response is handled.
     */
    public static final int REQUST_GET_LOAN = 1;
    public static final int REQUST_GET_LIST = 2;
    private static final int REQUST_SENDSMS = 3;
    private static final int REQUST_CHECKM_SMS = 4;
    public static final int REQUST_CHECK_COMPLETE = 6;
    /**
     * Countdown that disables the resend button; a new instance is created and started on each
     * successful send.
     */
    private TimeCount time;
    /**
     * Holds only the most recently built request, since every request builder reassigns it.
     */
    private StringRequest request;
    /**
     * Size of the last non-null contract list received, handed to Utils.signContract; it stays 0
     * until a list arrives.
     */
    int total;
    /**
     * Captured from the input by checkSave, and read by checkSms when it builds the verification
     * body.
     */
    String smsCode;
    TextView mSubmitTv;
    TextView mSmsSendPhoneTv;
    TextView mNoteCodeTv;
    EditText mCodeEt;
    TextView mReadContractTv;
    TextView mLocalityContractTv;
    AppCompatCheckBox ContractCb;
    /**
     * Mirrors the agreement checkbox; checkSave blocks submission while it is false.
     */
    boolean read;
    LinearLayout mBoxLin;
    MyRecycleView mLoanRv;
    ElectronSignBean electronSignBean;
    LoanAdapter loanAdapter;
    List<LoanBean> loanBeanList;
    List<ContractBean> contractBeanList;
    TextView mLocationTv;
    /**
     * Fixed contract entries with ids 4, 5, 3 and 2, shown through a separate view from the
     * server-supplied contractBeanList.
     */
    List<ContractBean> localityList = new ArrayList<>();
    /**
     * Decides whether a status re-check response continues to submitJump: true when the re-check
     * follows a successful code check, false when an upload callback triggers it.
     */
    boolean issubmitCheck;
    /**
     * Set by submitJump when a handwriting dialog is shown, which suppresses the direct call to
     * Utils.signContract.
     */
    boolean ismake;

    /**
     * Stores the bean under the key "data", which findWidgets reads back, and starts this screen
     * for a result with request code 124.
     */
    public static void launch(Activity context, ElectronSignBean data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        IntentUtil.startActivtyForResult(context, AuthenticationSignActivity.class, bundle, 124);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_icbc_authentication_sign);
    }

    /**
     * Only result codes 256 and 257 from a child screen are passed back to the caller and close
     * this screen; any other result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 257:
            case 256:
                setResult(resultCode);
                finishActivity();
                break;
        }
    }

    /**
     * Reads electronSignBean from the intent; without it, the getPhone call below throws a
     * NullPointerException, because every later step dereferences the bean.
     */
    @Override
    protected void findWidgets() {
        initToolbar("签约");
        time = new TimeCount(60000, 1000);
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        mBoxLin = (LinearLayout) findView(R.id.lin_box);
        mLoanRv = (MyRecycleView) findView(R.id.recyclericbc_view);
        mSubmitTv = (TextView) findView(R.id.tv_submit);
        mLoanRv.setLayoutManager(new LinearLayoutManager(this));
        mLoanRv.setNestedScrollingEnabled(false);
        mLocationTv = (TextView) findView(R.id.tv_location);
        ContractCb = (AppCompatCheckBox) findView(R.id.cb_contract);
        mReadContractTv = (TextView) findView(R.id.tv_read_contract);
        mSmsSendPhoneTv = (TextView) findView(R.id.tv_sms_send_phone);
        mLocalityContractTv = (TextView) findView(R.id.tv_locality_contract);
        mNoteCodeTv = (TextView) findView(R.id.tv_note_code);
        mCodeEt = (EditText) findView(R.id.et_code);
        // A null phone is shown as an empty string rather than the text "null".
        mSmsSendPhoneTv.setText(getString(R.string.ellezo_send_phone, electronSignBean.getPhone() == null ? "" : electronSignBean.getPhone()));
        localityList.add(new ContractBean("4", "中国工商银行牡丹信用卡章程"));
        localityList.add(new ContractBean("5", "牡丹信用卡领用合约（个人卡）"));
        localityList.add(new ContractBean("3", "自动还款业务协议书（个人卡）"));
        localityList.add(new ContractBean("2", "安全用卡须知"));
        Utils.localityJumpProtocolView(this, mLocalityContractTv, localityList);
    }

    /**
     * Starts the checkbox unchecked so read begins false. Shows the session address only when it
     * is non-empty. Then fires the loan and contract list requests back to back.
     */
    @Override
    protected void initComponent() {
        mNoteCodeTv.setOnClickListener(this);
        ContractCb.setChecked(false);
        ContractCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                read = isChecked;
            }
        });
        // Copies the session address into the bean, so later requests and screens that receive the
        // bean carry it.
        electronSignBean.setImageAddr(SessionUtils.getimageAddr());
        if (!TextUtils.isEmpty(electronSignBean.getImageAddr())) {
            mLocationTv.setText(electronSignBean.getImageAddr());
            mLocationTv.setVisibility(View.VISIBLE);
        } else {
            mLocationTv.setVisibility(View.GONE);
        }
        loadData();
        getList();
    }

    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(this);
    }

    /**
     * Posts service H017 with the order and assurer numbers; a successful response becomes the
     * LoanBean list shown in mLoanRv. A JSONException is only logged, so the request is still sent
     * with whatever fields were set.
     */
    @Override
    public void loadData() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("serviceId", "H017");
            object.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_GET_LOAN, request, httpListener, true, true, true, Config.LoadWiat);
    }


    /**
     * Posts service H020 with the order, user, task and assurer identifiers, sending the product
     * code as processDefKey. A successful response replaces contractBeanList and re-renders it.
     */
    private void getList() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("serviceId", "H020");
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("userId", electronSignBean.getUserId());
            object.put("processDefKey", electronSignBean.getProductCode());
            object.put("taskCode", electronSignBean.getTaskCode());
            object.put("assurerNo", electronSignBean.getAssurerNo());

            object.put("userType", electronSignBean.getUserType());
            object.toString();
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_GET_LIST, request, httpListener, true, true, true, Config.Contractcreate);
    }

    /**
     * Same body as getList but with service H022. It does not touch issubmitCheck itself, so
     * whether its response goes on to submitJump depends on the value the caller last set.
     */
    private void checkEmptyComplete() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("serviceId", "H022");
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("userId", electronSignBean.getUserId());
            object.put("processDefKey", electronSignBean.getProductCode());
            object.put("taskCode", electronSignBean.getTaskCode());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            object.put("userType", electronSignBean.getUserType());
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CHECK_COMPLETE, request, httpListener, true, true, true, Config.Contractcreate);
    }

    /**
     * Single listener for all requests on this screen; failure and finish are passed straight to
     * the base handling.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onFailed(int what) {
            super.onFailed(what);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
        }

        // Only a response whose code is "0" is routed by request code; any other code shows the
        // server's msg. A non-JSON body or missing key is caught and logged, and the base
        // onSucceed still runs afterwards in every case.
        @Override
        public void onSucceed(int what, Result<String> response) {
            String result = response.getResult();
            try {
                JSONObject object = new JSONObject(result);
                if ("0".equals(object.getString("code"))) {
                    switch (what) {
                        case AuthenticationSignActivity.REQUST_GET_LOAN:
                            // The data field is itself a JSON string holding an array, parsed with
                            // a TypeToken so Gson yields a typed List.
                            loanBeanList = new Gson().fromJson(object.getString("data"), new TypeToken<List<LoanBean>>() {
                            }.getType());
                            loanAdapter = new LoanAdapter(AuthenticationSignActivity.this, loanBeanList);
                            mLoanRv.setAdapter(loanAdapter);
                            break;

                        case REQUST_SENDSMS:
                            // Starts the 60-second countdown only after the server accepts the
                            // send, so a failed send leaves the button clickable.
                            time = new TimeCount(60000, 1000);
                            time.start();
                            break;

                        case REQUST_CHECKM_SMS:
                            // After the code is accepted, contracts that make Utils.checkListUrl
                            // return true are refreshed first. issubmitCheck is set so the refresh
                            // response then calls submitJump.
                            if (Utils.checkListUrl(contractBeanList)) {
                                issubmitCheck = true;
                                checkEmptyComplete();
                            } else {
                                submitJump();
                            }
                            break;

                        case REQUST_GET_LIST:
                            contractBeanList = new Gson().fromJson(object.getString("data"), new TypeToken<List<ContractBean>>() {
                            }.getType());
                            // If data parses to null, total keeps its previous value while
                            // setContractStyle still receives the null list.
                            if (contractBeanList != null) {
                                total = contractBeanList.size();
                            }
                            setContractStyle();
                            break;
                        case REQUST_CHECK_COMPLETE:
                            contractBeanList = new Gson().fromJson(object.getString("data"), new TypeToken<List<ContractBean>>() {
                            }.getType());
                            if (contractBeanList != null) {
                                total = contractBeanList.size();
                            }
                            setContractStyle();
                            // Proceeds to signing only when this re-check came from the SMS
                            // verification path, not from an upload callback.
                            if (issubmitCheck) {
                                submitJump();
                            }
                            break;
                    }
                } else {
                    Toast.custom(object.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onSucceed(what, response);
        }
    };

    /**
     * Posts service S008 with user and order data, session account, branch and zone codes, and the
     * target phone; success starts the countdown.
     */
    public void Sendsms() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("userId", electronSignBean.getUserId());
            object.put("userType", electronSignBean.getUserType());
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("uniformAuthNum", SessionUtils.getAccount());
            object.put("dotNum", SessionUtils.getBrno());
            object.put("areaCode", SessionUtils.getZoneno());
            object.put("serviceId", "S008");
            object.put("taskCode", electronSignBean.getTaskCode());
            object.put("sceneCode", electronSignBean.getSceneCode());
            object.put("mobileNo", electronSignBean.getPhone());
            object.put("authTaskId", electronSignBean.getAuthTaskId());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_SENDSMS, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Posts service H016 with the code captured by checkSave plus the auth and sign task ids. An
     * empty authTaskId only shows a toast; the request is still sent.
     */
    public void checkSms() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("userId", electronSignBean.getUserId());
            object.put("userType", electronSignBean.getUserType());
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("uniformAuthNum", SessionUtils.getAccount());
            object.put("dotNum", SessionUtils.getBrno());
            object.put("areaCode", SessionUtils.getZoneno());
            object.put("serviceId", "H016");
            object.put("messageCode", smsCode);
            object.put("mobileNo", electronSignBean.getPhone());
            object.put("authTaskId", electronSignBean.getAuthTaskId());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            object.put("signTaskId", electronSignBean.getSignTaskId());
            if (TextUtils.isEmpty(electronSignBean.getAuthTaskId())) {
                Toast.custom("authTaskId为空");
            }
            request.setDefineRequestBodyForJson(object);
            object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CHECKM_SMS, request, httpListener, true, true, true, Config.LoadWiat);
    }


    /**
     * onTick runs about once a second and onFinish after 60000 ms. Integer division truncates, so
     * 59400 ms remaining shows "已发送59s". The button stays unclickable until onFinish re-enables
     * it.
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

    /**
     * Submit validates the checkbox and code first. It then either re-queries contract status and
     * stops, or verifies the SMS code; only verification can lead on to signing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            if (checkSave()) {
                return;
            }
            if (Utils.checkListUrl(contractBeanList)) {
                checkEmptyComplete();
                return;
            }
            checkSms();

        } else if (v.getId() == R.id.tv_note_code) {
            Sendsms();
        }
    }

    /**
     * Returns true when submission must stop, checking agreement before the code. As a side effect
     * it stores the current input in smsCode.
     */
    public boolean checkSave() {
        smsCode = mCodeEt.getText().toString();
        if (!read) {
            Toast.custom("请" + getString(R.string.ellezo_estage_pass_button));
            return true;
        } else if (TextUtils.isEmpty(smsCode)) {
            Toast.custom(getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_verification_code));
            return true;
        }
        return false;
    }

    /**
     * Hands the current contract list to UpdateContract for display in mReadContractTv. When its
     * listener reports an upload success, status is re-queried with issubmitCheck cleared, so the
     * list refreshes without submitting.
     */
    public void setContractStyle() {
        new UpdateContract(this, electronSignBean, new CardSelectListener() {
            @Override
            public void onUploadSuccess(String out, String thumb) {

                issubmitCheck = false;
                checkEmptyComplete();
            }

            public void onDownloadFailed() {

            }
        }) .deelWithProtocolView(this, mReadContractTv, contractBeanList);
    }

    /**
     * Back press shows a confirmation dialog instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {
        new ExitConfirmDialog(this).show();
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * For userType "0", the first contract with isNeedHand "1" and abstractStatus not "1" triggers
     * a dialog whose confirm launches MakeSignActivity, and the loop stops there. For example, A
     * (need 1, status 1) is skipped and B (need 1, status 0) triggers the dialog, so no signing
     * call is made. Otherwise Utils.signContract is called with the combined contract text and
     * total. ismake is reset only when the list is non-null.
     */
    public void submitJump() {
        if (contractBeanList != null) {
            ismake = false;
            if ("0".equals(electronSignBean.getUserType())) {
                for (ContractBean bean : contractBeanList) {
                    if ("1".equals(bean.getIsNeedHand())) {
                        if("1".equals(bean.getAbstractStatus())){
                            continue;
                        }
                        ismake = true;
                        new HandwriteTipDialog(this, new CardSelectListener() {
                            @Override
                            public void onUploadSuccess(String out, String thumb) {
                                MakeSignActivity.launch(AuthenticationSignActivity.this, electronSignBean, contractBeanList);
                            }

                            public void onDownloadFailed() {

                            }
                        }).show("当前有需要客户手写摘抄的合同，请先完成需要摘抄的内容", "前往", false);
                        break;
                    }
                }

            }

        }
        if (!ismake) {
            Utils.signContract(this, Utils.addContractText(contractBeanList), total, electronSignBean);
        }
    }

}
