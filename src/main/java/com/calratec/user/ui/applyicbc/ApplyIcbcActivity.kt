/*
 * Runs the bank card application screen, which collects a card number, a phone number, an
 * occupation and, when the route extras ask for it, the ID validity start and end dates. Five
 * text-change streams are combined to recompute form validity and the submit button's look, while
 * the click handler rechecks the stored validity and agreement flags. Submitting sends the form
 * through the view model. A successful apply result saves the record locally and opens the SMS
 * code dialog, and the entered code is sent to the verify call. A verified result routes to the
 * card page and closes the verification screens, while a server code of 1 opens a dialog that
 * deletes the record and restarts ID verification.
 */
package com.calratec.user.ui.applyicbc

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.ActivityStack as ActivityManager
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.http.DataWrapper as ApiResponse
import com.calratec.base.crash.CrashReporter
import com.calratec.base.tracker.PageTracker
import com.calratec.base.utils.JsonUtils2 as JsonUtils
import com.calratec.base.utils.ToastUtils
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.base.widgets.CommonDialog
import com.calratec.base.widgets.VerificationCodeDialog as ConfirmDialog
import com.calratec.foundation.bean.ApplyICBCCardInfo
import com.calratec.foundation.bean.ApplyIcbcCardBean
import app.db.ApplyInfoDao
import com.calratec.foundation.db.callback.DeleteCallback
import com.calratec.foundation.db.callback.SaveCallback
import com.calratec.foundation.router.RouterUtils
import com.calratec.foundation.widget.HsActionSheetDialog
import com.calratec.foundation.widget.PickerViewFactory
import com.calratec.user.R
import com.calratec.user.ui.verification.IDCardScanResultActivity
import com.calratec.user.ui.verification.IdCardVerificationActivity
import com.calratec.user.ui.verification.LivenessVerificationActivity
import com.calratec.user.viewmodel.ApplyIcbcViewModel
import com.calratec.widgets.form.OneLineItemView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jyn.vcview.VerificationCodeView

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function5

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_apply_icbc.*

import org.jaaksi.pickerview.picker.TimePicker

/**
 * 申请办理工行卡
 */
@Route(path = "/hshc_user/apply_icbc_activity")
class ApplyIcbcActivity : BaseNavigationActivity() {
    /**
     * Held so that a successful resend can restart its countdown and so onDestroy can dismiss it
     * while it is showing.
     */
    private var verificationCodeDialog: ConfirmDialog? = null
    /**
     * Read from extras in initWidget; when true the date section is shown, checkValidDates
     * requires both dates, and certStart/certValid are added to the request.
     */
    private var needHandleIdValidDate = false
    /**
     * Position picked from the action sheet in this session, or -1 until the user picks one.
     */
    private var majorIndex = -1
    /**
     * Index restored from the stored record; buildRequestParams uses it only while majorIndex is
     * still -1, so with neither set the occupation sent is "0".
     */
    private var cachedMajorIndex = -1
    private var agreeProtocol = false
    /**
     * Set only from the stored record: true when the card number, phone and major were all stored
     * non-empty.
     */
    private var infoComplete = false
    /**
     * Rewritten by checkFormValid on every combined emission and read by the submit click handler.
     */
    private var formAllValid = false

    private val disposables = CompositeDisposable()
    private var applyCardInfo: ApplyICBCCardInfo? = null
    /**
     * Local store for the application record; it is queried at startup, written before the SMS
     * dialog and deleted from the modify dialog.
     */
    private val cardInfoStore = ApplyInfoDao()
    private val viewModel: ApplyIcbcViewModel by lazy {
        ViewModelProviders.of(this).get(ApplyIcbcViewModel::class.java)
    }
    /**
     * Order matters, because position + 1 is sent as the occupation code; for example "工人" at
     * position 4 is sent as "5".
     */
    private var majorList = arrayOf("公务员",
            "事业单位员工",
            "公司员工",
            "军人警察",
            "工人",
            "农民",
            "管理人员",
            "技术人员",
            "私营业主",
            "文体明星",
            "学生")
    @JvmField
    @Autowired
    var extras: Bundle? = null

