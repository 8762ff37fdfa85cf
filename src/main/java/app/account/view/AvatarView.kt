/*
 * Avatar-change callbacks: progress toggles, then success with the avatar string or failure with a
 * message.
 */
package app.account.view

import com.calratec.base.mvpview.BaseView

interface AvatarView : BaseView {

    fun showProgress()

    fun hideProgress()

    fun changeAvatarPhotoSuccess(avatar:String)

    fun changeAvatarPhotoFail(msg:String)
}
