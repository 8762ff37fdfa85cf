/*
 * Drives the user-centre screen: login state with a masked phone number, four counters, an order
 * banner carousel, an owner-service panel with per-car service tiles and a scrolling message
 * banner, and a counsel car card. refreshData asks HomeUserModel for data when the page becomes
 * visible or is pulled to refresh. observerViewModel sends each ApiResponseState to a handler that
 * acts only when currentState is 2, while handleRefreshState closes the refresh header and shows
 * failure toasts. Login changes arrive over EventBus or a fragment result and pass through
 * updateLoginViews, which either shows the phone or clears cached data and resets every section.
 * currentCarIndex is shared by the car switcher and showOwnerServices, so a refresh keeps the
 * selected car while it still exists.
 */
package com.calratec.user.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.TextView

import cn.xiaoneng.uiapi.Ntalker

import com.blankj.utilcode.util.SizeUtils
import com.calratec.base.AppConfig
import com.calratec.base.tracker.PageTracker
import com.calratec.base.d.ImageLoader
import com.calratec.base.fragment.BaseFragment
import com.calratec.base.http.ApiUrls
import com.calratec.base.m.CollectionUtils
import com.calratec.base.m.StatusBarUtils
import com.calratec.base.m.PriceUtils
import com.calratec.base.m.ToastUtils
import com.calratec.base.m.LogUtils
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.base.widgets.refreshlayout.CommonHeader
import com.calratec.foundation.bean.ApplyIcbcResult
import com.calratec.foundation.bean.MineInfo
import com.calratec.foundation.bean.MyConsultBean
import com.calratec.foundation.bean.OrderBanner
import com.calratec.foundation.bean.OwnerService
import com.calratec.foundation.bean.User
import com.calratec.foundation.b.UserEvent
import com.calratec.foundation.j.UserInfoUtils
import com.calratec.foundation.router.RouterUtils
import com.calratec.user.R
import com.calratec.user.viewmodel.HomeUserModel
import com.calratec.user.widget.BannerView
import com.calratec.user.widget.OrderBannerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

import kotlinx.android.synthetic.main.fragmen_home_user.*

import org.greenrobot.eventbus.Subscribe

@Deprecated("")
class HomeUserFragment : BaseFragment() {
    /**
     * The CODE_* strings are compared with each car service item's carServiceCode and with the
     * type stamped onto flattened messages; they pick the tile, its icon and its click route.
     */
    companion object {
        const val RESULT_UPDATE_LOGIN = 96
        const val RESULT_APPLY_ICBC = 97

        /**
         * 还贷款
         */
        const val CODE_REPAY_LOANS = "100"

        /**
         * 检查规章
         */
        const val CODE_CHECK_REGULATIONS = "200"

        /**
         * 年检
         */
        const val CODE_YEARLY_CHECK = "300"

        /**
         * 保险
         */
        const val CODE_INSURANCE = "400"

        /**
         * 礼品
         */
        const val CODE_GIFT = "500"

        /**
         * Lives in the companion object, so one value is shared by every instance; onLazyInitView
         * sets it to true and nothing here resets it.
         */
        var mineFragmentAlreadyInitView = false    //  标记是否初始化过视图
    }

    override fun getLayoutId(): Int = R.layout.fragmen_home_user

    /**
     * 订单banner
     */
    private var orderBannerView: OrderBannerView? = null

    /**
     * 服务信息banner
     */
    private var serviceMessageView: BannerView? = null

    /**
     * 当前选择的车
     */
    private var currentCarIndex: Int = 0

    /**
     * Scoped to this fragment through ViewModelProviders.of(this) and created lazily, so the first
     * use in observerViewModel builds it.
     */
    private val viewModel: HomeUserModel by lazy {
        ViewModelProviders.of(this).get(HomeUserModel::class.java)
    }

    /**
     * Registers with EventBus so updateLoginViewsEvent receives UserEvent posts; onDestroy
     * unregisters, so the subscription covers the whole fragment lifetime, not just visibility.
     */
    override fun loadData(savedInstanceState: Bundle?, view: View?) {
        registerEventBus()
    }

    /**
     * The observers use the fragment as lifecycle owner, so LiveData delivers only while it is
     * started and drops them on destroy.
     */
    override fun initWidgets(savedInstanceState: Bundle?, view: View?) {
        initTopBar()
        setOnclickListener()
        initRefreshLayout()
        observerViewModel()
    }

    /**
     * Makes the top bar taller by the status bar height and pushes its content below it. Each call
     * adds AppConfig.statusBarHeight to the height again, which is why onSupportVisible calls it
     * only when paddingTop differs from that height.
     */
    private fun initTopBar() {
        rl_mine_top.layoutParams.height = rl_mine_top.layoutParams.height + AppConfig.statusBarHeight
        rl_mine_top.setPadding(0, AppConfig.statusBarHeight, 0, 0)
        rl_mine_top
                .setPaddingRelative(0, AppConfig.statusBarHeight, 0, 0)
    }

    /**
     * Pairs with registerEventBus in loadData.
     */
    override fun onDestroy() {
        unregisterEventBus()
        super.onDestroy()
    }

