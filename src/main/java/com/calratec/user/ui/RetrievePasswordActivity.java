/*
 * A password-reset screen that collects a phone number, an optional picture verification code, an
 * SMS code and a new password. Clicks reach widgetClick, which sends them to requestSmsCode or
 * submitRetrieve; these validate the fields and hand them to ResetPasswordPresenter. The presenter
 * answers through the RetrievePasswordView callbacks, for example showPictureVerify when a picture
 * code is needed or retrievePasswordSuccess when the reset is done. The pictureVerifyShown flag
 * and lastPhone together decide whether the picture block reappears as the phone field changes. On
 * success the number is returned to the caller with RESULT_OK.
 */
package com.calratec.user.ui;

import android.app.Activity;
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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.CommonBaseActivity;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.utils.PasswordUtils;
import com.calratec.base.utils.MobileUtils;
import com.calratec.base.utils.SmsCountDownTimer;
import com.calratec.base.widgets.LoadingDialog;
import com.calratec.user.R;
import com.calratec.user.presenter.ResetPasswordPresenter;
import com.calratec.user.utils.PictureVerifyHelper;

import contract.RetrievePasswordView;

@Route(path = "/hshc_user/retrieve_password_activity")
public class RetrievePasswordActivity extends CommonBaseActivity implements RetrievePasswordView, PictureVerifyHelper.PictureVerifyCallback {
    ImageView backImage;
    private ImageView clearPhoneImage;
    EditText phoneEdit;
    LinearLayout pictureContainer;
    EditText pictureVerifyEdit;
    ImageView pictureVerifyImage;
    EditText smsCodeEdit;
    TextView sendSmsCodeView;
    EditText passwordEdit;
    ImageView passwordEyeImage;
    Button submitButton;
    TextView phoneTipView;
    TextView passwordTipView;
    /**
     * Created in initData and cleared in onDestroy before the superclass teardown.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;
    private ResetPasswordPresenter presenter;
    private boolean passwordVisible = false;
    private PictureVerifyHelper pictureVerifyLoader;
    /**
     * Key from the most recent successful picture load, sent with the typed picture code; stays
     * null until a load succeeds.
     */
    private String pictureVerifyKey;
    /**
     * Set by showPictureVerify and cleared when an SMS request is made for a different number than
     * the previous request.
     */
    private boolean pictureVerifyShown = false;
    /**
     * Number used in the previous SMS request, compared both in requestSmsCode and in the phone
     * text watcher.
     */
    private String lastPhone;

    /**
     * Filled from the launching Intent's "bundle" extra; its "phone" string prefills the phone
     * field.
     */
    @Autowired
    Bundle bundle;

