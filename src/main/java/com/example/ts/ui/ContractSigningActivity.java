/*
 * Screen for signing an order's contracts. The router-injected bundle supplies the order id, phone
 * and bank account number, and initData asks ContractPresenter for the contract list. Tapping a
 * listed contract fetches its detail URL, which is stripped of its query string and opened in the
 * PDF viewer route. Submitting needs the agreement toggled on, an SMS code requested through
 * BankCardPresenter, a six-character certificate password and a six-character code, all sent
 * together by BankCardPresenter.submit. Presenter results come back through the BankCardView and
 * ContractSignView callbacks, and a successful signing sets result code 13 and closes the screen
 * after 1.5 seconds.
 */
package com.example.ts.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ts.R;
import com.example.ts.adapter.ProtocolAdapter;
import com.example.ts.presenter.BankCardPresenter;
import com.example.ts.presenter.ContractPresenter;
import com.example.ts.util.MyLayoutManager;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.SmsCountDownTimer;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.utils.LogUtils2;
import com.calratec.widgets.form.OneLineEditText;

import bean.ContractList;

import com.calratec.foundation.router.RouterUtils;

import view.BankCardView;
import view.ContractSignView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/hshc_ts/contract_signing_activity")
public class ContractSigningActivity extends BaseNavigationActivity implements BankCardView, ContractSignView {


    /**
     * Set by the injector from the "bundle" Intent extra; when it stays null, orderId, phone and
     * bankAcctNo also stay null.
     */
    @Autowired
    Bundle bundle;

