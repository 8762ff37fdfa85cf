/*
 * Lets the user edit a nickname, prefilled from the routed "nickname" string, and saves it through
 * ChangeNickNamePresenter. Saving copies the edit text into the nickName field, rejects empty text
 * with a toast, and otherwise calls the presenter. On success NickNameUpdateTransaction reads that
 * same nickName field, so the field must still hold the submitted value when the callback runs.
 * mPresenter is assigned in initEvents, and bundle must be injected before then.
 */
package com.calratec.user.ui.usercenter.editinfo

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.BaseNavigationFragment
import com.calratec.base.utils.ToastUtils
import com.calratec.user.R
import com.calratec.user.ui.usercenter.editinfo.presenter.ChangeNickNamePresenter
import app.account.view.NickNameView
import io.realm.Realm
import kotlinx.android.synthetic.main.fragment_change_nickname.*

@Route(path = "/hshc_user/change_nickname_fragment")
class ChangeNickNameFragment : BaseNavigationFragment(),NickNameView {
    var nickName: String? = ""
    override fun getContentLayoutIdFragment(): Int = R.layout.fragment_change_nickname

    override fun changeNickNameFail(msg: String) {
        ToastUtils.showShortToast(msg)
    }

    override fun changeNickNameSuccess(msg: String) {
        ToastUtils.showShortToast("保存成功")
        // use closes the Realm after the transaction, even if the transaction throws.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction( NickNameUpdateTransaction(realm,this))
        }
        activity?.finish()
    }

    override fun hideProgress() {
        loadingDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @JvmField
    @Autowired
    var bundle: Bundle? = null


    override fun initEvents(savedInstanceState: Bundle?, view: View?) {
        bundle?.let {
            // This local shadows the nickName field, so prefilling never sets the field. Only
            // saveNickName does.
            var nickName = it.getString("nickname")
            et_change.setText(nickName)
        }

        mPresenter = ChangeNickNamePresenter(activity!!, this)
    }

    private lateinit var mPresenter: ChangeNickNamePresenter

    override fun initViews(savedInstanceState: Bundle?, view: View?) {
        setTitle2("修改昵称")
        setRightText("保存")
        setRightTextColor(getColorRes(R.color.textColor_F6C54D))
        rightTextView.setOnClickListener(this::onSaveClick)
        iv?.setOnClickListener(this::onClearClick)
    }


    private fun onSaveClick(view: View) {
        saveNickName()
    }

    private fun onClearClick(v: View) {
        et_change?.setText("")
    }

    private fun saveNickName() {

        // If the view is already gone, saving silently does nothing.
        val editText = et_change ?: return
        nickName = editText.text?.toString()
        if (nickName != null) {
            // Only an exactly empty string is rejected. A name of spaces, such as " ", goes on to
            // the presenter.
            if (nickName == ""){
                ToastUtils.showShortToast("昵称不能为空哦")
            }else{
                mPresenter.changeNickName(nickName!!)

            }
        }
    }

    override fun showErrorMsg(msg: String?) {
        ToastUtils.showShortToast(msg)
    }
    override fun showProgress() {
        loadingDialog?.show()
    }

}
