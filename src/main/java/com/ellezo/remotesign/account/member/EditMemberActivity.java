/*
 * Screen for adding a new member or changing an existing one, chosen by the boolean intent extra
 * "member_edit_type". onCreate binds the views, then wires the back and confirm clicks and the
 * text watchers that gate the confirm button, then builds one shared callback and fills the title
 * and name from the extras. Confirm goes through doEdit, which checks the trimmed fields, then
 * submitEditInfo, which calls MemberManager's editMember with the stored memberId or addMember
 * with the typed name. Both requests report to the shared callback, which shows a success dialog
 * or an error. initView must run first, because both later steps use the bound views.
 */
package com.ellezo.remotesign.account.member;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.BaseResult;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.utils.Commons;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditMemberActivity extends BaseActivity {
    private TextView mEditTitleTv; //标题
    private EditText mNameEt;
    private EditText mPhoneEt;
    private Button mEditConfirmBtn;//确认

    private String memberName;
    private String memberId;
    /**
     * Set once in initData. It picks both the request in submitEditInfo and the success text in
     * showEditSuccessDialog.
     */
    private boolean isEdit = false;
    /**
     * Built in initData and shared by the add and edit requests, so both outcomes are handled in
     * one place.
     */
    private Callback<BaseResult> callback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_edit);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mEditTitleTv = (TextView) findViewById(R.id.tv_member_edit_title);
        mNameEt = (EditText) findViewById(R.id.et_edit_name);
        mPhoneEt = (EditText) findViewById(R.id.et_edit_phone);
        mEditConfirmBtn = (Button) findViewById(R.id.btn_edit_confirm);
    }

    private void initData() {
        callback = new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult result = response.body();
                // When Commons.handleTokenResult returns true, the response is left to it and
                // nothing more is shown here.
                boolean isChecked = Commons.handleTokenResult(result);
                if (!isChecked) {
                    // Success needs all three: isSuccessful() true, a non-null body and code "0".
                    // For example, code "1" with a msg goes to the else branch and shows that msg.
                    if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                        showEditSuccessDialog();
                    } else {
                        // A null body falls back to the default request error string.
                        showErrorInfo(result != null ? result.getMsg() : getResources().getString(R.string.request_error_default));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                showErrorInfo(getResources().getString(R.string.request_error_default));
            }
        };
        // A missing extra defaults to false, so the screen opens in add mode.
        isEdit = getIntent().getBooleanExtra("member_edit_type",false);
        if (isEdit) {
            memberName = getIntent().getStringExtra("member_edit_name");
            memberId = getIntent().getStringExtra("member_edit_id");
            // The title gets the name suffix only when a name was passed in. With an empty name,
            // the edit title is left unchanged.
            if (!TextUtils.isEmpty(memberName)) {
                mNameEt.setText(memberName);
                mEditTitleTv.setText(getResources().getString(R.string.member_manage_modify) + "(" + memberName + ")");
            }
        } else { //添加
            mEditTitleTv.setText(getResources().getString(R.string.member_manage_add));
        }
    }

    /**
     * A new dialog is built on every successful response. Outside touches cannot cancel it; a back
     * press or a tap on the dialog closes it and finishes the screen.
     */
    private Dialog editResultDialog;

    private void showEditSuccessDialog() {
        editResultDialog = new Dialog(this);
        editResultDialog.setCanceledOnTouchOutside(false);
        editResultDialog.setCancelable(true);
        editResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        editResultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (editResultDialog.getWindow() != null) {
            editResultDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        View view = View.inflate(this, R.layout.dialog_edit_client, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editResultDialog.dismiss();
            }
        });
        TextView infoTv = (TextView) view.findViewById(R.id.tv_edit_info);
        infoTv.setText(isEdit ? getResources().getString(R.string.edit_update_success) :
                getResources().getString(R.string.edit_add_success));
        editResultDialog.setContentView(view);
        editResultDialog.show();
    }

    private void initEvent() {
        findViewById(R.id.fl_edit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEdit();
            }
        });
        // This runs before initData and before the watchers are added. The setText on the name in
        // initData then fires the name watcher, which re-evaluates the button.
        ConfirmBtnStatus();
        TextWatcher nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A name of one or more characters defers to ConfirmBtnStatus, which also checks
                // the phone. An empty name always disables the button.
                if (s.length() >= 1) {
                    ConfirmBtnStatus();
                } else {
                    mEditConfirmBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone needs at least 11 characters. For example, 10 characters disables the
                // button, and 11 enables it again if the name is non-empty.
                if (s.length() >= 11) {
                    ConfirmBtnStatus();
                } else {
                    mEditConfirmBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mNameEt.addTextChangedListener(nameWatcher);
        mPhoneEt.addTextChangedListener(phoneWatcher);
    }

    private void doEdit() {
        String name = mNameEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        // The trimmed values are checked here, so whitespace-only input, which the watchers count
        // as non-empty, stops with an error message.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            showErrorInfo("请输入完整信息");
            return;
        } else {
            //调用接口
            submitEditInfo(name,phone);
        }

    }

    /**
     * 调用接口添加或者修改信息
     * @param name
     * @param phone
     */
    private void submitEditInfo(String name, String phone) {
        // Edit sends memberId and phone, while add sends name and phone. Both use the same
        // callback.
        if (isEdit) { //修改
            MemberManager.getInstance().editMember(memberId,phone,callback);
        } else {//添加
            MemberManager.getInstance().addMember(name,phone,callback);
        }

    }


    /**
     * Same thresholds as the watchers, measured on untrimmed text: name length at least 1 and
     * phone length at least 11. With an empty name and an 11-character phone, the button stays
     * disabled.
     */
    private void ConfirmBtnStatus() {
        mEditConfirmBtn.setEnabled(mNameEt.getText().toString().length() >= 1 && mPhoneEt.getText().toString().length() >= 11);
    }

}
