/*
 * Connects LoginActivity's annotated fields and click handler to the views under a root view. The
 * constructor looks up each required view by id, casts it to the field's type and assigns it. For
 * the five clickable views it also installs a debouncing listener that forwards to onViewClick.
 * Those five views are kept in this object's own fields, so that unbind can remove their listeners
 * after it clears the activity's fields. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.calratec.shop.modules.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratec.shop.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private LoginActivity target;

  private View viewPictureVerifyCode;

  private View viewLogin;

  private View viewLoginAgree;

  private View viewLoginProtocol;

  private View viewSendSmsCode;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the content view must be set before this runs, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view has another type;
    // the quoted text names the field in that error.
    target.mEtLoginPhoneNum = Utils.findRequiredViewAsType(source, R.id.ed_login_phone_num, "field 'mEtLoginPhoneNum'", EditText.class);
    target.mEtLoginPictureVerify = Utils.findRequiredViewAsType(source, R.id.et_login_picture_verify, "field 'mEtLoginPictureVerify'", EditText.class);
    // One lookup serves both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.iv_picture_verify_code, "field 'mIvPictureVerifyCode' and method 'onViewClick'");
    target.mIvPictureVerifyCode = Utils.castView(view, R.id.iv_picture_verify_code, "field 'mIvPictureVerifyCode'", ImageView.class);
    viewPictureVerifyCode = view;
    // DebouncingOnClickListener ignores clicks until the previous click has been posted back to
    // the main thread, so a fast double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mLlPictureContainer = Utils.findRequiredViewAsType(source, R.id.ll_picture_container, "field 'mLlPictureContainer'", LinearLayout.class);
    target.mEtLoginSms = Utils.findRequiredViewAsType(source, R.id.et_login_sms, "field 'mEtLoginSms'", EditText.class);
    target.mTvLoginWrongMessage = Utils.findRequiredViewAsType(source, R.id.tv_login_wrong_message, "field 'mTvLoginWrongMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_agree, "field 'mTvLoginAgree' and method 'onViewClick'");
    target.mTvLoginAgree = Utils.castView(view, R.id.tv_login_agree, "field 'mTvLoginAgree'", TextView.class);
    viewLoginAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_protocol, "field 'mTvLoginProtocol' and method 'onViewClick'");
    target.mTvLoginProtocol = Utils.castView(view, R.id.tv_login_protocol, "field 'mTvLoginProtocol'", TextView.class);
    viewLoginProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_sms_code, "field 'mTvSendSmsCode' and method 'onViewClick'");
    target.mTvSendSmsCode = Utils.castView(view, R.id.tv_send_sms_code, "field 'mTvSendSmsCode'", TextView.class);
    viewSendSmsCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes any later call fail here, before any fields are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, callbacks that arrive later see null views, which is what the activity's null
    // checks, such as the one in onImageLoadFail, guard against.
    target.mEtLoginPhoneNum = null;
    target.mEtLoginPictureVerify = null;
    target.mIvPictureVerifyCode = null;
    target.mLlPictureContainer = null;
    target.mEtLoginSms = null;
    target.mTvLoginWrongMessage = null;
    target.mBtnLogin = null;
    target.mTvLoginAgree = null;
    target.mTvLoginProtocol = null;
    target.mTvSendSmsCode = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // listener classes.
    viewPictureVerifyCode.setOnClickListener(null);
    viewPictureVerifyCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewLoginAgree.setOnClickListener(null);
    viewLoginAgree = null;
    viewLoginProtocol.setOnClickListener(null);
    viewLoginProtocol = null;
    viewSendSmsCode.setOnClickListener(null);
    viewSendSmsCode = null;
  }
}
