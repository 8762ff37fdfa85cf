/*
 * Screen for changing a password. Three password fields share one text watcher that keeps the
 * submit button disabled until each field holds at least six characters. Submitting runs
 * isCorrect, which requires the new and confirm entries to match, then posts the old and new
 * passwords as a JSON string to updatePassword. A success code shows a non-cancellable dialog
 * whose button opens LoginActivity and finishes this screen. Any other outcome shows an error
 * message.
 */
package com.ellezo.remotesign.account.password;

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

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.ChangePasswordResult;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.login.view.LoginActivity;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.netease.nim.avchatkit.common.util.ScreenUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {
    private Button mChangePasswordBtn;
    private EditText mOldPasswordEt;
    private EditText mNewPasswordEt;
    private EditText mConfirmPasswordEt;//确认密码
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
        initEvent();
    }

    private void initView() {
        mChangePasswordBtn = (Button) findViewById(R.id.btn_change_submit);
        mOldPasswordEt = (EditText) findViewById(R.id.et_change_old_password);
        mNewPasswordEt = (EditText) findViewById(R.id.et_change_new_password);
        mConfirmPasswordEt = (EditText) findViewById(R.id.et_change_confirm_password);
    }

    private void initEvent() {
        // One watcher instance is attached to all three fields, so s is whichever field just
        // changed.
        TextWatcher pswWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the changed field is measured here. At six or more characters,
                // ConfirmBtnStatus re-checks all three, so old 6, new 6 and confirm 5 stays
                // disabled.
                if (s.length() >= 6) {
                    ConfirmBtnStatus();
                } else {
                    mChangePasswordBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mOldPasswordEt.addTextChangedListener(pswWatcher);
        mNewPasswordEt.addTextChangedListener(pswWatcher);
        mConfirmPasswordEt.addTextChangedListener(pswWatcher);
        mChangePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        // Sets the initial state before any typing. With empty fields this leaves the button
        // disabled.
        ConfirmBtnStatus();
        findViewById(R.id.fl_change_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void ConfirmBtnStatus() {
        mChangePasswordBtn.setEnabled(mOldPasswordEt.getText().toString().length() >= 6 && mNewPasswordEt.getText().toString().length() >= 6 && mConfirmPasswordEt.getText().toString().length() >= 6);
    }

    /*修改密码*/
    private void changePassword() {
        if (isCorrect()) {
            JSONObject jsonObject = new JSONObject();
            // Both passwords are sent untrimmed, exactly as typed.
            jsonObject.put("oldPassword", mOldPasswordEt.getText().toString());
            jsonObject.put("newPassword", mNewPasswordEt.getText().toString());
            RequestService service = RetrofitHelper.getInstance().create(RequestService.class);
            // The body is passed as a JSON string, unlike MemberManager, which passes the
            // JSONObject itself.
            service.updatePassword(jsonObject.toJSONString()).enqueue(new Callback<ChangePasswordResult>() {
                @Override
                public void onResponse(Call<ChangePasswordResult> call, Response<ChangePasswordResult> response) {
                    ChangePasswordResult result = response.body();
                    // Success needs isSuccessful() true, a non-null body and code "0". A null body
                    // falls back to the default error string.
                    if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                        showChangeSuccessDialog();
                    } else {
                        showErrorInfo(result != null ? result.getMsg() : getResources().getString(R.string.request_error_default));
                    }
                }

                @Override
                public void onFailure(Call<ChangePasswordResult> call, Throwable t) {
                    showErrorInfo(getResources().getString(R.string.request_error_default));
                }
            });
        } else {
            // Reached when isCorrect fails, that is, when the new and confirm entries are empty or
            // differ.
            showErrorInfo(getResources().getString(R.string.change_password_ckeckfailed));
        }
    }

    private void showChangeSuccessDialog() {
        final Dialog mChangeSuccessDialog = new Dialog(this);
        mChangeSuccessDialog.setCanceledOnTouchOutside(false);
        mChangeSuccessDialog.setCancelable(false);
        mChangeSuccessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible.
        mChangeSuccessDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(this, R.layout.dialog_change_success, null);
        view.findViewById(R.id.iv_changesuccess_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes, so its window is not
                // leaked. Then login opens and this screen closes.
                mChangeSuccessDialog.dismiss();
                jump2Login();
                finish();
            }
        });
        mChangeSuccessDialog.setContentView(view);
        mChangeSuccessDialog.show();
        // The size is set after show(), fixing the dialog at 320 by 180 dp, which
        // ScreenUtil.dip2px converts to pixels.
        WindowManager.LayoutParams params = mChangeSuccessDialog.getWindow().getAttributes();
        params.height = ScreenUtil.dip2px(180);
        params.width = ScreenUtil.dip2px(320);
        mChangeSuccessDialog.getWindow().setAttributes(params);
    }

    private void jump2Login() {
        // Explicit intent with no flags, so LoginActivity starts on top of the current task.
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 输入检测
     *
     * @return
     */
    private boolean isCorrect() {
        String newPWD = mNewPasswordEt.getText().toString();
        String confirmPWD = mConfirmPasswordEt.getText().toString();
        // Empty fields fail here, even though the button gating normally keeps them from reaching
        // this point.
        if (TextUtils.isEmpty(newPWD) || TextUtils.isEmpty(confirmPWD))
            return false;
        // The comparison is exact and case-sensitive, with no trimming. For example, "abc123" and
        // "abc123 " fail.
        if (newPWD.equals(confirmPWD)) {
            return true;
        } else {
            return false;
        }
    }

}
