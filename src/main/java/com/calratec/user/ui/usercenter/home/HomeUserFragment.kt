/*
 * Builds the user-center home screen from the stored session and presenter results. On every
 * resume it reads the session and shows either the logged-out or the logged-in header. When logged
 * in, it asks the presenter for mine info and pending payments. The callbacks getMineInfoSuccess
 * and getPendingPaymentSuccess then fill the car, order and recommendation sections. Fields carry
 * state between steps: loveCarList with selectedCarIndex picks the car that showLoveCar draws, and
 * the disabled flags with repaymentPlanType carry the checkbox choice to the repay button. Login
 * changes also arrive as EventBus UserEvent, and the pending-payment status is re-posted as
 * PendingPaymentEvent.
 */
package com.calratec.user.ui.usercenter.home

import android.Manifest
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.fragment.BaseFragment
import com.calratec.base.http.ApiUrls2
import com.calratec.base.imageloader.ImageLoaderFactory
import com.calratec.base.location.LocationHelper as LocationClient
import com.calratec.base.utils.LogUtils2
import com.calratec.base.utils.SpUtils
import com.calratec.base.utils.ToastUtils
import com.calratec.base.widgets.CommonDialog
import com.calratec.base.widgets.refreshlayout.HomePageHeader
import com.calratec.foundation.bean.NewMineInfo
import com.calratec.foundation.bean.NewMineInfo.LoveCarListBean
import com.calratec.foundation.bean.NewMineInfo.RecommendListBean
import com.calratec.foundation.bean.PendingPaymentBean
import com.calratec.foundation.bean.User
import com.calratec.foundation.event.UserEvent
import com.calratec.foundation.util.UserSession
import com.calratec.user.R
import com.joker.api.Permissions4M
import com.joker.api.wrapper.ListenerWrapper
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import events.PendingPaymentEvent
import kotlinx.android.synthetic.main.fragment_home_user_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.calratec.foundation.router.RouterUtils
import uistrategy.UiStrategyFactory

/**
 * 个人中心首页
 */
@Route(path = "/hshc_user/home_user_fragment")
class HomeUserFragment : BaseFragment(), HomeUserContract.HomeUserView {

    /**
     * Assigned in initViews only when activity is non-null. Every click listener and loadUserData
     * call it, so they all depend on initViews having run first.
     */
    private lateinit var mPresenter: HomeUserPresenter
    /**
     * Built over fl_mine_root in initViews. logoutUI and updateUIByType switch the root's
     * displayed UI strategy through it.
     */
    private lateinit var mUIStrategyFactory: UiStrategyFactory
    /**
     * Index into loveCarList of the car currently drawn. It starts at 0 and is changed by the car
     * popup's item click, which then redraws through showLoveCar, and reset to 0 when a new car
     * list is too short for it.
     */
    private var selectedCarIndex = 0
    private var defaultRepayTextColors: ColorStateList? = null
    private var defaultTransferTextColors: ColorStateList? = null
    /**
     * A new PopupWindow is created on every showPopupwindow call. This field holds the latest one,
     * so the item click dismisses the popup the user actually touched.
     */
    private lateinit var window: PopupWindow
    private var carPopupAdapter: LoveCarListAdapter? = null

    /**
     * Set only in getMineInfoSuccess for the three order states. showOrder and its click listener
     * read it, so showOrder must run after that assignment.
     */
    private lateinit var orderData: NewMineInfo.MyOrderBean         //存放订单信息
    private lateinit var mMineRecommendAdapter: MineRecommendAdapter //我的推荐适配器
    /**
     * Set to true in showLoveCar when the zifang plan cannot be paid in the app, or is overdue
     * without overdue support. While true, the zifang checkbox ignores clicks and the platform
     * checkbox leaves its grey icon alone.
     */
    private var zifangDisabled = false                              //资方是否不可点击
    /**
     * Read by both checkbox listeners: while true, the platform plan cannot be chosen and the
     * zifang click does not reset its icon.
     */
    private var platformDisabled = false                            //平台是否不可点击
    /**
     * lateinit, created in showPermissionsPopup. onDestroy checks isInitialized before touching
     * it, because the popup exists only after a denied permission check.
     */
    private lateinit var permissionsPopupWindow: PopupWindow
    /**
     * Starts empty and is replaced only when the server returns a non-empty car list. Every
     * indexed read uses selectedCarIndex.
     */
    private var loveCarList: List<LoveCarListBean> = listOf()
    /**
     * Filled only for the no-order states in getMineInfoSuccess. showMineRecommend builds its
     * adapter from this list.
     */
    private var recommendList: List<RecommendListBean> = listOf()
    /**
     * When true, the repay button opens the face-recognition dialog instead of routing to payment.
     * It defaults to true and is reloaded in onResume from the isNeedFaceRecognition flag, which
     * also defaults to true.
     */
    private var needFaceRecognition: Boolean = true

    /**
     * Companion members are shared by every instance, so mineFragmentAlreadyInitView is one flag
     * for all HomeUserFragment objects rather than one per screen.
     */
    companion object {
        const val CODE_97 = 97
        const val CODE_96 = 96
        const val STATUS_CODE_100 = "100"
        const val STATUS_CODE_200 = "200"
        const val STATUS_CODE_300 = "300"
        const val STATUS_CODE_400 = "400"
        const val STATUS_CODE_500 = "500"

        //判断当前界面是否已经初始化好
        var mineFragmentAlreadyInitView = false
    }

    /**
     * 当前选择的还款方案类型
     */
    private var repaymentPlanType = ""

    /**
     * 检测定位服务是否开启
     */
    fun isLocServiceEnable(context: Context): Boolean {
        // Returns true when either the GPS or the network provider is enabled. A device with only
        // network location on therefore counts as enabled.
        val locationManager = context
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 获取GPS信息
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // 获取网络定位信息
        val network = locationManager
            .isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // 判断当前是否已经打开位置服务
        return gps || network
    }


