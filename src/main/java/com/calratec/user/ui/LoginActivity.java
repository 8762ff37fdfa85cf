/*
 * Runs the phone login screen, which offers password or SMS-code login on one layout, switched by
 * a single button whose label names the mode it switches to. Input checks run here before
 * LoginPresenter does the request work and calls back through the LoginView methods. An image
 * captcha appears when the presenter asks for one and stays tied to the number it was shown for.
 * On success the user is written to Realm asynchronously, and only after that write succeeds are
 * the user id and token stored, events posted, the screen closed and the IM login started. The
 * register and password-recovery screens are opened for a result that prefills the phone number.
 */
package com.calratec.user.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.SmsCountDownTimer;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.PasswordUtils;
import com.calratec.base.utils.MobileUtils;
import com.calratec.base.widgets.LoadingDialog;
import com.calratec.base.widgets.CommonDialog;
import com.calratec.foundation.bean.User;
import com.calratec.foundation.event.UserEvent;
import com.calratec.foundation.util.UserSession;
import com.calratec.foundation.widget.HshcWebView;
import com.calratec.user.R;
import com.calratec.user.presenter.LoginPresenter;
import com.calratec.user.utils.PictureVerifyHelper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import contract.LoginView;
import app.db.UserDao;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import com.calratec.base.AppConfig;
import auth.AuthTokenStore;
import com.calratec.foundation.router.RouterUtils;
import events.LoginStickyEvent;
import com.calratec.base.tracker.PageTracker;

@Route(path = "/hshc_user/login_activity")
public class LoginActivity extends BaseNavigationActivity implements LoginView, PictureVerifyHelper.PictureVerifyCallback {

    /**
     * Failure code passed to loginActionFailCode that means the number has no account; it triggers
     * the register prompt.
     */
    public static final int CODE_NEED_REGISTER = 3;
    /**
     * Request codes for the register and password-recovery screens; onActivityResult matches on
     * them to copy back the returned phone.
     */
    public static final int REQUEST_REGISTER = 100;
    public static final int REQUEST_RETRIEVE_PASSWORD = 200;

    private LoginPresenter loginPresenter;
    /**
     * Created in initData and cleared in onDestroy, so onDestroy relies on initData having run.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;
    private PictureVerifyHelper mPictureVerifyHelper;
    /**
     * Token handed back by PictureVerifyHelper after a successful image load; it is sent with the
     * typed captcha in getSMSCode.
     */
    private String mPictureVerifyToken;
    /**
     * Set once the presenter asks for an image captcha, and reset in onSendSmsClick when the
     * number differs from lastPhone, so the captcha row returns only for the same number.
     */
    private boolean mShowPictureVerify = false;
    String encryptMobile;
    /**
     * Number used for the latest SMS request; afterTextChanged compares against it to decide
     * whether to show the captcha row again.
     */
    private String lastPhone;

    /**
     * Filled from the intent extra "bundle" by the injector class and may be null; its "phone"
     * string prefills the number field.
     */
    @Autowired
    Bundle bundle;
    EditText phoneEdit;
    LinearLayout pictureContainerLayout;
    EditText pictureVerifyEdit;
    ImageView pictureVerifyImage;
    EditText smsCodeEdit;
    TextView sendSmsButton;
    ConstraintLayout smsLoginLayout;
    ConstraintLayout passwordLoginLayout;
    EditText passwordEdit;
    ImageView eyeToggleView;
    Button loginMethodButton;
    Button retrievePasswordButton;
    Button loginButton;
    Button registerButton;

    private ImageView clearPhoneButton;
    private boolean isAgreement = true; // 是否同意勾选
    private boolean pwdIsShow = false; // 密码是否显示

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void encryptMobileFail(String msg) {

    }

