/*
 * Lets the user move money between their own bank card and a card picked from a list, in a
 * direction set by the "isOutInput" flag in the incoming bundle. initData registers the result
 * observers, then reads the card details from the bundle, fills the payer and payee rows and
 * builds the picker lists. initWidget wires up the amount field, the submit button and the two
 * card pickers. The pickers, submitTransfer and the observers all share firstCard, ownBankCard,
 * isOutTransfer and the two card lists. A submit sends one map to the view model's withdraw or
 * recharge call, and the matching observer closes the screen on success.
 */
package com.calratec.user.ui.applyicbc

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.tracker.PageTracker
import com.calratec.base.http.DataWrapper as ApiResponse
import com.calratec.base.utils.ListUtils as CollectionUtils
import com.calratec.base.utils.PriceUtils
import com.calratec.base.utils.ToastUtils
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.foundation.bean.ApplyIcbcResult
import com.calratec.foundation.widget.HsActionSheetDialog
import com.calratec.user.R
import com.calratec.user.viewmodel.TransferAccountViewModel
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.disposables.CompositeDisposable

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_transfer_account.*

@Route(path = "/hshc_user/transfer_account_activity")
class TransferAccountActivity : BaseNavigationActivity() {
    override fun getLayoutId(): Int = R.layout.activity_transfer_account

    // Holds the amount-field subscription so that onDestroy can stop the text listener.
    val mCompositeDisposable = CompositeDisposable()

    // Injected by ARouter. initData reads the keys "bankCarEntity" and "isOutInput" from it, and
    // fills no card rows when it is null.
    @Autowired
    @JvmField
    var bundle: Bundle? = null
    // Masked copies of bankList in the same order, so a position picked in the dialog indexes both
    // lists.
    var starBankList: ArrayList<String> = ArrayList<String>()
    // Full card numbers offered by the pickers, in the order the bundle's lists give them.
    var bankList: ArrayList<String> = ArrayList<String>()
    // Sent as custName, and idNum is sent as certNo, with every transfer.
    var cusName: String = ""
    var idNum: String = ""
    override fun initData() {
        super.initData()
        // The observers are attached before any submit can happen.
        observeResult()
        bundle?.let {
            var cardInfo = it.getParcelable<ApplyIcbcResult>("bankCarEntity")
            cusName = cardInfo.realName
            idNum = cardInfo.idNum
            isOutTransfer = it.getBoolean("isOutInput")
            // Outgoing direction: the own card is the fixed payer and the picked card receives.
            if (isOutTransfer) {
                tvTransferType.text = "转出金额"
                var creditBankList = cardInfo.creditBankList
                var classbankList = cardInfo.bankList

                // Appends the credit cards to the list object returned by cardInfo.bankList, so
                // the picker offers both kinds, debit cards first.
                classbankList.addAll(creditBankList)
                ownBankCard = cardInfo.bankCardNum
                if (CollectionUtils.empty(classbankList)) {
                    ToastUtils.showShortToast("一类卡为空")
                } else {
                    // The first card stays the target until the user picks another one.
                    firstCard = classbankList[0].bankCardNum
                    // The bounds passed to getStarString are 4 and length minus 4, so for a
                    // 16-digit number they are 4 and 12.
                    tv_pay_number.text = PriceUtils.getStarString(ownBankCard, 4, ownBankCard.length - 4)
                    // A disabled row makes its click handler return early, which locks the own
                    // card in place.
                    tv_pay_number.isEnabled = false
                    tv_receive_number.text = PriceUtils.getStarString(classbankList[0].bankCardNum, 4, classbankList[0].bankCardNum.length - 4)
                    ivReceiveArrow.visibility = View.VISIBLE
                    ivPayArrow.visibility = View.GONE
                    for (card in classbankList) {
                        bankList.add(card.bankCardNum)
                    }
                }
            } else {
                // Incoming direction: the own card receives and the picked card pays.
                tvTransferType.text = "转入金额"

                ownBankCard = cardInfo.bankCardNum
                var banklist = cardInfo.bankList
                if (CollectionUtils.empty(banklist)) {
                    ToastUtils.showShortToast("一类卡为空")
                } else {
                    firstCard = banklist[0].bankCardNum
                    tv_receive_number.text = PriceUtils.getStarString(ownBankCard, 4, ownBankCard.length - 4)
                    tv_receive_number.isEnabled = false
                    tv_pay_number.text = PriceUtils.getStarString(banklist[0].bankCardNum, 4, banklist[0].bankCardNum.length - 4)
                    ivReceiveArrow.visibility = View.GONE
                    ivPayArrow.visibility = View.VISIBLE
                    for (card in banklist) {
                        bankList.add(card.bankCardNum)
                    }
                }
            }
            // Runs after either branch. If no cards were found, both lists stay empty and the
            // pickers show nothing.
            for (item in bankList) {
                starBankList.add(PriceUtils.getStarString(item, 4, item.length - 4))
            }
        }
    }

