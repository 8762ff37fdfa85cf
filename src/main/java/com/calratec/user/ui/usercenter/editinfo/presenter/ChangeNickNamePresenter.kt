/*
 * Sends a new nickname to the user-info update endpoint as a plain POST and relays the result to
 * NickNameView. The callback shows progress on start and hides it on completion or failure. It
 * routes code 1 to changeNickNameSuccess and other codes to changeNickNameFail, using the server's
 * msg in both cases.
 */
package com.calratec.user.ui.usercenter.editinfo.presenter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import app.account.view.NickNameView
import com.calratec.base.activity.BaseActivity
import com.calratec.base.http.ApiUrls
import com.calratec.base.http.DataWrapper
import com.calratec.base.http.DataWrapperCallback
import com.calratec.base.http.HttpExceptionHandler
import com.calratec.base.presenter.LifecycleAwarePresenter
import com.calratec.foundation.http.HttpApi

class ChangeNickNamePresenter(context: FragmentActivity, private val view: NickNameView) :
    LifecycleAwarePresenter(context) {

    override fun onCreate(owner: LifecycleOwner?) {
        TODO("not implemented")
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        TODO("not implemented")
    }

    /**
     * 更改昵称
     */
    fun changeNickName(nickName:String) {
        val params = HashMap<String, Any>()
        // The nickname is sent exactly as given, with no trimming or length check on this side.
        params["nickName"] = nickName
        // The cast requires a BaseActivity host, or a ClassCastException is thrown.
        HttpApi.startPost(context as BaseActivity, ApiUrls.UPDATE_USER_INFO, params, object : DataWrapperCallback {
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
                if (json != null && json.code == 1) {
                    // The view receives the server message, not the new nickname, and is told
                    // nothing if that message is null.
                    json.msg?.let { view.changeNickNameSuccess(it) }
                } else {
                    json?.msg?.let { view.changeNickNameFail(it) }
                }
            }
        })
    }

}
