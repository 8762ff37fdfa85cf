/*
 * A manual sign-in screen: the user enters a phone number and a token, then the pair is stored as
 * the logged-in user. Text watchers show each field's clear icon only while that field has text.
 * On save, the inputs are checked in order, then a User is written through UserDao in an
 * asynchronous Realm transaction. Only after the write succeeds are the web view's local storage
 * cleared, the in-memory token set and the screen closed.
 */
package com.calratec.user.ui.usercenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.MobileUtils;
import com.calratec.foundation.bean.User;
import com.calratec.foundation.widget.HshcWebView;
import com.calratec.user.R;

import app.db.UserDao;
import auth.AuthTokenStore;

import io.realm.Realm;

@Route(path = "/hshc_user/edit_user_token_activity")
public class EditUserTokenActivity extends BaseNavigationActivity {
    private EditText phoneInput;
    private ImageView clearPhoneButton;
    private EditText tokenInput;
    private ImageView clearTokenButton;
    private Button loginButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_token;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("手动登录");
        phoneInput = findViewById(R.id.ed_user_phone);
        clearPhoneButton = findViewById(R.id.iv_clear_user_phone);
        clearPhoneButton.setOnClickListener(this);
        tokenInput = findViewById(R.id.ed_user_token);
        clearTokenButton = findViewById(R.id.iv_clear_user_token);
        clearTokenButton.setOnClickListener(this);
        loginButton = findViewById(R.id.btn_preserve_login);
        loginButton.setOnClickListener(this);
        // Both watchers do the same job: the clear icon is visible while the field holds at least
        // one character and gone when it is empty.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                if(s.length()>0){
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }else{
                    clearPhoneButton.setVisibility(View.GONE);
                }
            }
        });
        tokenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                if(s.length()>0){
                    clearTokenButton.setVisibility(View.VISIBLE);
                }else{
                    clearTokenButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        // Clearing sets the text to "" and hides the icon at once, without waiting for the
        // watcher.
        if (id == R.id.iv_clear_user_phone) {
            phoneInput.setText("");
            clearPhoneButton.setVisibility(View.GONE);
        } else if (id == R.id.iv_clear_user_token) {
            tokenInput.setText("");
            clearTokenButton.setVisibility(View.GONE);
        } else if (id == R.id.btn_preserve_login) {
            saveUserToken();
        }
    }

    /**
     * Checks stop at the first failure, with a toast: empty phone, then phone format through
     * MobileUtils.isMobileExact, then empty token. Only isEmpty guards the token, so a token of
     * spaces is saved as typed.
     */
    private void saveUserToken() {
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            ToastUtils.showShortToast("请输入手机号码");
            return;
        }
        if (!MobileUtils.isMobileExact(phoneInput.getText().toString())) {
            ToastUtils.showShortToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(tokenInput.getText().toString())) {
            ToastUtils.showShortToast("请输入用户token");
            return;
        }

        //插入数据库
        User user = new User();
        user.setPhone(phoneInput.getText().toString());
        user.setToken(tokenInput.getText().toString());
        UserDao dao = new UserDao();
        // This instance is opened on the calling thread and must be closed; both the success and
        // the error callback close it.
        Realm realm = Realm.getDefaultInstance();
        // The transaction body runs on a Realm background thread with its own Realm argument, and
        // the success and error callbacks come back on the calling thread.
        realm.executeTransactionAsync(
                new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        dao.loginInsertLogic(realm, user);
                    }
                },
                new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // The instance from getDefaultInstance is closed before any further work.
                        realm.close();
                        LogUtils2.i("------数据写入数据库成功----", "phone==>" + user.getPhone());
                        HshcWebView.clearLocalStorage();
                        // The in-memory token changes only after the database write succeeds, so a
                        // failed write leaves both the database and the token as they were.
                        AuthTokenStore.token = user.getToken();
                        ToastUtils.showShortToast("数据保存成功");
                        finish();
                    }
                },
                new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        realm.close();
                        // On failure the screen stays open with the inputs intact, so the user can
                        // retry.
                        ToastUtils.showShortToast("数据保存失败，请重试");
                    }
                }
        );
    }
}
