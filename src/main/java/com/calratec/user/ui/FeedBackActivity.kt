/*
 * Collects feedback text and a phone number, checks the number, limits how often it can be sent,
 * and posts it to the feedback endpoint. initWidget fills the phone field from the user session
 * and adds a text watcher that enables the submit button only when the trimmed content has at
 * least two characters. A click runs submit, which validates the number, builds the request map
 * and hands it to postFeedback. The network callback shows and hides the loading dialog, and on
 * code 1 clears the form through resetForm. isFirstSubmit and lastSubmitTime keep the rate-limit
 * state between clicks.
 */
package com.calratec.user.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.http.ApiUrls
import com.calratec.base.http.DataWrapper
import com.calratec.base.http.DataWrapperCallback
import com.calratec.base.http.HttpExceptionHandler
import com.calratec.base.utils.MobileUtils
import com.calratec.base.utils.ToastUtils
import com.calratec.base.widgets.LoadingDialog
import com.calratec.foundation.http.HttpApi
import com.calratec.foundation.util.UserSession
import com.calratec.user.R
import kotlinx.android.synthetic.main.fragment_mine_feedback.*

@Route(path = "/hshc_user/feed_back_activity")
class FeedBackActivity : BaseNavigationActivity() {
    // Stays true until the first submit that passes phone validation, so that request skips the
    // interval check.
    private var isFirstSubmit = true
    // Wall-clock millis of the last request actually posted; submit compares the current time
    // against it.
    private var lastSubmitTime = 0L
    // Created in initWidget and shown or dismissed by postFeedback's callbacks, so initWidget must
    // run before any submit.
    lateinit var loadingDialog: LoadingDialog

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_feedback
    }

    override fun initData() {
        super.initData()
    }

    override fun initWidget() {
        super.initWidget()
        loadingDialog = LoadingDialog(this)
        tv_ok.setOnClickListener {
            onSubmitClick(it)
        }
        et_mobile.setText(UserSession.getPhoneNumber())
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Recomputes the button state on every edit: " a " trims to "a" (length 1), which
            // leaves the button disabled at half alpha, while "ab" enables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    val detailsStr = et_content.text.toString().trim()
                    if (detailsStr.length >= 2) {
                        tv_ok.alpha = 1.0f
                        tv_ok.isClickable = true
                        tv_ok.isEnabled = true
                        return
                    }
                }
                tv_ok.alpha = 0.5f
                tv_ok.isClickable = false
                tv_ok.isEnabled = false
            }
        })
        // 获取手机号
        val phoneNumber = UserSession.getPhoneNumber()
        if (!phoneNumber.isNullOrEmpty()) {
            et_mobile.setText(phoneNumber)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun onSubmitClick(view: View) {
        submit()
    }

    // 提交意见
    private fun submit() {
        val detailsStr = et_content.text.toString().trim()
        val mobilePhone = et_mobile.text.toString().trim()
        // The length test comes first, so a short number gets its own message; only input of 11 or
        // more characters reaches MobileUtils.isMobileExact.
        if (mobilePhone.length < 11) {
            ToastUtils.showShortToast("请输入正确的手机号")
            return
        } else if (!MobileUtils.isMobileExact(mobilePhone)) {
            ToastUtils.showShortToast("手机号码格式错误")
            return
        }
        val requestMap = HashMap<String, Any>()
        requestMap["details"] = detailsStr
        requestMap["phone"] = mobilePhone
        requestMap["source"] = "示例App安卓"
        // A submit within 3000 ms of the last posted one is refused. For example, after a post at
        // t=10000, a click at 12500 (difference 2500) is refused, and one at 13001 is posted and
        // becomes the new lastSubmitTime. A refused click leaves the timestamp unchanged.
        if (isFirstSubmit) {
            lastSubmitTime = System.currentTimeMillis()
            isFirstSubmit = false
            postFeedback(requestMap)
        } else {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastSubmitTime <= 3000L) {
                Toast.makeText(this, "您提交的太快了，谢谢", Toast.LENGTH_SHORT).show()
                return
            }
            lastSubmitTime = System.currentTimeMillis()
            postFeedback(requestMap)
        }
    }

    private fun postFeedback(requestMap: Map<String, Any>) {
        HttpApi.startPost(this, ApiUrls.FEEDBACK, requestMap, object : DataWrapperCallback {
            override fun success(json: DataWrapper) {
                loadingDialog?.dismiss()
                // Only code 1 counts as accepted; any other code shows the server's msg and keeps
                // the typed content.
                if (json.code == 1) {
                    ToastUtils.showShortToast("已收到您的意见反馈，非常感谢！")
                    resetForm()
                } else
                    ToastUtils.showShortToast(json.msg)
            }

            override fun failure(e: HttpExceptionHandler.RespondThrowable) {
                loadingDialog?.dismiss()
                ToastUtils.showLongToast(e.message)
            }

            override fun onStart() {
                loadingDialog?.show()
            }

            // Dismisses here as well, so the dialog closes whichever of success or failure ran.
            override fun onCompleteRequest() {
                loadingDialog?.dismiss()
            }
        })
    }

    // 重置表单
    private fun resetForm() {
        // Setting empty text also fires onTextChanged, which disables the button; the lines below
        // set the same state directly.
        et_content.setText("")
        tv_ok.alpha = 0.5f
        tv_ok.isClickable = false
        tv_ok.isEnabled = false
    }
}
