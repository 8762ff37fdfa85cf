/*
 * Drives a phone-number login screen: the user requests an SMS code, sometimes after solving a
 * picture captcha, then submits the phone number and code to a LoginPresenter. The LoginView
 * callbacks implemented here (loginActionSuccess, showPictureVerify and the rest) update the
 * screen with the outcomes. Clicks bound by ButterKnife arrive at onViewClick, which records a
 * tracking event and dispatches to the captcha refresh, SMS request, login, agreement toggle or
 * agreement page. The SMS request and the phone text watcher share lastSmsPhone and
 * pictureVerifyRequired, so the captcha row reappears only for the number that last needed it.
 * Both a successful login and the back key post a LoginChangedEvent and finish with result code
 * 97.
 */
package com.calratec.shop.modules.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.utils.CountDownButtonTimer;
import com.calratec.base.utils.PhoneValidator;
import com.calratec.base.widgets.LoadingDialog;
import com.calratec.shop.R;
import com.calratec.shop.bean.UserInfo;
import com.calratec.shop.event.LoginChangedEvent;
import com.calratec.shop.presenter.LoginPresenter;
import com.calratec.shop.utils.LoginHelper;
import com.calratec.shop.utils.PictureVerifyLoader;
import com.calratec.shop.utils.SensorsHelper;
import com.calratec.shop.utils.ToastUtils;
import com.calratec.shop.view.LoginView;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so other screens can open it by path instead of by
 * class.
 */
@Route(path = "/hshc_app/login_activity")
public class LoginActivity extends BaseActivity implements LoginView, PictureVerifyLoader.ImageLoadCallback {

    @BindView(R.id.ed_login_phone_num) EditText mEtLoginPhoneNum;

    @BindView(R.id.et_login_picture_verify) EditText mEtLoginPictureVerify;

    @BindView(R.id.iv_picture_verify_code) ImageView mIvPictureVerifyCode;

    @BindView(R.id.ll_picture_container) LinearLayout mLlPictureContainer;

    @BindView(R.id.et_login_sms) EditText mEtLoginSms;

    @BindView(R.id.tv_login_wrong_message) TextView mTvLoginWrongMessage;

    @BindView(R.id.btn_login) Button mBtnLogin;

    @BindView(R.id.tv_login_agree) TextView mTvLoginAgree;

    @BindView(R.id.tv_login_protocol) TextView mTvLoginProtocol;

    /** 获取验证码按钮 */
    @BindView(R.id.tv_send_sms_code) TextView mTvSendSmsCode;

    /**
     * Static join-point descriptor for onViewClick, built once by the static initializer; each
     * click wraps it into a JoinPoint for the click-tracking aspect.
     */
    private static JoinPoint.StaticPart onViewClickStaticPart = null;

    /**
     * Starts true, so login is allowed until the agreement text is tapped; login2 refuses to log
     * in while it is false.
     */
    private boolean agreedToProtocol = true;
    /**
     * Set by showPictureVerify and cleared when an SMS is requested for a number other than
     * lastSmsPhone; the phone watcher reads it to decide whether to show the captcha row.
     */
    private boolean pictureVerifyRequired = false;

    private LoginPresenter presenter;
    /**
     * Holds the token from the latest onImageLoadSuccessfully and is sent with the typed captcha
     * in requestSmsCode; it stays null until an image has loaded.
     */
    private String pictureVerifyToken;
    private PictureVerifyLoader pictureVerifyLoader;

