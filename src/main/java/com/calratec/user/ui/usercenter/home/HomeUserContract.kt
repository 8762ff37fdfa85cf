/*
 * Declares the contract between the user-center home screen and its presenter. The view receives
 * parsed mine-info and pending-payment results, and the presenter API exposes the navigation and
 * loading actions that the view invokes. The two enums name the login states and the order-related
 * UI variants.
 */
package com.calratec.user.ui.usercenter.home

import androidx.fragment.app.FragmentActivity
import com.calratec.base.mvpview.MvpMarker as MvpView
import com.calratec.base.presenter.PresenterMarker as Presenter
import com.calratec.foundation.bean.NewMineInfo
import com.calratec.foundation.bean.PendingPaymentBean

interface HomeUserContract {
    interface HomeUserView : MvpView<HomeUserPresenter> {

        /**
         * The payload is untyped, so the receiver must cast data to whatever the given
         * UserInfoUIType carries.
         */
        fun updateUIByType(type: UserInfoUIType, data: Any)

        fun getMineInfoSuccess(data: NewMineInfo)

        fun getPendingPaymentSuccess(data: PendingPaymentBean)
    }

    interface HomeUserPresenterApi : Presenter {
        fun toSettingPage()
        fun getMineInfo()
        fun loadRemoteData()
        fun editUserInfo()
        fun checkMsg()
        fun getPendingPayment()

        fun toTransactionInfoList()
        fun login()
        fun toCustomerService(activity: FragmentActivity)
        fun toSee()
        fun toCouponList()
        fun checkAllOrders()
    }

    enum class LoginStatus {
        LOGIN, LOGOUT
    }

    enum class UserInfoUIType {
        NO_ORDER, HAVE_ORDER, OWNER_SERVICE, ORDERING_SERVICE
    }
}