    @Override
    public void encryptMobileSuccess(String mobileEncode) {
        // Stores the presenter's encoded form of the number requested in onSendSmsClick.
        encryptMobile = mobileEncode;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        loginPresenter = new LoginPresenter(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The register and retrieve-password results both hand back the number under the "phone"
        // extra; a result with no extras leaves the field as it is.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            if (phoneEdit == null || data == null || data.getExtras() == null) {
                return;
            }
            String phone = data.getStringExtra("phone");
            phoneEdit.setText(phone);
        } else if (requestCode == REQUEST_RETRIEVE_PASSWORD && resultCode == RESULT_OK) {
            if (phoneEdit == null || data == null || data.getExtras() == null) {
                return;
            }
            String phone = data.getStringExtra("phone");
            phoneEdit.setText(phone);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        clearPhoneButton = (ImageView)findViewById(R.id.iv_clear_phone_num);
        clearPhoneButton.setOnClickListener(this);
        phoneEdit = (EditText)findViewById(R.id.ed_login_phone_num);
        if (bundle != null) {
            phoneEdit.setText(bundle.getString("phone"));
        }
        pictureContainerLayout = (LinearLayout)findViewById(R.id.ll_picture_container);
        pictureVerifyEdit = (EditText)findViewById(R.id.et_login_picture_verify);
        pictureVerifyImage = (ImageView)findViewById(R.id.iv_picture_verify_code);
        pictureVerifyImage.setOnClickListener(this);
        smsCodeEdit = (EditText)findViewById(R.id.et_login_sms);
        sendSmsButton = (TextView)findViewById(R.id.tv_send_sms_code);
        sendSmsButton.setOnClickListener(this);
        smsLoginLayout = (ConstraintLayout)findViewById(R.id.cl_sms_login);
        passwordLoginLayout = (ConstraintLayout)findViewById(R.id.cl_password_login);
        passwordEdit = (EditText)findViewById(R.id.et_login_password);
        eyeToggleView = (ImageView)findViewById(R.id.iv_eyes);
        eyeToggleView.setOnClickListener(this);
        loginMethodButton = (Button)findViewById(R.id.btn_login_method);
        loginMethodButton.setOnClickListener(this);
        retrievePasswordButton = (Button)findViewById(R.id.btn_retrieve_password);
        retrievePasswordButton.setOnClickListener(this);
        loginButton = (Button)findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        registerButton = (Button)findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);

