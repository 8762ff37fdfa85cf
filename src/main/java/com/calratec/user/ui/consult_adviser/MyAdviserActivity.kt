/*
 * Shows the user's assigned adviser. initData asks MyAdviserModel to load the adviser and observes
 * its LiveData. A success fills the name, phone, shop and address fields, and a failure switches
 * the state view to retry. The retry button requests the data again, and tapping the phone icon
 * dials the number that is shown.
 */
package com.calratec.user.ui.consult_adviser

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.utils.MobileUtils as PhoneUtils
import com.calratec.base.utils.ToastUtils
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.foundation.bean.MyAdviserBean
import com.calratec.user.R
import com.calratec.user.viewmodel.MyAdviserModel
import kotlinx.android.synthetic.main.activity_my_adviser.*

@Route(path = "/hshc_user/my_adviser_activity")
class MyAdviserActivity : BaseNavigationActivity() {

    // Created lazily through ViewModelProviders, so the same model instance survives configuration
    // changes while this activity's scope lives.
    private val viewModel by lazy { ViewModelProviders.of(this).get(MyAdviserModel::class.java) }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_adviser
    }

    override fun initWidget() {
        setToolBarTitle("专属服务")
        ivPhone.setOnClickListener {
            // "-" is the placeholder that showAdviser writes for an empty mobile, so it is
            // rejected here along with an empty text.
            if (!TextUtils.isEmpty(tvPhone.text) && tvPhone.text.toString() != "-") {
                PhoneUtils.makePhoneCall(this@MyAdviserActivity,tvPhone.text.toString())
            } else {
                ToastUtils.showShortToast("电话号码错误")
            }
        }
    }

    override fun initData() {
        // The request is fired before the observer is attached; LiveData still delivers its latest
        // value once observeAdviser registers, so an early result is not lost.
        viewModel.getMyAdviserData()
        mStateView.setOnRetryClickListener {
            viewModel.getMyAdviserData()
        }
        observeAdviser()
    }

    /**
     * 我的顾问
     */
    private fun observeAdviser() {
        val dataObserver = Observer<ApiResponseState<MyAdviserBean>> {
            handleResponseStateQuiet(it)
            // Only success and the two failure states are handled here; any other state is left to
            // handleResponseStateQuiet.
            when(it?.currentState) {
                ApiResponseState.STATE_SUCCESS -> {
                    showAdviser(it?.data)
                }
                ApiResponseState.STATE_FAIL_MESSAGE, ApiResponseState.STATE_FAIL -> {
                    mStateView.showRetry()
                }
            }
        }
        viewModel.myAdviserData.observe(this, dataObserver)
    }

    private fun showAdviser(bean: MyAdviserBean?) {
        // A success carrying no bean is shown as the empty page, with the details container
        // hidden.
        if(bean != null) {
            mStateView.showContent()
            llContainer.visibility = View.VISIBLE
            // Each field falls back to "-" independently, so a bean with only a name shows three
            // dashes.
            tvAdviser.text = if(TextUtils.isEmpty(bean.name)) "-" else bean.name
            tvPhone.text = if(TextUtils.isEmpty(bean.mobile)) "-" else bean.mobile
            tvAdviserShop.text = if(TextUtils.isEmpty(bean.deptName)) "-" else bean.deptName
            tvAdviserAddress.text = if(TextUtils.isEmpty(bean.address)) "-" else bean.address
        } else {
            mStateView.showEmpty()
            llContainer.visibility = View.GONE
        }
    }

}