    /**
     * 处理订单信息
     */
    private fun showOrderBanners(list: List<OrderBanner>) {
        // An empty list collapses the order block, the same result as null data in
        // handleOrderBannerState.
        if (CollectionUtils.notEmpty(list)) {
            showOrderBlock()
            // The OrderBannerView wrapper is built once and reused; later data only replaces its
            // contents, and its item clicks go to jumpToBanner.
            if (orderBannerView == null) {
                orderBannerView = OrderBannerView(banner_mine_order, activity, object : OrderBannerView.OnBannerItemClickListener {
                    override fun onBannerItemClick(position: Int, banner: OrderBanner) {
                        jumpToBanner(banner)
                    }
                })
            }
            // Turning restarts after each data set; onSupportVisible and onSupportInvisible also
            // start and stop it.
            orderBannerView?.let {
                it.setData(list)
                it.startBannerTurning()
            }
        } else {
            hideOrderBlock()
        }
    }

    private fun jumpToBanner(banner: OrderBanner) {
        val redirectUrl: String = banner.redirectUrl
        // An empty redirectUrl makes the banner click do nothing.
        if (redirectUrl.length > 0) {
            RouterUtils.route2BrowserActivityNeedJudgeLoginStatus(banner.redirectUrl)
        }
    }

    /**
     * 订单banner处理
     */
    private fun handleOrderBannerState(orderState: ApiResponseState<List<OrderBanner>>?) {
        if (orderState != null) {
            // Only currentState 2 is handled here, and other states leave the block as it is; null
            // data counts as no orders.
            if (orderState.currentState == 2) {
                val list: List<OrderBanner>? = orderState.data
                if (list != null) {
                    showOrderBanners(list)
                } else {
                    hideOrderBlock()
                }
            }
        }
    }

    /**
     * Collapsed layout: arrow and card gone, a 14dp spacer shown in place of the yellow block.
     * showOrderBlock is the exact inverse with a 27dp spacer.
     */
    private fun hideOrderBlock() {
        iv_order_arrow.setVisibility(View.GONE)
        card_order.setVisibility(View.GONE)
        val params: ViewGroup.LayoutParams = view_order_block.getLayoutParams()
        params.height = SizeUtils.dp2px(14f)
        view_order_block.setLayoutParams(params)
        view_order_block.setVisibility(View.VISIBLE)
        view_yellow_block.setVisibility(View.GONE)
    }

    private fun showOrderBlock() {
        iv_order_arrow.setVisibility(View.VISIBLE)
        card_order.setVisibility(View.VISIBLE)
        val params: ViewGroup.LayoutParams = view_order_block.getLayoutParams()
        params.height = SizeUtils.dp2px(27f)
        view_order_block.setLayoutParams(params)
        // The fade-in runs every time order data arrives, not only the first time the block is
        // shown.
        playOrderAnimation()
        view_order_block.setVisibility(View.GONE)
        view_yellow_block.setVisibility(View.VISIBLE)
    }

    /**
     * Card and arrow fade from alpha 0 to 1 together over 600 ms on an accelerating curve, so they
     * start slowly and end fast.
     */
    private fun playOrderAnimation() {
        val animatorSet: AnimatorSet = AnimatorSet()
        val cardOrderAnimator: ObjectAnimator = ObjectAnimator.ofFloat(card_order, "alpha", 0f, 1f)
        val orderArrowAnimator: ObjectAnimator = ObjectAnimator.ofFloat(iv_order_arrow, "alpha", 0f, 1f)
        animatorSet.interpolator = AccelerateInterpolator()
        animatorSet.duration = 600
        animatorSet.playTogether(cardOrderAnimator, orderArrowAnimator)
        animatorSet.start()
    }

    /**
     * 初始化刷新view
     */
    private fun initRefreshLayout() {
        // Uses the shared CommonHeader, with over-scroll dragging turned off.
        refresh_layout_home_mine.setRefreshHeader(CommonHeader(activity))
        refresh_layout_home_mine.setEnableOverScrollDrag(false)
        refresh_layout_home_mine.setOnRefreshListener(
                object : OnRefreshListener {
                    override fun onRefresh(it: RefreshLayout) {
                        //刷新逻辑
                        if (UserInfoUtils.isLogined()) {
                            refreshData()
                        } else {
                            it.finishRefresh()
                        }
                    }
                }
        )
    }

    /**
     * 刷新接口调用
     */
    private fun refreshData() {
        // The login guard is repeated because onSupportVisible also calls this method. Each fetch
        // answers through its own LiveData, which observerViewModel observes.
        if (!UserInfoUtils.isLogined()) {
            return
        }
        viewModel.fetchNumCounselInfo()
        viewModel.fetchOrderBannerInfo()
        viewModel.fetchOwnerServiceInfo()
        viewModel.fetchHasUnreadMsg()
    }

    /**
     * Every view here uses the fragment itself as listener, so clicks reach handleClick and are
     * told apart by id; a view added here needs a matching branch there.
     */
    private fun setOnclickListener() {
        iv_setting.setOnClickListener(this)
        iv_message_list.setOnClickListener(this)
        ll_home_mine_user_info.setOnClickListener(this)
        cl_order.setOnClickListener(this)
        cl_follow.setOnClickListener(this)
        cl_coupon.setOnClickListener(this)
        cl_lease_back_order.setOnClickListener(this)
        tv_counsel_more.setOnClickListener(this)
        rl_online_customer_service.setOnClickListener(this)
        rl_feed_back.setOnClickListener(this)
        rl_package_location.setOnClickListener(this)
        rl_common_questions.setOnClickListener(this)
        rl_about_peanut.setOnClickListener(this)
        rl_insurance_mall.setOnClickListener(this)
        rl_apply_icbc.setOnClickListener(this)
        tv_your_counselor.setOnClickListener(this)
    }

