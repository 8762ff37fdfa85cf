/*
 * Shows the repayment detail screen for one car loan order and lets the user start a payment.
 * initData reads three serialized beans from the routed args Bundle, fills in the order, period
 * and amount views, and builds the two fragments behind the tabs. initWidget then attaches click
 * handlers and the pager. Tapping the pay button opens a browser page whose URL carries the chosen
 * planType and amounts. Before that, a face recognition gate applies; its flag is reloaded from
 * SpUtils on every onResume.
 */
package com.calratec.user.ui.repay

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.http.ApiUrls2
import com.calratec.base.utils.SpUtils
import com.calratec.base.utils.ToastUtils
import com.calratec.base.utils.LogUtils2
import com.calratec.base.widgets.CommonDialog
import com.calratec.base.imageloader.ImageLoaderFactory
import com.calratec.foundation.bean.NewMineInfo
import com.calratec.foundation.util.UserSession
import com.calratec.user.R
import com.calratec.user.ui.repay.payment_history.PaymentHistoryFragment
import com.calratec.user.ui.repay.repayment_plan.RepaymentPlanFragment
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_repay_detail.*
import com.calratec.foundation.router.RouterUtils

@Route(path = "/hshc_user/repay_detail_activity")
class RepayDetailActivity : BaseNavigationActivity(), ViewPager.OnPageChangeListener {
    /**
     * Built in initData and attached to the pager in initWidget, so initData must run before
     * initWidget.
     */
    private lateinit var mPagerAdapter: FragmentListPagerAdapter
    private var otherPayAdapter: RepayDetailOtherPayAdapter? = null
    /**
     * Set to true when the zifang amount cannot be paid in the app or is overdue without overdue
     * support; while true, its check icon ignores taps.
     */
    private var  zifangDisabled=false
    private var  huashengDisabled=false
    @Autowired
    @JvmField
    var args: Bundle? = null
    private lateinit var myOrder: NewMineInfo.LoveCarListBean.MyOrderBean
    private lateinit var myRepayment: NewMineInfo.LoveCarListBean.MyRepaymentBean
    private lateinit var loveCarList: NewMineInfo.LoveCarListBean

    private val fragments = ArrayList<Fragment>()
    /**
     * 是否需要进行人脸识别
     */
    private var  needFaceRecognition = true
    override fun getLayoutId(): Int = R.layout.activity_repay_detail

