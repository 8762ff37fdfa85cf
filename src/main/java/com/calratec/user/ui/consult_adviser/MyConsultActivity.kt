/*
 * Lists the user's consultations and links to the adviser page. initData requests the list from
 * MyConsultModel and observes the response. Each success builds a fresh adapter, chooses where the
 * sales footer goes, and sets the data. Failures show a retry view, and retry requests the list
 * again. Tapping a row routes to the car detail page.
 */
package com.calratec.user.ui.consult_adviser

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.utils.ListUtils as CollectionUtils
import com.calratec.base.utils.ScreenUtils
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.foundation.bean.MyConsultBean
import com.calratec.foundation.router.RouterUtils
import com.calratec.user.R
import com.calratec.user.adapter.MyConsultAdapter
import com.calratec.user.viewmodel.MyConsultModel
import kotlinx.android.synthetic.main.activity_my_consult.*

// 我的咨询-列表
@Route(path = "/hshc_user/my_consult_activity")
class MyConsultActivity : BaseNavigationActivity() {

    private val viewModel by lazy { ViewModelProviders.of(this).get(MyConsultModel::class.java) }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_consult
    }

    override fun initWidget() {
        setToolBarTitle("我的咨询")
        // The listener holds no state, so one shared instance serves every click.
        tvMyAdviser.setOnClickListener(AdviserEntryClickListener.instance)
    }

    override fun initData() {
        viewModel.getMyConsultList()
        mStateView.setOnRetryClickListener {
            viewModel.getMyConsultList()
        }
        observeConsults()
    }

    /**
     * 我的咨询列表
     */
    private fun observeConsults() {
        val consultObserver = Observer<ApiResponseState<MyConsultBean>> {
            handleResponseStateQuiet(it)
            when (it?.currentState) {
                ApiResponseState.STATE_SUCCESS -> {
                    showConsults(it?.data)
                }
                ApiResponseState.STATE_FAIL_MESSAGE, ApiResponseState.STATE_FAIL -> {
                    mStateView.showRetry()
                }
            }
        }
        viewModel.myConsultData.observe(this, consultObserver)
    }

    private fun showConsults(bean: MyConsultBean?) {
        val consultList = bean?.focusList
        val isShowSale = bean?.isShowSale
        val listSize = consultList?.size
        val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        val screenHeight = ScreenUtils.getScreenHeight(this)
        // The 116dp toolbar and 42dp footer heights, together with 99dp per row, are fixed
        // estimates that the footer placement depends on.
        val toolBarHeight = ScreenUtils.dip2px(this, 116f)
        val footerHeight = ScreenUtils.dip2px(this, 42f)

        // A new adapter is built on every success, so a footer appended by an earlier response
        // does not carry over.
        val consultAdapter = MyConsultAdapter()
        rvConsultList.layoutManager = LinearLayoutManager(this)
        rvConsultList.adapter = consultAdapter
        consultAdapter.onItemClickListener = FocusItemClickListener(consultAdapter)

        // Footer is shown in the page when the list fits on screen, otherwise appended to the list
        if (screenHeight - statusBarHeight - footerHeight - toolBarHeight
                > if (listSize != null) ScreenUtils.dip2px(this, listSize * 99f) else 0) {
            // This branch runs when the estimated rows fit on screen. For example, with a 2000px
            // screen, a 60px status bar and density 3, the space is 2000-60-126-348=1466px. Four
            // rows take 1188px, so the page footer is used, while five rows take 1485px, so the
            // footer is appended to the list. A null list counts as 0px.
            if (isShowSale == true) {
                llFooter.visibility = View.VISIBLE
            } else {
                llFooter.visibility = View.GONE
            }
        } else {
            llFooter.visibility = View.GONE
            if (isShowSale == true) {
                // The footer is only appended when isShowSale is true, and the page footer stays
                // hidden in this branch.
                consultAdapter.addFooterView(View.inflate(this, R.layout.layout_footer_my_consult, null))
            }
        }
        // The data is set after the footer decision, so the appended footer follows the rows.
        consultAdapter.setNewData(consultList)
    }

    internal class FocusItemClickListener(private val consultAdapter: MyConsultAdapter) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            // The empty-data check guards getItem before the position is used.
            if (CollectionUtils.notEmpty(consultAdapter.data)) {
                val focusBean = consultAdapter.getItem(i) as MyConsultBean.Focus?
                if (focusBean?.id != null) {
                    val carInfoBean = consultAdapter.getItem(i) as MyConsultBean.Focus?
                    if (carInfoBean != null) {
                        // Tapping a second-hand item does nothing, and only items with a non-null
                        // id reach this point.
                        if (!carInfoBean.isSecondHand) {
                            RouterUtils.route2CarDetailActivity(carInfoBean.id.toString(),carInfoBean.modelCode,carInfoBean.capitalCode,"1")
                        }
                    }
                }
            }
        }
    }

    /**
     * 去往我的顾问页
     */
    class AdviserEntryClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouterUtils.route2Activity("/hshc_user/my_adviser_activity")
        }

        companion object {
            val instance = AdviserEntryClickListener()
        }
    }

}
