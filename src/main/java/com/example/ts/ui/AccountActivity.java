/*
 * Bank account opening screen: it reads order and customer details from the routed bundle, shows
 * them in read-only rows, asks MobileBindPresenter for an SMS code, and submits that code with the
 * account and phone. Results come back through the MobileBindView callbacks here, which enable
 * submit, start a 60-second countdown on the code button, or route onward with the same details
 * plus a tag.
 */
package com.example.ts.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ts.R;
import com.example.ts.presenter.MobileBindPresenter;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.http.ApiUrls2;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.SmsCountDownTimer;
import com.calratec.base.utils.ToastUtils;
import com.calratec.widgets.form.OneLineEditText;

import view.MobileBindView;
import com.calratec.foundation.router.RouterUtils;

@Route(path = "/hshc_ts/account_activity")
public class AccountActivity extends BaseNavigationActivity implements MobileBindView {

    /**
     * 银行开户
     */
    private OneLineEditText itemName;
    private OneLineEditText itemNumber;
    private OneLineEditText itemCardNumber;
    private OneLineEditText itemPhoneNumber;
    private EditText etSms;
    private Button btnVcode;
    private TextView tvAgree, tvProtocol;
    private Button btnSubmit;

    private MobileBindPresenter presenter;
    private String orderId;
    private String name;
    private String userId;
    private String phone;
    /**
     * Only forwarded in the success bundle; the card row and the submit call use acctNo instead.
     */
    private String bankAcctNo;
    private String acctNo;

    /**
     * Set by the injector from the intent's "bundle" extra; it is package-private so that class in
     * the same package can assign it directly.
     */
    @Autowired
    Bundle bundle;

    /**
     * Starts true; toggleAgreement flips it, and submitAccount refuses to submit while it is
     * false.
     */
    private boolean agreed = true;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void initData() {
        super.initData();
        // Without a bundle every detail field stays null and is passed as null to the rows and the
        // presenter.
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            name = bundle.getString("name");
            userId = bundle.getString("userId");
            phone = bundle.getString("phone");
            acctNo = bundle.getString("acctNo");
            bankAcctNo = bundle.getString("bankAcctNo");

        }
        // The activity serves as both context and view callback, so presenter results land in the
        // callback methods of this class.
        presenter = new MobileBindPresenter(this, this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("银行开户");

        itemName = findViewById(R.id.item_name);
        // The four detail rows are display-only, and their values come from initData, so that
        // method must have run first for them to show anything.
        itemName.setOneEditTextEnabled(false);
        itemName.setOneEditText(name);
        itemNumber = findViewById(R.id.item_number);
        itemNumber.setOneEditTextEnabled(false);
        itemNumber.setOneEditText(userId);
        itemCardNumber = findViewById(R.id.item_card_number);
        itemCardNumber.setOneEditTextEnabled(false);
        itemCardNumber.setOneEditText(acctNo);
        itemPhoneNumber = findViewById(R.id.item_phone_number);
        itemPhoneNumber.setOneEditTextEnabled(false);
        itemPhoneNumber.setOneEditText(phone);
        etSms = findViewById(R.id.et_sms);
        btnVcode = findViewById(R.id.btn_vcode);
        btnVcode.setOnClickListener(this);
        tvAgree = findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        tvProtocol = findViewById(R.id.tv_protocol);
        tvProtocol.setOnClickListener(this);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        // Submit starts disabled; sendSMSCodeSuccess enables it, and so does toggleAgreement when
        // agreement is switched back on.
        setSubmitEnabled(false);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Clicks from all four registered views arrive here; an unmatched id gets only the base
        // handling.
        int id = v.getId();
        if (id == R.id.btn_vcode) {
            requestSmsCode();
        } else if (id == R.id.tv_agree) {
            toggleAgreement();
        } else if (id == R.id.tv_protocol) {
            RouterUtils.route2BrowserActivity(ApiUrls2.COMMERCE_TEXT_URL);
        } else if (id == R.id.btn_submit) {
            submitAccount();
        }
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

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showShortToast(msg);
        LogUtils2.e("AccountActivity_showErrorMsg" + msg);
    }