    /**
     * Checks run in order and the first failure shows its toast and stops, so an empty phone
     * number is reported before a bad SMS code or password; the picture code is not checked here.
     */
    private void submitRetrieve() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入手机号码");
            return;
        } else if (!MobileUtils.isMobileExact(phoneEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入正确的手机号码");
            return;
        } else if (TextUtils.isEmpty(smsCodeEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入短信验证码");
            return;
        } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入登录密码");
            return;
        } else if (!PasswordUtils.isPasswordExact(passwordEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入正确的登录密码");
            return;
        }
        presenter.retrievePassword(phoneEdit.getText().toString(),
                smsCodeEdit.getText().toString(),
                passwordEdit.getText().toString());
    }

    /**
     * Shown after a failed image load so the user can tap the image to retry.
     */
    private void showReloadPictureIcon() {
        if (pictureVerifyImage != null) {
            pictureVerifyImage.setImageResource(R.drawable.picture_verify_reload);
        }
    }

    private void loadPictureVerify() {
        if (pictureVerifyLoader != null) {
            pictureVerifyLoader.loadVerifyPicture();
        }
    }

    /**
     * The picture code is required only while its container is visible, that is, after the
     * presenter has asked for it through showPictureVerify.
     */
    private void requestSmsCode() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入手机号码");
            return;
        } else if (!MobileUtils.isMobileExact(phoneEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入正确的手机号码");
            return;
        } else if (pictureContainer != null &&
                pictureContainer.getVisibility() == View.VISIBLE &&
                TextUtils.isEmpty(pictureVerifyEdit.getText().toString())) {
            ToastUtils.showShortToast("请输入图片验证码");
            return;
        }

        if (presenter != null) {
            // With a typed picture code it is sent with the key from the last image load;
            // otherwise both the code and the key go out as empty strings.
            if (pictureVerifyEdit != null && !TextUtils.isEmpty(pictureVerifyEdit.getText().toString())) {
                presenter.getSMSCode(pictureVerifyEdit.getText().toString(), phoneEdit.getText().toString(), pictureVerifyKey);
            } else {
                presenter.getSMSCode("", phoneEdit.getText().toString(), "");
            }
            // A different phone number no longer needs the picture verification shown for the previous one
            String laterPhone = phoneEdit.getText().toString();
            // For example, after a request for number A the user types number B and requests
            // again; the flag is cleared, so returning to A later will not bring the picture block
            // back.
            if (!TextUtils.isEmpty(laterPhone) && !TextUtils.isEmpty(lastPhone) && !lastPhone.equals(laterPhone)) {
                pictureVerifyShown = false;
            }
            // Recorded after the comparison above, so the next request and the text watcher
            // compare against this number.
            lastPhone = phoneEdit.getText().toString();
        } else {
            // Without a presenter no request can be made, so the screen closes.
            finish();
        }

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
    public void initData() {
        super.initData();
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        // Created here, so requestSmsCode and submitRetrieve depend on initData having run first.
        presenter = new ResetPasswordPresenter(this, this);

    }

    @Override
    public void initWidget() {
        super.initWidget();

        backImage = findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);

        clearPhoneImage = findViewById(R.id.iv_clear_phone_num);
        clearPhoneImage.setOnClickListener(this);

        phoneEdit = findViewById(R.id.ed_retrieve_password_phone_num);
        // Runs before the TextWatcher is attached, so this prefill does not update the clear icon
        // or the picture block.
        if (bundle != null) {
            phoneEdit.setText(bundle.getString("phone"));
        }

        pictureContainer = findViewById(R.id.ll_picture_container);
        pictureVerifyEdit = findViewById(R.id.et_retrieve_password_picture_verify);
        pictureVerifyImage = findViewById(R.id.iv_picture_verify_code);
        pictureVerifyImage.setOnClickListener(this);

        smsCodeEdit = findViewById(R.id.et_retrieve_password_sms);
        sendSmsCodeView = findViewById(R.id.tv_send_sms_code);
        sendSmsCodeView.setOnClickListener(this);

        passwordEdit = findViewById(R.id.et_retrieve_password_password);
        passwordEyeImage = findViewById(R.id.iv_eyes);
        passwordEyeImage.setOnClickListener(this);

        submitButton = findViewById(R.id.btn_retrieve_password);
        submitButton.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);
        // Passes this activity as the callback, so load results arrive in onImageLoadFail and
        // onImageLoadSuccessfully.
        pictureVerifyLoader = new PictureVerifyHelper(this, pictureVerifyImage, this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                if (editable.length() > 0) {
                    clearPhoneImage.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space in the layout, so the field width does not
                    // change.
                    clearPhoneImage.setVisibility(View.INVISIBLE);
                }
                // Any length other than 11 hides the picture block and clears the typed picture
                // code.
                if (editable.toString().length() != 11) {
                    pictureContainer.setVisibility(View.GONE);
                    pictureVerifyEdit.setText("");
                } else {
                    // Show the picture verification again only for the number that required it
                    if (!TextUtils.isEmpty(lastPhone) && lastPhone.equals(editable.toString()) && pictureVerifyShown) {
                        pictureContainer.setVisibility(View.VISIBLE);
                    } else {
                        pictureContainer.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears pending subscriptions before the superclass teardown.
        compositeDisposable.clear();
        super.onDestroy();
        if (pictureVerifyLoader != null) {
            // Stops an image load that is still running so it does not report back to a destroyed
            // screen.
            pictureVerifyLoader.cancelLoadImageTaskIfNeeded();
        }
    }

    @Override
    public void onImageLoadFail() {
        // Posts the icon change to the UI thread, where view updates must happen.
        runOnUiThread(() -> showReloadPictureIcon());
    }

    @Override
    public void onImageLoadSuccessfully(String verifyKey) {
        pictureVerifyKey = verifyKey;
    }

    @Override
    public void retrievePasswordFail(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * Returns the entered number under "phone", or an empty string if the field is unavailable, so
     * the caller can prefill its own field.
     */
    @Override
    public void retrievePasswordSuccess(String msg) {
        ToastUtils.showShortToast(msg);
        Intent intent = new Intent();
        if (phoneEdit != null && phoneEdit.getText() != null) {
            intent.putExtra("phone", phoneEdit.getText().toString());
        } else {
            intent.putExtra("phone", "");
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void sendSMSCodFail() {
        ToastUtils.showShortToast(getString(R.string.server_error));
    }

    @Override
    public void sendSMSCodeSuccess() {
        if (sendSmsCodeView == null) {
            finish();
        }
        // Counts down 60000 ms in 1000 ms steps, which is 60 ticks shown on the send view.
        SmsCountDownTimer timer = new SmsCountDownTimer(sendSmsCodeView, 60000L, 1000L);
        timer.start();
        ToastUtils.showShortToast("短信已发送，请注意查收");
        if (smsCodeEdit != null) {
            // Moves focus to the SMS field so the user can type the code right away.
            smsCodeEdit.requestFocus();
            smsCodeEdit.setFocusable(true);
            smsCodeEdit.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_retrieve_password);

    }

    @Override
    public void showErrorMsg(String string) {
        ToastUtils.showShortToast(string);
    }

    @Override
    public void showPictureVerify() {
        // Setting the flag lets the text watcher bring the block back for this same number, and a
        // fresh image is loaded.
        pictureVerifyShown = true;
        pictureContainer.setVisibility(View.VISIBLE);
        loadPictureVerify();
    }

    @Override
    public void showProgress() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void widgetClick(View view) {
        // Lets the base class handle the click first, then dispatches on the view id.
        super.widgetClick(view);
        if (view.getId() == R.id.tv_send_sms_code) {
            requestSmsCode();
        } else if (view.getId() == R.id.btn_retrieve_password) {
            submitRetrieve();
        } else if (view.getId() == R.id.iv_picture_verify_code) {
            loadPictureVerify();
        } else if (view.getId() == R.id.iv_clear_phone_num) {
            phoneEdit.setText("");
            clearPhoneImage.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_eyes) {
            // Switches between the hidden and visible password input types and swaps the eye icon
            // to match.
            if (passwordVisible) {
                passwordVisible = false;
                passwordEyeImage.setImageResource(R.drawable.icon_eyes_miwen);
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                passwordEdit.setSelection(passwordEdit.getText().length());
            } else {
                passwordVisible = true;
                passwordEyeImage.setImageResource(R.drawable.icon_eyes_mingwen);
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        }
    }
}