    static {
        initStaticParts();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        loadingDialog = new LoadingDialog(this);
        // The activity is both the context and the ImageLoadCallback, so image results arrive in
        // onImageLoadSuccessfully and onImageLoadFail.
        pictureVerifyLoader = new PictureVerifyLoader(this, mIvPictureVerifyCode, this);

        mEtLoginPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 输入满11位且与上次发送短信的号码相同、并需要图形验证码时才显示图形验证码
                if (editable.toString().length() != 11) {
                    mLlPictureContainer.setVisibility(View.GONE);
                } else {
                    // Example: after an SMS for number A made the captcha required, editing A
                    // hides the row and retyping exactly A shows it again; any other 11-digit
                    // number keeps it hidden.
                    if (!TextUtils.isEmpty(lastSmsPhone) &&
                        lastSmsPhone.equals(editable.toString()) &&
                        pictureVerifyRequired) {
                        mLlPictureContainer.setVisibility(View.VISIBLE);
                    } else {
                        mLlPictureContainer.setVisibility(View.GONE);
                    }
                }
            }
        });

        mEtLoginPictureVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Fires each time the captcha field gains focus, not only on the first focus.
                    trackClickEvent("", "wd_dl_tpyzmsrk", "图片验证码输入框");
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The presenter exists only after initData; requestSmsCode closes the screen if it is
        // still null.
        presenter = new LoginPresenter(this, this);
    }

    @OnClick({ R.id.tv_send_sms_code, R.id.btn_login, R.id.tv_login_agree, R.id.tv_login_protocol, R.id.iv_picture_verify_code })
    public void onViewClick(View view) {
        try {
            // The join point is built before dispatch so that the finally block can hand it to the
            // aspect even when a branch throws.
            JoinPoint makeJP = Factory.makeJP(onViewClickStaticPart, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.iv_picture_verify_code:
                        trackClickEvent("", "wd_dl_tpyzm", "图片验证码");
                        refreshPictureVerify();
                        break;
                    case R.id.tv_send_sms_code:
                        trackClickEvent("", "wd_dl_hqdxyzm", "获取短信验证码");
                        requestSmsCode();
                        break;
                    case R.id.btn_login:
                        trackClickEvent("", "wd_dl_qd", "确定");
                        login2();
                        break;
                    // This is the only branch that records no tracking event of its own.
                    case R.id.tv_login_agree:
                        toggleAgreement();
                        break;
                    case R.id.tv_login_protocol:
                        trackClickEvent("", "wd_dl_yhxy", "用户协议");
                        ARouter.getInstance().build("/hshc_app/browser_activity").withString("url", "https://h5.shop.example/app_h5/index.html#/personal/user-agreement").navigation();
                        break;
                }
            } finally {
                // Runs after every dispatch, including the agreement toggle.
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(makeJP);
            }
        } catch (Throwable th) {
            // Rethrows the caught Throwable unchanged and unwrapped, through the unchecked cast in
            // sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    private void refreshPictureVerify() {
        // The loader is null until initWidget has run.
        if (pictureVerifyLoader != null) {
            pictureVerifyLoader.loadVerifyPicture();
        }
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.showShortToast(errorMsg);
    }

    @Override
    public void loginActionSuccess(UserInfo user) {
        if (user != null) {
            // The user is saved before the tracking calls and the event post, so the saved data
            // already exists when LoginChangedEvent goes out.
            LoginHelper.saveLoginInfoToRealmAndSP(this, user);

            if (user.isNewUser()) {
                this.trackClickEvent("signUp", "signUpMethod", "android");
            } else {
                this.trackClickEvent("login", "loginMethod", "android");
            }

            String phone = user.getPhone();
            // The analytics login and profile write need a non-null, non-empty phone; the rest of
            // the success path runs either way.
            if (phone != null && !"".equals(phone)) {
                SensorsDataAPI.sharedInstance(this).login(user.getId());
                SensorsHelper.writeUserProperties(this, phone, user.getId());
            }

            Intent closeIntent = new Intent();
            // This is the same result code as the back-key path, so the caller receives 97 whether
            // login succeeded or was abandoned.
            setResult(97, closeIntent);

            EventBus.getDefault().post(new LoginChangedEvent());
            LoginActivity.this.finish();
        }
    }

    @Override
    public void loginActionFail(String errorMsg) {
        ToastUtils.showShortToast(errorMsg);
    }

    @Override
    public void sendSMSCodeSuccess() {
        if (this.mTvSendSmsCode == null) {
            finish();
        }
        // Counts down 45000 ms in 1000 ms steps, which gives 45 ticks on the send button.
        new CountDownButtonTimer(this.mTvSendSmsCode, 45000L, 1000L).start();
        ToastUtils.showShortToast("短信已发送，请注意查收");
    }

    @Override
    public void sendSMSCodFail() {

    }

    /***************************************** 图形验证码 *****************************************/
    /** 上次发送短信验证码用到的电话号 */
    private String lastSmsPhone;

    @Override
    public void showPictureVerify() {
        // Kept so the phone watcher can restore the captcha row after the number is edited and
        // retyped.
        pictureVerifyRequired = true;

        mLlPictureContainer.setVisibility(View.VISIBLE);
        // A fresh image is requested at once, which replaces any older token when it loads.
        refreshPictureVerify();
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

    // <--------------------- 实现 ImageLoadCallback 接口 ------------------------

    @Override
    public void onImageLoadSuccessfully(String token) {
        // Overwrites any earlier token, so only the token of the newest image is sent.
        this.pictureVerifyToken = token;
    }

    @Override
    public void onImageLoadFail() {
        // Switches to the UI thread before touching the ImageView; the null check covers views
        // already cleared by unbind.
        runOnUiThread(() -> {
            if (mIvPictureVerifyCode != null) {
                mIvPictureVerifyCode.setImageResource(R.drawable.picture_verify_reload);
            }
        });
    }
    // <-------------------------------------------------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pictureVerifyLoader != null) {
            // Stops any pending captcha image load once the screen is destroyed.
            pictureVerifyLoader.cancelLoadImageTaskIfNeeded();
        }
    }

    /** 请求短信验证码 */
    private void requestSmsCode() {
        // Validation stops at the first failing check, and each check writes its message into the
        // error view: first an empty or non-mobile number, then an empty captcha while the captcha
        // row is visible.
        if (mEtLoginPhoneNum != null && mTvLoginWrongMessage != null) {
            mTvLoginWrongMessage.setText("");

            if (TextUtils.isEmpty(mEtLoginPhoneNum.getText().toString())) {
                mTvLoginWrongMessage.setText("手机号输入有误，请重新输入");
            } else if (!PhoneValidator.isMobileExact(mEtLoginPhoneNum.getText().toString())) {
                mTvLoginWrongMessage.setText("手机号输入有误，请重新输入");
            } else if (mLlPictureContainer != null
                    && mLlPictureContainer.getVisibility() == View.VISIBLE
                    && TextUtils.isEmpty(mEtLoginPictureVerify.getText().toString())) {
                mTvLoginWrongMessage.setText("请填写图形验证码");
            } else {
                if (presenter != null) {
                    // Any captcha text is sent with pictureVerifyToken, even if the row is hidden;
                    // with no text, both are sent as empty strings.
                    if (mEtLoginPictureVerify != null && !TextUtils.isEmpty(mEtLoginPictureVerify.getText().toString())) {
                        presenter.getSMSCode(
                                mEtLoginPictureVerify.getText().toString(),
                                mEtLoginPhoneNum.getText().toString(),
                                pictureVerifyToken);
                    } else {
                        presenter.getSMSCode("", mEtLoginPhoneNum.getText().toString(), "");
                    }

                    String currentPhone = mEtLoginPhoneNum.getText().toString();

                    // Runs after the request is issued, so the reset only affects later watcher
                    // checks: with lastSmsPhone A, a request for B clears pictureVerifyRequired
                    // and then lastSmsPhone becomes B.
                    if (!TextUtils.isEmpty(currentPhone) &&
                            !TextUtils.isEmpty(lastSmsPhone) &&
                            !lastSmsPhone.equals(currentPhone)) {
                        // 如果更换了手机号就重置图形验证码
                        pictureVerifyRequired = false;
                    }

                    lastSmsPhone = mEtLoginPhoneNum.getText().toString();
                } else {
                    // Without a presenter the screen closes instead of sending a request.
                    this.finish();
                }
            }
        }
    }

    /** 登录操作 */
    private void login2() {
        // The agreement is checked before any input and is reported by toast, not in the error
        // view.
        if (!agreedToProtocol) {
            ToastUtils.showShortToast("您必须同意用户协议才能登录");
            return;
        }
        if (mEtLoginPhoneNum != null && mBtnLogin != null && mTvLoginWrongMessage != null) {
            mTvLoginWrongMessage.setText("");
            if (TextUtils.isEmpty(mEtLoginPhoneNum.getText().toString())) {
                mTvLoginWrongMessage.setText("手机号输入有误，请重新输入");
            } else if (!PhoneValidator.isMobileExact(mEtLoginPhoneNum.getText().toString())) {
                mTvLoginWrongMessage.setText("手机号输入有误，请重新输入");
            } else if (TextUtils.isEmpty(mEtLoginSms.getText().toString())) {
                mTvLoginWrongMessage.setText("请填写短信验证码");
            } else {
                // Only the phone number and SMS code are sent; the captcha and its token play no
                // part in login.
                presenter.loginAction(mEtLoginPhoneNum.getText().toString(), mEtLoginSms.getText().toString());
            }
        }
    }

    private void toggleAgreement() {
        if (agreedToProtocol) {
            // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum
            // width and height before it is placed left of the text.
            Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_disagress);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            mTvLoginAgree.setCompoundDrawables(drawableLeft, null, null, null);

            agreedToProtocol = false;
            // Only the button background changes; the button stays clickable, and login2 enforces
            // the agreement.
            updateLoginButton(false);
            if (mTvLoginWrongMessage != null) {
                mTvLoginWrongMessage.setText("");
            }
        } else {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_agree);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            mTvLoginAgree.setCompoundDrawables(drawableLeft, null, null, null);

            agreedToProtocol = true;
            updateLoginButton(true);
        }
    }

    private void updateLoginButton(boolean enabled) {
        if (mBtnLogin != null) {
            if (enabled) {
                mBtnLogin.setBackground(getResources().getDrawable(R.drawable.border_login_btn_enable));
            } else {
                mBtnLogin.setBackground(getResources().getDrawable(R.drawable.border_login_btn_disable));
            }
        }
    }

    /**
     * Wraps one key/value pair in a JSONObject; any exception is caught and printed, so a tracking
     * failure never interrupts click handling.
     */
    private void trackClickEvent(String eventId, String key, String value) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(key, value);

            SensorsHelper.wirteClickSensrsData(this, eventId, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean doNormalAction = false;
        // Back is fully handled here: tracking, erasing saved login data, result 97,
        // LoginChangedEvent and finish; returning true skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            trackClickEvent("", "wd_dl_fh", "返回");
            // 返回操作
            LoginHelper.earseLoginInfoData(this);

            Intent closeIntent = new Intent();
            setResult(97, closeIntent);

            EventBus.getDefault().post(new LoginChangedEvent());
            LoginActivity.this.finish();
            doNormalAction = true;
        } else {
            doNormalAction = super.onKeyDown(keyCode, event);
        }
        return doNormalAction;
    }

    private static void initStaticParts() {
        // Describes the onViewClick method signature that the click aspect receives; the strings
        // and the number are passed as given.
        Factory factory = new Factory("LoginActivity.java", LoginActivity.class);
        onViewClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onViewClick", "com.calratec.shop.modules.user.LoginActivity", "android.view.View", "v", "", "void"), 151);
    }

    /** 不声明即可抛出受检异常 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does nothing and the original Throwable is thrown
        // as-is; the RuntimeException return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
