/*
 * Nickname-change callbacks: progress toggles, then success or failure, each carrying a message.
 */
package app.account.view

import com.calratec.base.mvpview.BaseView

interface NickNameView : BaseView {

    fun showProgress()

    fun hideProgress()

    fun changeNickNameSuccess(msg:String)

    fun changeNickNameFail(msg:String)
}
