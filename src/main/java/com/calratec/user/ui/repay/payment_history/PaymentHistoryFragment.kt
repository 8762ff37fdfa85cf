/*
 * Shows the payment records of one repayment as a vertical list. initViews reads the repayment
 * bean from the fragment arguments under "myRepayment". initData depends on that bean, builds a
 * PaymentHistoryAdapter over its paymentRecord list and attaches it to the rv RecyclerView.
 */
package com.calratec.user.ui.repay.payment_history

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.fragment.BaseFragment
import com.calratec.foundation.bean.NewMineInfo
import com.calratec.user.R
import kotlinx.android.synthetic.main.fragment_payment_history.*

@Route(path = "/hshc_user/payment_history_fragment")
class PaymentHistoryFragment() : BaseFragment() {


    // Set in initViews. Reading it before then throws UninitializedPropertyAccessException.
    private lateinit var myRepayment: NewMineInfo.LoveCarListBean.MyRepaymentBean
    private var adapter: PaymentHistoryAdapter? = null


    override fun getLayoutId(): Int {
        skipEmptyView()
        return R.layout.fragment_payment_history
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initViews(savedInstanceState: Bundle?, v: View?) {
        // Throws if the arguments are missing or hold no MyRepaymentBean under this key, because
        // the cast is to a non-null type.
        myRepayment = arguments?.getSerializable("myRepayment") as NewMineInfo.LoveCarListBean.MyRepaymentBean
    }
    override fun initData(savedInstanceState: Bundle?, mRootView: View?) {

        adapter = PaymentHistoryAdapter(myRepayment.paymentRecord, context)
        // The whole record list comes with the bean, so the adapter is told not to request further
        // pages.
        adapter!!.setEnableLoadMore(false)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.itemAnimator = DefaultItemAnimator()
        rv.adapter = adapter
    }

}