        // The helper needs pictureVerifyImage, so it is created only after that view has been
        // looked up.
        loadingDialog = new LoadingDialog(this);
        mPictureVerifyHelper = new PictureVerifyHelper(this, pictureVerifyImage, this);
        phoneEdit.addTextChangedListener(new TextWatcher() {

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
                // The clear button is shown whenever any text is present; INVISIBLE keeps its
                // layout space when it is hidden.
                if (s.length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                }
                // Any length other than 11 characters hides the captcha row and wipes its input.
                // At exactly 11, the row shows again only if this is the number of the last SMS
                // request and a captcha was demanded for it. For example, deleting one digit and
                // retyping it restores the row, while a different 11-character number keeps it
                // hidden.
                if (s.toString().length() != 11) {
                    pictureContainerLayout.setVisibility(View.GONE);
                    pictureVerifyEdit.setText("");
                } else {
                    if (!TextUtils.isEmpty(lastPhone) && lastPhone.equals(s.toString()) && mShowPictureVerify) {
                        pictureContainerLayout.setVisibility(View.VISIBLE);
                    } else {
                        pictureContainerLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 登录失败提示
     *
     * @param msg msg
     */
    @Override
    public void loginActionFail(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * 登录失败
     *
     * @param msg      msg
     * @param code     code
     * @param isVisile isvisile
     */
    @Override
    public void loginActionFailCode(String msg, int code, boolean isVisile) {
        // Only the needs-register code gets its own handling here; msg and other codes are not
        // shown.
        if (code == CODE_NEED_REGISTER) {
            showRegisterDialog();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void loginActionSuccess(User user) {
        if (user != null) {
            PageTracker.write(3, "登录手机号", user.getPhone(), "token", user.getToken());
            final User userDb = user;
            final UserDao userDao = new UserDao();
            // A Realm instance is opened for this write and closed in both the success and the
            // error callback, so each path must keep its close call.
            final Realm realmInstance = Realm.getDefaultInstance();
            // The insert runs as an async transaction and this method returns without waiting, so
            // the session steps happen only in onSuccess.
            realmInstance.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    userDao.loginInsertLogic(realm, userDb);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    realmInstance.close();
                    PageTracker.writePageActivity("数据写入数据库成功", userDb.getPhone(), userDb.getToken());
                    HshcWebView.clearLocalStorage();
                    // onLoginSucceeded finishes the activity and the IM login follows it; both run
                    // only after the user row is saved.
                    onLoginSucceeded(userDb);
                    loginToImSdk();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    // After a failed write the user stays on this screen and the steps in
                    // onLoginSucceeded do not run, so the login can be tried again.
                    realmInstance.close();
                    ToastUtils.showShortToast("数据保存失败，请重试");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Clears any subscriptions added to compositeDisposable and asks the helper to cancel any
        // pending captcha image load.
        compositeDisposable.clear();
        super.onDestroy();
        if (mPictureVerifyHelper != null) {
            mPictureVerifyHelper.cancelLoadImageTaskIfNeeded();
        }
    }

    @Override
    public void onImageLoadFail() {
        // The placeholder is set through runOnUiThread, so the failure callback may be delivered
        // from any thread.
        runOnUiThread(() -> refreshPictureVerify());
    }

    private void refreshPictureVerify() {
        if (pictureVerifyImage != null) {
            pictureVerifyImage.setImageResource(R.drawable.picture_verify_reload);
        }
    }

    @Override
    public void onImageLoadSuccessfully(String token) {
        mPictureVerifyToken = token;
    }

    @Override
    public void sendSMSCodFail() {
        ToastUtils.showShortToast(getString(R.string.server_error));
    }

    @Override
    public void sendSMSCodeSuccess() {
        if (sendSmsButton == null) {
            finish();
        }

        // Starts a countdown on the send button lasting 60 * 1000 ms and ticking every 1000 ms,
        // then moves focus to the code field.
        new SmsCountDownTimer(sendSmsButton, 60 * 1000, 1000).start();
        ToastUtils.showShortToast("短信已发送，请注意查收");
        if (smsCodeEdit != null) {
            smsCodeEdit.requestFocus();
            smsCodeEdit.setFocusable(true);
            smsCodeEdit.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showShortToast(msg);
        LogUtils2.e("LoginActivity_showErrorMsg" + msg);
    }

    @Override
    public void showPictureVerify() {
        // The presenter calls this when an image captcha is required. The flag lets the text
        // watcher keep the row for this number, then the row is shown and a fresh image is
        // fetched.
        mShowPictureVerify = true;
        pictureContainerLayout.setVisibility(View.VISIBLE);
        loadPictureVerify();
    }

    @Override
    public void showProgress() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Dispatches by view id the clicks from the views that registered this activity as their
        // listener in initWidget.
        int id = v.getId();
        if (id == R.id.tv_send_sms_code) {
            onSendSmsClick();
        } else if (id == R.id.btn_login) {
            onLoginClick();
        } else if (id == R.id.iv_picture_verify_code) {
            loadPictureVerify();
        } else if (id == R.id.iv_clear_phone_num) {
            phoneEdit.setText("");
            clearPhoneButton.setVisibility(View.INVISIBLE);
        } else if (id == R.id.btn_register) {
            RouterUtils.route2ActivityForResult("/hshc_user/register_activity", null, LoginActivity.this, REQUEST_REGISTER);
        } else if (id == R.id.iv_eyes) {
            // Flips between masked and plain text. After the input type changes, the selection is
            // put back at the end of the text so the cursor stays after the last character.
            if (pwdIsShow) {
                pwdIsShow = false;
                eyeToggleView.setImageResource(R.drawable.icon_eyes_miwen);
                // 设置为密码输入状态
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordEdit.setSelection(passwordEdit.getText().length());
            } else {
                pwdIsShow = true;
                eyeToggleView.setImageResource(R.drawable.icon_eyes_mingwen);
                // 设置为明文输入
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        } else if (id == R.id.btn_login_method) {
            // The label "验证码登录" means password mode is showing. Switching clears the field of the
            // mode being hidden, so only the active mode's value is non-empty when onLoginClick
            // sends both, and the button is relabelled for the way back.
            if (loginMethodButton.getText().toString().equals("验证码登录")) {
                // 验证码登录
                smsLoginLayout.setVisibility(View.VISIBLE);
                passwordLoginLayout.setVisibility(View.GONE);
                retrievePasswordButton.setVisibility(View.GONE);
                passwordEdit.setText("");
                loginMethodButton.setText("密码登录");
            } else if (loginMethodButton.getText().toString().equals("密码登录")) {
                // 密码登录
                passwordLoginLayout.setVisibility(View.VISIBLE);
                smsLoginLayout.setVisibility(View.GONE);
                retrievePasswordButton.setVisibility(View.VISIBLE);
                smsCodeEdit.setText("");
                loginMethodButton.setText("验证码登录");
            }
        } else if (id == R.id.btn_retrieve_password) {
            RouterUtils.route2ActivityForResult("/hshc_user/retrieve_password_activity", null, LoginActivity.this, REQUEST_RETRIEVE_PASSWORD);
        }
    }

    private void loadPictureVerify() {
        if (mPictureVerifyHelper != null) {
            mPictureVerifyHelper.loadVerifyPicture();
        }
    }

    private void onLoginClick() {
        if (!isAgreement) {
            ToastUtils.showShortToast("您必须同意用户协议才能登录");
            return;
        }
        // Checks run in order: empty number, number format via MobileUtils, then the active mode's
        // credential. The first failure shows a toast and returns before the presenter is called.
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入手机号码");
            return;
        }
        if (!MobileUtils.isMobileExact(phoneEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入正确的手机号码");
            return;
        }

        // When the label reads "验证码登录", password mode is active, so the password is checked for
        // presence and format; in SMS mode only a non-empty code is required.
        if (loginMethodButton.getText().toString().equals("验证码登录")) {
            // 密码登录
            if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                ToastUtils.showShortToast("请输入登录密码");
                return;
            }
            if (!PasswordUtils.isPasswordExact(passwordEdit.getText().toString())) {
                ToastUtils.showShortToast("请输入正确的登录密码");
                return;
            }
        } else if (loginMethodButton.getText().toString().equals("密码登录")) {
            if (TextUtils.isEmpty(smsCodeEdit.getText().toString())) {
                ToastUtils.showShortToast("请输入短信验证码");
                return;
            }
        }

        // Both the code and the password are sent; the mode switch empties the hidden field, so
        // the inactive value arrives as an empty string.
        loginPresenter.loginAction(phoneEdit.getText().toString(), smsCodeEdit.getText().toString(), passwordEdit.getText().toString());
    }

    private void loginToImSdk() {
        // Uses the phone from UserSession as the IM user id and builds the signature from it with
        // AppConfig.genTestIMUserSig. Both outcomes are only logged, so an IM failure leaves the
        // completed login as it is.
        final String phone = UserSession.getPhoneNumber();
        String userSig = AppConfig.genTestIMUserSig(UserSession.getPhoneNumber());
        V2TIMManager.getInstance().login(
                phone,
                userSig,
                new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils2.i("----imsdk", "success");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LogUtils2.i("----imsdk", "failure, code:" + code + ", desc:" + desc);
                    }
                }
        );
    }

    private void onLoginSucceeded(User user) {
        // Saves the uid under "userId", sets the in-memory token, returns result code 97 with an
        // empty intent, and posts a UserEvent and a sticky LoginStickyEvent before closing.
        // Because the second event is sticky, a subscriber that registers later still receives it.
        Map<String, String> data = new HashMap<>();
        data.put("userId", String.valueOf(user.getUid()));
        SpUtils.saveBatchStringData(data);
        // 保存token
        AuthTokenStore.token = user.getToken();
        setResult(97, new Intent());
        org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent(user));
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new LoginStickyEvent());
        finish();
    }

    private void onSendSmsClick() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入手机号码");
            return;
        }
        if (!MobileUtils.isMobileExact(phoneEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入正确的手机号码");
            return;
        }
        // The captcha text is required only while its row is visible, since that row is shown when
        // the presenter demands a captcha.
        if (pictureContainerLayout != null && pictureContainerLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(pictureVerifyEdit.getText().toString())) {
                ToastUtils.showShortToast("请输入图片验证码");
                return;
            }
        }
        // Without a presenter no code can be requested, so the screen closes instead.
        if (loginPresenter == null) {
            finish();
            return;
        }
        // With a typed captcha, the request carries it and the helper's token; otherwise both are
        // sent as empty strings.
        if (pictureVerifyEdit != null && !TextUtils.isEmpty(pictureVerifyEdit.getText().toString())) {
            loginPresenter.getSMSCode(pictureVerifyEdit.getText().toString(), phoneEdit.getText().toString(), mPictureVerifyToken);
        } else {
            loginPresenter.getSMSCode("", phoneEdit.getText().toString(), "");
        }
        String newPhone = phoneEdit.getText().toString();
        // A new number drops the captcha demand that belonged to the old one. For example,
        // lastPhone A followed by newPhone B resets mShowPictureVerify, while sending A again
        // keeps it.
        if (!TextUtils.isEmpty(newPhone) && !TextUtils.isEmpty(lastPhone) && !lastPhone.equals(newPhone)) {
            mShowPictureVerify = false;
        }
        lastPhone = phoneEdit.getText().toString();

        // The encoded number comes back through encryptMobileSuccess.
        loginPresenter.encryptMobile(newPhone);
    }

    /**
     * Switches the login button between its enabled and disabled backgrounds, and does nothing
     * before initWidget has set the button.
     */
    private void updateLoginButtonBackground(boolean isChecked) {
        if (loginButton == null) {
            return;
        }
        if (isChecked) {
            loginButton.setBackground(getResources().getDrawable(R.drawable.border_login_btn_enable));
        } else {
            loginButton.setBackground(getResources().getDrawable(R.drawable.border_login_btn_disable));
        }
    }

    private void showRegisterDialog() {
        final Dialog dialog = new CommonDialog.Builder2(this)
                .setContent(getString(R.string.register_dialog_hint))
                .setCancelBtnText(getString(R.string.register_dialog_hint2))
                .setOneBtn(true)
                .setConfirmBtnClick(confirmedDialog -> {
                    dismissDialog(confirmedDialog);
                })
                .setCancelBtnClick(cancelledDialog -> routeToRegister(cancelledDialog))
                .build();
        // Back press cannot dismiss the dialog, so the user must pick a button. Confirm just
        // closes it, and the cancel button, labelled register_dialog_hint2, routes to
        // registration.
        dialog.setCancelable(false);
        dialog.show();
    }

    private static void dismissDialog(CommonDialog dialogInterface) {
        dialogInterface.dismiss();
    }

    private void routeToRegister(CommonDialog dialogInterface) {
        // Passes the typed number under "phone" and opens registration with REQUEST_REGISTER, so
        // onActivityResult copies the returned number back.
        Bundle bundle = new Bundle();
        bundle.putString("phone", phoneEdit.getText().toString());
        RouterUtils.route2ActivityForResult("/hshc_user/register_activity", bundle, LoginActivity.this, REQUEST_REGISTER);
        dialogInterface.dismiss();
    }

}
