/*
 * Uploads a chosen image as the user's new avatar and reports progress and outcome to the
 * AvatarView. changeAvatarPhoto packs the file into a request, hands it to HttpApi.uploadFile, and
 * the anonymous DataWrapperCallback turns request start and end into showing and hiding progress.
 * It turns transport failures into an error message, and a reply with code 1 and non-null data
 * into changeAvatarPhotoSuccess.
 */
package com.calratec.user.ui.usercenter.editinfo.presenter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import app.account.view.AvatarView
import com.calratec.base.activity.BaseActivity
import com.calratec.base.http.ApiUrls
import com.calratec.base.http.DataWrapper
import com.calratec.base.http.DataWrapperCallback
import com.calratec.base.http.HttpExceptionHandler
import com.calratec.base.presenter.LifecycleAwarePresenter
import com.calratec.foundation.http.HttpApi
import java.io.File

/**
 * @describe 更改头像
 */
class AvatarPhotoPresenter(context: FragmentActivity, private val view: AvatarView)  :
    LifecycleAwarePresenter(context) {

    override fun onCreate(owner: LifecycleOwner?) {
        TODO("not implemented")
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        TODO("not implemented")
    }

    /**
     * 更改头像
     */
    fun changeAvatarPhoto(file: File) {
        // The same file is put both in the params map under "file" and in the upload list, so it
        // goes out as a form value and as a file part.
        val params = HashMap<String, Any>()
        params["file"] = file
        val files = ArrayList<File>()
        files.add(file)
        // The cast needs the presenter to be built with a BaseActivity; any other FragmentActivity
        // throws ClassCastException here before any request starts.
        HttpApi.uploadFile(context as BaseActivity, ApiUrls.UPDATE_USER_INFO, params, files, object : DataWrapperCallback {
            override fun failure(e: HttpExceptionHandler.RespondThrowable?) {
                view.showErrorMsg(e?.message)
                // Progress is hidden here as well as in onCompleteRequest, so the failure path
                // hides it without relying on the other callback.
                view.hideProgress()
            }

            override fun onStart() {
                view.showProgress()
            }

            override fun onCompleteRequest() {
                view.hideProgress()
            }

            override fun success(json: DataWrapper?) {
                // Only code 1 counts as success; a null wrapper, or a non-1 code with a null msg,
                // reaches the view through no callback at all.
                if (json != null && json.code == 1) {
                    val avatarPhoto = json.data
                    // With code 1 but null data, the view hears neither success nor failure.
                    if (avatarPhoto != null) {
                        view.changeAvatarPhotoSuccess(avatarPhoto)
                    }
                } else {
                    json?.msg?.let { view.changeAvatarPhotoFail(it) }
                }
            }
        })
    }
}
