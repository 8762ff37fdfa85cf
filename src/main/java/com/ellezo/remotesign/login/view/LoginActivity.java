/*
 * Manager login screen. The login button reads both fields, shows a loading dialog and passes them
 * to LoginModel.doLogin. On success the returned token goes to RetrofitHelper, the account is
 * saved in preferences and AccountInfoActivity replaces this screen. On failure the dialog closes
 * and the server's message is shown. The forget link opens ForgetPasswordActivity without closing
 * this screen.
 */
package com.ellezo.remotesign.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.account.AccountInfoActivity;
import com.ellezo.remotesign.bean.result.LoginResult;
import com.ellezo.remotesign.common.callback.DataCallback;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.login.model.LoginModel;
import com.ellezo.remotesign.login.password.ForgetPasswordActivity;
import com.ellezo.remotesign.login.presenter.ILoginPresenter;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.ellezo.remotesign.utils.SpUtils;

/**
 * Manager login: account and password, then the account screen.
 */
public class LoginActivity extends BaseActivity implements ILoginPresenter {

    private EditText mAccountEt;
    private EditText mPasswordEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remotesign_login);
        // The fields are looked up once here, and login reads them on every click.
        mAccountEt = findViewById(R.id.et_login_account);
        mPasswordEt = findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });
    }

    /**
     * Every click starts a new LoginModel request; nothing here stops a second click while one
     * request is still running.
     */
    private void login() {
        // Final so the success callback stores the same trimmed account that was sent.
        final String account = mAccountEt.getText().toString().trim();
        // Both callback branches dismiss this dialog. If a branch lost its dismiss call, the
        // dialog would stay up.
        showLoadingDialog();
        // The password is trimmed like the account. Empty fields are sent as they are, with no
        // check here.
        new LoginModel(this).doLogin(account, mPasswordEt.getText().toString().trim(), new DataCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                dismissLoadingDialog();
                // The token is set before the next screen starts, so requests from that screen can
                // carry it.
                RetrofitHelper.getInstance().setToken(data.getData().getToken());
                // Saved under the preference key login_account.
                SpUtils.getInstance().setStringValue("login_account", account);
                startActivity(new Intent(LoginActivity.this, AccountInfoActivity.class));
                // finish takes the login screen off the back stack, so Back from the account
                // screen does not return here.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                showErrorInfo(msg);
            }
        });
    }
}