    /**
     * Resets the screen to the logged-out state: shows the login prompt, hides the car and order
     * cards, clears name, phone and tips, sets the coupon count to "0" and shows the default
     * avatar. It is called when the session token is empty or a UserEvent carries no user.
     */
    fun logoutUI() {
        tv_to_real_name_auth.visibility = View.GONE
        //设置头像登录
        ll_login_view.visibility = View.GONE
        //设置登录
        tv_tap_login.visibility = View.VISIBLE

        ll_my_car.visibility = View.GONE
        //无订单
        layout_have_order.visibility = View.GONE
        layout_no_order.visibility = View.VISIBLE

        // Switches the root view to the NO_ORDER strategy, so the container shows the same state
        // the no-order layout shows.
        mUIStrategyFactory.useStrategyByType(HomeUserContract.UserInfoUIType.NO_ORDER)
        tv_login_nickname.text = ""
        tv_login_phone.text = ""
        tv_coupon_count.text = "0"
        ImageLoaderFactory.getRequest().display(activity, riv_avatar, R.drawable.default_avatar)
        tv_transaction_info_tips.text = ""

        // Posting false lets other subscribers clear any pending-payment marker left over from a
        // previous login.
        EventBus.getDefault().post(PendingPaymentEvent(false))
    }

    /**
     * 拨打电话权限请求码
     */
    private val CallPhone_Request_Code = 106
    /**
     * An empty or null number shows a toast and returns before any permission request is made.
     * Otherwise the permission library asks for CALL_PHONE, and only a grant leads to the
     * confirmation dialog.
     */
    fun makePhoneCall(number: String) {
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showShortToast("联系电话暂不可用")
            return
        }
        //兼容6.0动态权限问题
        Permissions4M.get(this)
            .requestPermissions(Manifest.permission.CALL_PHONE)
            .requestCodes(0)
            .requestUnderM(true)
            .requestPageType(1)
            .requestPageType(0)

