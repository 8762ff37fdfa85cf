/*
 * Runs a two-step card-binding form: the code button sends the typed name, ID number, card number
 * and phone through the view model, and the next-step button submits the same data with the SMS
 * code. observeFormInput recomputes two validity flags on every keystroke, and the click handlers
 * read those flags. subscribeViewModel watches three LiveData results. A success on the first
 * request sets smsCodeSent, so later code clicks go to the resend path instead. Both Rx
 * subscriptions are held in mCompositeDisposable until onDestroy.
 */
package com.calratec.user.ui.applyicbc

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.Editable
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.BaseNavigationActivity
import app.rx.RxSchedulers as RxUtils
import com.calratec.base.utils.ToastUtils
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.user.R
import com.calratec.user.viewmodel.BankCardVerifyViewModel
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function5
import kotlinx.android.synthetic.main.activity_bank_card_verify.*
import java.util.concurrent.TimeUnit

@Route(path = "/hshc_user/bank_card_verify_activity")
class BankCardVerifyActivity : BaseNavigationActivity() {

    /**
     * Filled in by the router's injection; its keys custName, certNo, phoneNumber, cardType and
     * secondNumber prefill fields and feed the request bodies.
     */
    @Autowired
    @JvmField
    var bundle: Bundle? = null

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(BankCardVerifyViewModel::class.java)
    }
    /**
     * True while the 60-second timer runs; the code button ignores clicks during that time.
     */
    private var mCountDowningFlag = false
    /**
     * Set only after the first bind request succeeds; from then on the code button calls
     * requestResendVCode instead of submitBindCard.
     */
    private var smsCodeSent = false
    /**
     * Both flags are written only by validateForm and read by the click listeners.
     */
    private var mIsFormAllValid = false
    private var mIsFormAllValidExceptSmsCode = false
    val mCompositeDisposable = CompositeDisposable()

    override fun getLayoutId(): Int = R.layout.activity_bank_card_verify

    override fun initData() {
        super.initData()
        subscribeViewModel()
    }

    private fun subscribeViewModel() {
        // The first bind request sends the SMS code, so success both marks it sent and starts the
        // countdown.
        viewModel.addIcbcBankCard.observe(this, Observer {
            handleResponseStateWithToast(it)
            it?.let { resp ->
                if (resp.currentState == ApiResponseState.STATE_SUCCESS) {
                    ToastUtils.showShortToast("验证码发送成功，请注意查收")
                    smsCodeSent = true
                    startCountDown()
                }
            }
        })

        // A successful bind with the SMS code closes the screen.
        viewModel.addIcbcBankCardSms.observe(this, Observer {
            handleResponseStateWithToast(it)
            it?.let { resp ->
                if (resp.currentState == ApiResponseState.STATE_SUCCESS) {
                    ToastUtils.showShortToast("绑卡成功")
                    finish()
                }
            }
        })

        // A resend starts the countdown again but leaves smsCodeSent unchanged.
        viewModel.resendVCode.observe(this, Observer {
            handleResponseStateWithToast(it)
            it?.let { resp ->
                if (resp.currentState == ApiResponseState.STATE_SUCCESS) {
                    startCountDown()
                    ToastUtils.showShortToast("短信验证码重发成功，请注意查收")
                }
            }
        })
    }

    override fun initWidget() {
        super.initWidget()
        setToolBarTitle("银行卡验证")
        observeFormInput()
        bindClickListeners()
        // Without a bundle, the fields are not prefilled and the heading text stays as laid out.
        bundle?.run {
            item_name.setOneEditText(this.getString("custName"))
            item_number.setOneEditText(this.getString("certNo"))
            item_phone_number.setOneEditText(this.getString("phoneNumber"))
            // A cardType of 1 picks the first prompt; every other value, including a missing key
            // that reads as 0, picks the second.
            if (this.getInt("cardType") == 1) {
                tv_top.text = "请输入一类银行卡"
            } else {
                tv_top.text = "请输入信用卡"
            }
        }
    }

    // 60-second countdown during which the code button is locked
    private fun startCountDown() {
        // Emits 1 through 60, the first at once and then one per second, on the main thread.
        val disposable = Observable.intervalRange(1, 60,
                0, 1, TimeUnit.SECONDS)
                .compose(RxUtils.observableToMain())
                .subscribe {
                    // Counts down 59, 58 … 0; for example, the tick it = 1 shows 59.
                    val second: Int = (60 - it).toInt()
                    btn_vcode.text = "${second}s后获取"
                    btn_vcode.setBackgroundResource(R.drawable.bg_radius_4_cccccc)
                    mCountDowningFlag = true

                    // On the last tick (it = 60), the button text, colour and flag are restored in
                    // the same callback that just set them.
                    if (second == 0) {
                        btn_vcode.text = "获取验证码"
                        btn_vcode.setBackgroundResource(R.drawable.bg_radius_4_ffc40a)
                        mCountDowningFlag = false
                    }
                }
        mCompositeDisposable.add(disposable)
    }

    private fun bindClickListeners() {
        btn_vcode.setOnClickListener {
            if (!mCountDowningFlag) {
                if (mIsFormAllValidExceptSmsCode) {
                    // The first request both binds and sends the code; any later request only
                    // resends it.
                    if (!smsCodeSent) {
                        submitBindCard()
                    } else {
                        requestResendVCode()
                    }
                } else {
                    ToastUtils.showShortToast(getString(R.string.please_complete_form))
                }
            }
        }
        // The button is never disabled, only recoloured, so this check is what blocks an
        // incomplete submit.
        btn_next_step.setOnClickListener {
            if (mIsFormAllValid) {
                submitBindCardWithSms()
            } else {
                ToastUtils.showShortToast(getString(R.string.please_complete_form))
            }
        }
    }

    private fun submitBindCardWithSms() {
        // When bundle is null, nothing is sent.
        bundle?.run {
            val bodyMap = hashMapOf<String, Any>()
            val smsCode: Editable = et_sms.text
            bodyMap["smsCode"] = smsCode.toString()
            bodyMap["certNo"] = this.getString("certNo")
            bodyMap["custName"] = this.getString("custName")
            bodyMap["cardType"] = this.getInt("cardType")
            bodyMap["bindbankCardNo"] = item_card_number.getOneLineEditText().trim().toString()
            bodyMap["cellPhone"] = item_phone_number.getOneLineEditText().trim().toString()
            viewModel.addIcbcBankCardSms(bodyMap)
        }
    }

    private fun requestResendVCode() {
        bundle?.run {
            val bodyMap = hashMapOf<String, Any>()
            // Unlike the bind requests, this body reads the card and phone numbers under different
            // keys and takes certNo and custName from the edit fields rather than the bundle.
            bodyMap["bankCardNo"] = item_card_number.getOneLineEditText().trim().toString()
            bodyMap["bankCardPhone"] = item_phone_number.getOneLineEditText().trim().toString()
            bodyMap["certNo"] = item_number.getOneLineEditText().trim().toString()
            bodyMap["custName"] = item_name.getOneLineEditText().trim().toString()
            viewModel.fetchResendVCode(bodyMap)
        }
    }

    /**
     * The typed card number goes in as bindbankCardNo, while bankCardNo comes from the bundle's
     * secondNumber; both bundle keys are left out when bundle is null.
     */
    private fun submitBindCard() {
        val bodyMap = hashMapOf<String, Any>()
        bodyMap["custName"] = item_name.getOneLineEditText().trim().toString()
        bodyMap["certNo"] = item_number.getOneLineEditText().trim().toString()
        bodyMap["bindbankCardNo"] = item_card_number.getOneLineEditText().trim().toString()
        bundle?.run {
            bodyMap["bankCardNo"] = this.getString("secondNumber")
            bodyMap["cardType"] = this.getInt("cardType")
        }
        bodyMap["cellPhone"] = item_phone_number.getOneLineEditText().trim().toString()
        viewModel.addIcbcBankCard(bodyMap)
    }

    private fun observeFormInput() {
        val nameTextChange = RxTextView.textChanges(item_name.editText)
                .map { it.toString() }
        val numberTextChange = RxTextView.textChanges(item_number.editText)
                .map { it.toString() }
        val cardNumberChange = RxTextView.textChanges(item_card_number.editText)
                .map { it.toString() }
        val phoneNumberChange = RxTextView.textChanges(item_phone_number.editText)
                .map { it.toString() }
        val vCodeChange = RxTextView.textChanges(et_sms)
                .map { it.toString() }

        // combineLatest waits until all five sources have emitted. RxTextView emits the current
        // text on subscribe, so validity is computed once at setup and again after every change to
        // any field.
        val disposable = Observable.combineLatest(nameTextChange, numberTextChange,
                cardNumberChange, phoneNumberChange, vCodeChange, Function5<String, String, String, String, String, Boolean> {
            name: String, number: String, cardNumber: String, phoneNumber: String, vCode: String ->
            validateForm(name, number, cardNumber, phoneNumber, vCode)
        }).subscribe {
            // Only the button background changes; clickability still depends on mIsFormAllValid.
            if (it) {
                enableNextButton()
            } else {
                disableNextButton()
            }
        }

        mCompositeDisposable.add(disposable)
    }

    private fun validateForm(name: String, number: String, cardNumber: String, phoneNumber: String,
                             vCodeString: String): Boolean {
        // Only emptiness is checked, after no trimming; a field holding just spaces counts as
        // filled here even though the request bodies trim it.
        mIsFormAllValid = name.isNotEmpty() && number.isNotEmpty() && cardNumber.isNotEmpty()
                && phoneNumber.isNotEmpty() && vCodeString.isNotEmpty()
        // This flag leaves out the SMS code, so the code button works before any code is typed.
        mIsFormAllValidExceptSmsCode = name.isNotEmpty() && number.isNotEmpty() && cardNumber.isNotEmpty()
                && phoneNumber.isNotEmpty()

        return mIsFormAllValid
    }

    private fun enableNextButton() {
        btn_next_step.setBackgroundResource(R.drawable.bg_radius_4_ffc40a_no_padding)
    }

    private fun disableNextButton() {
        btn_next_step.setBackgroundResource(R.drawable.bg_radius_4_cccccc)
    }

    override fun onDestroy() {
        // Disposes the countdown timer and the form subscription before the views are torn down.
        mCompositeDisposable.clear()
        super.onDestroy()
    }
}