    @Override
    public void sendSMSCodFail(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void sendSMSCodeSuccess() {
        setSubmitEnabled(true);
        if (btnVcode == null) {
            finish();
        }
        // Drives the code button with a 60 * 1000 = 60 000 ms countdown that ticks every 1 000 ms.
        new SmsCountDownTimer(btnVcode, 60 * 1000, 1000).start();
        ToastUtils.showShortToast("短信已发送，请注意查收");
        // Moves input focus to the code field so the received code can be typed right away.
        if(etSms!=null){
            etSms.requestFocus();
            etSms.setFocusable(true);
            etSms.setFocusableInTouchMode(true);
        }

    }

    @Override
    public void submitFail(String msg) {
        LogUtils2.i("submit", "失败-->" + msg);
        ToastUtils.showShortToast(msg);
        // A failed submission closes the screen rather than leaving it open for a retry.
        finish();
    }

    @Override
    public void submitSuccess(String msg) {
        LogUtils2.i("submit", "成功-->" + msg);
        ToastUtils.showShortToast(msg);
        // Passes the same customer details on, plus the tag "YZS"; this local variable shadows the
        // injected bundle field.
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("name", name);
        bundle.putString("userId", userId);
        bundle.putString("phone", phone);
        bundle.putString("acctNo", acctNo);
        bundle.putString("tag", "YZS");
        bundle.putString("bankAcctNo", bankAcctNo);
        RouterUtils.route2Activity("/hshc_ts/yzy_live_activity", bundle);
        finish();
    }

    /**
     * Swaps the left icon of tvAgree and the submit state together. setBounds is required because
     * setCompoundDrawables does not size the drawable itself.
     */
    private void toggleAgreement() {
        if (agreed) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_disagree);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAgree.setCompoundDrawables(drawable, null, null, null);
            agreed = false;

            setSubmitEnabled(false);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_agree);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAgree.setCompoundDrawables(drawable, null, null, null);
            agreed = true;

            setSubmitEnabled(true);
        }
    }

    /**
     * Sends the trimmed text of the read-only phone row; if there is no presenter, the screen
     * simply closes.
     */
    private void requestSmsCode() {
        if (presenter != null) {
            presenter.getSMSCode(orderId, itemPhoneNumber.getOneLineEditText().trim());
        } else {
            finish();
        }
    }

    /**
     * Does nothing if the button is not bound yet; otherwise the background and the enabled state
     * always change together.
     */
    private void setSubmitEnabled(boolean enable) {
        if (btnSubmit == null) {
            return;
        }
        if (enable) {
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.border_login_btn_enable));
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.border_login_btn_disable));
            btnSubmit.setEnabled(false);
        }
    }


    /**
     * Checks run in order and stop at the first failure with a toast: agreement, card row, phone
     * row, code present, and a code of exactly 6 characters, so "12345" is rejected.
     */
    private void submitAccount() {
        if (!agreed) {
            ToastUtils.showShortToast("您必须同意服务协议才能提交");
            return;
        }

        if (TextUtils.isEmpty(itemCardNumber.getOneLineEditText().trim())) {
            ToastUtils.showShortToast("请输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(itemPhoneNumber.getOneLineEditText().trim())) {
            ToastUtils.showShortToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(etSms.getText().toString())) {
            ToastUtils.showShortToast("请输入验证码");
            return;
        }
        if (etSms.getText().length() != 6) {
            ToastUtils.showShortToast("请输入6位验证码");
            return;
        }
        // Phone and account come from the bundle fields, not from the rows' text, even though the
        // rows display the same values.
        presenter.submit(orderId, acctNo, phone, etSms.getText().toString());


    }
}
