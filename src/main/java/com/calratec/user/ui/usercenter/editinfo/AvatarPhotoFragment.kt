/*
 * Shows an image file passed in the routed arguments inside a clipping view, and on confirm sends
 * the clipped file to AvatarPhotoPresenter. The presenter answers through the AvatarView
 * callbacks. The progress callbacks show or dismiss the loading dialog, and a failure shows a
 * toast. On success the new avatar is written to the current User in the default Realm, and the
 * host activity finishes. bundle must be injected before initViews reads it, and mPresenter is
 * assigned only in initData.
 */
package com.calratec.user.ui.usercenter.editinfo

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.fragment.BaseFragment
import com.calratec.base.utils.ToastUtils
import com.calratec.user.R
import com.calratec.user.ui.usercenter.editinfo.presenter.AvatarPhotoPresenter
import app.account.view.AvatarView
import io.realm.Realm
import java.io.File
import kotlinx.android.synthetic.main.fragment_avatar_photo.*

@Route(path = "/hshc_user/avatar_photo_fragment")
class AvatarPhotoFragment : BaseFragment(), AvatarView {
    override fun getLayoutId(): Int = R.layout.fragment_avatar_photo

    override fun changeAvatarPhotoFail(msg: String) {
        ToastUtils.showShortToast(msg)
    }
    // Runs after the presenter reports success. The transaction runs synchronously, so the cached
    // user already holds the new avatar when the activity finishes.
    override fun changeAvatarPhotoSuccess(avatar:String) {
        ToastUtils.showShortToast("修改成功")
        val realm = Realm.getDefaultInstance()
        try {
            realm.executeTransaction( AvatarUpdateTransaction(realm,avatar))
        } finally {
            realm.close()
        }
        activity?.finish()
    }

    override fun hideProgress() {
        loadingDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    override fun showErrorMsg(msg: String?) {
        ToastUtils.showShortToast(msg)
    }
    override fun showProgress() {
        loadingDialog?.show()
    }

    private lateinit var mPresenter: AvatarPhotoPresenter
    @JvmField
    @Autowired
    var bundle: Bundle? = null

    override fun initData(savedInstanceState: Bundle?, view: View?) {
        mPresenter = AvatarPhotoPresenter(activity!!, this)
    }

    override fun initViews(savedInstanceState: Bundle?, view: View?) {
        // If bundle is null, nothing is loaded and the screen stays open. If it has no "path"
        // string, pop() runs instead of loading an image.
        bundle?.let {
            it.getString("path")?.let { filePath ->
                val uri: Uri = Uri.fromFile(File(filePath))
                clip_image_layout.setImageURI(uri)
            } ?: pop()
        }
        tv_cancel.setOnClickListener(this::onCancelClick)
        tv_confirm.setOnClickListener(this::onConfirmClick)
    }

    private fun onCancelClick(view: View) {
        activity?.finish()
    }

    private fun onConfirmClick(view: View) {
        submitAvatar()
    }

    // The result arrives later through changeAvatarPhotoSuccess or changeAvatarPhotoFail.
    private fun submitAvatar() {
        val file = clip_image_layout.clipFile()
        mPresenter.changeAvatarPhoto(file)
    }


}
