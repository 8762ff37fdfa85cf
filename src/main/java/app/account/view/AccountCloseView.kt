/*
 * Callback contract for the account-close screen: progress toggles, toast text and the fetched
 * close state.
 */
package app.account.view

import com.calratec.base.mvpview.BaseView
import com.calratec.foundation.bean.AccountCloseState

interface AccountCloseView : BaseView {

    fun showProgress()

    fun hideProgress()

    fun showToast(content :String)

    fun accountCloseState(data :AccountCloseState)
}
