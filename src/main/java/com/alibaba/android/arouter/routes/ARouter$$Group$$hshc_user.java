package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calratec.user.ui.CouponPlaceHolderFragment;
import com.calratec.user.ui.FaceRecognitionActivity;
import com.calratec.user.ui.FeedBackActivity;
import com.calratec.user.ui.GuidanceActivity;
import com.calratec.user.ui.IDCardScanActivity;
import com.calratec.user.ui.LoginActivity;
import com.calratec.user.ui.MyAppointmentListActivity;
import com.calratec.user.ui.MyCouponActivity;
import com.calratec.user.ui.OrderListActivity;
import com.calratec.user.ui.RegisterActivity;
import com.calratec.user.ui.RetrievePasswordActivity;
import com.calratec.user.ui.loan.ChooseCarActivity;
import com.calratec.user.ui.loan.CurrentTermLoanActivity;
import com.calratec.user.ui.msg_center.MessageCenterActivity;
import com.calratec.user.ui.province_city.ChooseProvinceCItyActivity;
import com.calratec.user.ui.repay.RepayDetailActivity;
import com.calratec.user.ui.repay.payment_history.PaymentHistoryFragment;
import com.calratec.user.ui.repay.repayment_plan.RepaymentPlanFragment;
import com.calratec.user.ui.usercenter.AboutHsActivity;
import com.calratec.user.ui.usercenter.EditUserTokenActivity;
import com.calratec.user.ui.usercenter.account_cancellation.AccountCancellationActivity;
import com.calratec.user.ui.usercenter.editinfo.AvatarPhotoFragment;
import com.calratec.user.ui.usercenter.editinfo.ChangeNickNameFragment;
import com.calratec.user.ui.usercenter.editinfo.MineInfoActivity;
import com.calratec.user.ui.usercenter.editinfo.RealNameAuthFragment;
import com.calratec.user.ui.usercenter.home.HomeUserFragment;
import com.calratec.user.ui.usercenter.setting.SettingActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$hshc_user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/hshc_user/about_hs_activity", RouteMeta.build(RouteType.ACTIVITY, AboutHsActivity.class, "/hshc_user/about_hs_activity", "hshc_user", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/account_cancellation_activity", RouteMeta.build(RouteType.ACTIVITY, AccountCancellationActivity.class, "/hshc_user/account_cancellation_activity", "hshc_user", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/avatar_photo_fragment", RouteMeta.build(RouteType.FRAGMENT, AvatarPhotoFragment.class, "/hshc_user/avatar_photo_fragment", "hshc_user", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/change_nickname_fragment", RouteMeta.build(RouteType.FRAGMENT, ChangeNickNameFragment.class, "/hshc_user/change_nickname_fragment", "hshc_user", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/choose_car_activity", RouteMeta.build(RouteType.ACTIVITY, ChooseCarActivity.class, "/hshc_user/choose_car_activity", "hshc_user", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/choose_province_city_activity", RouteMeta.build(RouteType.ACTIVITY, ChooseProvinceCItyActivity.class, "/hshc_user/choose_province_city_activity", "hshc_user", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/current_term_loan_activity", RouteMeta.build(RouteType.ACTIVITY, CurrentTermLoanActivity.class, "/hshc_user/current_term_loan_activity", "hshc_user", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/edit_user_token_activity", RouteMeta.build(RouteType.ACTIVITY, EditUserTokenActivity.class, "/hshc_user/edit_user_token_activity", "hshc_user", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/face_recognition_activity", RouteMeta.build(RouteType.ACTIVITY, FaceRecognitionActivity.class, "/hshc_user/face_recognition_activity", "hshc_user", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/feed_back_activity", RouteMeta.build(RouteType.ACTIVITY, FeedBackActivity.class, "/hshc_user/feed_back_activity", "hshc_user", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/guidance_activity", RouteMeta.build(RouteType.ACTIVITY, GuidanceActivity.class, "/hshc_user/guidance_activity", "hshc_user", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/home_user_fragment", RouteMeta.build(RouteType.FRAGMENT, HomeUserFragment.class, "/hshc_user/home_user_fragment", "hshc_user", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/idcard_scan_activity", RouteMeta.build(RouteType.ACTIVITY, IDCardScanActivity.class, "/hshc_user/idcard_scan_activity", "hshc_user", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/login_activity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/hshc_user/login_activity", "hshc_user", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/message_center_activity", RouteMeta.build(RouteType.ACTIVITY, MessageCenterActivity.class, "/hshc_user/message_center_activity", "hshc_user", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/my_appointment_list_activity", RouteMeta.build(RouteType.ACTIVITY, MyAppointmentListActivity.class, "/hshc_user/my_appointment_list_activity", "hshc_user", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/my_coupon_activity", RouteMeta.build(RouteType.ACTIVITY, MyCouponActivity.class, "/hshc_user/my_coupon_activity", "hshc_user", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/my_coupon_place_holder_fragment", RouteMeta.build(RouteType.FRAGMENT, CouponPlaceHolderFragment.class, "/hshc_user/my_coupon_place_holder_fragment", "hshc_user", new HashMap<String, Integer>() {{put("type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/order_list_activity", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/hshc_user/order_list_activity", "hshc_user", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/payment_history_fragment", RouteMeta.build(RouteType.FRAGMENT, PaymentHistoryFragment.class, "/hshc_user/payment_history_fragment", "hshc_user", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/real_name_auth_fragment", RouteMeta.build(RouteType.FRAGMENT, RealNameAuthFragment.class, "/hshc_user/real_name_auth_fragment", "hshc_user", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/register_activity", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/hshc_user/register_activity", "hshc_user", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/repay_detail_activity", RouteMeta.build(RouteType.ACTIVITY, RepayDetailActivity.class, "/hshc_user/repay_detail_activity", "hshc_user", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/repayment_plan_fragment", RouteMeta.build(RouteType.FRAGMENT, RepaymentPlanFragment.class, "/hshc_user/repayment_plan_fragment", "hshc_user", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/retrieve_password_activity", RouteMeta.build(RouteType.ACTIVITY, RetrievePasswordActivity.class, "/hshc_user/retrieve_password_activity", "hshc_user", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/setting_activity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/hshc_user/setting_activity", "hshc_user", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_user/user_info_activity", RouteMeta.build(RouteType.ACTIVITY, MineInfoActivity.class, "/hshc_user/user_info_activity", "hshc_user", null, -1, Integer.MIN_VALUE));
  }
}