    override fun getLayoutId(): Int = R.layout.activity_apply_icbc
    override fun initWidget() {
        super.initWidget()
        setToolBarTitle("办卡申请")

        // With no extras the flag stays false and the date section is never set up.
        extras?.let {
            needHandleIdValidDate = it.getBoolean("needHandleIdValidDate", false)
        }

        // Both date items share one picker factory, and each pick writes the date as yyyy-MM-dd
        // into its item, which feeds the date streams.
        if(needHandleIdValidDate)  {
            ll_container_date.visibility = View.VISIBLE
            val validPicker = PickerViewFactory(this)

            item_valid_start.setItemClickListener(object : OneLineItemView.ItemClickListener {
                override fun clickItem() {
                    validPicker.initIdValidPickerView(object : TimePicker.OnTimeSelectListener {
                        override fun onTimeSelect(picker: TimePicker?, date: Date) {
                            item_valid_start.setTvSelect(formatDate(date))
                        }
                    }).show()
                }
            })

            item_valid_end.setItemClickListener(object : OneLineItemView.ItemClickListener {
                override fun clickItem() {
                    validPicker.initIdValidPickerView(object : TimePicker.OnTimeSelectListener {
                        override fun onTimeSelect(picker: TimePicker?, date: Date) {
                            item_valid_end.setTvSelect(formatDate(date))
                        }

                    }).show()
                }

            })
        }

        // Must run after the flag is read, because checkValidDates reads needHandleIdValidDate on
        // every emission.
        observeInputChanges()

        apply_icbc_btn.setOnClickListener {
            // A missing agreement always gives the protocol toast; the form toast appears only
            // when the user has agreed but the form is invalid.
            if(formAllValid) {
                if(agreeProtocol) {
                    submitApply()
                } else {
                    ToastUtils.showShortToast("请同意${getString(R.string.digital_account_service_protocol)}")
                }
            } else {
                if(agreeProtocol) {
                    ToastUtils.showShortToast(getString(R.string.please_complete_form))
                } else {
                    ToastUtils.showShortToast("请同意${getString(R.string.digital_account_service_protocol)}")
                }
            }
        }

        tv_register_agree.setOnClickListener {
            toggleAgree()
        }

        tv_register_protocol.setOnClickListener(BrowserLinkClickListener)

        olivMajor.setItemClickListener(object : OneLineItemView.ItemClickListener {
            override fun clickItem() {
                val listDialog = HsActionSheetDialog(this@ApplyIcbcActivity, majorList)
                listDialog.isTitleShow(false).show()
                // The shown text changes tvSelect, which feeds the major stream; the index is what
                // buildRequestParams sends.
                listDialog.setOnOperItemClickL { parent, view, position, id ->
                    majorIndex = position
                    olivMajor.setTvSelect(majorList[position])
                    listDialog.dismiss()
                }

            }

        })

        // Both fields get a numeric keyboard.
        bank_card.editText.inputType = InputType.TYPE_CLASS_NUMBER
        bank_card_phone.editText.inputType = InputType.TYPE_CLASS_NUMBER

        // When all three stored values are present they are written back into the fields, and the
        // resulting text changes feed the streams; observeInputChanges is then called again,
        // adding a second subscription to disposables.
        applyCardInfo = cardInfoStore.queryCurrentUserApplyInfo()
        applyCardInfo?.let {
            if(!TextUtils.isEmpty(it.major)) {
                // The cached index is taken only when a major name was stored with it.
                cachedMajorIndex = it.majorIndexCache
            }
            infoComplete = it.firstClassBankNum.isNotEmpty()
                    && it.applyUsePhoneNum.isNotEmpty()
                    && !TextUtils.isEmpty(it.major)
            if(infoComplete) {
                bank_card.setOneEditText(it.firstClassBankNum)
                bank_card_phone.setOneEditText(it.applyUsePhoneNum)
                olivMajor.setTvSelect(it.major)
                observeInputChanges()
            }

        }

    }

    override fun initData() {
        super.initData()
        observeViewModel()
    }

