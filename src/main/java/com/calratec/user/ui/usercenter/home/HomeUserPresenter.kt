/*
 * Drives the user-center home screen. Requests build parameter maps from the session token and the
 * stored city, post them through HttpApi, and hand parsed beans back to the view passed to the
 * constructor. Other actions route to activities or browser pages, and several of them attach the
 * session token. The location lookup runs separately and stores the resolved city fields through
 * HttpRequestUtil without touching the view. Requests made with startPost cast the context to
 * BaseActivity, so the presenter must be created with one.
 */
package com.calratec.user.ui.usercenter.home

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.calratec.base.activity.BaseActivity
import com.calratec.base.beans.HttpRequestUtil
import com.calratec.base.http.ApiCallback
import com.calratec.base.http.ApiUrls
import com.calratec.base.http.ApiUrls2
import com.calratec.base.http.DataWrapper
import com.calratec.base.http.DataWrapperCallback
import com.calratec.base.http.HttpExceptionHandler
import com.calratec.base.presenter.LifecycleAwarePresenter
import com.calratec.base.utils.JsonUtils2
import com.calratec.base.utils.LogUtils2
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.foundation.bean.LocationCity
import com.calratec.foundation.bean.NewMineInfo
import com.calratec.foundation.bean.PendingPaymentBean
import com.calratec.foundation.bean.User
import com.calratec.foundation.http.HttpApi
import com.calratec.foundation.util.UserSession
import com.calratec.foundation.router.RouterUtils
import event.SearchEvent
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class HomeUserPresenter(context: FragmentActivity
                        , mView: HomeUserContract.HomeUserView) : LifecycleAwarePresenter(context), HomeUserContract.HomeUserPresenterApi {


    override fun onCreate(owner: LifecycleOwner?) {
        TODO("not implemented")
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        TODO("not implemented")
    }

    var loginStatus = HomeUserContract.LoginStatus.LOGOUT
    var userInfoUIType = HomeUserContract.UserInfoUIType.NO_ORDER
    private var view = mView


    override fun toSettingPage() {
        RouterUtils.route2Activity("/hshc_user/setting_activity")
    }


    /**
     * Sends the session token as OriginalUuid together with the stored city code. A null wrapper
     * or an empty data string ends the callback without calling the view, and a failure leaves the
     * view unchanged.
     */
    override fun getMineInfo() {
        val map = HashMap<String, Any>()
        val originalUuid = UserSession.getUserToken()
        map["OriginalUuid"] = originalUuid
        val cityCode = HttpRequestUtil.getCityCode()
        map["cityCode"] = cityCode

        HttpApi.startPost(context as BaseActivity, ApiUrls.MINE_INFO, map, object : DataWrapperCallback {
            override fun success(json: DataWrapper?) {
                if (json == null || TextUtils.isEmpty(json.data)) {
                    return
                }

                val newMineInfo = JsonUtils2.json2Object(json.data, NewMineInfo::class.java)
                view.getMineInfoSuccess(newMineInfo)
            }

            override fun failure(throwable: HttpExceptionHandler.RespondThrowable?) {
            }

            override fun onCompleteRequest() {
            }

            override fun onStart() {
            }
        })

    }

    /**
     * 获取待支付订单信息
     */
    override fun getPendingPayment() {
        val map = HashMap<String, Any>()
        // This request carries an empty parameter map. Only a non-empty data string is parsed into
        // PendingPaymentBean and forwarded to the view.
        HttpApi.startPost(context as BaseActivity, ApiUrls.PENDING_PAYMENT, map, object : DataWrapperCallback {
            override fun success(json: DataWrapper?) {
                if (json == null || TextUtils.isEmpty(json.data)) return
                val data = JsonUtils2.json2Object(json.data, PendingPaymentBean::class.java)
                view.getPendingPaymentSuccess(data)
            }

            override fun failure(throwable: HttpExceptionHandler.RespondThrowable?) {
                //do nothing
            }

            override fun onCompleteRequest() {
            }

            override fun onStart() {
            }
        })
    }

    fun isLogined(): Boolean {
        return UserSession.isLogined()
    }

    /**
     * Returns true at once when the session is logged in. Otherwise it opens the login screen and
     * returns false, so callers can stop the action that needed a login.
     */
    fun isLoginIfNot2LoginActivity(): Boolean {

        val isLogined = isLogined()
        if (isLogined) {
            return true
        }
        RouterUtils.route2Activity("/hshc_user/login_activity")//未登陆，去登录
        return false
    }

    fun getUserInfo(): User {
        return UserSession.getUserInfo()
    }

    /**
     * The Boolean result is discarded here. The call matters only for its side effect of opening
     * the login screen when the user is logged out.
     */
    override fun login() {
        isLoginIfNot2LoginActivity()
    }

    /**
     * Opens the chat page in the browser activity for the activity passed in, not the presenter's
     * own context, using request code 111.
     */
    override fun toCustomerService(activity: FragmentActivity) {
        RouterUtils.route2BrowserActivityRequestCode("https://chat.example/vChat?token=CHAT_TOKEN_PLACEHOLDER&showChat=true&layout=true", activity, 111)
    }

    /**
     * Posts a new SearchEvent on the default EventBus. Any registered subscriber handles it, and
     * this presenter does nothing more.
     */
    override fun toSee() {
        EventBus.getDefault().post(SearchEvent())
    }

    override fun editUserInfo() {
        RouterUtils.route2Activity("/hshc_user/user_info_activity")
    }

    override fun checkMsg() {
        RouterUtils.route2ActivityNeedJudgeLoginStatus("/hshc_user/message_center_activity")
    }

    override fun toCouponList() {
        RouterUtils.route2ActivityNeedJudgeLoginStatus("/hshc_user/my_coupon_activity")
    }

    /**
     * Appends the session token and the current time in milliseconds to the base URL with '&'
     * separators. For example, the URL ends in ...&token=<token>&time=1700000000000, so URLs from
     * separate calls differ in their time value.
     */
    override fun toTransactionInfoList() {
        val calendar = Calendar.getInstance() //获取当前日期
        val dateMilliSec = calendar.timeInMillis
        LogUtils2.i("----TAG", "===系统时间戳=$dateMilliSec")
        RouterUtils.route2BrowserActivityNeedJudgeLoginStatus(ApiUrls2.TRANSACTION_INFO_LIST_URL + "&token=" + UserSession.getUserToken() + "&time=" + dateMilliSec)

    }


    /**
     * Builds the URL the same way as toTransactionInfoList, but for the mixed order list page.
     */
    override fun checkAllOrders() {
        val calendar = Calendar.getInstance() //获取当前日期
        val dateMilliSec = calendar.timeInMillis
        LogUtils2.i("----TAG", "===系统时间戳=$dateMilliSec")
        RouterUtils.route2BrowserActivityNeedJudgeLoginStatus(ApiUrls2.MIX_ORDER_LIST_URL + "&token=" + UserSession.getUserToken() + "&time=" + dateMilliSec)
    }

    override fun loadRemoteData() {
    }

    /**
     * This class is nested rather than inner, so it holds no reference to the presenter and only
     * writes to HttpRequestUtil storage.
     */
    class CityLocationCallback : ApiCallback {
        override fun apiCallStateSuccess(json: DataWrapper) {
            // Only code 1 with non-empty data counts as a result. Each city field is then saved
            // separately and skipped when empty, so an empty field keeps whatever value was saved
            // before.
            if (json.code == 1 && !TextUtils.isEmpty(json.data)) {
                val locationCity = JsonUtils2.json2Object(json.data, LocationCity::class.java)
                if (!TextUtils.isEmpty(locationCity.cityCode)) {
                    HttpRequestUtil.saveLocationCityCode(locationCity.cityCode)
                }
                if (!TextUtils.isEmpty(locationCity.citySpell)) {
                    HttpRequestUtil.saveLocationCitySpell(locationCity.citySpell)
                }
                if (!TextUtils.isEmpty(locationCity.cityName)) {
                    HttpRequestUtil.saveLocationCityName(locationCity.cityName)
                }
            }
        }

        /**
         * Intermediate request states are ignored.
         */
        override fun apiCallStates(apiResponseState: ApiResponseState<*>) = Unit
    }

    @SuppressLint("CheckResult")
    fun getLocationData(latitude: Double, longitude: Double) {
        var map: MutableMap<String, Any>
        // The caller's coordinates are used only when both are non-zero. For example, (31.2, 0.0)
        // falls to the else branch, which replaces the empty lat and lng with the values stored by
        // HttpRequestUtil.
        if (latitude != 0.0 && longitude != 0.0) {
            map = assembleRequestMap(latitude, longitude)
        } else {
            map = assembleRequestMap()
            map["lat"] = HttpRequestUtil.getLat()
            map["lng"] = HttpRequestUtil.getLng()
        }
        // The returned disposable is collected into the presenter's disposables instead of being
        // dropped.
        val disposable = HttpApi.startPostK1(ApiUrls.LOCATION_CITY, map, CityLocationCallback())
        disposables.add(disposable)
    }

    /**
     * Coordinates are stored as strings through toString, so 31.2 becomes "31.2". The other keys
     * hold the same fixed values as in the no-argument overload.
     */
    fun assembleRequestMap(latitude: Double, longitude: Double): HashMap<String, Any> {
        val map = HashMap<String, Any>(5)
        map["positionCode"] = "AD_POS_104"
        map["cityCode"] = ""
        map["ip"] = ""
        map["lat"] = latitude.toString()
        map["lng"] = longitude.toString()
        return map
    }

    /**
     * Uses the same keys as the coordinate overload but leaves lat and lng empty. getLocationData
     * overwrites both right after this returns.
     */
    fun assembleRequestMap(): HashMap<String, Any> {
        val map = HashMap<String, Any>(5)
        map["positionCode"] = "AD_POS_104"
        map["cityCode"] = ""
        map["ip"] = ""
        map["lat"] = ""
        map["lng"] = ""
        return map
    }
}
