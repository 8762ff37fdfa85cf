/*
 * Shows the user's profile header, counters for follows, coupons and orders, and an appointment
 * card, and routes taps to other screens. Login state drives the views through updateLoginViews,
 * which is called at startup, from UserEvent posts on the event bus and from a refresh fragment
 * result. When a session exists, refreshUserInfo asks HomeMinePresenter for data. The presenter is
 * given this fragment as its HomeMineView, whose updateUserInfo, showErrorMsg and dismissProgress
 * display the results. The presenter is created in initData, and the bus is registered there and
 * unregistered in onDestroy.
 */
package com.calratec.user.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xiaoneng.uiapi.Ntalker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calratec.foundation.router.RouterUtils;
import com.calratec.base.AppConfig;
import com.calratec.foundation.bean.MineInfo;
import com.calratec.foundation.bean.User;
import com.calratec.foundation.event.UserEvent;
import com.calratec.base.fragment.BaseFragment;
import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.base.util.Logger;
import com.calratec.base.utils.ToastUtils;
import com.calratec.foundation.util.UserSession;
import com.calratec.base.utils.StatusBarUtils;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.widgets.refreshlayout.CommonHeader;
import com.calratec.user.R;
import com.calratec.user.contract.HomeMineView;
import com.calratec.user.presenter.HomeMinePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页 -> 我的
 */
@Route(path = "/hshc_user/home_mine_fragment")
public class HomeMineFragment extends BaseFragment implements HomeMineView {

    private final int itemCount = 4;

    private LinearLayout userInfoLayout;
    private LinearLayout userPhoneLayout;
    private TextView mobileNumberTextView;
    private TextView loginPromptTextView;
    private LinearLayout myAppointmentLayout;
    private TextView moreAppointmentTextView;
    private LinearLayout customerServiceLayout;
    private LinearLayout commonQuestionsLayout;
    private LinearLayout packageLocationLayout;
    private LinearLayout feedBackLayout;
    private LinearLayout knowPeanutLayout;
    private LinearLayout settingLayout;
    private SmartRefreshLayout refreshLayout;
    //我关注相关信息
    private ConstraintLayout followLayout;
    private TextView followCountTextView;
    //我的优惠券相关信息
    private ConstraintLayout couponLayout;
    private TextView couponCountTextView;
    //我的订单相关信息
    private ConstraintLayout orderLayout;
    private TextView orderCountTextView;
    private View appointmentView, appointmentDividerView;
    private LinearLayout hasAppointmentLayout;
    private ConstraintLayout appointmentCarLayout;
    private ImageView carImageView;
    private TextView carBrandSeriesTextView;
    private TextView carModelTextView;

    private HomeMinePresenter presenter;

    public static final int REQUEST_CODE_REFRESH = 96;
    public static final int REQUEST_CODE_LOGOUT = 95;
    public static final int REQUEST_CODE_LOGIN = 97;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_mine;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        userInfoLayout = view.findViewById(R.id.ll_home_mine_user_info);
        // Top padding of the status bar height keeps the header content below the status bar.
        userInfoLayout.setPadding(0, AppConfig.statusBarHeight, 0, 0);
        userInfoLayout.setOnClickListener(this);
        userPhoneLayout = view.findViewById(R.id.ll_home_mine_user_phone);
        userPhoneLayout.setOnClickListener(this);
        mobileNumberTextView = view.findViewById(R.id.tv_home_mine_mobile_number);
        loginPromptTextView = view.findViewById(R.id.tv_home_mine_click_login);
        myAppointmentLayout = view.findViewById(R.id.ll_mine_my_appointment);
        myAppointmentLayout.setOnClickListener(this);
        moreAppointmentTextView = view.findViewById(R.id.tv_more_appointment);
        moreAppointmentTextView.setOnClickListener(this);
        customerServiceLayout = view.findViewById(R.id.ll_home_mine_customer_service);
        customerServiceLayout.setOnClickListener(this);
        commonQuestionsLayout = view.findViewById(R.id.ll_home_mine_common_questions);
        commonQuestionsLayout.setOnClickListener(this);
        packageLocationLayout = view.findViewById(R.id.ll_home_mine_package_location);
        packageLocationLayout.setOnClickListener(this);
        feedBackLayout = view.findViewById(R.id.ll_home_mine_feed_back);
        feedBackLayout.setOnClickListener(this);
        knowPeanutLayout = view.findViewById(R.id.ll_home_mine_know_peanut);
        knowPeanutLayout.setOnClickListener(this);
        settingLayout = view.findViewById(R.id.ll_home_mine_setting);
        settingLayout.setOnClickListener(this);
        followLayout = view.findViewById(R.id.cl_follow);
        followLayout.setOnClickListener(this);
        followCountTextView = view.findViewById(R.id.tv_mine_follow_count);
        couponLayout = view.findViewById(R.id.cl_coupon);
        couponLayout.setOnClickListener(this);
        couponCountTextView = view.findViewById(R.id.tv_mine_coupon_count);
        orderLayout = view.findViewById(R.id.cl_order);
        orderLayout.setOnClickListener(this);
        orderCountTextView = view.findViewById(R.id.tv_mine_order_count);
        appointmentView = view.findViewById(R.id.view_appointment);
        appointmentDividerView = view.findViewById(R.id.view_appointment1);
        hasAppointmentLayout = view.findViewById(R.id.ll_has_appointment);
        hasAppointmentLayout.setOnClickListener(this);
        appointmentCarLayout = view.findViewById(R.id.cl_appointment_car);
        appointmentCarLayout.setOnClickListener(this);
        carImageView = view.findViewById(R.id.iv_appointment_car_image);
        carBrandSeriesTextView = view.findViewById(R.id.tv_appointment_car_brand_series);
        carModelTextView = view.findViewById(R.id.tv_appointment_car_model);


