/*
 * Lets a user reset a forgotten password using a phone number, an auth code requested for that
 * number, and a new password typed twice. Text watchers on the four fields keep the submit button
 * and the get-code link enabled only while the input lengths pass, with ConfirmForgetBtnStatus as
 * the full check. Both requests go through RetrofitHelper and report problems via showErrorInfo. A
 * successful reset shows a dialog that cannot be cancelled, whose OK button opens LoginActivity
 * and closes this screen.
 */
package com.ellezo.remotesign.login.password;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.BaseResult;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.login.view.LoginActivity;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.netease.nim.avchatkit.common.util.ScreenUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends BaseActivity {
    private EditText mPhoneNoEt;
    private EditText mAuthCodeEt;
    private EditText mNewPasswordEt;
    private EditText mConfirmPasswordEt;
    private TextView mGetAuthCodeTv;
    private Button mForgetPasswordBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
        initEvent();
    }

    private void initView() {
        mPhoneNoEt = (EditText) findViewById(R.id.et_forget_phone_number);
        mAuthCodeEt = (EditText) findViewById(R.id.et_forget_anthcode);
        mNewPasswordEt = (EditText) findViewById(R.id.et_forget_new_password);
        mConfirmPasswordEt = (EditText) findViewById(R.id.et_forget_confirm_password);
        mGetAuthCodeTv = (TextView) findViewById(R.id.tv_forget_verificationcode);
        mForgetPasswordBtn = (Button) findViewById(R.id.btn_forget_password);
        // The link starts disabled; the end of initEvent re-enables it if the phone field already
        // holds at least 11 characters.
        mGetAuthCodeTv.setEnabled(false);
    }

    private void initEvent() {
        //返回
        findViewById(R.id.fl_forget_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextWatcher mPhoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the field's new text. At 11 or more characters the link is enabled and the
                // button is recomputed from all fields. Any shorter phone disables both controls
                // at once, without looking at the other fields.
                if (s.length() >= 11) {
                    ConfirmForgetBtnStatus();
                    mGetAuthCodeTv.setEnabled(true);
                } else {
                    mForgetPasswordBtn.setEnabled(false);
                    mGetAuthCodeTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        TextWatcher mAuthCodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty code defers to ConfirmForgetBtnStatus; clearing the code disables
                // submit.
                if (s.length() >= 1) {
                    ConfirmForgetBtnStatus();
                } else {
                    mForgetPasswordBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // One watcher serves both password fields, so it cannot tell which one changed. It tests
        // only the edited text against 6 and leaves the check on both fields to
        // ConfirmForgetBtnStatus.
        TextWatcher mPasswordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 6) {
                    ConfirmForgetBtnStatus();
                } else {
                    mForgetPasswordBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mPhoneNoEt.addTextChangedListener(mPhoneWatcher);
        mAuthCodeEt.addTextChangedListener(mAuthCodeWatcher);
        mNewPasswordEt.addTextChangedListener(mPasswordWatcher);
        mConfirmPasswordEt.addTextChangedListener(mPasswordWatcher);
        mForgetPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });
        mGetAuthCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone text is read at click time, so later edits to the field are what gets
                // sent.
                getAuthCode(mPhoneNoEt.getText().toString());
            }
        });
        // Watchers fire only on later edits, so both controls are synced here with any text
        // already in the fields.
        ConfirmForgetBtnStatus();
        mGetAuthCodeTv.setEnabled(mPhoneNoEt.getText().toString().length() >= 11 ? true : false);
    }

    private void ConfirmForgetBtnStatus() {
        // Requires a phone of at least 11 characters, a code of at least 1, and both passwords of
        // at least 6. For example, "13800000000", "1", "abcdef" and "abcdeg" enable the button,
        // because equality is checked only at submit time by isCorrect.
        mForgetPasswordBtn.setEnabled(mPhoneNoEt.getText().toString().length() >= 11 &&
                mAuthCodeEt.getText().toString().length() >= 1 &&
                mNewPasswordEt.getText().toString().length() >= 6 &&
                mConfirmPasswordEt.getText().toString().length() >= 6
                ? true : false);
    }

    private void changeAuthBtnText() {

    }

    private void getAuthCode(String phone) {
        JSONObject params = new JSONObject();
        params.put("mobile", phone);
        // Sends {"mobile": phone}. Retrofit on Android delivers these callbacks on the main
        // thread, so they may touch views.
        RetrofitHelper.getInstance().create(RequestService.class).getAuthCode(params).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult result = response.body();
                // Only a 2xx status with body code "0" counts as sent. Otherwise the server's msg
                // is shown, or the default error text when there is no body.
                if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                    changeAuthBtnText();
                } else {
                    showErrorInfo(result != null ? result.getMsg() : getResources().getString(R.string.request_error_default));
                }
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                showErrorInfo(getResources().getString(R.string.request_error_default));
            }
        });
    }

    private void forgetPassword() {
        // An empty or mismatched confirmation stops here before any request. The confirmation
        // field is used only in this check and is not sent.
        if (!isCorrect()) {
            showErrorInfo(getResources().getString(R.string.change_password_ckeckfailed));
            return;
        }
        JSONObject params = new JSONObject();
        // The phone number is sent under the "account" key, together with the code and the new
        // password.
        params.put("account", mPhoneNoEt.getText().toString());
        params.put("authCode", mAuthCodeEt.getText().toString());
        params.put("password", mNewPasswordEt.getText().toString());
        RetrofitHelper.getInstance().create(RequestService.class).forgetPassword(params).enqueue(new Callback<BaseResult>() {

            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult result = response.body();
                // Same success rule as getAuthCode: 2xx, a parsed body, and code "0".
                if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                    showChangeSuccessDialog();
                } else {
                    showErrorInfo(result != null ? result.getMsg() : getResources().getString(R.string.request_error_default));
                }
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                showErrorInfo(getResources().getString(R.string.request_error_default));
            }
        });
    }

    private void showChangeSuccessDialog() {
        final Dialog mChangeSuccessDialog = new Dialog(ForgetPasswordActivity.this);
        // Both flags stop back-press and outside taps from closing the dialog, so the OK button is
        // the only way out.
        mChangeSuccessDialog.setCanceledOnTouchOutside(false);
        mChangeSuccessDialog.setCancelable(false);
        mChangeSuccessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mChangeSuccessDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View dialogView = View.inflate(ForgetPasswordActivity.this, R.layout.dialog_change_success, null);
        dialogView.findViewById(R.id.iv_changesuccess_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChangeSuccessDialog.dismiss();
                // LoginActivity is started before this activity finishes, which leaves the login
                // screen as the one shown.
                jump2Login();
                finish();
            }
        });
        mChangeSuccessDialog.setContentView(dialogView);
        mChangeSuccessDialog.show();
        // The window is sized to 320×180 dp, converted to pixels by ScreenUtil.dip2px, after
        // show(), which replaces the size taken from the inflated layout.
        WindowManager.LayoutParams params = mChangeSuccessDialog.getWindow().getAttributes();
        params.height = ScreenUtil.dip2px(180);
        params.width = ScreenUtil.dip2px(320);
        mChangeSuccessDialog.getWindow().setAttributes(params);
    }

    private void jump2Login(){
        Intent intent = new Intent();
        intent.setClass(ForgetPasswordActivity.this,LoginActivity.class);
        startActivity(intent);
    }

    /**
     * @dw 判断新密码是否已经确认完成
     */
    private boolean isCorrect() {
        String newpsw = mNewPasswordEt.getText().toString();
        String confirmpsw = mConfirmPasswordEt.getText().toString();
        // Returns false if either field is empty. Otherwise it uses exact, case-sensitive
        // equality, so "abc123" against "abc123 " fails.
        if (TextUtils.isEmpty(newpsw) || TextUtils.isEmpty(confirmpsw)) {
            return false;
        } else {
            return newpsw.equals(confirmpsw);
        }
    }
}
