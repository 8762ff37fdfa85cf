/*
 * Wires a HomeMineFragment to the views of its inflated layout. The constructor looks up each view
 * by resource id in the given root, stores it in a field of the fragment, and for eight
 * LinearLayout rows also keeps the view here and attaches a click listener that forwards to the
 * fragment's single onViewClicked handler. unbind undoes both steps and must be called at most
 * once per binding, after which neither the fragment nor the views are held.
 */
package com.calratec.shop.modules.hometabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratec.shop.R;

public class HomeMineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a second call.
   */
  private HomeMineFragment target;

  /**
   * The clickable views are kept here, apart from the fragment's fields, because unbind nulls
   * those fields first and still needs these references to detach the listeners.
   */
  private View orderView;

  private View couponView;

  private View commonQuestionsView;

  private View feedBackView;

  private View customerServiceView;

  private View knowPeanutView;

  private View settingView;

  private View userInfoView;

  /**
   * source is the root view to search; every lookup is required, so a layout lacking any of these
   * ids makes construction fail rather than leave a field null.
   */
  @UiThread
  public HomeMineFragment_ViewBinding(final HomeMineFragment target, View source) {
    this.target = target;

    View view;
    // Finds the view and casts it in one step; the quoted description appears in the exception
    // message if the id is missing or the type does not match.
    target.mHomeMineMobileNumber = Utils.findRequiredViewAsType(source, R.id.tv_home_mine_mobile_number, "field 'mHomeMineMobileNumber'", TextView.class);
    // Clickable rows are found first as plain views so the same reference can be both cast into
    // the fragment field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.ll_home_mine_order, "field 'mHomeMineOrder' and method 'onViewClicked'");
    target.mHomeMineOrder = Utils.castView(view, R.id.ll_home_mine_order, "field 'mHomeMineOrder'", LinearLayout.class);
    orderView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a quick
    // double tap on any bound row reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All eight rows share this handler, which receives the clicked view and must tell the
        // rows apart by its id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_mine_coupon, "field 'mHomeMineCoupon' and method 'onViewClicked'");
    target.mHomeMineCoupon = Utils.castView(view, R.id.ll_home_mine_coupon, "field 'mHomeMineCoupon'", LinearLayout.class);
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_mine_common_questions, "field 'mHomeMineCommonQuestions' and method 'onViewClicked'");
    target.mHomeMineCommonQuestions = Utils.castView(view, R.id.ll_home_mine_common_questions, "field 'mHomeMineCommonQuestions'", LinearLayout.class);
    commonQuestionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_mine_feed_back, "field 'mHomeMineFeedBack' and method 'onViewClicked'");
    target.mHomeMineFeedBack = Utils.castView(view, R.id.ll_home_mine_feed_back, "field 'mHomeMineFeedBack'", LinearLayout.class);
    feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_mine_customer_service, "field 'mHomeMineCustomerService' and method 'onViewClicked'");
    target.mHomeMineCustomerService = Utils.castView(view, R.id.ll_home_mine_customer_service, "field 'mHomeMineCustomerService'", LinearLayout.class);
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_mine_know_peanut, "field 'mHomeMineKnowPeanut' and method 'onViewClicked'");
    target.mHomeMineKnowPeanut = Utils.castView(view, R.id.ll_home_mine_know_peanut, "field 'mHomeMineKnowPeanut'", LinearLayout.class);
    knowPeanutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_mine_setting, "field 'mHomeMineSetting' and method 'onViewClicked'");
    target.mHomeMineSetting = Utils.castView(view, R.id.ll_home_mine_setting, "field 'mHomeMineSetting'", LinearLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The counselor avatar and name are display-only, so they get a field but no listener.
    target.mHomeMineCounselorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_home_mine_counselor_avatar, "field 'mHomeMineCounselorAvatar'", ImageView.class);
    target.mHomeMineCounselorName = Utils.findRequiredViewAsType(source, R.id.tv_home_mine_counselor_name, "field 'mHomeMineCounselorName'", TextView.class);
    // The user info row is bound after the counselor views, but order does not matter: each lookup
    // is independent of the others.
    view = Utils.findRequiredView(source, R.id.ll_home_mine_user_info, "field 'mHomeMineUserInfo' and method 'onViewClicked'");
    target.mHomeMineUserInfo = Utils.castView(view, R.id.ll_home_mine_user_info, "field 'mHomeMineUserInfo'", LinearLayout.class);
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These last four views get fields only; any click handling for them, such as the phone call
    // button, is not set here.
    target.mConselorLayout = Utils.findRequiredViewAsType(source, R.id.layout_home_mine_conselor, "field 'mConselorLayout'", ConstraintLayout.class);
    target.mTvHomeMineClickLogin = Utils.findRequiredViewAsType(source, R.id.tv_home_mine_click_login, "field 'mTvHomeMineClickLogin'", TextView.class);
    target.mLlHomeMineUserPhone = Utils.findRequiredViewAsType(source, R.id.ll_home_mine_user_phone, "field 'mLlHomeMineUserPhone'", LinearLayout.class);
    target.mCallCounselorBtn = Utils.findRequiredViewAsType(source, R.id.btn_home_mine_make_phone_call, "field 'mCallCounselorBtn'", Button.class);
  }

  /**
   * Clears every reference taken by the constructor so the fragment and its views can be released
   * independently.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeMineFragment target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so later calls see the binding as already released even if a
    // reset below throws.
    this.target = null;

    // Resets all fifteen fragment fields the constructor filled, including those without
    // listeners.
    target.mHomeMineMobileNumber = null;
    target.mHomeMineOrder = null;
    target.mHomeMineCoupon = null;
    target.mHomeMineCommonQuestions = null;
    target.mHomeMineFeedBack = null;
    target.mHomeMineCustomerService = null;
    target.mHomeMineKnowPeanut = null;
    target.mHomeMineSetting = null;
    target.mHomeMineCounselorAvatar = null;
    target.mHomeMineCounselorName = null;
    target.mHomeMineUserInfo = null;
    target.mConselorLayout = null;
    target.mTvHomeMineClickLogin = null;
    target.mLlHomeMineUserPhone = null;
    target.mCallCounselorBtn = null;

    // Removing each listener drops its captured reference to the fragment, which the view would
    // otherwise keep alive.
    orderView.setOnClickListener(null);
    orderView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    commonQuestionsView.setOnClickListener(null);
    commonQuestionsView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
    knowPeanutView.setOnClickListener(null);
    knowPeanutView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
  }
}
