/*
 * Shows the repayment plan of one repayment as a list topped by a summary header. initViews takes
 * the repayment bean from the fragment arguments under "myRepayment". initData then lists its
 * paymentPlan entries and inflates a header that holds a circular progress view and four text
 * views. It fills these from the same bean: periods paid against total periods, total repayment
 * amount and total unamortized amount.
 */
package com.calratec.user.ui.repay.repayment_plan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.calratec.base.fragment.BaseFragment
import com.calratec.base.widgets.progress.CircularProgressView
import com.calratec.foundation.bean.NewMineInfo
import com.calratec.user.R
import kotlinx.android.synthetic.main.fragment_repayment_plan.*

@Route(path = "/hshc_user/repayment_plan_fragment")
class RepaymentPlanFragment() : BaseFragment() {

    private var loaded = false
    private var headerLayout: LinearLayout? = null
    private var progressView: CircularProgressView? = null
    private var alreadyRepaymentPeriodsText: TextView? = null
    private var totalPeriodsText: TextView? = null
    private var paymentRecordText: TextView? = null
    private var paymentPlanText: TextView? = null
    // Assigned in initViews and read in initData, so initViews must run first or the access throws
    // UninitializedPropertyAccessException.
    private lateinit var myRepayment: NewMineInfo.LoveCarListBean.MyRepaymentBean
    private var adapter: RepaymentPlanAdapter? = null


    override fun getLayoutId(): Int {
        skipEmptyView()
        return R.layout.fragment_repayment_plan
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }
    override fun onSupportVisible() {
        super.onSupportVisible()
    }

    override fun initViews(savedInstanceState: Bundle?, v: View?) {
        // Throws if the arguments are missing or hold no MyRepaymentBean under this key, because
        // the cast is to a non-null type.
        myRepayment = arguments?.getSerializable("myRepayment") as NewMineInfo.LoveCarListBean.MyRepaymentBean
    }

    override fun initData(savedInstanceState: Bundle?, mRootView: View?) {
        adapter = RepaymentPlanAdapter(myRepayment.paymentPlan, context)
        adapter!!.setEnableLoadMore(false)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.itemAnimator = DefaultItemAnimator()
        rv.adapter = adapter


        // Inflating with a null parent drops the root layout params from the XML. The next line
        // therefore sets them explicitly: full width and a height of 200dp converted to pixels.
        headerLayout = LayoutInflater.from(activity).inflate(R.layout.layout_repay_plan_header, null) as LinearLayout
        headerLayout?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(200f))
        progressView = headerLayout?.findViewById(R.id.pv) as CircularProgressView?
        adapter?.setHeaderView(headerLayout)
        // Each of these casts yields null if its id is absent from the header, and the !! uses
        // below would then throw.
        alreadyRepaymentPeriodsText = headerLayout?.findViewById(R.id.tv_already_repayment_periods) as TextView?
        totalPeriodsText = headerLayout?.findViewById(R.id.tv_total_repayment_periods) as TextView?
        paymentRecordText = headerLayout?.findViewById(R.id.tv_payment_record) as TextView?
        paymentPlanText = headerLayout?.findViewById(R.id.tv_payment_plan) as TextView?

        progressView?.setProgress(myRepayment.paymentRecord.size, myRepayment.totalRepaymentPeriods, 1000)
        // The paid count is the size of paymentRecord, so 4 records out of 12 periods reads
        // 已还4期，共12期.
        alreadyRepaymentPeriodsText!!.text = "已还${myRepayment.paymentRecord.size}期，共${myRepayment.totalRepaymentPeriods}期"
        totalPeriodsText!!.text = "共${myRepayment.totalRepaymentPeriods}期"
        // Amounts print exactly as their string form from the bean, after a yuan sign and with no
        // rounding or grouping.
        paymentRecordText!!.text = "￥${myRepayment.totalRepaymentAmount}"
        paymentPlanText!!.text = "￥${myRepayment.totalUnamortizedRepaymentAmount}"

    }


}