    /**
     * No User object is at hand here, so updateLoginViews(null) takes the state from
     * UserInfoUtils.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        mineFragmentAlreadyInitView = true
        updateLoginViews(null)
    }

    /**
     * On each return to this page it sets the status bar text colour, resumes both banners,
     * re-applies the top bar if needed, logs a page visit and fetches the data again.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        // 设置状态栏文字颜色
        StatusBarUtils.setStatusTextColor(true, activity)
        orderBannerView?.startBannerTurning()
        serviceMessageView?.startBannerTurning()

        //页面可见时，顶部padding与状态栏高度不一致则重新设置
        if (rl_mine_top != null) {
            // The padding check keeps initTopBar from stacking extra height on every visit.
            if (rl_mine_top!!.paddingTop != AppConfig.statusBarHeight) {
                initTopBar()
            }
        }

        //页面可见埋点
        PageTracker.writePageActivity("首页我的可见")

        //数据刷新
        refreshData()
    }

    /**
     * Pauses auto-turning of both banners while the page is hidden; a banner that was never built
     * is skipped.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        orderBannerView?.stopBannerTurning()
        serviceMessageView?.stopBannerTurning()
    }


    /**
     * Routes by view id. The order and lease-back pages append "&token=" plus the user token to
     * their url, while package location appends the bare token. Feedback, common questions, about
     * and counselor use the plain route calls. The user-info row acts only when logged out and
     * then opens login.
     */
    override fun handleClick(v: View?) {
        super.handleClick(v)
        when (v?.id) {
            R.id.iv_setting -> {
                RouterUtils.route2FragmentByContainerActvity("/hshc_user/mine_setting_fragment")
            }
            R.id.iv_message_list -> {
                RouterUtils.route2ActivityNeedJudgeLoginStatus("/hshc_user/message_center_activity")
            }
            R.id.cl_order -> {
                RouterUtils.route2BrowserActivityNeedJudgeLoginStatus(ApiUrls.ORDER_LIST_URL + "&token=" + UserInfoUtils.getUserToken())
            }
            R.id.cl_lease_back_order -> {
                //跳转全部腾租
                RouterUtils.route2BrowserActivityNeedJudgeLoginStatus(ApiUrls.LEASE_BACK_ORDER_URL + "&token=" + UserInfoUtils.getUserToken())
            }
            R.id.cl_coupon -> {
                RouterUtils.route2ActivityNeedJudgeLoginStatus("/hshc_user/my_coupon_activity")
            }
            R.id.cl_follow -> {
                RouterUtils.route2ActivityNeedJudgeLoginStatus("/hshc_user/my_follow_list_activity")
            }
            R.id.rl_online_customer_service -> {
                openCustomerService()
            }
            R.id.rl_feed_back -> {
                RouterUtils.route2Activity("/hshc_user/feed_back_activity")
            }
            R.id.rl_package_location -> {
                RouterUtils.route2BrowserActivityNeedJudgeLoginStatus(ApiUrls.PACKAGE_LOCATION_URL + UserInfoUtils.getUserToken())
            }
            R.id.rl_common_questions -> {
                RouterUtils.route2BrowserActivity(ApiUrls.COMMON_QUESTIONS_URL)
            }
            R.id.rl_about_peanut -> {
                RouterUtils.route2BrowserActivity(ApiUrls.ABOUT_US_URL)
            }
            R.id.rl_insurance_mall -> {
                val parmas = HashMap<String, String>()
                parmas.put("orderId", "SO200423100004")
                parmas.put("token", UserInfoUtils.getUserToken())
                parmas.put("businessType", "authenticate")
            }
            R.id.rl_apply_icbc -> {
                applyIcbc()
            }
            R.id.ll_home_mine_user_info -> {
                if (!UserInfoUtils.isLogined()) {
                    RouterUtils.route2Activity("/hshc_user/login_activity")
                }
            }
            R.id.tv_counsel_more -> {
                RouterUtils.route2ActivityNeedJudgeLoginStatus("/hshc_user/my_consult_activity")
            }
            R.id.tv_your_counselor -> {
                RouterUtils.route2Activity("/hshc_user/my_adviser_activity")
            }
        }
    }

    /**
     * A logged-out user goes to login; otherwise the result comes back through applyIcbcResult,
     * where the observer routes on its status.
     */
    private fun applyIcbc() {
        if (UserInfoUtils.isLogined()) {
            viewModel.fetchApplyIcbcResult()
        } else {
            RouterUtils.route2Activity("/hshc_user/login_activity")
        }
    }

    /**
     * Three cases. A User from an event shows its phone. No User but a stored login shows the
     * stored phone. No login clears the view model's cached API data and resets every section to
     * the logged-out look. onLazyInitView and onFragmentResult pass null.
     */
    fun updateLoginViews(user: User?) {
        if (user != null) {
            tv_home_mine_click_login.setVisibility(View.GONE)
            ll_home_mine_user_phone.setVisibility(View.VISIBLE)
            maskPhoneNumber(user.phone)
        } else if (UserInfoUtils.isLogined()) {
            tv_home_mine_click_login.setVisibility(View.GONE)
            ll_home_mine_user_phone.setVisibility(View.VISIBLE)
            maskPhoneNumber(null)
        } else {
            clearApiCache()
            showLoggedOutState()
        }
    }

