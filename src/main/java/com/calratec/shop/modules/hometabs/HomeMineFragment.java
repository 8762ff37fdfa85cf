/*
 * Drives the account tab: it switches between a login prompt and the signed-in user's masked
 * phone, shows a counselor card filled through CounselorPresenter, and opens the order, coupon,
 * help, feedback, about and settings screens through router paths. Most taps log an analytics
 * event first. The counselorLoaded flag links these parts: updateLoginViews starts at most one
 * fetch, showErrorMsg and the LoginChangedEvent handler clear the flag so a later update fetches
 * again, and updateConsolerView reveals the card. Phone taps go through callPhone, which asks for
 * the call permission before starting a dial intent.
 */
package com.calratec.shop.modules.hometabs;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calratec.base.b.PhoneValidator;
import com.calratec.base.fragment.BaseFragment;
import com.calratec.shop.R;
import com.calratec.shop.a.CounselorInfo;
import com.calratec.shop.a.LoginInfo;
import com.calratec.shop.b.LoginChangedEvent;
import com.calratec.shop.c.CounselorView;
import com.calratec.shop.d.CounselorPresenter;
import com.calratec.shop.e.LoginHelper;
import com.calratec.shop.e.SensorsHelper;
import com.calratec.shop.e.ToastUtils;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/hshc_app/home_mine_fragment")
public class HomeMineFragment extends BaseFragment implements CounselorView {

