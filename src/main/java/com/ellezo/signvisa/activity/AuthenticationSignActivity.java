/*
 * Runs one signing step in which the user may confirm an SMS code and then sign contracts, driven
 * by the ordered step list that launch passes in. Setup loads the loan list (J041) and, when
 * contractSign is among the steps, the contract list (J035). All requests share one StringRequest
 * field and one httpListener that branches on the request code. Submit validates input, then
 * verifies the SMS code (J024), runs a completion check (J034) when no contracts are loaded, or
 * goes straight to signing. After a verified code the mobileAuth step is dropped, and the step now
 * at index 0 decides where control goes; results from later screens are handed back with
 * setResult.
 */
package com.ellezo.signvisa.activity;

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
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.adapter.LoanAdapter;
import com.ellezo.signvisa.dialog.ConfirmDialog;
import com.ellezo.signvisa.dialog.ExitConfirmDialog;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.callback.ContractCallback;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.ContractBean;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.sign.entity.LoanBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.signvisa.util.AuthNavigator;
import com.ellezo.signvisa.util.ContractStyleHelper;
import com.ellezo.signvisa.util.ContractUtil;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.view.MyRecycleView;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName AuthenticationSignActivity
 *
 * @Description 验证电子签约
 *
 */
//短信验证码签约
public class AuthenticationSignActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order and user data read from the launch intent; every request body is built from its
     * getters.
     */
    ElectronSignBean electronSignBean;
    /**
     * Last text read from the code field by checkSave; checkSms sends this value, so checkSave has
     * to run first.
     */
    String smsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_authentication_boc_sign);
    }

    TextView mSubmitTv;
    /**
     * Request codes given to request() and matched in httpListener.onSucceed to tell the replies
     * apart.
     */
    public final static int REQUST_GET_LOAN = 1;
    public final static int REQUST_GET_LIST = 2;
    public static final int REQUST_CHECK_COMPLETE = 6;

    private static final int REQUST_CHECKM_SMS = 4;
    private static final int REQUST_SENDSMS = 3;
    List<LoanBean> loanBeanList;
    LoanAdapter loanAdapter;
    MyRecycleView mLoanRv;
    AppCompatCheckBox ContractCb;
    TextView mReadContractTv;
    TextView mSmsSendPhoneTv;
    TextView mNoteCodeTv;
    EditText mCodeEt;
    LinearLayout mBoxLin,mMobildAuthLin;
    List<ContractBean> contractBeanList;
    TextView mLocationTv;
    /**
     * Countdown for the send-code view; a fresh 60-second timer replaces it each time a send
     * succeeds, and onDestroy cancels it.
     */
    private TimeCount time;
    /**
     * Shared by all requests; each send method overwrites it before calling request().
     */
    private StringRequest request;
    /**
     * Fixed contract titles shown locally for the two bank codes checked in findWidgets; stays
     * empty for any other code.
     */
    List<ContractBean> localityList = new ArrayList<>();
    TextView mLocalityContractTv;
    LinearLayout mReadLin;

    /**
     * Keeps the send-code view unclickable while counting down and shows the seconds left, then
     * makes it clickable again with a retry label.
     */
    class TimeCount extends CountDownTimer {
        /**
         * 参数 millisInFuture    倒计时的总时长
         * 参数 countDownInterval 回调 onTick 方法的间隔时间
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mNoteCodeTv.setClickable(false);//设置不能点击
            // Integer division drops the fraction, so 59 500 ms left shows as 59s.
            mNoteCodeTv.setText("已发送"+ millisUntilFinished/1000 + "s");
        }

        @Override
        public void onFinish() {
            mNoteCodeTv.setText("重新验证");
            mNoteCodeTv.setClickable(true);//重新获得点击
        }
    }

    @Override
    protected void findWidgets() {
        initToolbar("签约");
        // 60 000 ms in total with a tick every 1 000 ms, so the label counts down from about 60.
        time = new TimeCount(1000*60, 1000);// 构造CountDownTimer对象

        // Both extras come from the keys that launch writes; a missing data extra leaves
        // electronSignBean null and the next lines throw.
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        authlist = (List<String>) getIntent().getSerializableExtra("authType");
        mBoxLin = (LinearLayout) findView(R.id.lin_box);
        mLoanRv = (MyRecycleView) findView(R.id.recycler_view);
        mSubmitTv = (TextView) findView(R.id.tv_submit);
        mLoanRv.setLayoutManager(new LinearLayoutManager(this));
        mLocationTv = (TextView) findView(R.id.tv_location);
        ContractCb = (AppCompatCheckBox) findView(R.id.cb_contract);
        mReadContractTv = (TextView) findView(R.id.tv_read_contract);
        mSmsSendPhoneTv = (TextView) findView(R.id.tv_sms_send_phone);
        mLocalityContractTv = (TextView) findView(R.id.tv_locality_contract);

        mNoteCodeTv = (TextView) findView(R.id.tv_note_code);
        mCodeEt = (EditText) findView(R.id.et_code);
        mMobildAuthLin = (LinearLayout) findView(R.id.lin_hrfaxboc_mobileAuth);

        // A null phone is shown as an empty string rather than the text null.
        mSmsSendPhoneTv.setText(getString(R.string.ellezo_send_phone,electronSignBean.getPhone()==null?"":electronSignBean.getPhone()));

        mReadLin = (LinearLayout) findView(R.id.lin_read);
        // For either of two second-level bank codes, three fixed contract titles are bound into
        // the local view; for any other code that view is hidden.
        if ("0180400000".equals(electronSignBean.getSecondLevelBankCode())|"0170100077".equals(electronSignBean.getSecondLevelBankCode())){
            localityList.add(new ContractBean("1", "信用卡分期付款通用条款"));
            localityList.add(new ContractBean("2", "中国银行股份有限公司信用卡领用合约（2018年版）"));
            localityList.add(new ContractBean("3", "中国银行信用卡专向分期付款告客户书"));
            ContractUtil.bindLocality(this, mLocalityContractTv, localityList);
        }else {
            mLocalityContractTv.setVisibility(View.GONE);
        }

    }

    /**
     * Mirrors the agreement checkbox, which initComponent checks at start; checkSave rejects
     * submit while it is false.
     */
    boolean read = true;
    /**
     * Set from authlist in initComponent; decides whether the SMS section is shown and whether
     * submit goes through checkSms.
     */
    boolean ismobileAuth;
    boolean isContractSign;

    /**
     * Ordered pending steps, replaced by the launch extra in findWidgets; entry 0 names the next
     * step once one is removed.
     */
    List<String> authlist = new ArrayList<>();

    @Override
    protected void initComponent() {
        // The read section stays hidden unless contractSign is among the steps, in which case the
        // contract list is fetched and the section shown.
        mReadLin.setVisibility(View.GONE);
        // Repeated entries do no harm, as each flag is only ever set to true.
        for (int i = 0; i < authlist.size(); i++) {
            if ("mobileAuth".equals(authlist.get(i))) {
                ismobileAuth = true;
            }else if ("contractSign".equals(authlist.get(i))) {
                isContractSign = true;
            }

        }
        if (ismobileAuth){
            mMobildAuthLin.setVisibility(View.VISIBLE);
        }else {
            mMobildAuthLin.setVisibility(View.GONE);
        }

        mNoteCodeTv.setOnClickListener(this);
        ContractCb.setChecked(true);

        ContractCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                read = isChecked;
            }
        });
        // The image address comes from the session rather than the intent; the location label
        // shows it only when it is non-empty.
        electronSignBean.setImageAddr(SessionUtils.getimageAddr());
        if (!TextUtils.isEmpty(electronSignBean.getImageAddr())){
            mLocationTv.setText(electronSignBean.getImageAddr());
            mLocationTv.setVisibility(View.VISIBLE);
        }else {
            mLocationTv.setVisibility(View.GONE);

        }

        if (isContractSign){
            getList();
            mReadLin.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fetches this order's contracts (J035) for the current user type; the reply is handled under
     * REQUST_GET_LIST and sets total.
     */
    private void getList() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("serviceId", "J035");
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("userId", electronSignBean.getUserId());
            object.put("processDefKey", electronSignBean.getProductCode());
            object.put("taskCode", electronSignBean.getTaskCode());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            //客户签约
            object.put("userType", electronSignBean.getUserType());
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_GET_LIST, request, httpListener, true, true, true, Config.LoadWiat);
    }

    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(this);
        loadData();

    }


    /**
     * Fetches the loans for this order (J041); onSucceed parses the data array into LoanBean items
     * and binds a new LoanAdapter.
     */
    @Override
    public void loadData() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("serviceId", "J041");
            object.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_GET_LOAN, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Starts this screen for a result with request code 124; authType has to really be an
     * ArrayList, or the cast throws ClassCastException.
     */
    public static void launch(Activity activity, List<String> authType, ElectronSignBean electronSignBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",electronSignBean);
        bundle.putStringArrayList("authType", (ArrayList<String>) authType);
        IntentUtil.startActivtyForResult(activity, AuthenticationSignActivity.class, bundle,124);
    }

    /**
     * Asks the server to send a code (J025) to the order's phone; only a successful reply starts
     * the countdown, so a failed send leaves the view clickable.
     */
    public void Sendsms() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("userId", electronSignBean.getUserId());
            object.put("userType", electronSignBean.getUserType());//客户为1，员工为0
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("serviceId", "J025");
            object.put("taskCode", electronSignBean.getTaskCode());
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
     * Returns true when input is rejected, after showing the reason; false lets submit go on.
     * Example: box checked, SMS step on, code 12345 has length 5, so the length message shows and
     * true is returned. With no SMS step and the box checked, no code is needed.
     */
    public boolean checkSave() {
        smsCode = mCodeEt.getText().toString();
        String msg="";

        if (!read){
            msg = "请"+getString(R.string.ellezo_estage_pass_button);
        }else {
            if (ismobileAuth){
                if (TextUtils.isEmpty(smsCode)) {
                    msg = getString(R.string.ellezo_please_input)+getString(R.string.ellezo_estage_verification_code);
                }else  {
                    // Only lengths 4 and 6 pass; the characters themselves are not checked.
                    if (!(smsCode.length() == 4|smsCode.length() == 6)) {
                        msg = "短信验证码长度有误";
                    } else {
                        return false;
                    }
                }
            }else {
                return false;
            }
        }
        Toast.custom(msg);
        return true;
    }

    /**
     * Sends the code read by checkSave (J024) with the auth and sign task ids; the reply is
     * handled under REQUST_CHECKM_SMS.
     */
    public void checkSms() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("userId", electronSignBean.getUserId());
            object.put("userType", electronSignBean.getUserType());//客户为1，员工为0
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("serviceId", "J024");
            object.put("messageCode", smsCode);
            object.put("mobileNo", electronSignBean.getPhone());
            object.put("authTaskId", electronSignBean.getAuthTaskId());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            object.put("signTaskId", electronSignBean.getSignTaskId());
            // An empty authTaskId only shows a toast; the request is still sent.
            if (TextUtils.isEmpty(electronSignBean.getAuthTaskId())){
                Toast.custom("authTaskId为空");
            }
            request.setDefineRequestBodyForJson(object);
            String i = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(REQUST_CHECKM_SMS, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Single listener for every request on this screen; the what code chooses the branch.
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

        @Override
        public void onSucceed(int what, Result<String> response) {
            String result = response.getResult();
            try {
                // A reply counts as success only when its code field is the string 0; any other
                // code shows its msg.
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                if ("0".equals(code)) {
                    switch (what) {
                        case REQUST_GET_LOAN:
                            // The data field is itself a JSON array string that Gson maps to
                            // LoanBean items.
                            List<LoanBean> assetBeans = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<LoanBean>>() {}.getType());
                            loanBeanList = assetBeans;
                            loanAdapter = new LoanAdapter(AuthenticationSignActivity.this, loanBeanList);
                            mLoanRv.setAdapter(loanAdapter);

                            break;
                        case REQUST_GET_LIST:

                            List<ContractBean> objectList = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<ContractBean>>() {}.getType());
                            contractBeanList = objectList;
                            if (contractBeanList != null) {
                                // A null list leaves total at its previous value.
                                total = contractBeanList.size();
                            }
                            setContractStyle();

                            break;
                        case REQUST_SENDSMS:
                            // Built anew on each successful send so the 60-second count restarts
                            // from full.
                            time = new TimeCount(1000 * 60, 1000);
                            time.start();
                            break;
                        case REQUST_CHECKM_SMS:
                            //移除短信验证
                            for (int i = 0; i < authlist.size(); i++) {
                                if ("mobileAuth".equals(authlist.get(i))) {
                                    authlist.remove(i);
                                    break;
                                }
                            }
                            // No steps left means this order's checks are done, so the screen
                            // closes.
                            if (authlist.size() == 0) {
                                finishActivity();
                            } else {
                                if ("contractSign".equals(authlist.get(0))) {
                                    // With no contract list yet, issubmitCheck is set so that the
                                    // J034 reply goes on to submitJump.
                                    if (ContractUtil.isEmpty(contractBeanList)){
                                        issubmitCheck = true;
                                        checkEmptyComplete();
                                    }else {
                                        submitJump();
                                    }
                                }else if ("bodyAuth".equals(authlist.get(0))) {
                                    AuthNavigator.navigate(AuthenticationSignActivity.this, authlist.get(0),authlist,electronSignBean);
                                }else {
                                    AuthNavigator.navigate(AuthenticationSignActivity.this, authlist.get(0),authlist,electronSignBean);
                                }

                            }
                            break;
                        // Reply to J034: refreshes the contract list and its styling; submitJump
                        // follows only when the check started from submit, not from an upload
                        // callback.
                        case REQUST_CHECK_COMPLETE:
                            //验证是否成功
                            List<ContractBean> objectCheckList = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<ContractBean>>() {}.getType());
                            contractBeanList = objectCheckList;
                            if (contractBeanList != null) {
                                total = contractBeanList.size();
                            }
                            setContractStyle();
                            if (issubmitCheck) {
                                submitJump();
                            }
                            break;
                    }
                } else {
                    Toast.custom(jsonObject.getString("msg"));
                    // A -1 code on the contract list request reports SIGN_BACK_SDK to the caller
                    // and closes.
                    if (what == REQUST_GET_LIST && "-1".equals(code)){
                        setResult(Config.SIGN_BACK_SDK);
                        finishActivity();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The base listener is called after the branch, also when parsing threw.
            super.onSucceed(what, response);
        }
    };



    @Override
    public void onClick(View view) {
        // After checkSave passes, an empty contract list leads to a completion check; otherwise
        // signing follows directly without the SMS step, or after the J024 reply with it.
        if (view.getId() == R.id.tv_submit) {
            //校验
            if (!checkSave()) {
                if (ContractUtil.isEmpty(contractBeanList)){
                    checkEmptyComplete();
                }else {
                    if (!ismobileAuth) {
                        submitJump();
                    }else {
                        checkSms();
                    }
                }
            }
        } else if (view.getId() == R.id.tv_note_code) {
            // Re-sending is blocked only by the countdown making this view unclickable.
            Sendsms();

        }
    }

    /**
     * Queries contract completion (J034), passing Config.Contractcreate where other requests pass
     * Config.LoadWiat; the reply replaces contractBeanList.
     */
    private void checkEmptyComplete() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("serviceId", "J034");
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("userId", electronSignBean.getUserId());
            object.put("processDefKey", electronSignBean.getProductCode());
            object.put("taskCode", electronSignBean.getTaskCode());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            object.put("userType", electronSignBean.getUserType());

            String s = object.toString();
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CHECK_COMPLETE, request, httpListener, true, true, true, Config.Contractcreate);
    }


    //设置签约样式
    public void setContractStyle() {
        // Lets the helper style the contract link view; after an upload it reruns the completion
        // check with issubmitCheck cleared, so the list refreshes without moving on.
        new ContractStyleHelper(this, electronSignBean, new ContractCallback() {
            @Override
            public void onUploadSuccess(String abstractFileId, String url) {
                issubmitCheck = false;
                checkEmptyComplete();
            }

            public void onDownloadFailed() {

            }
        }).apply(this, mReadContractTv, contractBeanList);
    }

    boolean ismake;
    /**
     * Size of the last contract list received, handed to ContractUtil.navigate.
     */
    int total;
    /**
     * True only when a J034 check was started from the submit path, so its reply calls submitJump.
     */
    boolean issubmitCheck;

    /**
     * Acts on the step at authlist index 0, so authlist must not be empty here.
     */
    public void submitJump() {
        if ("contractSign".equals(authlist.get(0))) {
            if (contractBeanList != null) {
                ismake = false;
                // For user type 0, the first contract that needs handwriting and lacks abstract
                // status 1 opens a dialog whose confirm starts MakeSignActivity; the loop stops
                // there and ismake skips normal navigation.
                if ("0".equals(electronSignBean.getUserType())) {
                    for (ContractBean contractBean : contractBeanList) {
                        if ("1".equals(contractBean.getIsNeedHand()) && !"1".equals(contractBean.getAbstractStatus())) {
                            ismake = true;
                            //需要摘抄
                            new ConfirmDialog(AuthenticationSignActivity.this, new ContractCallback() {
                                @Override
                                public void onUploadSuccess(String abstractFileId, String url) {
                                    MakeSignActivity.launch(AuthenticationSignActivity.this, authlist, electronSignBean, contractBeanList, "0");

                                }

                                public void onDownloadFailed() {

                                }
                            }).show("当前有需要客户手写摘抄的合同，请先完成需要摘抄的内容", "前往", false);
                            break;
                        }
                    }

                }


            }
            // Reached when no handwriting is pending, including when the list is null; the
            // unsigned contracts and total go to ContractUtil.navigate.
            if (!ismake) {
                ContractUtil.navigate(this, ContractUtil.unsignedContracts(contractBeanList), total, electronSignBean, authlist,contractBeanList);
            }
        }else if ("bodyAuth".equals(authlist.get(0))){
            AuthNavigator.navigate(AuthenticationSignActivity.this, authlist.get(0),authlist,electronSignBean);
        }else {
            AuthNavigator.navigate(AuthenticationSignActivity.this, authlist.get(0),authlist,electronSignBean);
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through ExitConfirmDialog instead of closing at once.
        new ExitConfirmDialog(this).show();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no tick updates views after the screen is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A complete or back result from a later screen is forwarded to this screen's caller and
        // the screen closes; a return for request code 10986 always reports a back result.
        if (resultCode == Config.SIGN_COMPLETE_RESULT){
            setResult(Config.SIGN_COMPLETE_RESULT);
            finishActivity();
        }else if (resultCode == Config.SIGN_BACK_RESULT){
            setResult(Config.SIGN_BACK_RESULT);
            finishActivity();
        }

        if (requestCode == 10986){
            setResult(Config.SIGN_BACK_RESULT);
            finishActivity();
        }
    }
}