    private fun clearApiCache() {
        viewModel.clearCacheApiData()
    }

    /**
     * The counters show "- -" here because resetCount checks login, which is false on this path;
     * the order block, owner services, counsel area and unread dot are cleared as well.
     */
    private fun showLoggedOutState() {
        tv_home_mine_click_login.setVisibility(View.VISIBLE)
        ll_home_mine_user_phone.setVisibility(View.GONE)
        resetCount(tv_mine_follow_count)
        resetCount(tv_mine_coupon_count)
        resetCount(tv_mine_order_count)
        resetCount(tv_mine_lease_back_order_count)
        hideOrderBlock()
        resetOwnerViews()
        hideCounsel()
        updateMessageIcon(false)
        layout_no_counsel_record.setVisibility(View.VISIBLE)
        layout_has_counsel.setVisibility(View.GONE)
    }

    /**
     * Needs more than 8 characters; characters 3 to 6 become '*', so 13812345678 becomes
     * 138****5678. Shorter or empty input blanks the text. With phone null the stored number is
     * used, and if that is also null the method returns and the old text stays.
     */
    private fun maskPhoneNumber(phone: String?) {
        val tphone: String
        if (phone == null) {
            val phoneNumber: String? = UserInfoUtils.getPhoneNumber()
            tphone = if (phoneNumber != null) {
                phoneNumber
            } else return
        } else {
            tphone = phone
        }
        if (!TextUtils.isEmpty(tphone) && tphone!!.length > 8) {
            val charArray: CharArray = tphone!!.toCharArray()
            for (i in 3..6) {
                charArray[i] = '*'
            }
            val newPhone: String = String(charArray)
            tv_home_mine_mobile_number.setText(newPhone)
        } else {
            tv_home_mine_mobile_number.setText("")
        }
    }


    /**
     * Shared by three data streams: states 3 and 4 close the pull-to-refresh header if it is open,
     * state 5 toasts failMsg, and other states do nothing. Any single stream can close the header,
     * so it may close before the other streams report.
     */
    private fun handleRefreshState(state: ApiResponseState<*>?) {
        if(state == null) {
            return
        }
        when (state.currentState) {
            3 -> {
                if (refresh_layout_home_mine.state.isOpening) {
                    refresh_layout_home_mine
                            .finishRefresh()
                }
            }
            4 -> {
                if (refresh_layout_home_mine.state.isOpening) {
                    refresh_layout_home_mine
                            .finishRefresh()
                }
            }
            5 -> {
                ToastUtils.showShortToast(state.failMsg)
            }
        }
    }

    /**
     * 用户中心信息观测实现
     */
    private fun observerViewModel() {
        // Each data stream first runs handleRefreshState, then its own handler. The unread-message
        // stream skips refresh handling and reads data whatever the state, and applyIcbcResult
        // uses the base handleApiResponseState instead.
        viewModel.userInfo.observe(this, Observer<ApiResponseState<MineInfo>> {
            handleRefreshState(it)
            handleMineInfo(it)
        })
        viewModel.orderBanner.observe(this, Observer<ApiResponseState<List<OrderBanner>>> {
            handleRefreshState(it)
            handleOrderBannerState(it)
        })
        viewModel.ownerService.observe(this, Observer<ApiResponseState<List<OwnerService>>> {
            handleRefreshState(it)
            handleOwnerServiceState(it)
        })

        viewModel.unReadMsg.observe(this, Observer<ApiResponseState<Boolean>> {
            updateMessageIcon(it?.data)
        })

        // Acts on state 2 only. Status "97" opens the apply screen with needHandleIdValidDate
        // true, "98" opens it with no extras, "99" opens ID card verification and "05" the card
        // screen. A null or any other status does nothing.
        viewModel.applyIcbcResult.observe(this, Observer<ApiResponseState<ApplyIcbcResult>> {
            handleApiResponseState(it)
            if (it != null && it.currentState == 2) {
                val data: ApplyIcbcResult? = it.data
                val status: String? = data?.status
                if (status != null) {
                    when (status) {
                        "97" -> {
                            val bundle = Bundle()
                            bundle.putBoolean("needHandleIdValidDate", true)
                            RouterUtils.route2Activity("/hshc_user/apply_icbc_activity", bundle)
                        }
                        "98" -> RouterUtils.route2Activity("/hshc_user/apply_icbc_activity")
                        "99" -> RouterUtils.route2Activity("/hshc_user/idcard_verification_activity")
                        "05" -> RouterUtils.route2Activity("/hshc_user/icbc_card_activity")
                    }
                }
            }
        })

    }

    /**
     * A null value leaves the current icon unchanged; true shows the bell with a dot.
     */
    private fun updateMessageIcon(b: Boolean?) {
        if(b != null) {
            if(b) {
                iv_message_list.setImageDrawable(resources.getDrawable(R.drawable.bell_dot))
            } else {
                iv_message_list.setImageDrawable(resources.getDrawable(R.drawable.bell))
            }
        }
    }