    // Decides which row is locked in initData and which view model call submitTransfer makes.
    private var isOutTransfer = false
    override fun initWidget() {
        super.initWidget()
        setToolBarTitle("转账")
        //监听输入框
        val amountInputSubscription = RxTextView.textChanges(et_number).map { it.toString() }.subscribe { t ->
            if (t != null) {
                if (t.isNotEmpty()) {
                    enableNextButton()
                } else {
                    disableNextButton()
                }
            }
        }
        mCompositeDisposable.add(amountInputSubscription)

        btn_next_step.setOnClickListener {
            if (TextUtils.isEmpty(tv_pay_number.text)) {
                ToastUtils.showShortToast("付款帐号为空")
            } else if (TextUtils.isEmpty(tv_receive_number.text)) {
                ToastUtils.showShortToast("收款帐号为空")
            } else if (TextUtils.isEmpty(et_number.text)) {
                ToastUtils.showShortToast("转账金额为空")
            } else if ((et_number.text.toString().toDoubleOrNull() ?: 0.0) < 0.01) {
                ToastUtils.showShortToast("转账金额不能少于0.01")
            } else {
                submitTransfer()
            }
        }
        rl_pay.setOnClickListener {
            // Taps on the locked own-card row are ignored.
            if (!tv_pay_number.isEnabled) return@setOnClickListener
            var bottomDlg = HsActionSheetDialog(this, starBankList.toTypedArray())
            bottomDlg.isTitleShow(false).show()
            // Only the unlocked row can open a picker, so both pickers write firstCard. position
            // indexes bankList because starBankList shares its order.
            bottomDlg.setOnOperItemClickL { parent, view, position, id ->
                firstCard = bankList[position]
                tv_pay_number.text = PriceUtils.getStarString(bankList[position], 4, bankList[position].length - 4)
                bottomDlg.dismiss()
            }
        }
        rl_receive.setOnClickListener {
            if (!tv_receive_number.isEnabled) return@setOnClickListener
            var bottomDlg = HsActionSheetDialog(this, starBankList.toTypedArray())
            bottomDlg.isTitleShow(false).show()
            bottomDlg.setOnOperItemClickL { parent, view, position, id ->
                firstCard = bankList[position]
                tv_receive_number.text = PriceUtils.getStarString(bankList[position], 4, bankList[position].length - 4)
                bottomDlg.dismiss()
            }
        }
    }


    private fun observeResult() {
        // Each state goes to the base class's toast handler. Only the success state shows the
        // toast, records the page event and closes the screen.
        val iCBCRechargeObserver = Observer<ApiResponseState<ApiResponse>> {
            handleResponseStateWithToast(it)
            it?.let { result ->
                if (result.currentState == ApiResponseState.STATE_SUCCESS) {
                    ToastUtils.showShortToast("转账成功")
                    PageTracker.writePageActivity("转入成功")
                    finishActivity()
                }
            }
        }


        // Same flow as the recharge observer, but it records the outgoing event.
        val iCBCWithdrawObserver = Observer<ApiResponseState<ApiResponse>> {
            handleResponseStateWithToast(it)
            it?.let { result ->
                if (result.currentState == ApiResponseState.STATE_SUCCESS) {
                    ToastUtils.showShortToast("转账成功")
                    PageTracker.writePageActivity("转出成功")
                    finishActivity()

                }
            }
        }

        // Both observers use this activity as their lifecycle owner.
        viewModel.apply {
            icbcRecharge.observe(this@TransferAccountActivity, iCBCRechargeObserver)
            icbcWithdraw.observe(this@TransferAccountActivity, iCBCWithdrawObserver)
        }
    }

    private fun finishActivity() {
        // runOnUiThread runs finish at once when already on the main thread, and otherwise posts
        // it there.
        runOnUiThread {
            finish()
        }
    }

    // Reached only after the button's checks pass. It builds the request map and picks the
    // endpoint from isOutTransfer.
    private fun submitTransfer() {
        val map = HashMap<String, Any>()
        var amount: String
        // A leading dot gets a zero added, so ".5" is sent as "0.5".
        if (et_number.text.toString().startsWith(".")) {
            amount = "0" + et_number.text.toString().trim()
        } else {
            amount = et_number.text.toString().trim()
        }
        map["amount"] = amount
        map["custName"] = cusName
        map["certNo"] = idNum
        // In both directions, bankCardNo1 is the picked card and bankCardNo2 is the own card. Only
        // the called endpoint differs.
        map["bankCardNo1"] = firstCard
        map["bankCardNo2"] = ownBankCard

        if (isOutTransfer) {
            PageTracker.writePageActivity("发起转出 bankCardNo2", ownBankCard, "amount:", amount)
            viewModel.fetchICBCWithdraw(map)
        } else {
            PageTracker.writePageActivity("发起转入 bankCardNo2", ownBankCard, "amount:", amount)
            viewModel.fetchICBCRecharge(map)
        }
    }

    // Empty until initData finds a non-empty card list.
    private var firstCard: String = ""
    private var ownBankCard: String = ""
    // Only the background changes; the button stays clickable either way.
    private fun enableNextButton() {
        btn_next_step.setBackgroundResource(R.drawable.bg_radius_4_ffc40a_no_padding)
    }

    private fun disableNextButton() {
        btn_next_step.setBackgroundResource(R.drawable.bg_radius_4_cccccc)
    }

    override fun onDestroy() {
        // Drops the text subscription before the base class tears down the views.
        mCompositeDisposable.clear()
        super.onDestroy()
    }

    // Created lazily on first use, which is observeResult during initData. ViewModelProviders
    // returns the same instance for this activity across configuration changes.
    private val viewModel: TransferAccountViewModel by lazy {
        ViewModelProviders.of(this).get(TransferAccountViewModel::class.java)
    }


}
