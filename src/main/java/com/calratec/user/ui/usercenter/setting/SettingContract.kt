/*
 * Declares the contract between the settings screen and its presenter: the view triggers version
 * checks, push settings, cache clearing, logout and dialogs, and gets toasts, logout and
 * new-version callbacks back.
 */
package com.calratec.user.ui.usercenter.setting

import com.calratec.base.mvpview.BasicLoadingView as MvpView
import com.calratec.base.presenter.PresenterMarker as MvpPresenter

interface SettingContract {
    interface SettingPresenterApi: MvpPresenter {
        fun updateVersion()
        fun switchPush()
        fun cleanCache()
        fun logout()
        fun showUpdateDialog()
        fun showTestItemDialog()
    }

    interface SettingView : MvpView {
        fun doLogoutAction()
        fun showToast(content: String)
        fun hasNewVersion()
    }
}