    @SuppressLint("SimpleDateFormat")
    private fun formatDate(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    private fun toggleAgree() {
        // Flips the agreement and swaps the icon, and setBounds is needed because
        // setCompoundDrawables draws using the drawable's existing bounds; the button state here
        // uses isBankInfoFilled, which does not look at the dates.
        agreeProtocol = agreeProtocol.not()
        var drawable: Drawable? = null
        if(agreeProtocol) {
            drawable = resources.getDrawable(R.drawable.icon_agree)
        } else {
            drawable = resources.getDrawable(R.drawable.icon_disagree)
        }
        drawable?.setBounds(0,0,drawable.minimumWidth, drawable.minimumHeight)
        tv_register_agree.setCompoundDrawables(drawable, null, null, null)
        if(isBankInfoFilled() && agreeProtocol) {
            enableSubmitButton()
        } else {
            disableSubmitButton()
        }
    }

    /**
     * 申请开通工行卡的结果
     */
    private fun observeViewModel() {
        // Handles the apply result: any non-success state relabels the button to the resubmit
        // text.
        val applyObserver = Observer<ApiResponseState<ApiResponse>> {
            handleResponseStateWithToast(it)

            if(it != null && it.currentState != ApiResponseState.STATE_SUCCESS) {
                apply_icbc_btn.setText("重新申请提交")
            }

            if(it != null && it.currentState == ApiResponseState.STATE_SUCCESS) {
                val response = it.data?.data
                // A parsed result with code 1 opens the modify dialog with the server message; any
                // other code, or a body that parses to null, goes on to the SMS step.
                val postData: ApplyIcbcCardBean? = JsonUtils.json2Object(response, ApplyIcbcCardBean::class.java)
                if(postData != null && postData.getCode() == 1) {
                    showModifyDialog(postData.getMsg())
                } else {
                    // 发送短信验证码
                    if(applyCardInfo == null) {
                        showVerificationCodeDialog()
                    } else {
                        applyCardInfo?.firstClassBankNum = bank_card.oneLineEditText.trim().toString()
                        applyCardInfo?.applyUsePhoneNum = bank_card_phone.oneLineEditText.trim().toString()
                        applyCardInfo?.major = olivMajor.oneLineText.trim().toString()
                        // Keeps the stored index when the user did not pick again.
                        if(majorIndex != -1) {
                            applyCardInfo?.setMajorIndex(majorIndex)
                        }
                        cardInfoStore.insertOrUpdate(applyCardInfo, object : SaveCallback {
                            override fun onSuccess() {
                                showVerificationCodeDialog()
                            }

                            // On a failed save the error is reported and logged, a toast asks for
                            // a retry, and no code dialog is shown.
                            override fun onError(error: Throwable?) {
                                CrashReporter.post(error)
                                PageTracker.writePageActivity("保存数据到数据库失败：$applyCardInfo")
                                ToastUtils.showShortToast("保存失败，请重试")
                            }
                        })
                    }

                }
            }
        }

        // Handles the code check: code 1 opens the modify dialog; anything else routes to the card
        // page and closes this screen and the verification screens without reopening ID
        // verification.
        val verifyObserver = Observer<ApiResponseState<ApiResponse>> {
            handleResponseStateWithToast(it)

            if(it != null && it.currentState != ApiResponseState.STATE_SUCCESS) {
                apply_icbc_btn.setText("重新申请提交")
            }

            if(it != null && it.currentState == ApiResponseState.STATE_SUCCESS) {
                val response = it.data?.data
                val postData: ApplyIcbcCardBean? = JsonUtils.json2Object(response, ApplyIcbcCardBean::class.java)
                if(postData != null && postData.getCode() == 1) {
                    showModifyDialog(postData.getMsg())
                } else {
                    PageTracker.writePageActivity("申请开卡成功")
                    RouterUtils.route2Activity("/hshc_user/icbc_card_activity")
                    closeVerificationActivities(false)
                }
            }

        }

        val resendObserver = Observer<ApiResponseState<ApiResponse>> {
            handleResponseStateWithToast(it)

            // Restarts the dialog countdown only for a successful resend while a dialog exists.
            if(it != null && it.currentState == ApiResponseState.STATE_SUCCESS && verificationCodeDialog != null) {
                verificationCodeDialog?.startCountDown()
                ToastUtils.showShortToast("短信验证码重发成功，请注意查收")
            }

        }

        // Observers are bound to this activity's lifecycle, so results arrive only while it is
        // active.
        viewModel.applyIcbcCard.observe(this, applyObserver)
        viewModel.verifyVCode.observe(this, verifyObserver)
        viewModel.resendVCode.observe(this, resendObserver)

    }

    /**
     * Checks the three bank fields only, not the dates.
     */
    private fun isBankInfoFilled(): Boolean {
        return bank_card.editText.text.isNotEmpty()
                && bank_card_phone.editText.text.isNotEmpty()
                && olivMajor.tvSelect.text.isNotEmpty()
    }

    /**
     * Finishes each of the three verification activities that is found in the stack, then this
     * one; with routeView true it then reopens ID verification.
     */
    private fun closeVerificationActivities(routeView: Boolean) {
        ActivityManager.create().findActivity(IdCardVerificationActivity::class.java)?.finish()
        ActivityManager.create().findActivity(IDCardScanResultActivity::class.java)?.finish()
        ActivityManager.create().findActivity(LivenessVerificationActivity::class.java)?.finish()
        finish()  //关闭当前页面
        if(routeView) {
            RouterUtils.route2Activity("/hshc_user/idcard_verification_activity")
        }
    }

    /**
     * 删除已申请的工行卡信息
     */
    private fun deleteCardInfo(cardInfo: ApplyICBCCardInfo) {
        // Success and failure both end the same way, by closing the verification screens and
        // restarting ID verification; only the log text differs.
        cardInfoStore.deleteInfo(cardInfo, object : DeleteCallback {
            override fun onSuccess() {
                PageTracker.writePageActivity("数据删除成功", cardInfo.name)
                closeVerificationActivities(true)
            }

            override fun onError(error: Throwable?) {
                CrashReporter.post(error)
                PageTracker.writePageActivity("数据删除失败，请重试", cardInfo.name)
                closeVerificationActivities(true)
            }

        })
    }

    /**
     * 监听每个输入框的输入改变
     */
    private fun observeInputChanges() {
        // bankCardNo
        val bankCardObservable: ObservableSource<String> = RxTextView
                .textChanges(bank_card.editText)
                .map(CharSequenceToStringOne)

        // bankPhone
        val bankPhoneObservable: ObservableSource<String> = RxTextView
                .textChanges(bank_card_phone.editText)
                .map(CharSequenceToStringTwo)

        // major
        val majorObservable: ObservableSource<String> = RxTextView
                .textChanges(olivMajor.tvSelect)
                .map(CharSequenceToStringThree)

        // item_valid_start
        val validStartObservable: ObservableSource<String> = RxTextView
                .textChanges(item_valid_start.tvSelect)
                .map(CharSequenceToStringFour)

        // item_valid_end
        val validEndObservable: ObservableSource<String> = RxTextView
                .textChanges(item_valid_end.tvSelect)
                .map(CharSequenceToStringFive)

        // combineLatest waits until each of the five streams has emitted once; RxTextView's
        // textChanges emits the current text on subscribe, so the form is evaluated right away and
        // again after every change.
        Observable.combineLatest<String, String, String, String, String, Boolean>(
                bankCardObservable,
                bankPhoneObservable,
                majorObservable,
                validStartObservable,
                validEndObservable,
                object : Function5<String, String, String, String, String, Boolean> {
                    override fun apply(t1: String, t2: String, t3: String, t4: String, t5: String): Boolean {
                        return checkFormValid(t1, t2, t3, t4, t5)
                    }
                })
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(t: Boolean?) {
                        // The button is enabled only when the form is valid and the agreement is
                        // set at that moment.
                        if(t == true && agreeProtocol) {
                            enableSubmitButton()
                        } else {
                            disableSubmitButton()
                        }
                    }

                }).let { disposables.add(it) }

    }

    private fun checkFormValid(bankCardNo: String, bankPhone: String, major: String, dateStart: String, dateEnd: String): Boolean {
        // Saves the result as a side effect for the submit click handler.
        formAllValid = major.isNotEmpty() && bankCardNo.isNotEmpty() && bankPhone.isNotEmpty()
                && checkValidDates(dateStart, dateEnd)
        return formAllValid
    }

    private fun checkValidDates(dateStart: String, dateEnd: String): Boolean {
        // With the flag off the dates always pass; with it on, a start of 2020-01-01 and an empty
        // end give false.
        return !needHandleIdValidDate
                || (dateStart.isNotEmpty() && dateEnd.isNotEmpty())
    }

    /**
     * Sets both the highlighted background and the enabled state.
     */
    private fun enableSubmitButton() {
        apply_icbc_btn.setBackgroundResource(R.drawable.bg_radius_4_ffc40a_no_padding)
        apply_icbc_btn.isEnabled = true
    }

    /**
     * Changes only the background.
     */
    private fun disableSubmitButton() {
        apply_icbc_btn.setBackgroundResource(R.drawable.bg_radius_4_cccccc)
    }

    override fun onDestroy() {
        // Clears the stream subscriptions and dismisses a showing code dialog so that it does not
        // outlive the activity window.
        disposables.clear()
        if(verificationCodeDialog != null && verificationCodeDialog!!.isShowing) {
            verificationCodeDialog?.dismiss()
        }
        super.onDestroy()
    }

    /**
     * 提交申请办理
     */
    private fun submitApply() {
        // Uses the same parameters that the verify and resend calls build.
        val params: HashMap<String, Any> = buildRequestParams()
        viewModel.fetchApplyIcbcCard(params)
    }

    /**
     * 申请工行卡开卡 - step 1 发送短信验证码
     * 显示短信验证码输入弹框
     */
    private fun showVerificationCodeDialog() {
        // Only an 11-character phone number gets a dialog; other lengths return silently. For
        // example, a number ending in 5678 shows 5678 in the prompt.
        val phoneNumber = bank_card_phone.oneLineEditText
        if(phoneNumber == null || phoneNumber.length != 11) {
            return
        }

        val mPhonePost = phoneNumber.substring(phoneNumber.length - 4)
        verificationCodeDialog = ConfirmDialog
                .VerificationDialogBuilder(this)
                .setContent("填写手机尾号$mPhonePost" + "收到的验证码，进行申请办卡验证")
                .setOnCodeFinishListener(object: VerificationCodeView.OnCodeFinishListener {
                    override fun onTextChange(view: View?, content: String?) {
                    }

                    // Only a completed code is sent; partial input is ignored.
                    override fun onComplete(view: View?, content: String?) {
                        content?.let { verifyCode(it) }
                    }

                }).setRetryListener(View.OnClickListener {
                    resendVerifyCode()
                })
                .setConfirmBtnClick(PromptConfirmListener)
                .setCancelBtnClick(PromptCancelListener)
                .build()

        // Not cancelable, so the user must leave through the dialog's buttons.
        verificationCodeDialog?.setCancelable(false)
        verificationCodeDialog?.show()
    }

    /**
     * 发送短信验证码 - step 2 校验
     */
    private fun verifyCode(smsCode: String) {
        val params: HashMap<String, Any> = buildRequestParams()
        // The verify request is the apply request plus the entered code.
        params["smsCode"] = smsCode
        viewModel.fetchVerifyVCode(params)
    }

    /**
     * 重新发送短信验证码
     */
    private fun resendVerifyCode() {
        // The resend uses the current form values, not the ones originally submitted.
        viewModel.fetchResendVCode(buildRequestParams())
    }

    private fun buildRequestParams(): HashMap<String, Any> {
        val params: HashMap<String, Any> = HashMap()
        // Values are trimmed before sending.
        params["bankCardNo"] = bank_card.oneLineEditText.trim().toString()
        params["bankCardPhone"] = bank_card_phone.oneLineEditText.trim().toString()

        if(majorIndex != -1) {
            params["occupation"] = (majorIndex + 1).toString()
        } else {
            params["occupation"] = (cachedMajorIndex + 1).toString()
        }

        // The dates are sent as shown, in yyyy-MM-dd form from formatDate.
        if(needHandleIdValidDate) {
            params["certStart"] = item_valid_start.oneLineText
            params["certValid"] = item_valid_end.oneLineText
        }

        return params
    }

    private fun showModifyDialog(errorDesc: String) {
        // Confirm deletes the stored record and restarts ID verification; when no record is
        // stored, confirm does nothing here.
        val modifyDialog = CommonDialog.Builder2(this)
                .setContent(errorDesc)
                .setConfirmBtnText("去修改")
                .setCancelBtnText("取消")
                .setConfirmBtnClick(object : CommonDialog.OnConfirmClickListener {
                    override fun onConfirmBtnCLick(commonDialog: CommonDialog) {
                        applyCardInfo?.let {
                            deleteCardInfo(it)
                        }
                    }

                }).setCancelBtnClick(DialogCancelListener)
                .build()
        modifyDialog.show()
    }

}
