/*
 * Runs the sign-up screen: it collects a phone number, an optional invitation code, an SMS code
 * and a password, and refuses to submit until the agreement toggle is on. Network work goes
 * through RegisterPresenter, which answers through the RegisterView callbacks here (SMS sent,
 * picture check required, login success or failure). A picture check row appears when the
 * presenter calls showPictureVerify; lastPhone and pictureVerifyShown then decide whether that row
 * stays visible as the phone text is edited. On success the user is written to Realm
 * asynchronously, and only after that write the token is stored, events are posted and both this
 * screen and any open LoginActivity are closed. initData must create the presenter before any
 * click handler runs.
 */
package com.calratec.user.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.ActivityStack;
import com.calratec.base.activity.CommonBaseActivity;
import com.calratec.base.http.ApiUrls2;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.MobileUtils;
import com.calratec.base.utils.PasswordUtils;
import com.calratec.base.utils.SmsCountDownTimer;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.widgets.CommonDialog;
import com.calratec.base.widgets.LoadingDialog;
import com.calratec.foundation.bean.User;
import com.calratec.foundation.event.UserEvent;
import com.calratec.foundation.widget.HshcWebView;
import com.calratec.user.R;
import com.calratec.user.presenter.RegisterPresenter;
import com.calratec.user.utils.PictureVerifyHelper;

import auth.AuthTokenStore;

import app.db.UserDao;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

import com.calratec.foundation.router.RouterUtils;

import org.greenrobot.eventbus.EventBus;

import contract.RegisterView;

import events.LoginStickyEvent;

import com.calratec.base.tracker.PageTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * @description 注册
 */
@Route(path = "/hshc_user/register_activity")
public class RegisterActivity extends CommonBaseActivity implements RegisterView, PictureVerifyHelper.PictureVerifyCallback {

    ImageView eyesIcon;
    Button registerButton;
    ImageView backIcon;
    EditText phoneEdit;
    EditText invitationCodeEdit;
    LinearLayout pictureContainer;
    EditText pictureVerifyEdit;
    ImageView pictureVerifyImage;
    EditText smsCodeEdit;
    TextView sendSmsButton;
    EditText passwordEdit;
    TextView agreeText;
    TextView protocolText;
    TextView privacyPolicyText;
    private ImageView clearPhoneButton;
    /**
     * Holds the result of presenter.encryptMobile, delivered through encryptMobileSuccess after
     * each SMS request.
     */
    String encryptedMobile;

    /**
     * Filled by the generated injector from the "bundle" intent extra; may be null when the screen
     * is opened without one.
     */
    @Autowired
    Bundle routeBundle;

    private RegisterPresenter presenter;
    /**
     * Starts false, so submitRegister refuses to send anything until toggleAgreement has been
     * tapped an odd number of times.
     */
    private boolean agreed = false;
    /**
     * Set when the presenter demands a picture check; cleared when an SMS is requested for a
     * number different from lastPhone.
     */
    private boolean pictureVerifyShown = false;
    /**
     * Token returned with the latest loaded picture; it is sent alongside the typed answer so the
     * answer can be matched to that picture.
     */
    private String pictureVerifyToken;
    /**
     * Phone number used in the most recent SMS request; afterTextChanged compares against it to
     * decide whether to restore the picture row.
     */
    private String lastPhone;
    private boolean passwordVisible = false;
    private PictureVerifyHelper pictureVerifyHelper;
    private CompositeDisposable disposables;

    @Override
    public void encryptMobileFail(String mobile) {

    }

    /**
     * Stores the encrypted number from presenter.encryptMobile, which requestSmsCode calls after
     * every SMS request.
     */
    @Override
    public void encryptMobileSuccess(String mobile) {
        encryptedMobile = mobile;
    }