        refreshLayout = view.findViewById(R.id.refresh_layout_home_mine);
        refreshLayout.setRefreshHeader(new CommonHeader(getActivity()));
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        // Pull-to-refresh reloads user info; when nothing is fetched, refreshUserInfo still calls
        // dismissProgress so the header closes.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            refreshUserInfo();
        });
        // Sets the initial login or logout layout from the session. If initData has not yet
        // assigned presenter, a logged-in pass here only finishes the refresh header instead of
        // fetching.
        updateLoginViews(null);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View view) {
        // Registering here lets updateLoginViewsEvent receive UserEvent posts; onDestroy
        // unregisters it.
        registerEventBus();
        presenter = new HomeMinePresenter(getActivity(), this);
        refreshUserInfo();
    }

    @Override
    protected void onViewClicked(View v) {
        // Dispatches on view id. Tapping the header opens login only when logged out. Order,
        // coupon, follow, appointment and package-location entries go through the RouterUtils
        // NeedJudgeLoginStatus helpers, while questions, the know-peanut page and chat open
        // directly. Views registered with this listener that match no branch, such as the phone
        // row and ll_has_appointment, do nothing here.
        int id = v.getId();
        if (id == R.id.ll_home_mine_user_info) {
            if (!UserSession.isLogined()) {
                ARouter.getInstance().build("/hshc_user/login_activity").navigation();
            }
        } else if (id == R.id.cl_order) {
            // The order link adds the token as an extra &token= query parameter. The package link
            // further down appends the token with no separator, so PACKAGE_LOCATION_URL has to end
            // where the token value goes.
            String link = ApiUrls.MY_ORDER_URL + "&token=" + UserSession.getUserToken();
            RouterUtils.route2BrowserActivityNeedJudgeLoginStatus(link);
        } else if (id == R.id.cl_coupon) {
            RouterUtils.route2ActivityNeedJudgeLoginStatus("/hshc_user/my_coupon_activity");
        } else if (id == R.id.ll_home_mine_common_questions) {
            RouterUtils.route2BrowserActivity(ApiUrls.COMMON_QUESTIONS_URL);
        } else if (id == R.id.ll_home_mine_feed_back) {
            // Feedback and settings open in the generic container activity, which receives the
            // target fragment's route as routerPath; the feedback path equals FeedbackFragment's
            // @Route.
            ARouter.getInstance().build("/hshc_base/noargs_fragment_container_activity").withString("routerPath", "/hshc_user/mine_feedback_fragment").navigation();
        } else if (id == R.id.ll_home_mine_customer_service) {
            startCustomerChat();
        } else if (id == R.id.ll_home_mine_know_peanut) {
            RouterUtils.route2BrowserActivity(ApiUrls.KNOW_PEANUT_URL);
        } else if (id == R.id.ll_home_mine_setting) {
            ARouter.getInstance().build("/hshc_base/noargs_fragment_container_activity").withString("routerPath", "/hshc_user/mine_setting_fragment").navigation();
        } else if (id == R.id.cl_follow) {
            RouterUtils.route2ActivityNeedJudgeLoginStatus("/hshc_user/my_follow_list_activity");
        } else if (id == R.id.ll_mine_my_appointment || id == R.id.tv_more_appointment) {
            RouterUtils.route2ActivityNeedJudgeLoginStatus("/hshc_user/my_appointment_list_activity");
        } else if (id == R.id.ll_home_mine_package_location) {
            String packageLink = ApiUrls.PACKAGE_LOCATION_URL + UserSession.getUserToken();
            RouterUtils.route2BrowserActivityNeedJudgeLoginStatus(packageLink);
        }
    }

    private void startCustomerChat() {
        Ntalker.getBaseInstance().startChat(getActivity(), "YOUR_NTALKER_SETTING_ID", "", null);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void refreshUserInfo() {
        // Fetches only with a session and a presenter; otherwise it finishes the pull-to-refresh
        // so a pull started while logged out is closed.
        if (UserSession.isLogined() && presenter != null) {
            presenter.fetchUserInfo();
        } else {
            dismissProgress();
        }
    }

    @SuppressLint("CheckResult")
    public void updateLoginViews(User user) {
        if (user != null) {
            refreshUserInfo();
            if (loginPromptTextView != null) {
                loginPromptTextView.setVisibility(View.GONE);
            }
            if (userPhoneLayout != null) {
                userPhoneLayout.setVisibility(View.VISIBLE);
            }
            appointmentDividerView.setVisibility(View.VISIBLE);
            if (mobileNumberTextView != null) {
                // Masks the four characters at positions 3 to 6, so "13812345678" becomes
                // "138****5678". Requiring more than 8 characters guarantees indices 3 to 6 exist
                // with trailing digits left visible; shorter or empty numbers clear the text.
                if (!TextUtils.isEmpty(user.getPhone()) && user.getPhone().length() > 8) {
                    char[] charPhoneNumber = user.getPhone().toCharArray();
                    for (int i = 3; i < 7; i++) {
                        charPhoneNumber[i] = '*';
                    }
                    String showPhoneNumber = String.valueOf(charPhoneNumber);
                    mobileNumberTextView.setText(showPhoneNumber);
                } else {
                    mobileNumberTextView.setText("");
                }
            }
        } else if (UserSession.isLogined()) {
            refreshUserInfo();
            if (loginPromptTextView != null) {
                loginPromptTextView.setVisibility(View.GONE);
            }
            if (userPhoneLayout != null) {
                userPhoneLayout.setVisibility(View.VISIBLE);
            }
            // Same masking as above, using the session's stored phone since no User object came
            // with the call.
            String mobile = UserSession.getPhoneNumber();
            if (!TextUtils.isEmpty(mobile) && mobile.length() > 8) {
                char[] cmobile = mobile.toCharArray();
                for (int i = 3; i < 7; i++) {
                    cmobile[i] = '*';
                }
                String smobile = String.valueOf(cmobile);
                mobileNumberTextView.setText(smobile);
            } else {
                mobileNumberTextView.setText("");
            }
            appointmentDividerView.setVisibility(View.VISIBLE);
        } else {
            if (loginPromptTextView != null) {
                loginPromptTextView.setVisibility(View.VISIBLE);
            }
            if (userPhoneLayout != null) {
                userPhoneLayout.setVisibility(View.GONE);
            }
            // This branch is reached only when the session is not logged in, so resetStatText
            // writes "- -" in the lighter colour.
            resetStatText(followCountTextView);
            resetStatText(couponCountTextView);
            resetStatText(orderCountTextView);
            hasAppointmentLayout.setVisibility(View.GONE);
            myAppointmentLayout.setVisibility(View.VISIBLE);
            appointmentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the placeholder for a missing or non-positive count: "0" in dark text when logged in,
     * "- -" in light text when logged out. Does nothing when the view is null or the fragment has
     * no activity, since the colour is read from the activity's resources.
     */
    private void resetStatText(TextView textView) {
        if (textView != null && getActivity() != null) {
            if (UserSession.isLogined()) {
                textView.setText("0");
                textView.setTextColor(getActivity().getResources().getColor(R.color.textcolor_222222));
            } else {
                textView.setText("- -");
                textView.setTextColor(getActivity().getResources().getColor(R.color.textcolor_b2b2b2));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Refetches on every onSupportVisible call, so counters and the appointment card are
        // reloaded after returning from other screens such as login or an appointment list.
        StatusBarUtils.setStatusTextColor(true, getActivity());
        refreshUserInfo();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode; only REQUEST_CODE_REFRESH (96) rebuilds
        // the login views, and other results are ignored.
        switch (resultCode) {
            case REQUEST_CODE_REFRESH:
                updateLoginViews(null);
                break;
        }
    }

    @Override
    public void showErrorMsg(String error) {
        ToastUtils.showShortToast(error);
        Logger.e("HomeMineFragment_showErrorMsg:" + error);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void dismissProgress() {
        // Closes the pull-to-refresh header; refreshUserInfo also calls this when it skips
        // fetching.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Subscribe
    public void updateLoginViewsEvent(UserEvent event) {
        updateLoginViews(event.getUser());
    }

    @Override
    public void updateUserInfo(MineInfo mineInfo) {
        // A null result resets all three counters. Otherwise each count above zero is shown as
        // text, and zero or negative counts fall back to resetStatText; for example, a coupon
        // count of 0 shows "0" when logged in.
        if (mineInfo == null) {
            resetStatText(followCountTextView);
            resetStatText(couponCountTextView);
            resetStatText(orderCountTextView);
        } else {
            if (mineInfo.getSubscribeCount() > 0) {
                setStatText(followCountTextView, String.valueOf(mineInfo.getSubscribeCount()));
            } else {
                resetStatText(followCountTextView);
            }

            if (mineInfo.getCouponCount() > 0) {
                setStatText(couponCountTextView, String.valueOf(mineInfo.getCouponCount()));
            } else {
                resetStatText(couponCountTextView);
            }

            if (mineInfo.getOrderCount() > 0) {
                setStatText(orderCountTextView, String.valueOf(mineInfo.getOrderCount()));
            } else {
                resetStatText(orderCountTextView);
            }

            // With a vehicle, the empty appointment entry and its view are hidden and the car card
            // is shown, with brand and series joined by a space. The image is loaded only when a
            // focus image URL is present, so an empty one leaves whatever image was there. The
            // card's click is replaced each time to route to car detail with the vehicle id as a
            // string and its model code.
            if (mineInfo.getVehicleInfo() != null) {
                myAppointmentLayout.setVisibility(View.GONE);
                appointmentView.setVisibility(View.GONE);
                appointmentDividerView.setVisibility(View.VISIBLE);
                hasAppointmentLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mineInfo.getVehicleInfo().getFocusImage()))
                    ImageLoaderFactory.getRequest().display(getActivity(), carImageView, mineInfo.getVehicleInfo().getFocusImage());
                carBrandSeriesTextView.setText(mineInfo.getVehicleInfo().getBrandName() + " " + mineInfo.getVehicleInfo().getSeriesName());
                carModelTextView.setText(mineInfo.getVehicleInfo().getModelName());
                appointmentCarLayout.setOnClickListener(view -> RouterUtils.route2CarDetailActivity("" + mineInfo.getVehicleInfo().getId(), mineInfo.getVehicleInfo().getModelCode()));
            } else {
                // Without a vehicle the card is hidden and its texts cleared. Its click is set to
                // an empty lambda so the earlier car-detail route can no longer fire. The image
                // view is left as it was.
                hasAppointmentLayout.setVisibility(View.GONE);
                myAppointmentLayout.setVisibility(View.VISIBLE);
                appointmentDividerView.setVisibility(View.GONE);
                appointmentView.setVisibility(View.VISIBLE);
                carBrandSeriesTextView.setText("");
                carModelTextView.setText("");
                appointmentCarLayout.setOnClickListener(view -> {
                });
            }
        }
    }

    /**
     * Shows a positive count in dark text; like resetStatText, it skips null views and detached
     * fragments.
     */
    private void setStatText(TextView textView, String statCount) {
        if (textView != null && getActivity() != null) {
            textView.setText(statCount);
            textView.setTextColor(getActivity().getResources().getColor(R.color.textcolor_222222));
        }
    }
}