            .requestListener(object : ListenerWrapper.PermissionRequestListener {
                // The requestCode received here is the 0 passed to requestCodes above, not
                // CallPhone_Request_Code.
                override fun permissionGranted(requestCode: Int) {
                    //确认拨打电话
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself. Any exception while building or showing the
                        // dialog is caught and ends the flow without a message.
                        AlertDialog.Builder(activity)
                            .setTitle("提示")
                            .setMessage("是否拨打客服电话？")
                            .setPositiveButton("确定") { dialogInterface, _ ->
                                dialogInterface.dismiss()
                                //用intent启动拨打电话
                                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            }
                            .setNegativeButton("取消") { dialogInterface, _ -> dialogInterface.dismiss() }.show()
                            .setCancelable(false)
                    } catch (e: Exception) {
                    }
                }

                override fun permissionDenied(requestCode: Int) {
                    ToastUtils.showShortToast("读取电话权限未授权,请开启")
                }

                override fun permissionRationale(requestCode: Int) {
                    ToastUtils.showShortToast("请开启电话权限")
                }
            })
            .request()
    }

    /**
     * Layout inflated by BaseFragment; the synthetic view properties used throughout come from
     * this layout.
     */
    override fun getLayoutId(): Int = R.layout.fragment_home_user_new

    /**
     * 显示人脸识别通知弹窗
     */
    private fun showFaceRecognitionDialog() {
        // The single visible action is configured through the cancel-button setters and labelled
        // 认证. It routes to face recognition with the selected car's customer name and ID number.
        val commonDialog = CommonDialog.Builder2(context)
            .setTitle("提示")
            .setContent("为保证您的账户安全，请人脸识别认证")
            .setCancelBtnText("认证")
            .setOneBtn(true)
            .setConfirmBtnClick { dialog -> dialog.dismiss() }
            .setCancelBtnClick { dialog ->
                val bundle = Bundle()
                // Indexes loveCarList, so this needs at least one car. The dialog opens only from
                // tv_to_repay, whose listener is bound in showLoveCar, which itself requires a
                // car.
                bundle.putString("userName", loveCarList[selectedCarIndex].myOrder.cusName) //用户姓名
                bundle.putString(
                    "userIdCardNumber",
                    loveCarList[selectedCarIndex].myOrder.idNumber
                )                                 //用户身份证号
                RouterUtils.route2Activity("/hshc_user/face_recognition_activity", bundle)
                dialog.dismiss()
            }
            .build()
        // Non-cancelable, so back presses and outside taps cannot close the dialog; only the
        // button can.
        commonDialog.apply {
            setCancelable(false)
            show()
        }
    }

    /**
     *  我的信息
     */
    override fun getMineInfoSuccess(data: NewMineInfo) {
        // Status 2 shows the real-name link button and stores the link its click opens. Any other
        // status hides the button but leaves the previously stored link in place.
        if (data.realNameAuthStatus == 2) {
            tv_to_real_name_auth.visibility = View.VISIBLE
            realNameAuthLink = data.realNameAuthLink
        } else {
            tv_to_real_name_auth.visibility = View.GONE
        }
        //页面订单
        data.couponCount //优惠券数量
        // A positive count is written as is; any other count shows "0".
        if (data.couponCount > 0) {
            tv_coupon_count.text = data.couponCount.toString()
        } else {
            tv_coupon_count.text = "0"
        }
        // A null or empty car list hides the car card without clearing loveCarList, so the
        // previous list and selectedCarIndex remain.
        if (data.loveCarList == null ||
                data.loveCarList.size == 0) {
            ll_my_car.visibility = View.GONE
        } else {
            loveCarList = data.loveCarList
            if (selectedCarIndex >= loveCarList.size) {
                selectedCarIndex = 0
                tv_cars.text = "车辆1"
            }
            //数据
            showLoveCar()
            ll_my_car.visibility = View.VISIBLE
        }
        // myState picks the section. The three listed states show the order card. "1_0" and
        // "1_1_1_1_60" show the no-order layout and the recommendations. Every other state hides the order, no-order and recommendation layouts.
        when (data.myState) {
            "1_1_0_0", "1_1_0_1", "1_1_1_0" -> {//有订单
                //数据
                orderData = data.myOrder
                showOrder()
            }
            "1_0", "1_1_1_1_60" -> {//无订单，无散客
                layout_have_order.visibility = View.GONE
                layout_no_order.visibility = View.VISIBLE
                if (data.recommendList != null &&
                        data.recommendList.size != 0) {
                    recommendList = data.recommendList
                    //数据
                    showMineRecommend()
                }
            }
            else -> {//无订单，有散客
                layout_have_order.visibility = View.GONE
                layout_no_order.visibility = View.GONE
                layout_recommend.visibility = View.GONE
            }
        }
    }

    /**
     *  待支付查询
     */
    override fun getPendingPaymentSuccess(data: PendingPaymentBean) {
        // The tip text and the posted event always agree, so any listener outside this screen sees
        // the same pending status the user sees.
        if (data.isMessageBo) {
            tv_transaction_info_tips.text = "您有待支付订单"
            EventBus.getDefault().post(PendingPaymentEvent(true))
        } else {
            tv_transaction_info_tips.text = ""
            EventBus.getDefault().post(PendingPaymentEvent(false))
        }
    }

    /**
     * Draws the car at selectedCarIndex: the header fields, the due or overdue countdown, then a
     * branch on this car's own myState that chooses the repayment panel or the completed panel. It
     * then rebinds every card click listener, each capturing this car's order and repayment
     * objects, so after a car switch the buttons act on the new car.
     */
    fun showLoveCar() {
        val orderLoveCar = loveCarList[selectedCarIndex].myOrder
        val repaymentLoveCar = loveCarList[selectedCarIndex].myRepayment
        //设置数据
        ImageLoaderFactory.getRequest().display(activity, iv_image_new_car, orderLoveCar.focusImage)
        tv_car_num.text = orderLoveCar.plateNumbers//车牌号码
        tv_brand_series_new_car.text =
                "${orderLoveCar.brandName}${orderLoveCar.seriesName}${orderLoveCar.modelName}"//品牌系列车型
        tv_number_of_periods.text = "第${repaymentLoveCar.currentRepaymentPeriods}期"//还款期数
        tv_amount_of_money.text =
                repaymentLoveCar.currentRepaymentTotalAmount.toString()//还款总金额
        tv_repayment_date.text = repaymentLoveCar.currentRepaymentDate//还款日期
        tv_fin_order_no.text = "金融订单编号: ${orderLoveCar.finOrderNo}"//金融订单编号
        //是否逾期
        if (repaymentLoveCar.isOverdue) {
            // The overdue count and the remaining-days count share currentRepaymentDateDays; only
            // the label and the colours change.
            tv_distance_days_text.text = "已逾期 "
            tv_distance_days_text.setTextColor(resources.getColor(R.color.textcolor_fc3325))
            tv_distance_days.text = "${repaymentLoveCar.currentRepaymentDateDays}天"
            tv_distance_days.setTextColor(resources.getColor(R.color.textcolor_fc3325))
        } else {
            tv_distance_days_text.text = "距离还款日 "
            tv_distance_days_text.setTextColor(resources.getColor(R.color.textColor_939AA9))
            tv_distance_days.text = "${repaymentLoveCar.currentRepaymentDateDays}天"
            tv_distance_days.setTextColor(resources.getColor(R.color.textcolor_666666))
        }

        tv_completed_look_contract.visibility = View.VISIBLE
        tv_completed_apply_for_transfer.visibility = View.VISIBLE
        view_completed_horizontal_line.visibility = View.VISIBLE
        //车辆状态，对车辆状态做特殊处理
        if (loveCarList[selectedCarIndex].myState == "1_1_1_1_10" || loveCarList[selectedCarIndex].myState == "1_1_1_1_30") {
            //未将车辆置换，展示“去还款”按钮
            cl_repayment.visibility = View.VISIBLE
            // This branch covers the two pending-repayment states "1_1_1_1_10" and "1_1_1_1_30".
            // It shows the repayment panel and the repay button and hides the completed panel.
            tv_to_repay.visibility = View.VISIBLE
            cl_repayment_completed.visibility = View.GONE
            //是否展示还款明细
            if (repaymentLoveCar.isShowRepaymentDetail) {
                zifangDisabled = false
                repaymentPlanType = ""
                image_huasheng_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_unchecked_repayment))
                // The detailed view replaces the single rl_huankuan row with separate huasheng and
                // zifang rows. Each row has its own date, countdown and checkbox, and
                // repaymentPlanType records which one is selected.
                rl_huankuan.visibility = View.GONE
                rl_huasheng_amount.visibility = View.VISIBLE
                rl_huasheng_huankuan.visibility = View.VISIBLE
                rl_zifang_amount.visibility = View.VISIBLE
                rl_zifang_huankuan.visibility = View.VISIBLE
                tv_huasheng_repayment_date.text = repaymentLoveCar.hsCurrentRepayment.date
                // The huasheng row shows overdue days when isOverdue is set, and otherwise shows
                // the days remaining until the date.
                if (repaymentLoveCar.hsCurrentRepayment.isOverdue) {
                    tv_huasheng_distance_days_text.text = "已逾期 "
                    tv_huasheng_distance_days_text.setTextColor(resources.getColor(R.color.textcolor_fc3325))
                    tv_huasheng_distance_days.text = "${repaymentLoveCar.hsCurrentRepayment.overdueDays}天"
                    tv_huasheng_distance_days.setTextColor(resources.getColor(R.color.textcolor_fc3325))
                } else {
                    tv_huasheng_distance_days_text.text = "距离还款日 "
                    tv_huasheng_distance_days_text.setTextColor(resources.getColor(R.color.textColor_939AA9))
                    tv_huasheng_distance_days.text = "${repaymentLoveCar.hsCurrentRepayment.days}天"
                    tv_huasheng_distance_days.setTextColor(resources.getColor(R.color.textcolor_666666))
                }

                tv_zifang_repayment_date.text = repaymentLoveCar.zfCurrentRepayment.date
                // The zifang row counts as overdue only when isOverdue and isSyncFunderPlan are
                // both true. An overdue plan that is not synced still shows "距离还款日" with its days
                // value.
                if (repaymentLoveCar.zfCurrentRepayment.isOverdue && repaymentLoveCar.zfCurrentRepayment.isSyncFunderPlan) {
                    tv_zifang_distance_days_text.text = "已逾期 "
                    tv_zifang_distance_days_text.setTextColor(resources.getColor(R.color.textcolor_fc3325))
                    tv_zifang_distance_days.text = "${repaymentLoveCar.zfCurrentRepayment.overdueDays}天"
                    tv_zifang_distance_days.setTextColor(resources.getColor(R.color.textcolor_fc3325))
                } else {
                    tv_zifang_distance_days_text.text = "距离还款日 "
                    tv_zifang_distance_days_text.setTextColor(resources.getColor(R.color.textColor_939AA9))
                    tv_zifang_distance_days.text = "${repaymentLoveCar.zfCurrentRepayment.days}天"
                    tv_zifang_distance_days.setTextColor(resources.getColor(R.color.textcolor_666666))
                }
                //当平台与资方的待还款方案为已还时，隐藏勾选按钮并置灰
                // 平台方案是否已还
                if (repaymentLoveCar.hsCurrentRepayment.repaymentState == "0002") {
                    // A repaymentState of "0002" marks the row as already paid. The checkbox is
                    // hidden, so this plan cannot be selected, and the amount turns grey.
                    image_huasheng_check.visibility = View.GONE
                    tv_huasheng_yihuan.visibility = View.VISIBLE
                    tv_huasheng.setTextColor(resources.getColor(R.color.textColor_939AA9))
                    tv_huasheng_amount.setTextColor(resources.getColor(R.color.textColor_939AA9))
                    tv_huasheng_amount.text =
                            "￥${repaymentLoveCar.hsCurrentRepayment.amount}"
                } else {
                    image_huasheng_check.visibility = View.VISIBLE
                    tv_huasheng_yihuan.visibility = View.GONE
                    tv_huasheng.setTextColor(resources.getColor(R.color.textcolor_333333))
                    tv_huasheng_amount.setTextColor(resources.getColor(R.color.textcolor_fc3325))
                    tv_huasheng_amount.text =
                            "￥${repaymentLoveCar.hsCurrentRepayment.amount}"
                }

                //资方是否可点击
                if (repaymentLoveCar.zfCurrentRepayment.isSupportAppRepay) {
                    // A zifang plan payable in the app gets its unchecked icon back and its tip
                    // hidden. The nested "0002" check then decides whether it shows as paid.
                    tv_zifang.setTextColor(resources.getColor(R.color.textcolor_333333))
                    tv_zifang_amount.setTextColor(resources.getColor(R.color.textcolor_fc3325))
                    image_zifang_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_unchecked_repayment))
                    tv_zifang_amount.text =
                            "￥${repaymentLoveCar.zfCurrentRepayment.amount}"
                    tv_tips.visibility = View.GONE

                    if (repaymentLoveCar.zfCurrentRepayment.repaymentState == "0002") {
                        image_zifang_check.visibility = View.GONE
                        tv_zifang_yihuan.visibility = View.VISIBLE
                        tv_zifang.setTextColor(resources.getColor(R.color.textColor_939AA9))
                        tv_zifang_amount.setTextColor(resources.getColor(R.color.textColor_939AA9))
                        tv_zifang_amount.text =
                                "￥${repaymentLoveCar.zfCurrentRepayment.amount}"
                    } else {
                        image_zifang_check.visibility = View.VISIBLE
                        tv_zifang_yihuan.visibility = View.GONE
                        tv_zifang.setTextColor(resources.getColor(R.color.textcolor_333333))
                        tv_zifang_amount.setTextColor(resources.getColor(R.color.textcolor_fc3325))
                        tv_zifang_amount.text =
                                "￥${repaymentLoveCar.zfCurrentRepayment.amount}"
                    }

                } else {
                    // Setting zifangDisabled makes the zifang checkbox listener ignore taps. This
                    // branch also shows the grey icon and the not-supported tip.
                    zifangDisabled = true

                    tv_zifang.setTextColor(resources.getColor(R.color.textColor_939AA9))
                    tv_zifang_amount.setTextColor(resources.getColor(R.color.textColor_939AA9))
                    image_zifang_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_dischecked_repayment))
                    tv_zifang_amount.text =
                            "￥${repaymentLoveCar.zfCurrentRepayment.amount}"
                    tv_tips.visibility = View.VISIBLE
                    tv_tips.text = "该资方暂不支持APP主动还款"
                }
                // 资方已逾期且不支持逾期还款时不可点击
                if (!repaymentLoveCar.zfCurrentRepayment.isSupportOverdueRepay && repaymentLoveCar.zfCurrentRepayment.isOverdue) {
                    // This check runs after the previous block and writes tv_tips last. If a plan
                    // is both not app-repayable and overdue without overdue support, the transfer
                    // message replaces the not-supported message.
                    zifangDisabled = true
                    tv_zifang.setTextColor(resources.getColor(R.color.textColor_939AA9))
                    tv_zifang_amount.setTextColor(resources.getColor(R.color.textColor_939AA9))
                    image_zifang_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_dischecked_repayment))
                    tv_zifang_amount.text =
                            "￥${repaymentLoveCar.zfCurrentRepayment.amount}"
                    tv_tips.visibility = View.VISIBLE
                    tv_tips.text = "*资方金额已过还款日，请主动转账到资方账户"
                }
            } else {
                // Without the detail view only the single row shows, and the repay click sends the
                // fixed planType 0001 without amounts.
                rl_huankuan.visibility = View.VISIBLE
                rl_huasheng_amount.visibility = View.GONE
                rl_huasheng_huankuan.visibility = View.GONE
                rl_zifang_amount.visibility = View.GONE
                rl_zifang_huankuan.visibility = View.GONE
            }

            // isShowToPay alone decides whether the button is enabled. When it is disabled, the
            // grey background is applied, its compound drawables are cleared, and showToPayTip
            // appears only if it is non-empty.
            if (repaymentLoveCar.isShowToPay) {
                tv_to_repay.isEnabled = true
                tv_to_repay.text = "去还款"
                tv_to_repay.setBackgroundDrawable(
                    resources.getDrawable(
                        R.drawable.border_25_radius_yellow_no_stroke
                    )
                )
                tv_pay_tips.visibility = View.GONE
            } else {
                tv_to_repay.isEnabled = false
                tv_to_repay.text = "去还款"
                tv_to_repay.setBackgroundDrawable(
                    resources.getDrawable(
                        R.drawable.border_25_radius_grey_e2e6ed_no_stroke
                    )
                )
                tv_to_repay.setCompoundDrawables(null, null, null, null)
                if (!TextUtils.isEmpty(repaymentLoveCar.showToPayTip)) {
                    tv_pay_tips.visibility = View.VISIBLE
                    tv_pay_tips.text = repaymentLoveCar.showToPayTip
                } else {
                    tv_pay_tips.visibility = View.GONE
                }
            }
            // This runs after the isShowToPay block, so state "1_1_1_1_30" always ends disabled
            // and grey with the text 结清过户中, whatever isShowToPay was. Applying for transfer is
            // disabled too.
            if (loveCarList[selectedCarIndex].myState == "1_1_1_1_30") {
                tv_to_repay.text = "结清过户中"
                tv_to_repay.setTextColor(resources.getColor(R.color.textColor_939AA9))
                tv_to_repay.setBackgroundDrawable(
                    resources.getDrawable(
                        R.drawable.border_25_radius_grey_e2e6ed_no_stroke
                    )
                )
                tv_to_repay.setCompoundDrawables(null, null, null, null)
                tv_to_repay.isEnabled = false

                tv_apply_for_transfer.setTextColor(resources.getColor(R.color.textColor_939AA9))
                tv_apply_for_transfer.isEnabled = false
            } else {
                defaultRepayTextColors?.let { tv_to_repay.setTextColor(it) }
                defaultTransferTextColors?.let { tv_apply_for_transfer.setTextColor(it) }
                tv_apply_for_transfer.isEnabled = true
            }
        } else if (loveCarList[selectedCarIndex].myState == "1_1_1_1_40" || (loveCarList[selectedCarIndex].myState == "1_1_1_1_20" && (repaymentLoveCar.capital == "0015" || repaymentLoveCar.capital == "0104" || repaymentLoveCar.capital == "0129"))) {
            //已完成全部月还还款
            cl_repayment.visibility = View.GONE
            // State "1_1_1_1_40", or state "1_1_1_1_20" with capital "0015", "0104" or "0129",
            // shows the completed panel without the extra tip.
            cl_repayment_completed.visibility = View.VISIBLE
            tv_repayment_completed_tips.visibility = View.GONE
            tv_repaymen_completed.text = "您已完成全部月还还款！"
        } else if (loveCarList[selectedCarIndex].myState == "1_1_1_1_20" && repaymentLoveCar.capital != "0015") {
            //已完成全部月还还款，展示提示
            cl_repayment.visibility = View.GONE
            // Because the previous branch already took state "1_1_1_1_20" with capital "0015",
            // "0104" or "0129", this branch receives state "1_1_1_1_20" with every other capital
            // and shows the tip.
            cl_repayment_completed.visibility = View.VISIBLE
            tv_repayment_completed_tips.visibility = View.VISIBLE
            tv_repaymen_completed.text = "您已完成全部示例月还还款！"
        } else if (loveCarList[selectedCarIndex].myState == "1_1_1_1_50") {
            //已完成过户
            cl_repayment.visibility = View.GONE
            // After transfer the contract and transfer actions and their divider are hidden,
            // leaving only the message and the details entry.
            cl_repayment_completed.visibility = View.VISIBLE
            tv_repayment_completed_tips.visibility = View.GONE
            tv_completed_look_contract.visibility = View.GONE
            tv_completed_apply_for_transfer.visibility = View.GONE
            view_completed_horizontal_line.visibility = View.GONE
            tv_repaymen_completed.text = "恭喜您！已完成过户！"
        }
        //点击事件
        // 详情
        tv_detail.setOnClickListener {
            // Passes the order, the repayment and the whole car bean as Serializable extras to the
            // repayment detail screen.
            val bundle = Bundle()
            bundle.putSerializable("myOrder", orderLoveCar)
            bundle.putSerializable("myRepayment", repaymentLoveCar)
            bundle.putSerializable("loveCarList", loveCarList[selectedCarIndex])
            RouterUtils.route2Activity("/hshc_user/repay_detail_activity", bundle)
        }
        //去还款
        tv_to_repay.setOnClickListener {
            // needFaceRecognition is reloaded on every resume. While the stored flag is true, every
            // repay tap shows the face-recognition dialog and nothing is paid.
            if (needFaceRecognition) {
                showFaceRecognitionDialog()  // 人脸识别通知弹窗
            } else {
                // With the detail view, the URL includes the chosen plan's monthAmount and amount.
                // For example, orderNo A1, plan "0001", monthAmount 1000 and amount 1200 append
                // "A1&planType=0001&monthAmount=1000&amount=1200&token=" followed by the session
                // token.
                if (repaymentLoveCar.isShowRepaymentDetail) {
                    if (repaymentPlanType != "") {
                        if (repaymentPlanType == "0001") {
                            RouterUtils.route2BrowserActivity(
                                    ApiUrls2.SETTLE_DOWN_PAYMENTS_URL + orderLoveCar.orderNo + "&planType=" + repaymentPlanType + "&monthAmount=" + repaymentLoveCar.hsCurrentRepayment.monthAmount + "&amount=" + repaymentLoveCar.hsCurrentRepayment.amount + "&token=" + UserSession.getUserToken()
                            )
                        } else if (repaymentPlanType == "0003") {
                            RouterUtils.route2BrowserActivity(
                                    ApiUrls2.SETTLE_DOWN_PAYMENTS_URL + orderLoveCar.orderNo + "&planType=" + repaymentPlanType + "&monthAmount=" + repaymentLoveCar.zfCurrentRepayment.monthAmount + "&amount=" + repaymentLoveCar.zfCurrentRepayment.amount + "&token=" + UserSession.getUserToken()
                            )
                        }
                    } else {
                        // Reached when neither checkbox has been tapped since this car was last
                        // drawn, so repaymentPlanType is still empty.
                        ToastUtils.showShortToast("请选择还款金额")
                    }
                } else {
                    // Without the detail view, planType is fixed at 0001 and no amounts are sent;
                    // the order number and the token are appended.
                    RouterUtils.route2BrowserActivity(
                            ApiUrls2.SETTLE_DOWN_PAYMENTS_URL + orderLoveCar.orderNo + "&planType=0001&token=" + UserSession.getUserToken()
                    )
                }
            }

        }
        //待还款，查看合同
        tv_look_contract.setOnClickListener {
            // Appends the captured car's orderNo, so the contract shown belongs to the car drawn
            // last.
            RouterUtils.route2BrowserActivity(ApiUrls2.SETTLE_SIGN_URL + orderLoveCar.orderNo)
        }
        //待还款，申请过户
        tv_apply_for_transfer.setOnClickListener {
            RouterUtils.route2BrowserActivity(ApiUrls2.APPLY_TRANSFER_URL + orderLoveCar.orderNo)
        }
        //切换车辆
        tv_cars.setOnClickListener {
            // Opens the car selector; choosing an entry sets selectedCarIndex and redraws this
            // card.
            showPopupwindow()
        }
        //已还款，详情
        tv_repayment_completed_detail.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("myOrder", orderLoveCar)
            bundle.putSerializable("myRepayment", repaymentLoveCar)
            bundle.putSerializable("loveCarList", loveCarList[selectedCarIndex])
            RouterUtils.route2Activity("/hshc_user/repay_detail_activity", bundle)
        }
        //已还款，查看合同
        tv_completed_look_contract.setOnClickListener {
            RouterUtils.route2BrowserActivity(ApiUrls2.SETTLE_SIGN_URL + orderLoveCar.orderNo)
        }
        //已还款，申请过户
        tv_completed_apply_for_transfer.setOnClickListener {
            RouterUtils.route2BrowserActivity(ApiUrls2.APPLY_TRANSFER_URL + orderLoveCar.orderNo)
        }
        //复制订单编号
        image_copy.setOnClickListener {
            // Copies the financial order number, not orderNo, as plain text to the clipboard.
            val cm = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("text", orderLoveCar.finOrderNo)
            cm.setPrimaryClip(clipData)
            ToastUtils.showShortToast("复制成功")
        }
    }

    /**
     * Shows the recommendation section as a two-column grid built from recommendList. Tapping an
     * item opens car detail with that item's id and modelCode.
     */
    fun showMineRecommend() {
        layout_recommend.visibility = View.VISIBLE
        mMineRecommendAdapter = MineRecommendAdapter(R.layout.item_mine_recommend, recommendList as MutableList<RecommendListBean>)
        rv_mine_recommend.layoutManager = GridLayoutManager(activity, 2)
        rv_mine_recommend.adapter = mMineRecommendAdapter
        //去查看更多
        mMineRecommendAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as RecommendListBean
            RouterUtils.route2CarDetailActivity(
                    data.id.toString(),
                    data.modelCode,
                    false,
                    "",
                    "1"
            )
        }
    }

    /**
     * Shows the order card and hides the no-order and recommendation layouts. The status text is
     * blank when either mappingresult or mappingState is null.
     */
    fun showOrder() {
        layout_have_order.visibility = View.VISIBLE
        layout_no_order.visibility = View.GONE
        layout_recommend.visibility = View.GONE
        val mappingresult = orderData.mappingresult
        if (mappingresult != null) {
            val mappingState = mappingresult.mappingState
            if (mappingState != null) {
                //订单状态
                tv_order_status.text = mappingState.name
            } else {
                tv_order_status.text = ""
            }
        } else {
            tv_order_status.text = ""
        }

        ImageLoaderFactory.getRequest().display(activity, imageView, orderData.focusImage)
        //订单编号：
        tv_order_num.text = "订单编号：" + orderData.orderNo
        //品牌系列车型
        tv_brand.text = orderData.brandName + orderData.seriesName + orderData.modelName
        //下单时间：
        tv_order_time.text = "下单时间：" + orderData.createTime
        if (!TextUtils.isEmpty(orderData.color)) {
            //汽车颜色：
            tv_color.text = "汽车颜色：" + orderData.color
        } else {
            tv_color.text = ""
        }
        //点击跳转订单详情
        layout_have_order.setOnClickListener {
            // An empty redirectUrl makes the tap do nothing. A non-empty one routes through the
            // variant that checks login status first.
            if (orderData.redirectUrl.isNotEmpty()) {
                RouterUtils.route2BrowserActivityNeedJudgeLoginStatus(orderData.redirectUrl)
            }
        }
    }

    /**
     * 生成车辆adapter
     */
    fun showPopupwindow() {
        // Creates a new list, adapter and popup on every tap. The popup width is the button width
        // plus 10 px, so a 200 px button gives a 210 px list. Because the popup is focusable and
        // outside-touchable, a tap outside closes it.
        val lv = ListView(context)
        carPopupAdapter = LoveCarListAdapter(context!!, loveCarList)
        lv.adapter = carPopupAdapter
        val width = tv_cars.width + 10
        window = PopupWindow(lv, width, LinearLayout.LayoutParams.WRAP_CONTENT)
        window.isFocusable = true
        window.isOutsideTouchable = true
        window.showAsDropDown(tv_cars)
        lv.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    tv_cars.text = "车辆${position + 1}"
                    selectedCarIndex = position
                    showLoveCar()
                    window.dismiss()
                }
    }

    /**
     * EventBus is registered here, so UserEvent delivery starts with view setup. The presenter is
     * created only when an activity is attached.
     */
    override fun initViews(savedInstanceState: Bundle?, view: View?) {
        registerEventBus()
        if (activity != null) {
            mPresenter = HomeUserPresenter(activity!!, this)
        }
        // The strategy factory wraps fl_mine_root, so this must run after the view is inflated.
        mUIStrategyFactory = UiStrategyFactory(fl_mine_root)
        defaultRepayTextColors = tv_to_repay.textColors
        defaultTransferTextColors = tv_apply_for_transfer.textColors
    }

    override fun initData(savedInstanceState: Bundle?, view: View?) {
        // Only pull-down refresh is active; load more and auto load more are both turned off.
        srl.setRefreshHeader(HomePageHeader(activity))
        //暂时不支持加载更多
        srl.setEnableLoadMore(false)
        //禁用自动加载更多
        srl.setEnableAutoLoadMore(false)
        // While the header is dragged, the parallax view moves down by the drag offset and is
        // scaled by the drag percent.
        srl.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                parallax.translationY = offset.toFloat()
                parallax.scale = percent
            }

            // The refresh animation ends after 3000 ms. This callback issues no data request; data
            // reloads in onResume.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //3秒之后结束刷新
                srl.finishRefresh(3000)
            }
        })
        // Listeners bound here call mPresenter, which initViews creates earlier.
        bindClickListeners()
    }

    /**
     * 绑定点击事件监听器
     */
    private fun bindClickListeners() {
        //消息
        iv_message.setOnClickListener {
            // Each tap here only forwards to the presenter, which owns navigation and login
            // checks.
            mPresenter.checkMsg()
        }
        //头像登录
        riv_avatar.setOnClickListener {
            mPresenter.login()
        }
        //设置登录
        tv_tap_login.setOnClickListener {
            mPresenter.login()
        }
        //查看全部订单
        tv_check_all_orders.setOnClickListener {
            mPresenter.checkAllOrders()
        }
        //优惠券
        rl_coupon.setOnClickListener {
            mPresenter.toCouponList()
        }
        //设置
        rl_setting.setOnClickListener {
            mPresenter.toSettingPage()
        }
        //联系客服
        rl_customer_service.setOnClickListener {
            // Customer service needs a session; without one the user only sees a toast.
            if (UserSession.isLogined()) {
                mPresenter.toCustomerService(activity!!)
            } else {
                ToastUtils.showShortToast("当前未登录，请登录后使用")
            }
        }
        //去看看
        tv_to_see.setOnClickListener {
            mPresenter.toSee()
        }
        // 本期还款平台月供
        image_huasheng_check.setOnClickListener {
            // Selects the platform plan and shows its checked icon. The zifang icon is reset to
            // unchecked only when zifang is enabled, so a disabled plan keeps its grey icon.
            if (!platformDisabled) {
                repaymentPlanType = "0001"
                image_huasheng_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_checked_repayment))
                if (!zifangDisabled) {
                    image_zifang_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_unchecked_repayment))
                }
            }
        }
        image_zifang_check.setOnClickListener {
            // Mirrors the platform listener: selects plan "0003" and leaves the platform icon
            // alone while the platform is disabled.
            if (!zifangDisabled) {
                repaymentPlanType = "0003"
                image_zifang_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_checked_repayment))
                if (!platformDisabled) {
                    image_huasheng_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_unchecked_repayment))
                }
            }
        }
        // On Android 6.0 and above without the permission, the check shows the explanation popup,
        // requests the permission and returns false. No call is made on that tap, so the user must
        // tap again after granting.
        tv_contact_customer_service.setOnClickListener { v ->
            if (checkCallPhonePermission(v)) {
                makePhoneCall("4000000000")
            }
        }
        //交易信息
        rl_transaction_info.setOnClickListener { mPresenter.toTransactionInfoList() }

        // Opens realNameAuthLink with a VIEW intent. The link starts empty and is set only by
        // getMineInfoSuccess when the status is 2.
        tv_to_real_name_auth.setOnClickListener {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val url = Uri.parse(realNameAuthLink)
            intent.data = url
            startActivity(intent)
        }
    }

    /**
     * 检查打电话权限
     */
    private fun checkCallPhonePermission(v: View): Boolean {
        // Below API 23, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < 23) {
            return true
        }
        val permission: Int = ContextCompat
            .checkSelfPermission(activity!!, Manifest.permission.CALL_PHONE)

        // Showing the popup and requesting the permission happen together.
        // onRequestPermissionsResult removes the popup once the system dialog answers.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            showPermissionsPopup(v)
            requestCallPhonePermission()
            return false
        } else {
            return true
        }

    }

    /**
     * Sets the activity window's alpha and adds FLAG_DIM_BEHIND. 0.5f dims the screen while the
     * permission popup is up, and 1.0f restores it.
     */
    private fun setWindowAlpha(alpha: Float) {
        val lp: WindowManager.LayoutParams = activity!!.window.attributes
        lp.alpha = alpha
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity!!.window.setAttributes(lp)
    }

    /**
     * A logged-out user triggers no requests, so the screen keeps the state set by logoutUI.
     */
    private fun loadUserData() {

        if (!UserSession.isLogined()) {
            return
        }
        mPresenter.getMineInfo()

        mPresenter.getPendingPayment()  // 待支付查询
    }

    /**
     * Uses CallPhone_Request_Code (106) so onRequestPermissionsResult can tell this request apart
     * and close the popup.
     */
    private fun requestCallPhonePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(
                arrayOf<String>(Manifest.permission.CALL_PHONE),
                CallPhone_Request_Code
            )
        }
    }

    /**
     * 更新登录View事件
     */
    private fun refreshUserInfo() {
        // An empty token means logged out; any other token shows the stored user's details.
        val userInfo = UserSession.getUserInfo()
        if (TextUtils.isEmpty(userInfo.token)) {
            logoutUI()
        } else {
            showLoginInfo(userInfo)
        }
    }

    /**
     * 显示登录后信息
     */
    private fun showLoginInfo(info: User) {
        // Without a nickname, the name is the fixed prefix plus the last four phone digits:
        // "13812345678" gives "示例用户5678". A phone longer than 8 characters has indices 3 to 6
        // masked: "13812345678" becomes "138****5678".
        ll_login_view.visibility = View.VISIBLE
        tv_tap_login.visibility = View.GONE
        layout_no_order.visibility = View.GONE
        if (TextUtils.isEmpty(info.nickname)) {
            tv_login_nickname.text =
                    "示例用户" + info.phone.substring(info.phone.length - 4, info.phone.length)
        } else {
            tv_login_nickname.text = info.nickname
        }
        if (!TextUtils.isEmpty(info.phone) && info.phone.length > 8) {
            var chars = info.phone.toCharArray()
            for (i in 3..6) {
                chars[i] = '*'
            }
            val phone = String(chars)
            tv_login_phone.text = phone
        }
        ImageLoaderFactory.getRequest().display(activity, riv_avatar, info.avatar)
    }

    /**
     * 电话权限弹窗
     */
    private fun showPermissionsPopup(v: View) {
        // The popup spans the full width with wrap-content height at the top of the
        // screen. It is neither focusable nor outside-touchable, so it stays until the permission
        // result arrives.
        val popupView: View =
            LayoutInflater.from(activity).inflate(R.layout.layout_permissions_popup, null)
        popupView.findViewById<TextView>(R.id.tv_text1).text = "“示例应用”想使用您的电话权限，用于帮助您进行后续的拨打电话服务"
        popupView.findViewById<TextView>(R.id.tv_text2).visibility = View.GONE
        permissionsPopupWindow = PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        permissionsPopupWindow.setBackgroundDrawable(resources.getDrawable(android.R.color.transparent))
        permissionsPopupWindow.isOutsideTouchable = false
        permissionsPopupWindow.isFocusable = false
        setWindowAlpha(0.5f)
        permissionsPopupWindow!!.showAtLocation(v, Gravity.TOP, 0, 0)
    }

    /**
     * 显示位置服务未开启弹窗
     */
    private fun showLocationDisabledDialog() {
        // Not cancelable; the only button closes the dialog and opens the system location
        // settings.
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("警告！")
        builder.setMessage("请开启手机定位服务，否则功能无法正常运行！")
        // 确定按钮
        builder.setPositiveButton("确定") { dialogInterface, _ ->
            dialogInterface.dismiss()
            // 设置界面
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }.show()
            .setCancelable(false)
    }

    /**
     * 获取位置信息
     */
    private fun requestLocation() {
        // The client is stopped on the first result, making this a one-shot fix. A result with a
        // zero latitude or longitude is dropped; any other result is passed to the presenter for
        // upload.
        val gaoDeLocation = LocationClient()
        gaoDeLocation.registerLocationListener { locationBean ->
            gaoDeLocation.stop()
            if (locationBean.longitude == 0.0 || locationBean.latitude == 0.0) {
                return@registerLocationListener
            }
            // 调用接口上传经纬度数据
            mPresenter.getLocationData(locationBean.latitude, locationBean.longitude)
        }
        gaoDeLocation.start()
    }

    /**
     * Delivered only while the EventBus registration made in initViews is active. A non-null user
     * shows the logged-in header; null resets to logged out.
     */
    @Subscribe
    fun updateLoginViewsEvent(event: UserEvent) {
        if (event.user != null)
            showLoginInfo(event.user)
        else
            logoutUI()
    }

    /**
     * For request 106, the popup is closed and the window alpha restored whether the permission
     * was granted or denied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CallPhone_Request_Code) {
            setWindowAlpha(1.0f)
            permissionsPopupWindow!!.dismiss()
        }
    }

    /**
     * The order matters: refreshUserInfo sets the header from the session, then loadUserData
     * requests fresh data, and finally the face-recognition flag is reloaded for the repay button.
     */
    override fun onResume() {
        super.onResume()
        // 处理登录相关
        refreshUserInfo()
        //获取个人中心数据
        loadUserData()
        LogUtils2.i("------sp1", SpUtils.getBooleanData("isNeedFaceRecognition", true).toString())
        needFaceRecognition = SpUtils.getBooleanData("isNeedFaceRecognition", true)
    }

    /**
     * EventBus is unregistered before teardown. A permission popup still showing is dismissed and
     * the window alpha restored, so the activity is not left dimmed.
     */
    override fun onDestroy() {
        // 反注册
        unregisterEventBus()

        super.onDestroy()
        if (::permissionsPopupWindow.isInitialized && permissionsPopupWindow.isShowing) {
            setWindowAlpha(1.0f)
            permissionsPopupWindow.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only the type is used; the data argument does not affect the chosen strategy.
     */
    override fun updateUIByType(type: HomeUserContract.UserInfoUIType, data: Any) {
        mUIStrategyFactory.useStrategyByType(type)
    }

    /**
     * Starts empty and is set only when getMineInfoSuccess sees realNameAuthStatus 2. The
     * real-name button's click reads it.
     */
    private var realNameAuthLink: String = ""
}
