/*
 * Shows the user's bank card as a masked number and a balance divided by 100 to two decimals, with
 * buttons that route to transfer, trade-record and card-management screens. initData registers one
 * observer on the view model's LiveData, and each resume or refresh tap asks the view model to
 * fetch again, so every result comes back through that observer. The last successful result is
 * kept in mEntity, which the eye toggle and all click handlers read.
 */
package com.calratec.user.ui.applyicbc

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.crash.CrashReporter
import com.calratec.base.utils.PriceUtils
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.foundation.bean.ApplyIcbcResult
import com.calratec.foundation.router.RouterUtils
import com.calratec.user.R
import com.calratec.user.viewmodel.ICBCCardViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * 工行卡
 */

@Route(path = "/hshc_user/icbc_card_activity")
class ICBCCardActivity : BaseNavigationActivity() {
    val mCompositeDisposable = CompositeDisposable()
    /**
     * Whether the full card number is visible; each successful load resets it to masked.
     */
    var showCompleteBankNo: Boolean = false
    /**
     * Stays false until the first success, then routes later states to the toast handler instead
     * of applyStateToView.
     */
    private var dataLoaded: Boolean = false
    /**
     * Holds the last successful result and starts as a default instance before any load.
     */
    private var mEntity: ApplyIcbcResult = ApplyIcbcResult()
    private val viewModel: ICBCCardViewModel by lazy {
        ViewModelProviders.of(this).get(ICBCCardViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_icbc_card
    }

    override fun initData() {
        super.initData()
        observeBankInfo()
    }

    override fun initWidget() {
        super.initWidget()
        setToolBarTitle("我的银行卡")
        setRightText("交易明细")
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to the screen triggers a new fetch.
        fetchBankInfo()
    }

    private fun fetchBankInfo() {
        viewModel.fetchICBCBankInfo()
    }

    private fun observeBankInfo() {
        viewModel.getIcbcBankInfo().observe(this, Observer<ApiResponseState<ApplyIcbcResult>> { resource ->
            if (dataLoaded) {
                handleResponseStateWithToast(resource)
            } else {
                applyStateToView(resource)
            }
            // data arrived
            if (resource != null && resource.currentState == ApiResponseState.STATE_SUCCESS) {
                dataLoaded = true
                bindCardInfo(resource.data)
            }
        })
    }

    private fun bindCardInfo(entity: ApplyIcbcResult?) {
        entity?.let {
            mEntity = it
            showCompleteBankNo = false
            // Passes 4 and length - 4 to getStarString; for a 16-digit number those are 4 and 12.
            val starString = PriceUtils.getStarString(it.bankCardNum, 4, it.bankCardNum.length - 4)
            findViewById<TextView>(R.id.number).text = starString
            findViewById<TextView>(R.id.tv_money).text = "￥${formatMoney(it.accountBalance)}"
        }
    }

    /**
     * Reads the text as hundredths, so "12345" becomes "123.45"; null, empty or "0" give "0.00",
     * and text that fails to parse is reported and also gives "0.00".
     */
    private fun formatMoney(s: String?): String {
        if (s == null || s.isEmpty() || s == "0") {
            return "0.00"
        }
        try {
            return String.format("%.2f", s.toDouble() / 100)
        } catch (e: Exception) {
            CrashReporter.post(e)
            return "0.00"
        }

    }

    private fun bindClickListeners() {
        findViewById<RelativeLayout>(R.id.rlEye).setOnClickListener {
            // Each tap flips between the full number and the masked form and swaps the eye icon to
            // match.
            showCompleteBankNo = !showCompleteBankNo
            if (showCompleteBankNo) {
                findViewById<TextView>(R.id.number).text = mEntity.bankCardNum
                findViewById<ImageView>(R.id.ivEye).setBackgroundResource(R.drawable.icon_eye_no)
            } else {
                findViewById<TextView>(R.id.number).text = PriceUtils.getStarString(mEntity.bankCardNum, 4, mEntity.bankCardNum.length - 4)
                findViewById<ImageView>(R.id.ivEye).setBackgroundResource(R.drawable.icon_eye)
            }
        }

        findViewById<Button>(R.id.btn_output).setOnClickListener {
            // Transfer out needs a bank list, and without one the tap does nothing.
            if (mEntity == null || mEntity.bankList == null) {
                return@setOnClickListener
            }
            val bundle = Bundle()
            // Both transfer buttons open the same screen, which gets isOutInput true here and
            // false from btn_input.
            bundle.putParcelable("bankCarEntity", mEntity)
            bundle.putBoolean("isOutInput", true)
            RouterUtils.route2Activity("/hshc_user/transfer_account_activity", bundle)

        }

        // Transfer in skips the bankList check used by transfer out.
        findViewById<Button>(R.id.btn_input).setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("bankCarEntity",mEntity)
            bundle.putBoolean("isOutInput",false)
            RouterUtils.route2Activity("/hshc_user/transfer_account_activity", bundle)
        }

        findViewById<TextView>(R.id.tv_manage_card).setOnClickListener(ManageCardClickListener)

        findViewById<ImageView>(R.id.iv_refresh).setOnClickListener {
            // A manual refresh whose result reaches the observer registered in observeBankInfo.
            viewModel.fetchICBCBankInfo()
        }

        // Trade history opens with the name, ID number and card number from the last loaded
        // result.
        rightTextView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("custName",mEntity.realName)
            bundle.putString("certNo",mEntity.idNum)
            bundle.putString("bankCardNo2",mEntity.bankCardNum)
            RouterUtils.route2Activity("/hshc_user/trade_record",bundle)
        }
    }
}