    public static final int REQUEST_CODE_LOGOUT = 95;
    /**
     * onFragmentResult compares this value against the result code, not the request code.
     */
    public static final int REQUEST_CODE_REFRESH = 96;
    public static final int REQUEST_CODE_SETTING = 97;
    @BindView(R.id.tv_home_mine_click_login)
    TextView mTvHomeMineClickLogin;
    @BindView(R.id.ll_home_mine_coupon)
    LinearLayout mHomeMineCoupon;
    @BindView(R.id.ll_home_mine_common_questions)
    LinearLayout mHomeMineCommonQuestions;
    @BindView(R.id.ll_home_mine_feed_back)
    LinearLayout mHomeMineFeedBack;
    @BindView(R.id.ll_home_mine_customer_service)
    LinearLayout mHomeMineCustomerService;
    @BindView(R.id.ll_home_mine_know_peanut)
    LinearLayout mHomeMineKnowPeanut;
    @BindView(R.id.ll_home_mine_setting)
    LinearLayout mHomeMineSetting;
    @BindView(R.id.ll_home_mine_order)
    LinearLayout mHomeMineOrder;
    @BindView(R.id.ll_home_mine_user_phone)
    LinearLayout mLlHomeMineUserPhone;
    @BindView(R.id.tv_home_mine_mobile_number)
    TextView mHomeMineMobileNumber;
    @BindView(R.id.ll_home_mine_user_info)
    LinearLayout mHomeMineUserInfo;
    @BindView(R.id.iv_home_mine_counselor_avatar)
    ImageView mHomeMineCounselorAvatar;
    @BindView(R.id.tv_home_mine_counselor_name)
    TextView mHomeMineCounselorName;
    @BindView(R.id.btn_home_mine_make_phone_call)
    Button mCallCounselorBtn;
    @BindView(R.id.layout_home_mine_conselor)
    ConstraintLayout mConselorLayout;
    private String phoneNumber;
    private CounselorPresenter counselorPresenter;
    /**
     * Per instance, so a recreated fragment fetches again. Once set, the counselor is not fetched
     * again until a LoginChangedEvent or a failed fetch resets it.
     */
    private boolean counselorLoaded = false;
    /**
     * This code is passed with the call-permission request; the listener callbacks receive it but
     * don't branch on it.
     */
    private static final int CALL_PHONE_REQUEST_CODE = 101;

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_mine, null, true);
        return view;
    }


    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // When the user is logged in, updateLoginViews calls fetchConselorData on this presenter,
        // so it must be assigned before that path runs.
        counselorPresenter = new CounselorPresenter(getActivity(), this);
        loadCounselor();
    }

    /**
     * Refreshes the login-dependent views when the tab is first lazily shown; further refreshes
     * come from onFragmentResult and the LoginChangedEvent handler.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        updateLoginViews();
    }


    @OnClick({R.id.ll_home_mine_user_info,
            R.id.ll_home_mine_order, R.id.ll_home_mine_coupon,
            R.id.ll_home_mine_common_questions, R.id.ll_home_mine_feed_back,
            R.id.ll_home_mine_customer_service, R.id.ll_home_mine_know_peanut, R.id.ll_home_mine_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_home_mine_user_info:
                //登录
                if (!LoginHelper.isLogined()) {
                    SensorsHelper.saveSenserData(getActivity(), "", "wd_dl", "登录");
                    ARouter.getInstance().build("/hshc_app/login_activity").navigation();
                }
                break;
            case R.id.ll_home_mine_order:
                //订单列表
                SensorsHelper.saveSenserData(getActivity(), "", "wd_wddd", "我的订单");
                // The order and coupon screens are opened with needLogin set to true, unlike the
                // help and about pages.
                ARouter.getInstance().build("/hshc_app/order_list_activity").withBoolean("needLogin", true).navigation();

                break;
            case R.id.ll_home_mine_coupon:
                //我的卡券
                SensorsHelper.saveSenserData(getActivity(), "", "wd_wdkq", "我的卡券");
                ARouter.getInstance().build("/hshc_app/my_coupon_activity").withBoolean("needLogin", true).navigation();
                break;
            case R.id.ll_home_mine_common_questions:
                //常见问题
                SensorsHelper.saveSenserData(getActivity(), "", "wd_cjwt", "常见问题");
                ARouter.getInstance().build("/hshc_app/browser_activity")
                        .withString("url", "https://api.shop.example/app_h5/index.html#/personal/FAQ/faq")
                        .navigation();
                break;
            case R.id.ll_home_mine_feed_back:
                //意见反馈
                SensorsHelper.saveSenserData(getActivity(), "", "wd_yjfk", "意见反馈");
                // Feedback opens through a generic container activity that hosts the fragment
                // named by routerPath; this path is the route FeedbackFragment is registered
                // under.
                ARouter.getInstance()
                        .build("/hshc_base/noargs_fragment_container_activity")
                        .withString("routerPath", "/hshc_app/mine_feedback_fragment")
                        .navigation();
                break;
            case R.id.ll_home_mine_customer_service:
                //电话联系
                SensorsHelper.saveSenserData(getActivity(), "", "wd_dhlx", "电话联系");
                // Uses the fixed service number from resources, not the counselor's number.
                callPhone(getString(R.string.phone_number));
                break;
            case R.id.ll_home_mine_know_peanut:
                //了解我们
                SensorsHelper.saveSenserData(getActivity(), "", "wd_ljhshc", "了解示例车行");
                ARouter.getInstance().build("/hshc_app/browser_activity")
                        .withString("url", "https://api.shop.example/app_h5/index.html#/personal/user-knowus")
                        .navigation();
                break;
            case R.id.ll_home_mine_setting:
                SensorsHelper.saveSenserData(getActivity(), "", "wd_sz", "设置");
                ARouter.getInstance()
                        .build("/hshc_base/noargs_fragment_container_activity")
                        .withString("routerPath", "/hshc_app/mine_setting_fragment")
                        .navigation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a result code equal to REQUEST_CODE_REFRESH redraws the login views; the request
        // code is not inspected.
        if (resultCode == REQUEST_CODE_REFRESH) {
            updateLoginViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePresenter();
    }

    /**
     * View fields are null-checked throughout, so this can run while the views are not bound.
     */
    public void updateLoginViews() {
        if (LoginHelper.isLogined()){
            if (mTvHomeMineClickLogin != null)
                mTvHomeMineClickLogin.setVisibility(View.GONE);
            if (mLlHomeMineUserPhone != null)
                mLlHomeMineUserPhone.setVisibility(View.VISIBLE);
            LoginInfo loginInfo = LoginHelper.getLoginInfo();
            if (loginInfo != null) {
                if (mHomeMineMobileNumber != null) {
                    // Masks the four middle digits: "12345678901" becomes "123****8901". Requiring
                    // more than 8 characters guarantees that indexes 3 to 6 exist; shorter or
                    // empty numbers show a blank label.
                    if (!TextUtils.isEmpty(loginInfo.getPhone()) && loginInfo.getPhone().length() > 8) {
                        char[] chars = loginInfo.getPhone().toCharArray();
                        for(int i = 3; i < 7; i++) {
                            chars[i] = '*';
                        }
                        String mobile = String.valueOf(chars);
                        mHomeMineMobileNumber.setText(mobile);
                    } else {
                        mHomeMineMobileNumber.setText("");
                    }
                }
            }

            // The fetch happens at most once per login for this instance, unless it fails.
            if (!counselorLoaded) {
                // The flag is set right after the fetch starts, not when it succeeds, so another
                // update during the request won't start a second fetch.
                counselorPresenter.fetchConselorData();
                counselorLoaded = true;
            }
        } else {
            //未登录
            if (mTvHomeMineClickLogin != null)
                mTvHomeMineClickLogin.setVisibility(View.VISIBLE);
            // Logging out hides the counselor card but leaves counselorLoaded untouched; only
            // showErrorMsg and the LoginChangedEvent handler clear it.
            if (mConselorLayout != null)
                mConselorLayout.setVisibility(View.GONE);
            if (mLlHomeMineUserPhone != null)
                mLlHomeMineUserPhone.setVisibility(View.GONE);
        }
    }

    /**
     * The message text is not displayed; the only effect is the flag reset.
     */
    @Override
    public void showErrorMsg(String msg) {
        //allow the counselor to be fetched again
        counselorLoaded = false;
    }

    @Override
    public void updateConsolerView(final CounselorInfo consolerInfo) {

        if (mConselorLayout != null) {
            mConselorLayout.setVisibility(View.VISIBLE);
        }

        if (mHomeMineCounselorName != null) {
            // Builds HTML with the sales name followed by a smaller grey role label and renders it
            // with fromHtml.
            mHomeMineCounselorName.setText(Html.fromHtml(consolerInfo.getSalesName() + "  <span style=\"color:#838383;\"><small>客户经理</small></span>"));
        }

        // This early return skips only the call listener; the card and the name have already been
        // updated above.
        if (mCallCounselorBtn == null) {
            return;
        }
        mCallCounselorBtn.setOnClickListener(v -> {
            String number = getString(R.string.phone_number);
            // The counselor's own number is used only when it is present and accepted by
            // PhoneValidator; otherwise the fixed service number from resources is passed to
            // callPhone.
            if (!TextUtils.isEmpty(consolerInfo.getSalesPhone()) && PhoneValidator.isMobileExact(consolerInfo.getSalesPhone())) {
                number = consolerInfo.getSalesPhone();
            }
            callPhone(number);
        });
    }

    @Subscribe
    public void updateLoginViews(LoginChangedEvent event) {
        // Clearing the flag first means the following updateLoginViews fetches the counselor again
        // if the new state is logged in.
        counselorLoaded = false;
        updateLoginViews();
    }

    private void callPhone(final String number) {
        // The dial intent is started only from the permission-granted callback; on denial or
        // rationale the user just sees a toast asking to enable the phone permission.
        Permissions4M.get(this).requestPermissions(Manifest.permission.CALL_PHONE).requestCodes(CALL_PHONE_REQUEST_CODE).requestUnderM(true)
                .requestPageType(1)
                .requestPageType(0)
                .requestListener(new ListenerWrapper.PermissionRequestListener() {
                    @Override
                    public void permissionGranted(int requestCode) {
                        try {
                            // ACTION_DIAL opens the dialer with the number filled in. If starting
                            // it throws, ACTION_CALL, which places the call directly, is tried
                            // instead. A failure there is swallowed, so the tap then has no
                            // visible effect.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e1) {
                            }
                        }
                    }

                    @Override
                    public void permissionDenied(int requestCode) {
                        ToastUtils.showShortToast("读取电话权限未授权,请开启");
                    }

                    @Override
                    public void permissionRationale(int requestCode) {
                        ToastUtils.showShortToast("请开启电话权限");
                    }
                })
                .request();
    }

}
