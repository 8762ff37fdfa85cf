/*
 * Shows the user's bound bank cards and lets them unbind one or start adding a card. Each onResume
 * fetches the card info through AccountApi. When the response code is 1, the parsed
 * ApplyIcbcResult is stored in icbcResult, fed to the adapter, and used to toggle the add buttons
 * and the credit card view. Unbinding and both add buttons read the holder's identity fields from
 * that stored result. Every request's disposable goes into one CompositeDisposable, which is
 * cleared in onDestroy.
 */
package com.calratec.user.ui.applyicbc

import android.os.Bundle
import android.support.v7.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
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
import com.calratec.user.adapter.IcbcFirstCardAdapter
import app.api.AccountApi

import io.reactivex.disposables.CompositeDisposable

@Route(path = "/hshc_user/icbc_card_manage_activity")
class ICBCCardManageActivity : BaseNavigationActivity() {

    val userRepository = AccountApi()

    val mCompositeDisposable = CompositeDisposable()

    private var cardAdapter = IcbcFirstCardAdapter()

    /**
     * Starts as a default instance rather than null, so the add buttons and unbinding can run
     * before the first load, using whatever the default constructor sets. showBankInfo replaces it
     * after each successful load.
     */
    private var icbcResult: ApplyIcbcResult? = ApplyIcbcResult()


    override fun getLayoutId(): Int {
        return R.layout.activity_icbc_card_manage
    }


    override fun initData() {
        super.initData()

    }


    override fun initWidget() {
        super.initWidget()

        setToolBarTitle("银行卡管理")

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)

        // A click on an item's child view unbinds that item. The item's own card number and phone
        // become the bind fields, while the name, ID and primary card number come from icbcResult.
        cardAdapter.setOnItemChildClickListener { adapter, _, position ->
            val bank = adapter.getItem(position) as ApplyIcbcResult.Bank
            bank?.apply {
                unbindCard(bankCardNum, mobile)
            }
        }

        stateView?.apply {
            setOnRetryClickListener(object : StateView.OnRetryClickListener {
                override fun onRetryClick() {
                    loadBankInfo()
                }

            })
        }

        // The two add buttons differ only in the cardType they pass: 1 here and 2 below.
        findViewById<Button>(R.id.btn_add_first_card).setOnClickListener {
            navigateToVerify(1)
        }

        findViewById<Button>(R.id.btn_add_credit_card).setOnClickListener {
            navigateToVerify(2)
        }
    }

    /**
     * 跳转到银行卡验证
     */
    private fun navigateToVerify(cardType: Int) {
        val bundle = Bundle()

        // Nothing is routed while icbcResult is null. The holder's bankCardNum travels as
        // secondNumber and mobile as phoneNumber.
        icbcResult?.apply {
            bundle.putString("certNo", idNum)
            bundle.putString("custName", realName)
            bundle.putString("secondNumber", bankCardNum)
            bundle.putString("phoneNumber", mobile)
            bundle.putInt("cardType", cardType)

            RouterUtils.route2Activity("/hshc_user/bank_card_verify_activity", bundle)
        }
    }


    override fun onResume() {
        super.onResume()

        // Reloading on every resume refreshes the list after the user returns from the verify
        // screen.
        loadBankInfo()
    }


    private fun unbindCard(bindCardNo: String, cellPhone: String) {
        icbcResult?.apply {
            val map = HashMap<String, Any>()
            map["custName"] = realName
            map["certNo"] = idNum
            map["bankCardNo"] = bankCardNum
            map["bindbankCardNo"] = bindCardNo
            map["cellPhone"] = cellPhone


            val disposable = userRepository.unboundIcbcBankCard(map, object : ApiCallback {
                override fun apiCallStates(state: ApiResponseState<*>?) {
                    handleResponseStateWithToast(state)
                }

                override fun apiCallStateSuccess(response: ApiResponse?) {
                    ToastUtils.showShortToast("解绑成功")
                    // Reloads so the list drops the unbound card.
                    loadBankInfo()
                }
            })
            mCompositeDisposable.add(disposable)
        }
    }

    private fun loadBankInfo() {
        val disposable = userRepository.icbcBankInfo(object : ApiCallback {
            override fun apiCallStates(state: ApiResponseState<*>?) {
                applyStateToView(state)
            }

            override fun apiCallStateSuccess(response: ApiResponse?) {
                // Parsing happens before the code check, but the result is used only when the code
                // is 1.
                val result = JsonUtils.json2Object(response?.data, ApplyIcbcResult::class.java)

                if (response?.code == 1) {
                    // Any exception while filling the views is reported and shown as a parse-error
                    // toast instead of propagating.
                    try {
                        showBankInfo(result)
                    } catch (e: Exception) {
                        CrashReporter.post(e)
                        ToastUtils.showShortToast(resources.getString(com.calratec.foundation.R.string.data_parse_error))
                    }
                } else {
                    // Any other code, including a null response, shows the error state, whose
                    // retry button calls loadBankInfo again.
                    showErrorRetry(response?.msg)
                }

            }

        })
        mCompositeDisposable.add(disposable)
    }

    private fun showBankInfo(result: ApplyIcbcResult?) {
        result?.apply {
            this@ICBCCardManageActivity.icbcResult = this

            cardAdapter.setNewData(result?.bankList)
            findViewById<RecyclerView>(R.id.rv).adapter = cardAdapter
            // The add button stays visible while fewer than five cards are bound: four cards shows
            // it, five hides it.
            if (result.bankList.size < 5) {
                findViewById<Button>(R.id.btn_add_first_card).visibility = View.VISIBLE
            } else {
                findViewById<Button>(R.id.btn_add_first_card).visibility = View.GONE
            }

            // Only the first credit card is displayed, and when one exists the credit add button
            // is hidden.
            if (creditBankList.isNotEmpty()) {
                findViewById<CardView>(R.id.cv1).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_add_credit_card).visibility = View.GONE
                // The number is passed to getStarString with 4 and its length minus 4, so a
                // 16-character number gives 4 and 12.
                findViewById<TextView>(R.id.tv_first_number).text = PriceUtils.getStarString(result.creditBankList[0].bankCardNum, 4, result.creditBankList[0].bankCardNum.length - 4)

            } else {
                findViewById<CardView>(R.id.cv1).visibility = View.GONE
                findViewById<Button>(R.id.btn_add_credit_card).visibility = View.VISIBLE
            }
        }
    }


    override fun onDestroy() {
        // Disposing pending requests here keeps their callbacks from touching views after the
        // activity is destroyed.
        mCompositeDisposable.clear()
        super.onDestroy()
    }
}
