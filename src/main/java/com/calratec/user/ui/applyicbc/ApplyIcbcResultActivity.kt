/*
 * Screen that loads the user's card application status from the account API and shows it as a
 * waiting, success or failure panel, or, for status "99", as an empty state plus a jump to ID-card
 * verification. Loading starts from initWidget, from the state view's retry button and from every
 * onNewIntent. Request states go to the base activity's applyStateToView, and a successful
 * response is parsed and passed to showIcbcResult. Each request's disposable is kept in a
 * CompositeDisposable that onDestroy clears.
 */
package com.calratec.user.ui.applyicbc

import android.content.Intent
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.crash.CrashReporter
import com.calratec.base.http.ApiCallback
import com.calratec.base.http.DataWrapper as ApiResponse
import com.calratec.base.utils.JsonUtils2 as JsonUtils
import com.calratec.base.utils.PriceUtils
import com.calratec.base.utils.ToastUtils
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.base.widgets.stateview.StateView
import com.calratec.foundation.bean.ApplyIcbcResult
import com.calratec.foundation.router.RouterUtils
import com.calratec.user.R
import app.api.AccountApi

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_apply_icbc_result.*

/**
 * 工行办卡结果页面，暂时废弃
 */
@Route(path = "/hshc_user/apply_icbc_result_activity")
@Deprecated("暂时无用")
class ApplyIcbcResultActivity : BaseNavigationActivity() {

    val userRepository = AccountApi()
    // Collects every request started by loadIcbcInfo so they can all be cleared together on
    // destroy.
    val mCompositeDisposable = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_icbc_result
    }

    @Instrumented
    override fun onNewIntent(intent: Intent?) {
        VdsAgent.onNewIntent(this, intent)
        super.onNewIntent(intent)
        // Reloads the status whenever a new intent is delivered, so the page shows current data on
        // return.
        loadIcbcInfo()
    }

    override fun initWidget() {
        super.initWidget()
        setToolBarTitle("工行卡申办")
        // Retry simply reruns the same status request.
        stateView?.setOnRetryClickListener(object : StateView.OnRetryClickListener {
            override fun onRetryClick() {
                loadIcbcInfo()
            }

        })
        loadIcbcInfo()
    }

    /**
     * 加载工行办卡信息
     */
    private fun loadIcbcInfo() {
        val disposable = userRepository.icbcBankInfo(object : ApiCallback {
            override fun apiCallStates(state: ApiResponseState<*>?) {
                applyStateToView(state)
            }

            override fun apiCallStateSuccess(response: ApiResponse?) {
                val bean = JsonUtils.json2Object(response?.data, ApplyIcbcResult::class.java)
                // Only code 1 counts as success; any other code shows the server message through
                // the retry error state.
                if (response?.code == 1) {
                    // Any exception while filling the views is reported to CrashReporter and
                    // turned into a parse-error toast instead of ending the screen.
                    try {
                        showIcbcResult(bean)
                    } catch (e: Exception) {
                        CrashReporter.post(e)
                        ToastUtils.showShortToast(resources.getString(com.calratec.foundation.R.string.data_parse_error))
                    }
                } else {
                    // 处理错误码
                    showErrorRetry(response?.msg)
                }
            }

        })
        mCompositeDisposable.add(disposable)
    }

    /**
     * 展示工行申办结果
     */
    private fun showIcbcResult(bean: ApplyIcbcResult) {
        // Status values other than 99, 03, 05 and 06 match no branch and leave the views
        // unchanged.
        when (bean.status) {
            "99" -> {
                // INVISIBLE hides the panel but keeps its layout space; the VdsAgent call reports
                // the same visibility change.
                ll_container.visibility = View.INVISIBLE
                VdsAgent.onSetViewVisibility(ll_container, View.INVISIBLE)

                stateView.showEmpty()
                // Navigates to ID-card verification, leaving this page in its empty state behind.
                RouterUtils.route2Activity("/hshc_user/idcard_verification_activity")
            }
            "03" -> {
                showWaitingState(bean)
            }
            "05" -> {
                showSuccessState(bean)
            }
            "06" -> {
                showFailureState(bean)
            }
        }
    }

    /**
     * 展示失败状态
     */
    private fun showFailureState(bean: ApplyIcbcResult) {
        ll_container.visibility = View.VISIBLE
        VdsAgent.onSetViewVisibility(ll_container, View.VISIBLE)
        ll_container.setBackgroundResource(R.drawable.apply_icbc_result_fail)
        // Only the background and middle text change here; tv_bottom keeps whatever it showed
        // before.
        tv_middle.text = "办卡失败"
    }

    /**
     * 展示等待状态
     */
    private fun showWaitingState(bean: ApplyIcbcResult) {
        ll_container.visibility = View.VISIBLE
        VdsAgent.onSetViewVisibility(ll_container, View.VISIBLE)
        ll_container.setBackgroundResource(R.drawable.apply_icbc_result_waiting)
        tv_middle.text = "办卡审核中，请耐心等待..."
        // Passes 3 and length minus 3 to getStarString; for an 18-character ID that is 3 and 15.
        // An ID shorter than 3 characters gives a negative end.
        tv_bottom.text = bean.realName + "  " + PriceUtils.getStarString(bean.idNum, 3, bean.idNum.length - 3)
    }

    /**
     * 展示成功状态
     */
    private fun showSuccessState(bean: ApplyIcbcResult) {
        ll_container.visibility = View.VISIBLE
        VdsAgent.onSetViewVisibility(ll_container, View.VISIBLE)
        ll_container.setBackgroundResource(R.drawable.apply_icbc_result_success)

        // For a 19-digit card number the range passed is 8 to 16; a number shorter than 11
        // characters gives a negative start. The result is then formatted by spaceString4.
        val bankStr = PriceUtils.getStarString(bean.bankCardNum, bean.bankCardNum.length - 11, bean.bankCardNum.length - 3)
        tv_middle.text = PriceUtils.spaceString4(bankStr)
        tv_bottom.text = bean.realName + "  " + PriceUtils.getStarString(bean.idNum, 3, bean.idNum.length - 3)
    }

    override fun onDestroy() {

        // Cleared before the base teardown so pending request callbacks are not delivered to a
        // destroyed screen.
        mCompositeDisposable.clear()

        super.onDestroy()

    }

}