    /**
     * An empty list hides the panel and rebinds the tiles to the not-bought toast. With two or
     * more cars, the index label and the next arrow appear, and the arrow cycles through the
     * captured list via nextCarIndex.
     */
    private fun showOwnerServices(services: List<OwnerService>) {
        if (services.isEmpty()) {
            hideOwnerService()
            resetOwnerViews()
            return
        } else {
            showOwnerService()

            tv_car_num.setVisibility(View.VISIBLE)
            if (services.size > 1) {
                tv_car_index.setVisibility(View.VISIBLE)
                iv_next_car.setVisibility(View.VISIBLE)
                iv_next_car.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showCarService(nextCarIndex(services), services)
                    }
                })
            }
            // Keeps the selected car across refreshes but falls back to the first when the list
            // has shrunk: index 2 with a new list of 2 cars becomes 0.
            if (currentCarIndex >= services.size) {
                currentCarIndex = 0
            }
            showCarService(currentCarIndex, services)
        }
    }

    private fun hideOwnerService() {
        owner_service_container.setVisibility(View.GONE)
    }

    private fun showOwnerService() {
        owner_service_container.setVisibility(View.VISIBLE)
    }

    /**
     * Wraps around: with 3 cars, index 0 goes to 1, 1 goes to 2 and 2 goes back to 0. It also
     * stores the result in currentCarIndex, so the next refresh keeps this car.
     */
    private fun nextCarIndex(services: List<OwnerService>): Int {
        if ((services.size - 1) > currentCarIndex) {
            currentCarIndex += 1
        } else {
            currentCarIndex = 0
        }
        LogUtils.e("currentCarIndex: ${currentCarIndex}")
        return currentCarIndex;
    }

    /**
     * Renders one car: flattens every service item's messages into one list, binds the tile clicks
     * to this car, formats the plate, updates the tile icons and the position label, then starts a
     * message banner if any message exists.
     */
    private fun showCarService(index: Int, services: List<OwnerService>) {
        val item = services.get(index)
        //消息列表，与右箭头点击监听共享
        val messageList = AtomicReference<MutableList<OwnerService.CarServiceItemList.MassageList>?>(ArrayList<OwnerService.CarServiceItemList.MassageList>())
        // Computed once per car and passed to every message click and to the arrow listener.
        val defaultText: String = getDefaultText(item)
        for (carService: OwnerService.CarServiceItemList in item.carServiceItemList) {
            //构建消息列表
            val massageList: MutableList<OwnerService.CarServiceItemList.MassageList>? = carService.massageList
            if (massageList != null) {
                for (oMassageList: OwnerService.CarServiceItemList.MassageList in massageList) {
                    // Each message is changed in place to carry its parent service's code, jump
                    // type and url (null becomes "") plus the car's order and plate numbers, so
                    // handleMessageClick can route a message without its parent item.
                    oMassageList.type = carService.carServiceCode
                    oMassageList.jumpType = carService.type
                    oMassageList.url = if (carService.url == null) "" else carService.url
                    oMassageList.finOrderNo = item.finOrderNo
                    oMassageList.licenseNo = item.licenseNo
                    messageList.get()!!.add(oMassageList)
                }
            }
        }
        //设置点击事件
        setupServiceClicks(item)
        //处理车牌号
        val licenceNo: String? = item.licenseNo
        // A plate longer than 3 characters gets '·' inserted after its second character, so
        // AB12345 shows as AB·12345; shorter or empty plates are shown unchanged.
        if (!TextUtils.isEmpty(licenceNo) && licenceNo!!.length > 3) {
            val charArray: CharArray = licenceNo.toMutableList().apply {
                add(2, '·')
            }.toCharArray()
            tv_car_num.text = charArray.joinToString("")
        } else {
            tv_car_num.text = licenceNo
        }

        //更新状态icon
        updateServiceIcons(item)
        //多车车辆显示时，更新车辆index
        if (services.size > 1) {
            // Shows the 1-based position in grey and the total smaller and lighter, so index 0 of
            // 3 cars reads 1/3.
            tv_car_index.text = Html.fromHtml("<font color='#666666'>${index + 1}</font><font color='#d8d8d8'><small>/${services.size}</small></font>")
        }
        //消息滚动
        if (messageList.get()!!.size > 0) {
            card_message_container.setVisibility(View.VISIBLE)
            iv_message_right_arrow.setVisibility(View.VISIBLE)
            // A new BannerView replaces serviceMessageView on every car switch or refresh that has
            // messages.
            serviceMessageView = BannerView(clb_service_message, activity, object : BannerView.OnBannerItemClickListener {
                override fun onBannerItemClick(position: Int, massageList: OwnerService.CarServiceItemList.MassageList?) {
                    handleMessageClick(massageList, defaultText)
                }
            })
            serviceMessageView?.run {
                //当前滚动到的消息位置
                val messageCurrentIndex = AtomicReference<Int?>(0)
                this.setOnPageScrolledListener(PageScrollListener(messageCurrentIndex))
                iv_message_right_arrow.setOnClickListener(OwnerServiceMessageClickListener(messageCurrentIndex, this@HomeUserFragment, messageList, defaultText))
                setData(messageList.get())
                startBannerTurning()
            }
        } else {
            card_message_container.setVisibility(View.GONE)
        }

    }

    /**
     * 设置各类服务的点击事件
     */
    private fun setupServiceClicks(carService: OwnerService) {
        // The listeners capture this car's OwnerService, so the tiles act for the car shown when
        // they were bound. Each car switch rebinds them, and resetOwnerViews replaces them with
        // the not-bought toast.
        rl_repay_loans.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                handleRepayLoans(carService)
            }
        })
        rl_check_regulations.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openUrl(getServiceUrl(CODE_CHECK_REGULATIONS, carService), getDefaultText(carService))
            }
        })
        rl_yearly_check.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openUrl(getServiceUrl(CODE_YEARLY_CHECK, carService), getDefaultText(carService))
            }
        })
        rl_insurance.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openUrl(getServiceUrl(CODE_INSURANCE, carService), getDefaultText(carService))
            }
        })
        rl_gift.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openUrl(getServiceUrl(CODE_GIFT, carService), getDefaultText(carService))
            }
        })
    }

    /**
     * 处理还贷款点击
     */
    private fun handleRepayLoans(carService: OwnerService) {
        // Looks up the first item with CODE_REPAY_LOANS, and a missing item defaults to type 1.
        // Type 1 opens the native loan screen only when finOrderNo and licenseNo are both
        // non-empty, else nothing happens; any other type opens the item's url. The bundle key is
        // spelled "licenceNo" while the field is licenseNo.
        carService.carServiceItemList.find { it.carServiceCode == CODE_REPAY_LOANS }.apply {
            val type: Int = this?.type ?: 1
            val url: String = if (this != null) this.url else ""
            if (type == 1) {
                val finOrderNo: String = carService.finOrderNo;
                if (finOrderNo.length > 0) {
                    val licenseNo: String = carService.licenseNo;
                    if (licenseNo.length > 0) {
                        val bundle: Bundle = Bundle()
                        bundle.putString("finOrderNo", carService.finOrderNo)
                        bundle.putString("licenceNo", carService.licenseNo)
                        RouterUtils.route2Activity("/hshc_user/current_term_loan_activity", bundle)
                    }
                }
            } else {
                openUrl(url, "")
            }
        }
    }

    /**
     * 获取对应服务的链接
     */
    private fun getServiceUrl(serviceCode: String, carService: OwnerService): String {
        // Returns the url of the first item whose code matches, or "" when the car has no such
        // service; the return inside apply exits getServiceUrl itself.
        carService.carServiceItemList.find {
            it.carServiceCode == serviceCode
        }.apply {
            return if (this != null) this.url else ""
        }
    }

    /**
     * 根据是否需要提醒，更新service的icon
     */
    private fun updateServiceIcons(carService: OwnerService) {
        // Codes other than the five constants are ignored. A tile whose code does not appear for
        // this car keeps the icon it showed before.
        carService.carServiceItemList.forEach {
            when (it.carServiceCode) {
                CODE_REPAY_LOANS -> {
                    if (it.isNeedCheck) {
                        iv_repay_loans.setImageResource(R.drawable.repay_loans_dot)
                    } else {
                        iv_repay_loans.setImageResource(R.drawable.repay_loans)
                    }
                }
                CODE_CHECK_REGULATIONS -> {
                    if (it.isNeedCheck) {
                        iv_check_regulations.setImageResource(R.drawable.check_regulations_dot)
                    } else {
                        iv_check_regulations.setImageResource(R.drawable.check_regulations)
                    }
                }
                CODE_YEARLY_CHECK -> {
                    if (it.isNeedCheck) {
                        iv_yearly_check.setImageResource(R.drawable.check_dot)
                    } else {
                        iv_yearly_check.setImageResource(R.drawable.check)
                    }
                }
                CODE_INSURANCE -> {
                    if (it.isNeedCheck) {
                        iv_insurance.setImageResource(R.drawable.insurance_dot)
                    } else {
                        iv_insurance.setImageResource(R.drawable.insurance)
                    }
                }
                CODE_GIFT -> {
                    if (it.isNeedCheck) {
                        iv_gift.setImageResource(R.drawable.gift_dot)
                    } else {
                        iv_gift.setImageResource(R.drawable.gift)
                    }
                }
            }
        }
    }

    /**
     * Only repay-loan messages with jumpType 1 open a native screen. For the other four codes,
     * jumpType 1 means no action and any other value opens the message's url. Null messages and
     * unknown codes are ignored.
     */
    internal fun handleMessageClick(massageList: OwnerService.CarServiceItemList.MassageList?, defaultText: String) {
        massageList?.run {
            when (this.type) {
                CODE_REPAY_LOANS -> {
                    if (jumpType == 1) {
                        openLoanActivity(this)
                    } else {
                        openUrl(this.url, defaultText)
                    }
                }
                CODE_CHECK_REGULATIONS -> {
                    if (jumpType != 1) {
                        openUrl(this.url, defaultText)
                    }
                }
                CODE_YEARLY_CHECK -> {
                    if (jumpType != 1) {
                        openUrl(this.url, defaultText)
                    }
                }
                CODE_INSURANCE -> {
                    if (jumpType != 1) {
                        openUrl(this.url, defaultText)
                    }
                }
                CODE_GIFT -> {
                    if (jumpType != 1) {
                        openUrl(this.url, defaultText)
                    }
                }
            }
        }
    }

    /**
     * Same guard as handleRepayLoans, but it reads the order and plate numbers stamped onto the
     * message in showCarService.
     */
    private fun openLoanActivity(massageList: OwnerService.CarServiceItemList.MassageList) {
        val finOrderNo: String = massageList.finOrderNo;
        if (finOrderNo.length > 0) {
            val licenseNo: String = massageList.licenseNo;
            if (licenseNo.length > 0) {
                val bundle: Bundle = Bundle()
                bundle.putString("finOrderNo", massageList.finOrderNo)
                bundle.putString("licenceNo", massageList.licenseNo)
                RouterUtils.route2Activity("/hshc_user/current_term_loan_activity", bundle)
            }
        }
    }

    /**
     * passThrough returns url as given, so the browser opens exactly that url.
     */
    private fun openUrl(url: String, defaultText: String) {
        RouterUtils.route2BrowserActivity(passThrough(url, defaultText))
    }

    /**
     * Ignores every state but 2. Null data resets the panel, and any list, even an empty one, goes
     * to showOwnerServices.
     */
    private fun handleOwnerServiceState(ownerServiceState: ApiResponseState<List<OwnerService>>?) {
        if (ownerServiceState == null || ownerServiceState.currentState != 2) {
            return
        }
        val services: List<OwnerService>? = ownerServiceState.data
        if (services != null) {
            showOwnerServices(services)
        } else {
            resetOwnerViews()
        }
    }

    /**
     * 重置业主服务区域view
     */
    private fun resetOwnerViews() {
        // Hides the car number, index, next arrow, message card and the whole panel, then rebinds
        // all five tiles to the not-bought toast, replacing any car-specific listeners.
        tv_car_num.setVisibility(View.GONE)
        tv_car_index.setVisibility(View.GONE)
        iv_next_car.setVisibility(View.GONE)
        //隐藏消息
        card_message_container.setVisibility(View.GONE)

        //隐藏业主服务区域
        owner_service_container.setVisibility(View.GONE)

        //点击各服务时提示未购买
        rl_repay_loans.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showNotBoughtToast()
            }
        })
        rl_check_regulations.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showNotBoughtToast()
            }
        })
        rl_yearly_check.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showNotBoughtToast()
            }
        })
        rl_insurance.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showNotBoughtToast()
            }
        })
        rl_gift.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showNotBoughtToast()
            }
        })
    }

    private fun showNotBoughtToast() {
        ToastUtils.showShortToast(getString(R.string.cant_use_if_not_buy))
    }

    /**
     * Ignores every state but 2. Each counter shows its number when above 0, otherwise
     * resetCount's "0" or "- -". A null payload resets only the four counters and leaves the
     * counsel area and apply row as they were.
     */
    private fun handleMineInfo(userInfoState: ApiResponseState<MineInfo>?) {
        if (userInfoState == null || userInfoState.currentState != 2) {
            return
        }
        val mineInfo: MineInfo? = userInfoState.data
        if (mineInfo == null) {
            resetCount(tv_mine_follow_count)
            resetCount(tv_mine_coupon_count)
            resetCount(tv_mine_order_count)
            resetCount(tv_mine_lease_back_order_count)
            return
        }
        mineInfo.apply {
            //关注
            if (subscribeCount > 0) {
                setCount(tv_mine_follow_count, subscribeCount.toString())
            } else {
                resetCount(tv_mine_follow_count)
            }

            //优惠券
            if (couponCount > 0) {
                setCount(tv_mine_coupon_count, couponCount.toString())
            } else {
                resetCount(tv_mine_coupon_count)
            }

            //全部租单
            if (orderCount > 0) {
                setCount(tv_mine_order_count, orderCount.toString())
            } else {
                resetCount(tv_mine_order_count)
            }

            //全部腾租
            if (leaseBackOrderCount > 0) {
                setCount(tv_mine_lease_back_order_count, leaseBackOrderCount.toString())
            } else {
                resetCount(tv_mine_lease_back_order_count)
            }

            //我的顾问
            if (vehicleInfo != null) {
                // The counsel card area is rebuilt each time: old cards are removed before the
                // single vehicleInfo card is added, so repeated updates never stack cards.
                showCounsel()
                if (showSale) {
                    showYourCounselor()
                } else {
                    hideYourCounselor()
                }
                layout_no_counsel_record.setVisibility(View.GONE)
                layout_has_counsel.setVisibility(View.VISIBLE)
                clearCounselCars()
                vehicleInfo?.run {
                    addCounselCar(this)
                }
            } else {
                hideCounsel()
                layout_no_counsel_record.setVisibility(View.VISIBLE)
                layout_has_counsel.setVisibility(View.GONE)
                clearCounselCars()
            }

            //申请工行信用卡
            if (isShowApplyBankCard || AppConfig.isDebug) {
                // The apply row is shown when isShowApplyBankCard is set or when AppConfig.isDebug
                // is true.
                rl_apply_icbc.setVisibility(View.VISIBLE)
            } else {
                rl_apply_icbc.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Picks one of two layouts. Second-hand cars show province, registration year, mileage and a
     * down payment via formatPrice; others show guide price, down payment with its unit and
     * monthly rent. Brand and series are joined with trailing spaces and empty parts dropped, so
     * brand X with no series gives "X ". Tapping the card goes to FocusItemClickListener.
     */
    private fun addCounselCar(items: MyConsultBean.Focus) {
        var view: View
        if (items.isSecondHand) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_sh_counsult_car, null)
            ImageLoader.getRequest().display(activity, view.findViewById(R.id.iv_image_new_car), if (TextUtils.isEmpty(items.hshcUrl)) "" else items.hshcUrl)
            setViewText(view, R.id.tv_brand_series_new_car, "${if (TextUtils.isEmpty(items.brandName)) "" else items.brandName + " "}${if (TextUtils.isEmpty(items.carSeriesName)) "" else items.carSeriesName + " "}")
            setViewText(view, R.id.tv_model_new_car, if (TextUtils.isEmpty(items.vehicleModelName)) "" else items.vehicleModelName)
            setViewText(view, R.id.tv_loc, items.carProvince)
            setViewText(view, R.id.tv_date, "${PriceUtils.checkMillis(items.initRegistDate.time, PriceUtils.DATE_FORMAT_YEAR)}年")
            setViewText(view, R.id.tv_mile, "${PriceUtils.getTenThousandsPrice1(items.km.toDouble())}万公里")
            setViewText(view, R.id.tv_downpayment_new_car, "首付${formatPrice(items.firstPayment)}")


        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_common_counslut_car, null)
            ImageLoader.getRequest().display(activity, view.findViewById(R.id.iv_image_new_car), if (TextUtils.isEmpty(items.focusImage)) "" else items.focusImage)
            setViewText(view, R.id.tv_brand_series_new_car, "${if (TextUtils.isEmpty(items.brandName)) "" else items.brandName + " "}${if (TextUtils.isEmpty(items.seriesName)) "" else items.seriesName + " "}")
            setViewText(view, R.id.tv_model_new_car, if (TextUtils.isEmpty(items.modelName)) "" else items.modelName)
            setViewText(view, R.id.tv_guide_price_new_car, "厂商指导价${PriceUtils.getPrice(items.price.toDouble())}${items.priceUnit}")
            setViewText(view, R.id.tv_downpayment_new_car, "首付${PriceUtils.getPrice(items.firstPayment.toDouble())}${items.firstPaymentUnit}")
            setViewText(view, R.id.tv_monthly_payment_new_car, "月租${items.monthlyRepayments.toString()}元")
        }

        view.setOnClickListener(FocusItemClickListener(items))
        fl_appointment_car.addView(view)
    }

    /**
     * Values of 10000 or more go through PriceUtils.getTenThousandsPrice with a 万 suffix; smaller
     * values show as whole yuan, so 8000 gives "8000元".
     */
    private fun formatPrice(items: Int): String {
        if (items >= 10000) {
            return "${PriceUtils.getTenThousandsPrice(items.toDouble())}万"
        } else {
            return "${items.toString()}元"
        }
    }

    /**
     * The cast is unchecked, so it throws if the id is missing from the view or is not a TextView.
     */
    private fun setViewText(v: View, id: Int, text: String?) {
        val textView: TextView = v.findViewById<View>(id) as TextView
        textView.setText(text)
    }

    private fun clearCounselCars() {
        if (fl_appointment_car.childCount > 0) {
            fl_appointment_car.removeAllViews()
        }
    }

    /**
     * Returns without change when the fragment has no activity. Otherwise it shows "0" when logged
     * in and "- -" when logged out.
     */
    private fun resetCount(countTv: TextView?) {
        if (countTv == null || activity == null) {
            return
        }
        if (UserInfoUtils.isLogined()) {
            countTv.text = "0"
        } else {
            countTv.text = "- -"
        }
    }

    private fun setCount(countTv: TextView?, count: String) {
        if (countTv == null) {
            return
        }
        countTv.text = count
    }

    private fun hideCounsel() {
        counsel_container.setVisibility(View.GONE)
    }

    private fun showCounsel() {
        counsel_container.setVisibility(View.VISIBLE)
    }

    private fun hideYourCounselor() {
        tv_your_counselor.setVisibility(View.GONE)
    }

    private fun showYourCounselor() {
        tv_your_counselor.setVisibility(View.VISIBLE)
    }

    /**
     * Opens the Ntalker chat screen from the host activity.
     */
    private fun openCustomerService() {
        Ntalker.getBaseInstance().startChat(activity, "YOUR_NTALKER_SETTING_ID", "", null)
    }

    /**
     * EventBus delivers on the posting thread by default, and this handler touches views, so
     * UserEvent has to be posted on the main thread. A user is logged into Ntalker under its uid,
     * a null user is logged out, and then the views are updated.
     */
    @Subscribe
    fun updateLoginViewsEvent(userEvent: UserEvent) {
        if (userEvent.user != null) {
            Ntalker.getBaseInstance().login(userEvent.user!!.uid.toString(), "", 0)
        } else {
            Ntalker.getBaseInstance().logout()
        }
        updateLoginViews(userEvent.user)
    }

    /**
     * Only RESULT_UPDATE_LOGIN triggers a re-check; updateLoginViews(null) then reads the login
     * state from UserInfoUtils.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == RESULT_UPDATE_LOGIN) {
            updateLoginViews(null)
        }
    }

    private fun passThrough(url: String, defaultText: String): String {
        return url
    }

    private fun getDefaultText(carService: OwnerService): String {
        return ""
    }
}