    private OneLineEditText phoneInput;
    private OneLineEditText passwordInput;
    private EditText smsCodeInput;
    private Button sendCodeButton;
    private TextView agreeTextView;
    private Button submitButton;
    private BankCardPresenter bankCardPresenter;
    private ContractPresenter contractPresenter;
    private String orderId;
    private String phone;
    private String bankAcctNo;
    /**
     * Handed to setResult in submitSuccess, so the calling screen receives 13 when signing
     * succeeds.
     */
    private final int resultCode = 13;
    /**
     * Flipped by each tap on tv_agree; submitContract refuses to send while it is false.
     */
    private boolean agreed = false;
    private RecyclerView protocolList;
    private List<ContractList> contractList = new ArrayList<>();
    private ProtocolAdapter protocolAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_contract_signing;
    }



    @Override
    public void initData() {
        super.initData();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            phone = bundle.getString("phone");
            bankAcctNo = bundle.getString("bankAcctNo");
        }
        bankCardPresenter = new BankCardPresenter(this,this);
        contractPresenter = new ContractPresenter(this, this);
        //获取合同列表
        contractPresenter.getContractList(orderId);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("合同签署");
        passwordInput = findViewById(R.id.item_password);
        passwordInput.setIsPassword(false);
        phoneInput = findViewById(R.id.item_phone_number);
        // The phone field is a read-only display of the phone number taken from the bundle.
        phoneInput.setOneEditTextEnabled(false);
        phoneInput.setOneEditText(phone);
        smsCodeInput = findViewById(R.id.et_sms);
        sendCodeButton = findViewById(R.id.btn_vcode);
        sendCodeButton.setOnClickListener(this);
        agreeTextView = findViewById(R.id.tv_agree);
        agreeTextView.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // Submit starts disabled and is enabled by ticking the agreement or by a successful SMS
        // code request.
        setSubmitEnabled(false);
        protocolList = findViewById(R.id.rv_protocol);
        MyLayoutManager layoutManager = new MyLayoutManager();
        // Auto-measure lets the RecyclerView size itself from its items, so it can wrap its
        // content.
        layoutManager.setAutoMeasureEnabled(true);
        protocolList.setLayoutManager(layoutManager);

    }




    /**
     * 切换是否同意协议
     */
    private void toggleAgreement() {
        // Each tap swaps the left icon and sets agreed and the submit button's state together, so
        // right after a tap the button matches the checkbox.
        if (agreed) {   //已同意——》修改成未同意
            Drawable drawable = getResources().getDrawable(R.drawable.icon_disagree);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here to
            // its minimum size; without them the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            agreeTextView.setCompoundDrawables(drawable, null, null, null);
            agreed = false;
            setSubmitEnabled(false);
        } else {  //未同意——》修改成已同意
            Drawable drawable = getResources().getDrawable(R.drawable.icon_agree);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            agreeTextView.setCompoundDrawables(drawable, null, null, null);
            agreed = true;
            setSubmitEnabled(true);
        }
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        // If there is no presenter, the screen closes instead of requesting a code.
        if (bankCardPresenter != null) {
            bankCardPresenter.getSMSCode(orderId);
        } else {
            finish();
        }
    }

    /**
     * 设置是否可以提交
     */
    private void setSubmitEnabled(boolean enable) {
        // Guards against calls made before initWidget has looked up the button.
        if (submitButton == null) {
            return;
        }
        // The background and the enabled flag change together, so the button's look matches
        // whether it can be clicked.
        if (enable) {
            submitButton.setBackground(getResources().getDrawable(R.drawable.border_login_btn_enable));
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackground(getResources().getDrawable(R.drawable.border_login_btn_disable));
            submitButton.setEnabled(false);
        }
    }

    /**
     * 提交合同
     */
    private void submitContract() {
        // The checks run in order and the first one that fails shows its toast and stops:
        // agreement, non-blank password, password length, non-empty code, code length.
        if (!agreed) {
            ToastUtils.showShortToast("您必须同意服务协议才能提交");
            return;
        }
        if (TextUtils.isEmpty(passwordInput.getOneLineEditText().trim())) {
            ToastUtils.showShortToast("请输入云证书密码");
            return;
        }
        // Exactly six characters are required; for example, a five-character entry shows the
        // six-digit prompt and nothing is sent.
        if (passwordInput.getOneLineEditText().length() != 6) {
            ToastUtils.showShortToast("请输入6位数密码");
            return;
        }
        if (TextUtils.isEmpty(smsCodeInput.getText().toString())) {
            ToastUtils.showShortToast("请输入验证码");
            return;
        }
        if (smsCodeInput.getText().length() != 6) {
            ToastUtils.showShortToast("请输入6位验证码");
            return;
        }
        // The password is sent trimmed; the code is sent as typed. The outcome returns through
        // submitSuccess, submitFail or submitFailCode.
        bankCardPresenter.submit(orderId, smsCodeInput.getText().toString(), passwordInput.getOneLineEditText().trim(), bankAcctNo);
    }


    @Override
    public void sendSMSCodFail(String data) {
        ToastUtils.showShortToast(data);
    }

    @Override
    public void sendSMSCodeSuccess() {
        // A sent code enables submit even when the agreement is not ticked; submitContract still
        // rejects that case with a toast.
        setSubmitEnabled(true);
        if (sendCodeButton == null) {
            finish();
        }
        // 60 * 1000 = 60000 ms of countdown on the send button, ticking every 1000 ms.
        new SmsCountDownTimer(sendCodeButton, 60 * 1000, 1000).start();
        ToastUtils.showShortToast("短信已发送，请注意查收");

        //请求短信验证码成功后，光标自动启动在验证码输入框
        if (smsCodeInput != null) {
            // Focus moves to the code box so the code can be typed straight away.
            smsCodeInput.requestFocus();
            smsCodeInput.setFocusable(true);
            smsCodeInput.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void submitSuccess(String data) {
        ToastUtils.showShortToast("合同签署成功");
        // The 1500 ms delay gives the success toast time to show before the screen closes; the
        // task runs on the Timer's own thread, not the UI thread.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends the Timer's thread after this single run.
                timer.cancel();
                setResult(resultCode);
                finish();
            }
        };
        timer.schedule(timerTask, 1500);
    }




    @Override
    public void submitFailCode(String data, int code, boolean isRiskEvent) {

    }

    @Override
    public void submitFail(String data) {
        ToastUtils.showShortToast(data);
    }


    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showShortToast(msg);
        LogUtils2.e("ContractSigningActivity_showErrorMsg" + msg );
    }

    @Override
    public void showProgress() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dispatches the clicks from the three views that initWidget registered with this activity as
     * their listener.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        int id = v.getId();
        if (id == R.id.btn_vcode) {
            this.requestSmsCode();
        } else if (id == R.id.tv_agree) {
            this.toggleAgreement();
        } else if (id == R.id.btn_submit) {
            this.submitContract();
        }
    }


    @Override
    public void getContractListSuccess(List<ContractList.ContractItem> list) {
        // Each list result creates a new adapter, which replaces any previous one on the
        // RecyclerView.
        protocolAdapter = new ProtocolAdapter(list,this);
        protocolList.setAdapter(protocolAdapter);
        LogUtils2.i("ConList",list.toString());
        protocolAdapter.setClickCallBack(new ProtocolAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String code) {
                // The tapped item's code and the current orderId request that contract's URL,
                // which comes back in getContractDetailSuccess.
                contractPresenter.getContractDetail(orderId,code);
            }
        });
    }

    @Override
    public void getContractListFail(String data) {
        ToastUtils.showShortToast(data);
    }

    @Override
    public void getContractDetailSuccess(String data) {
        LogUtils2.i("ContractaPath", data);
        //去掉链接中的查询参数
        int queryStart = data.indexOf("?");
        // For example, ".../a.pdf?sig=x" becomes ".../a.pdf"; a URL with no "?" passes through
        // unchanged.
        if (queryStart >= 0) {
            data = data.substring(0, queryStart);
        }
        LogUtils2.i("substringPath", data);
        Bundle mBundle = new Bundle();
        mBundle.putString("url", data);
        // Only the url is passed here, with no title, unlike the credit authorization screen.
        RouterUtils.route2Activity("/hshc_foundation/pdf_viewer_activity", mBundle);
    }

    @Override
    public void getContractDetailFail(String data) {
        ToastUtils.showShortToast(data);
    }
}