    /**
     * Binds the views and gives each clickable one this activity as listener; widgetClick then
     * handles clicks by view id.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        clearPhoneButton = findViewById(R.id.iv_clear_phone_num);
        clearPhoneButton.setOnClickListener(this);
        phoneEdit = findViewById(R.id.ed_register_phone_num);
        invitationCodeEdit = findViewById(R.id.ed_register_invitation_code);
        // When the screen was routed with a bundle, its "phone" value prefills the field; a
        // missing key yields null, which setText shows as empty text.
        if (routeBundle != null) {
            String passPhone = routeBundle.getString("phone");
            phoneEdit.setText(passPhone);
        }
        pictureContainer = findViewById(R.id.ll_picture_container);
        pictureVerifyEdit = findViewById(R.id.et_register_picture_verify);
        pictureVerifyImage = findViewById(R.id.iv_picture_verify_code);
        pictureVerifyImage.setOnClickListener(this);
        smsCodeEdit = findViewById(R.id.et_register_sms);
        sendSmsButton = findViewById(R.id.tv_send_sms_code);
        sendSmsButton.setOnClickListener(this);
        passwordEdit = findViewById(R.id.et_register_password);
        eyesIcon = findViewById(R.id.iv_eyes);
        eyesIcon.setOnClickListener(this);
        registerButton = findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        agreeText = findViewById(R.id.tv_register_agree);
        agreeText.setOnClickListener(this);
        protocolText = findViewById(R.id.tv_register_protocol);
        protocolText.setOnClickListener(this);
        privacyPolicyText = findViewById(R.id.tv_register_privacy_policy);
        privacyPolicyText.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        // The helper loads the picture into pictureVerifyImage and reports back through
        // onImageLoadSuccessfully or onImageLoadFail on this activity.
        pictureVerifyHelper = new PictureVerifyHelper(this, pictureVerifyImage, this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }

                // INVISIBLE rather than GONE keeps the clear button's space, so the phone field
                // does not shift as text appears.
                if (editable.length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                }

                // The picture row is restored only when the text is exactly 11 characters, equals
                // lastPhone, and a picture check was requested; deleting a digit of that number
                // and retyping it brings the row back.
                if (editable.toString().length() == 11) {
                    if (!TextUtils.isEmpty(lastPhone) && lastPhone.equals(editable.toString()) && pictureVerifyShown) {
                        pictureContainer.setVisibility(View.VISIBLE);
                    } else {
                        pictureContainer.setVisibility(View.GONE);
                    }
                } else {
                    // Any other length hides the row and wipes the typed answer, so a stale answer
                    // is never sent with a new number.
                    pictureContainer.setVisibility(View.GONE);
                    pictureVerifyEdit.setText("");

                }
            }
        });
    }

    /**
     * The presenter is built here; requestSmsCode finishes the activity if it finds none.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        disposables = new CompositeDisposable();
        presenter = new RegisterPresenter(this, this);
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        int id = view.getId();
        if (id == R.id.tv_send_sms_code) {
            requestSmsCode();
        } else if (id == R.id.btn_register) {
            submitRegister();
        } else if (id == R.id.tv_register_agree) {
            toggleAgreement();
        } else if (id == R.id.tv_register_protocol) {
            RouterUtils.route2BrowserActivity(ApiUrls2.USER_AGREEMENT_URL);
        } else if (id == R.id.tv_register_privacy_policy) {
            RouterUtils.route2BrowserActivity(ApiUrls2.PRIVACY_POLICY_URL);
        } else if (id == R.id.iv_picture_verify_code) {
            reloadVerifyPicture();
        } else if (id == R.id.iv_clear_phone_num) {
            phoneEdit.setText("");
            clearPhoneButton.setVisibility(View.INVISIBLE);
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_eyes) {
            // Each tap flips between hidden and visible password input, swapping the eye icon to
            // match.
            if (passwordVisible) {
                passwordVisible = false;
                eyesIcon.setImageResource(R.drawable.icon_eyes_miwen);
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Moves the caret back to the end of the text after the input type is changed.
                passwordEdit.setSelection(passwordEdit.getText().length());
            } else {
                passwordVisible = true;
                eyesIcon.setImageResource(R.drawable.icon_eyes_mingwen);
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        }
    }

    /**
     * 点击协议框
     */
    private void toggleAgreement() {
        if (agreed) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_disagree);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first or nothing would show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            agreeText.setCompoundDrawables(drawable, null, null, null);
            agreed = false;
            //未勾选用户协议和隐私协议，一直禁用
            updateRegisterButton(false);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_agree);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            agreeText.setCompoundDrawables(drawable, null, null, null);
            agreed = true;
            //勾选用户协议和隐私协议，就可以点击注册了
            updateRegisterButton(true);
        }
    }

    /**
     * Shows a reload placeholder after a failed picture load; tapping the image calls
     * reloadVerifyPicture to fetch a new one.
     */
    private void reloadPictureVerify() {
        if (pictureVerifyImage != null) {
            pictureVerifyImage.setImageResource(R.drawable.picture_verify_reload);
        }
    }

    /**
     * Requests a fresh picture; the new token arrives later through onImageLoadSuccessfully.
     */
    private void reloadVerifyPicture() {
        if (pictureVerifyHelper != null) {
            pictureVerifyHelper.loadVerifyPicture();
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops: empty number, bad number
     * format, then a missing picture answer, which is required only while the picture row is
     * visible.
     */
    private void requestSmsCode() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入手机号码");
            return;
        }
        if (!MobileUtils.isMobileExact(phoneEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入正确的手机号码");
            return;
        }

        if (pictureContainer != null && pictureContainer.getVisibility() == View.VISIBLE && TextUtils.isEmpty(pictureVerifyEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入图片验证码");
            return;
        }

        if (Objects.isNull(presenter)) {
            finish();
        } else {
            // With no picture answer both the answer and the token are sent as empty strings;
            // otherwise the answer is paired with the token of the last loaded picture.
            if (Objects.isNull(pictureVerifyEdit) || TextUtils.isEmpty(pictureVerifyEdit.getText().toString())) {
                presenter.getSMSCode("", phoneEdit.getText().toString(), "");
            } else {
                presenter.getSMSCode(pictureVerifyEdit.getText().toString(), phoneEdit.getText().toString(), pictureVerifyToken);
            }

            String phone = phoneEdit.getText().toString();
            // A different number from the previous request drops the picture requirement, so the
            // row stays hidden for the new number unless the presenter asks again.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(lastPhone)) {
                if (!lastPhone.equals(phone)) {
                    pictureVerifyShown = false;
                }
            }

            lastPhone = phoneEdit.getText().toString();

            presenter.encryptMobile(phone);
        }
    }

    /**
     * Validation stops at the first failing rule with a toast, checking agreement, phone,
     * invitation code, SMS code, then password strength. The invitation code may be empty, but if
     * given it must pass the same mobile-number check as the phone.
     */
    private void submitRegister() {
        if (!agreed) {
            ToastUtils.showShortToast("请阅读并勾选《示例出行用户协议》《隐私协议》");
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入手机号码");
            return;
        }
        if (!MobileUtils.isMobileExact(phoneEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入正确的手机号码");
            return;
        }
        if (!TextUtils.isEmpty(invitationCodeEdit.getText().toString())) {
            if (!MobileUtils.isMobileExact(invitationCodeEdit.getText().toString())) {
                ToastUtils.showShortToast("请输入正确的客户经理手机号");
                return;
            }
        }
        if (TextUtils.isEmpty(smsCodeEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入短信验证码");
            return;
        }
        if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入登录密码");
            return;
        }
        if (!PasswordUtils.isPasswordExact(passwordEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入正确的登录密码");
            return;
        }
        // Logs the invitation code and phone, then hands phone, SMS code, invitation code and
        // password to the presenter in that order.
        PageTracker.writePageActivity("新用户注册", "邀请码为", invitationCodeEdit.getText().toString(), "手机号为", phoneEdit.getText().toString());
        presenter.loginAction(phoneEdit.getText().toString(), smsCodeEdit.getText().toString(), invitationCodeEdit.getText().toString(), passwordEdit.getText().toString());
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Clears the disposables and stops any pending picture load held by the helper.
     */
    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
        if (pictureVerifyHelper != null) {
            pictureVerifyHelper.cancelLoadImageTaskIfNeeded();
        }
    }

    @Override
    public void loginActionFail(String error) {
        ToastUtils.showShortToast(error);
    }

    @Override
    public void loginActionFailCode(String error, int code, boolean needCopy) {
        // Only error code 3 gets a reaction here, the exit dialog; other codes are ignored by this
        // callback.
        if (code == 3) {
            showExitDialog();
        }
    }

    /**
     * A null user is ignored. The Realm instance opened on this thread is closed in both the
     * success and the error callback, and the finishing steps run only after the write succeeds,
     * so a failed write leaves the user on this screen to retry.
     */
    @SuppressLint("CheckResult")
    @Override
    public void loginActionSuccess(User user) {
        if (user != null) {
            // the token is masked so it never reaches the log
            PageTracker.write(3, "注册手机号", user.getPhone(), "token", "***");
            final UserDao userDao = new UserDao();
            final Realm realmInstance = Realm.getDefaultInstance();
            realmInstance.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    userDao.loginInsertLogic(realm, user);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    realmInstance.close();
                    PageTracker.writePageActivity("数据写入数据库成功", user.getPhone(), "***");
                    HshcWebView.clearLocalStorage();
                    saveLoginAndFinish(user);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    realmInstance.close();
                    ToastUtils.showShortToast("数据保存失败，请重试");
                }
            });
        }
    }

    /**
     * Saves the user id under "userId", puts the token in AuthTokenStore, sets result code 97, and
     * posts UserEvent plus a sticky LoginStickyEvent, which EventBus also delivers to subscribers
     * that register later.
     */
    private void saveLoginAndFinish(User entity) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(entity.getUid()));
        SpUtils.saveBatchStringData(map);
        AuthTokenStore.token = entity.getToken();
        Intent resultIntent = new Intent();
        setResult(97, resultIntent);
        EventBus.getDefault().post(new UserEvent(entity));
        EventBus.getDefault().postSticky(new LoginStickyEvent());
        // Closes an open LoginActivity if the stack holds one, so finishing this screen does not
        // fall back to the login page.
        Activity loginActivity = ActivityStack.create().findActivity(LoginActivity.class);
        if (!Objects.isNull(loginActivity)) {
            loginActivity.finish();
        }
        finish();
    }

    @Override
    public void onImageLoadSuccessfully(String token) {
        // Kept for the next SMS request, which sends it with the typed picture answer.
        pictureVerifyToken = token;
    }

    @Override
    public void onImageLoadFail() {
        // Posted to the UI thread because the view has to be changed there.
        runOnUiThread(() -> reloadPictureVerify());
    }

    /**
     * Changes only the background drawable; whether the button is enabled is never touched.
     */
    private void updateRegisterButton(boolean enabled) {
        if (registerButton == null) {
            return;
        }
        if (enabled) {
            registerButton.setBackground(getResources().getDrawable(R.drawable.border_login_btn_enable));
        } else {
            registerButton.setBackground(getResources().getDrawable(R.drawable.border_login_btn_disable));
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_register);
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

        // Starts a 60-second countdown on the send button, ticking every 1000 ms.
        new SmsCountDownTimer(sendSmsButton, 60000, 1000).start();
        ToastUtils.showShortToast("短信已发送，请注意查收");
        // Moves focus to the SMS field so the code can be typed right away.
        if (smsCodeEdit != null) {
            smsCodeEdit.requestFocus();
            smsCodeEdit.setFocusable(true);
            smsCodeEdit.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void showErrorMsg(String errorCode) {
        ToastUtils.showShortToast(errorCode);
        LogUtils2.e("RegisterActivity_showErrorMsg" + errorCode);
    }

    /**
     * Sets the flag that lets afterTextChanged restore the row for the same number, shows the row
     * and loads a first picture.
     */
    @Override
    public void showPictureVerify() {
        pictureVerifyShown = true;
        pictureContainer.setVisibility(View.VISIBLE);
        reloadVerifyPicture();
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
     * The dialog cannot be dismissed by back or outside taps, so one of its buttons must be
     * pressed: confirm only dismisses it, while cancel runs exitWithPhone.
     */
    private void showExitDialog() {
        Dialog loginErrorDialog = new CommonDialog.Builder2(this)
                .setContent(getString(R.string.login_dialog_hint))
                .setCancelBtnText(getString(R.string.login_dialog_hint2))
                .setOneBtn(true)
                .setConfirmBtnClick(dialog -> dismissDialog(dialog))
                .setCancelBtnClick(dialog -> exitWithPhone(dialog))
                .build();
        loginErrorDialog.setCancelable(false);
        loginErrorDialog.show();
    }

    /**
     * Returns RESULT_OK with the typed number under "phone", or an empty string if the field has
     * no text, so the caller can reuse the number, then closes this screen.
     */
    private void exitWithPhone(CommonDialog confirmDialog) {
        Intent backIntent = new Intent();
        if (phoneEdit != null && phoneEdit.getText() != null) {
            backIntent.putExtra("phone", phoneEdit.getText().toString());
        } else {
            backIntent.putExtra("phone", "");
        }
        setResult(RESULT_OK, backIntent);
        confirmDialog.dismiss();
        finish();
    }

    private static void dismissDialog(CommonDialog confirmDialog) {
        confirmDialog.dismiss();
    }
}
