/*
 * Handles the account-closure flow: it checks whether the session's phone number is being closed,
 * loads real-name data, and offers a dialog to undo a pending closure. accountCloseState and
 * userCenter each post a request and pass parsed beans to the AccountCloseView or to a caller
 * lambda. showAccountCloseDialog builds and stores the dialog; its confirm button calls
 * cancelAccountClose. A successful cancel dismisses that stored dialog, so a cancel must follow
 * showAccountCloseDialog.
 */
package com.calratec.user.ui.usercenter.editinfo.presenter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import app.account.view.AccountCloseView
import com.calratec.base.activity.BaseActivity
import com.calratec.base.http.ApiUrls
import com.calratec.base.http.DataWrapper
import com.calratec.base.http.DataWrapperCallback
import com.calratec.base.http.HttpExceptionHandler
import com.calratec.base.presenter.LifecycleAwarePresenter
import com.calratec.base.utils.JsonUtils2
import com.calratec.base.widgets.AccountCancellationDialog as AccountCloseDialog
import com.calratec.foundation.bean.AccountCloseState
import com.calratec.foundation.bean.UserCenter
import com.calratec.foundation.http.HttpApi
import com.calratec.foundation.util.UserSession

/**
 * @describe 账号注销 业务处理
 */
class MineInfoPresenter(context: FragmentActivity, private val view: AccountCloseView) :
    LifecycleAwarePresenter(context) {
    /**
     * Set only by showAccountCloseDialog and read by the cancel callback; each call replaces it
     * with a new dialog.
     */
    private var dialog: AccountCloseDialog? = null
    /**
     * Holds the last parsed closure state so it survives past the callback.
     */
    private var closeState:AccountCloseState? = null

    override fun onCreate(owner: LifecycleOwner?) {
        TODO("Not yet implemented")
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        TODO("Not yet implemented")
    }

    /**
     * 检测手机号是否在注销中
     */
    fun accountCloseState() {
        val params = HashMap<String, Any>()
        // The phone number comes from the current UserSession, so a user must be logged in.
        params["phone"] = UserSession.getPhoneNumber()
        HttpApi.startPost(context as BaseActivity, ApiUrls.ACCOUNT_CLOSE_STATE, params, object : DataWrapperCallback {
            override fun failure(e: HttpExceptionHandler.RespondThrowable?) {
                view.showErrorMsg(e?.message)
                view.hideProgress()
            }

            override fun onStart() {
                view.showProgress()
            }

            override fun onCompleteRequest() {
                view.hideProgress()
            }

            override fun success(json: DataWrapper?) {
                if (json!!.code == 1) {
                    // The data field is parsed into AccountCloseState and forced non-null; if
                    // parsing yields null, the next line throws.
                    closeState = JsonUtils2.json2Object(json.data, AccountCloseState::class.java)
                    view.accountCloseState(closeState!!)
                } else {
                    view.showErrorMsg(json.msg)
                    view.hideProgress()
                }
            }
        })
    }

    /**
     * 实名信息（姓名、身份证号、是否认证）
     */
    fun userCenter(loaded: (UserCenter) -> Unit) {
        // Sends an empty parameter map and never shows or hides progress, since onStart and
        // onCompleteRequest do nothing.
        HttpApi.startPost(context as BaseActivity, ApiUrls.USER_CENTER, HashMap<String, Any>(), object : DataWrapperCallback {
            override fun failure(e: HttpExceptionHandler.RespondThrowable?) {
                view.showErrorMsg(e?.message)
            }

            override fun onStart() {
            }

            override fun onCompleteRequest() {
            }

            override fun success(json: DataWrapper?) {
                if (json!!.code == 1) {
                    // Only code 1 calls the caller's lambda with the parsed UserCenter; any other
                    // code shows the server message and the lambda is never called.
                    loaded(JsonUtils2.json2Object(json.data, UserCenter::class.java))
                } else {
                    view.showErrorMsg(json.msg)
                }
            }
        })
    }

    /**
     * 账号注销提示弹窗
     */
    fun showAccountCloseDialog(time:String){
        // Each call builds a fresh dialog and overwrites the field, so the cancel callback
        // dismisses only the most recently shown one.
        dialog = AccountCloseDialog(context)
        dialog!!.setTitle("账号注销中")
        dialog!!.setMessage("注销成功后该手机号将无法在示例优驾进行购车业务，您可以在15天内随时撤销注销申请~")
        // The time is shown exactly as the caller formatted it.
        dialog!!.setRedMessage("注销时间：$time")
        dialog!!.setBottomMessage("撤销注销申请后，我们将恢复您在示例优驾app、示例优驾商城小程序中的账号及业务信息")
        dialog!!.setYesOnclickListener("撤销", object : AccountCloseDialog.OnYesClickListener {
            override fun onYesClick() {
                // Confirming starts the cancel request but leaves the dialog open until the server
                // returns code 1.
                cancelAccountClose()
            }
        })
        dialog!!.setNoOnclickListener("取消", object : AccountCloseDialog.OnNoClickListener {
            override fun onNoClick() {

                // Declining just closes the dialog with no request.
                dialog!!.dismiss()
            }

        })
        dialog!!.show()
    }


    /**
     * 撤销注销
     */
    private fun cancelAccountClose() {
        val params = HashMap<String, Any>()
        params["phone"] = UserSession.getPhoneNumber()
        // Uses the same session phone number as the state check, so both requests refer to the
        // same account.
        HttpApi.startPost(context as BaseActivity, ApiUrls.CANCEL_ACCOUNT_CLOSE, params, object : DataWrapperCallback {
            override fun failure(e: HttpExceptionHandler.RespondThrowable?) {
                view.showErrorMsg(e?.message)
                view.hideProgress()
            }

            override fun onStart() {
                view.showProgress()
            }

            override fun onCompleteRequest() {
                view.hideProgress()
            }

            override fun success(json: DataWrapper?) {
                if (json!!.code == 1) {
                    view.showToast("撤销成功")
                    // Success dismisses the stored dialog; if this ran without
                    // showAccountCloseDialog having been called, the forced access would throw.
                    dialog!!.dismiss()

                } else {
                    view.showErrorMsg(json.msg)
                    // A non-1 reply leaves the dialog open so the user can retry.
                    view.hideProgress()
                }
            }
        })
    }

}