    override fun initData() {
        super.initData()
        // If args is null, the lateinit beans stay unset and the first read below throws. The
        // Bundle must carry all three keys.
        args?.let {
            myOrder = it.getSerializable("myOrder") as NewMineInfo.LoveCarListBean.MyOrderBean
            myRepayment =  it.getSerializable("myRepayment") as NewMineInfo.LoveCarListBean.MyRepaymentBean
            loveCarList = it.getSerializable("loveCarList") as NewMineInfo.LoveCarListBean
        }
        setToolBarTitle("还款详情")
        tv_tips.visibility=View.GONE
        // Only the exact code "0001" selects the first label; null or any other value selects the
        // second.
        if (myRepayment.paymentRecordType.equals("0001")) {
            tv_tab_left.setText("花生还款记录")
        } else {
            tv_tab_left.setText("还款记录")
        }
        // The per-party rows appear only when the detail flag is set. Each row is greyed with a 已还
        // label when its repaymentState equals "0002", and shown as selectable otherwise.
        if(myRepayment.isShowRepaymentDetail){
            rl_huasheng_amount.visibility=View.VISIBLE
            rl_zifang_amount.visibility=View.VISIBLE
            if(myRepayment.hsCurrentRepayment.repaymentState.equals("0002")){
                image_huasheng_check.visibility=View.GONE
                tv_huasheng_yihuan.visibility=View.VISIBLE
                tv_huasheng.setTextColor(resources.getColor(R.color.textColor_939AA9))
                tv_huasheng_amount.setTextColor(resources.getColor(R.color.textColor_939AA9))
                tv_huasheng_amount.setText("￥${myRepayment.hsCurrentRepayment.amount}")
            }else{
                image_huasheng_check.visibility=View.VISIBLE
                tv_huasheng_yihuan.visibility=View.GONE
                tv_huasheng.setTextColor(resources.getColor(R.color.textcolor_333333))
                tv_huasheng_amount.setTextColor(resources.getColor(R.color.red_f14968))
                tv_huasheng_amount.setText("￥${myRepayment.hsCurrentRepayment.amount}")
            }
            // App support is checked first. The overdue check after it can still disable the
            // zifang option and replace the tip text, so the overdue message wins when both apply.
            if(myRepayment.zfCurrentRepayment.isSupportAppRepay){
                tv_zifang.setTextColor(resources.getColor(R.color.textcolor_333333))
                tv_zifang_amount.setTextColor(resources.getColor(R.color.red_f14968))
                image_zifang_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_unchecked_repayment))
                tv_zifang_amount.setText("￥${myRepayment.zfCurrentRepayment.amount}")
                tv_tips.visibility=View.GONE
                if(myRepayment.zfCurrentRepayment.repaymentState.equals("0002")){
                    image_zifang_check.visibility=View.GONE
                    tv_zifang_yihuan.visibility=View.VISIBLE
                    tv_zifang.setTextColor(resources.getColor(R.color.textColor_939AA9))
                    tv_zifang_amount.setTextColor(resources.getColor(R.color.textColor_939AA9))
                    tv_zifang_amount.setText("￥${myRepayment.zfCurrentRepayment.amount}")
                }else{
                    image_zifang_check.visibility=View.VISIBLE
                    tv_zifang_yihuan.visibility=View.GONE
                    tv_zifang.setTextColor(resources.getColor(R.color.textcolor_333333))
                    tv_zifang_amount.setTextColor(resources.getColor(R.color.red_f14968))
                    tv_zifang_amount.setText("￥${myRepayment.zfCurrentRepayment.amount}")
                }
            }else{
                zifangDisabled=true
                tv_zifang.setTextColor(resources.getColor(R.color.textColor_939AA9))
                tv_zifang_amount.setTextColor(resources.getColor(R.color.textColor_939AA9))
                image_zifang_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_dischecked_repayment))
                tv_zifang_amount.setText("￥${myRepayment.zfCurrentRepayment.amount}")
                tv_tips.visibility=View.VISIBLE
                tv_tips.setText("该资方暂不支持APP主动还款")
            }
            // Disabling happens only when overdue payment is unsupported and the item is overdue.
            // Overdue alone leaves the option open.
            if(!myRepayment.zfCurrentRepayment.isSupportOverdueRepay){
                if(myRepayment.zfCurrentRepayment.isOverdue){
                    zifangDisabled=true
                    tv_zifang.setTextColor(resources.getColor(R.color.textColor_939AA9))
                    tv_zifang_amount.setTextColor(resources.getColor(R.color.textColor_939AA9))
                    image_zifang_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_dischecked_repayment))
                    tv_zifang_amount.setText("￥${myRepayment.zfCurrentRepayment.amount}")
                    tv_tips.visibility=View.VISIBLE
                   tv_tips.setText("*资方金额已过还款日，请主动转账到资方账户")
                }
            }
        }else{
            rl_huasheng_amount.visibility=View.GONE
            rl_zifang_amount.visibility=View.GONE
        }
        // When disabled, the button keeps its text but gets the grey background and loses any
        // compound drawables.
        if(myRepayment.isShowToPay){
            tv_to_pay.setEnabled(true)
            tv_to_pay.setText("去还款")
            tv_to_pay.setBackgroundDrawable(resources.getDrawable(R.drawable.border_25_radius_yellow_no_stroke))
        }else{
            tv_to_pay.setEnabled(false)
            tv_to_pay.setText("去还款")
            tv_to_pay.setBackgroundDrawable(resources.getDrawable(R.drawable.border_25_radius_grey_e2e6ed_no_stroke))
            tv_to_pay.setCompoundDrawables(null,null,null,null)
        }
        // For myState "1_1_1_1_40" or "1_1_1_1_20", only the app bar is hidden and ll_tab keeps
        // its layout visibility. For "1_1_1_1_50", both are hidden. Any other state shows both.
        if(!loveCarList.myState.equals("1_1_1_1_40")){
            if (!loveCarList.myState.equals("1_1_1_1_20")) {
                if(loveCarList.myState.equals("1_1_1_1_50")){
                    app_bar_layout.visibility=View.GONE
                    ll_tab.visibility=View.GONE
                }else{
                    app_bar_layout.visibility=View.VISIBLE
                    ll_tab.visibility=View.VISIBLE
                }
            }else{
                app_bar_layout.visibility=View.GONE
            }
        }else{
            app_bar_layout.visibility=View.GONE
        }
        // Both fragments receive the same args Bundle, so they read the same three beans. List
        // order fixes page 0 as history and page 1 as plan.
        val paymentHistoryFragment = PaymentHistoryFragment()
        paymentHistoryFragment.arguments = args
        val repaymentPlanFragment = RepaymentPlanFragment()
        repaymentPlanFragment.arguments = args
        fragments.add(paymentHistoryFragment)
        fragments.add(repaymentPlanFragment)
        mPagerAdapter = FragmentListPagerAdapter(supportFragmentManager, fragments)

        ImageLoaderFactory.getRequest()
                .display(this, iv_image_new_car, myOrder.focusImage)
        tv_car_num.text = myOrder.plateNumbers
        tv_brand_series_new_car.text = "${myOrder.brandName}${myOrder.seriesName}${myOrder.modelName}"
        tv_fin_order_no.text = "金融订单编号: ${myOrder.finOrderNo}"
        tv_periods.text = "第${myRepayment.currentRepaymentPeriods}期待还明细"
        tv_date.text = myRepayment.currentRepaymentDate
        tv_monthly.text = "￥${myRepayment.currentRepaymentAmount}"
        // The penalty row appears only when the amerce value converts to a non-zero Int.
        if (myRepayment.amerce.toInt() == 0) {
            fl_amerce.visibility=View.GONE
        } else {
            fl_amerce.visibility=View.VISIBLE
            tv_amerce_left.text = "${myRepayment.currentRepaymentPeriods}期逾期罚息"
            tv_amerce_right.text = "￥${myRepayment.amerce}"
        }
        tv_total_amount.text = "￥${myRepayment.currentRepaymentTotalAmount}"
    }

    /**
     * Each handler reads state held in fields: needFaceRecognition, planType and the two disabled
     * flags.
     */
    private fun bindClickListeners(){
        tv_tab_left.setOnClickListener {
            switchTab(0)
        }

        tv_tab_right.setOnClickListener {
            switchTab(1)
        }
        // The pay flow has three branches. With the detail rows shown and the first plan item not
        // in state "0006", a selected planType is required. With state "0006", only a toast
        // appears. Otherwise a default "0001" URL is opened. The first branch and the toast check
        // read paymentPlan[0], so an empty plan list throws here.
        tv_to_pay.setOnClickListener {
            if (needFaceRecognition){
                showFaceVerifyDialog()
            }else{
                if(myRepayment.isShowRepaymentDetail&&!myRepayment.paymentPlan[0].repaymentState.equals("0006")){
                    // planType stays empty until a check icon is tapped. For example, tapping the
                    // zifang icon sets "0003", and this branch then sends zfCurrentRepayment's
                    // monthAmount and amount.
                    if(planType!=""){
                        if(planType.equals("0001")){
                            // The order number is concatenated straight onto the base URL, then
                            // planType, the chosen party's monthAmount and amount, and the session
                            // token follow as query parameters.
                            RouterUtils.route2BrowserActivity("${ApiUrls2.SETTLE_DOWN_PAYMENTS_URL}${myOrder.orderNo}&planType=${planType}&monthAmount=${myRepayment.hsCurrentRepayment.monthAmount}&amount=${myRepayment.hsCurrentRepayment.amount}&token=${UserSession.getUserToken()}")
                        }else if(planType.equals("0003")){
                            RouterUtils.route2BrowserActivity("${ApiUrls2.SETTLE_DOWN_PAYMENTS_URL}${myOrder.orderNo}&planType=${planType}&monthAmount=${myRepayment.zfCurrentRepayment.monthAmount}&amount=${myRepayment.zfCurrentRepayment.amount}&token=${UserSession.getUserToken()}")
                        }

                    }else{
                        ToastUtils.showShortToast("请选择还款金额")
                    }
                }else{
                    if(myRepayment.paymentPlan[0].repaymentState.equals("0006")){
                        ToastUtils.showShortToast("已申请提前还款，请线下联系业务人员进行交易")
                    }else{
                        RouterUtils.route2BrowserActivity("${ApiUrls2.SETTLE_DOWN_PAYMENTS_URL}${myOrder.orderNo}&planType=0001&token=${UserSession.getUserToken()}")
                    }

                }
            }

        }
        // Acts as a two-option radio choice. Selecting one marks it checked and resets the other
        // to unchecked, unless the other is disabled and keeps its disabled icon.
        image_huasheng_check.setOnClickListener {
            if(!huashengDisabled){
                planType="0001"
                image_huasheng_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_checked_repayment))
                if(!zifangDisabled){
                    image_zifang_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_unchecked_repayment))
                }
            }
        }
        image_zifang_check.setOnClickListener {
            if(!zifangDisabled){
                planType="0003"
                image_zifang_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_checked_repayment))
                if(!huashengDisabled){
                    image_huasheng_check.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_unchecked_repayment))
                }

            }
        }
        // Copies only the financial order number as plain text.
        image_copy.setOnClickListener {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("text", myOrder.finOrderNo))
            ToastUtils.showShortToast("复制成功")
        }
    }
    /**
     * 人脸识别认证弹框
     */
    private fun showFaceVerifyDialog(){
        // The single visible button is configured through the cancel-button setters. Its handler
        // passes the customer name and ID number from myOrder to the face recognition route.
        val dialog: Dialog = CommonDialog.Builder2(this).setTitle("提示")
                .setContent("为保证您的账户安全，请人脸识别认证")
                .setCancelBtnText("认证")
                .setOneBtn(true).setConfirmBtnClick {
                    it.dismiss()
                }.setCancelBtnClick {
                    val bundle = Bundle()
                    bundle.putString("userName", myOrder.cusName)
                    bundle.putString("userIdCardNumber", myOrder.idNumber)
                    RouterUtils.route2Activity("/hshc_user/face_recognition_activity", bundle)
                    it.dismiss()
                }
                .build()
        // Non-cancelable, so the back key or an outside tap cannot dismiss it; the button is the
        // only way out.
        dialog.setCancelable(false)
        dialog.show()
    }
    /**
     * Shared by tab taps and page swipes, so the tab styling and the pager position stay in sync
     * from either side.
     */
    private fun switchTab(index: Int) {
        if (index == 0) {
            tv_tab_left.setTextColor(resources.getColor(R.color.textcolor_333333))
            tv_tab_right.setTextColor(resources.getColor(R.color.textColor_939AA9))
            tv_tab_left.setBackground(resources.getDrawable(R.drawable.border_theme_bottom))
            tv_tab_right.setBackground(resources.getDrawable(R.drawable.border_white_bottom))
        } else {
            tv_tab_left.setTextColor(resources.getColor(R.color.textColor_939AA9))
            tv_tab_right.setTextColor(resources.getColor(R.color.textcolor_333333))
            tv_tab_left.setBackground(resources.getDrawable(R.drawable.border_white_bottom))
            tv_tab_right.setBackground(resources.getDrawable(R.drawable.border_theme_bottom))
        }
        // Called from onPageSelected, the pager is already on this page, so this assignment does
        // not trigger another selection event.
        vp.currentItem = index
    }
    override fun initWidget() {
        super.initWidget()
        bindClickListeners()
        // With two pages, a limit of 2 keeps both fragments alive while switching.
        vp.offscreenPageLimit = 2
        vp.adapter = mPagerAdapter
        vp.currentItem = 0
        // The listener is added after currentItem is set to 0, so the initial selection does not
        // call back into switchTab.
        vp.addOnPageChangeListener(this)
    }
    /**
     * 选择还款计划类型，0001花生还款计划，0003资方还款计划
     */
    private var planType=""
    /**
     * Only onPageSelected is used; scroll state and offsets are ignored.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        switchTab(position)

    }

    /**
     * Rereads the flag here so a change stored while another screen was open takes effect as soon
     * as this screen returns.
     */
    override fun onResume() {
        super.onResume()
        LogUtils2.i("------sp1", SpUtils.getBooleanData("isNeedFaceRecognition",true).toString())
        needFaceRecognition=SpUtils.getBooleanData("isNeedFaceRecognition",true)
    }

}
