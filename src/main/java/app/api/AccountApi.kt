/*
 * Wraps a set of remote endpoints as one-line POST calls, each passing the caller's params map and
 * callback straight to a URL constant from ApiUrls. Two transports are mixed: methods taking
 * ApiCallback go through the inherited remoteData and return a Disposable, while methods taking
 * DataWrapperCallback go through HttpApi.startPostK and return nothing. The transport a method
 * uses decides which callback type its caller must supply and whether the caller gets any handle
 * on the request. Nothing here keeps state of its own.
 */
package app.api

import app.remote.RemoteApi
import com.calratec.base.http.ApiCallback
import com.calratec.base.http.DataWrapperCallback
import com.calratec.base.http.ApiUrls as Urls
import com.calratec.foundation.http.HttpApi
import io.reactivex.disposables.Disposable
import java.util.HashMap

class AccountApi : RemoteApi() {
    /**
     * 查询交易记录
     */
    fun getTradeRecordList(params: HashMap<String, Any>, cb: ApiCallback): Disposable {
        // The caller can dispose the returned Disposable to drop the subscription, for example
        // when its screen goes away.
        return remoteData.post(Urls.QUERY_TRADE_RECORD, params, cb)
    }

    /**
     * 验证验证码
     */
    fun verifyVCode(params: HashMap<String, Any>, cb: ApiCallback): Disposable {
        // Nothing is added to params here, so every field the endpoint needs must already be in
        // the caller's map.
        return remoteData.post(Urls.PROVING_BANK_CARD, params, cb)
    }

    /**
     * 重新发送验证码
     */
    fun sendVCodeAgain(params: HashMap<String, Any>, cb: ApiCallback): Disposable {
        return remoteData.post(Urls.AGAIN_PROVING_BANK_CARD, params, cb)
    }

    /**
     * 执行充值
     */
    fun icbcRecharge(params: HashMap<String, Any>, cb: ApiCallback): Disposable {
        return remoteData.post(Urls.ICBC_ACCOUNT_RECHARGE, params, cb)
    }

    /**
     * 执行提现
     */
    fun icbcWithdraw(params: HashMap<String, Any>, cb: ApiCallback): Disposable {
        return remoteData.post(Urls.ICBC_ACCOUNT_WITHDRAW, params, cb)
    }

    /**
     * 办理银行卡
     */
    fun applyIcbcCard(params: HashMap<String, Any>, cb: ApiCallback): Disposable {
        return remoteData.post(Urls.HANDLE_BANK_CARD, params, cb)
    }

    /**
     * 记录客户信息
     */
    fun recordCustomerInfo(params: HashMap<String, Any>, cb: ApiCallback): Disposable {
        return remoteData.post(Urls.RECORD_CUSTOMER_INFO, params, cb)
    }

    /**
     * 查询银行卡信息
     */
    fun icbcBankInfo(cb: ApiCallback): Disposable {
        // This uses the remoteData.post overload without a params map, so this method sends no
        // request fields.
        return remoteData.post(Urls.GET_BANK_CARD_INFO, cb)
    }

    /**
     * 获取当前期数
     */
    fun fetchCurrentTermLoanData(params: HashMap<String, Any>, cb: DataWrapperCallback) {
        // Unlike the remoteData methods, this returns Unit, so the caller gets no Disposable and
        // the result arrives only through cb.
        HttpApi.startPostK(Urls.CURRENT_TERM_LOAN_DATA, params, cb)
    }

    /**
     * 我的顾问接口
     */
    fun fetchMyAdviserData(params: HashMap<String, Any>, cb: DataWrapperCallback) {
        HttpApi.startPostK(Urls.MY_ADVISER_DATA, params, cb)
    }

    /**
     * 获取消息中心列表
     */
    fun fetchMsgCenterList(params: HashMap<String, Any>, cb: DataWrapperCallback) {
        HttpApi.startPostK(Urls.MSG_CENTER_LIST, params, cb)
    }

    /**
     * 用户有未读消息
     */
    fun userHasUnReadMsg(params: HashMap<String, Any>, cb: DataWrapperCallback) {
        HttpApi.startPostK(Urls.USER_HAS_UNREAD_MSG, params, cb)
    }

    /**
     * 标记消息状态
     */
    fun markMsgStatus(params: HashMap<String, Any>, cb: DataWrapperCallback) {
        HttpApi.startPostK(Urls.MARK_MSG_STATUS, params, cb)
    }

    /**
     * 获取我的车辆
     */
    fun fetchCarList(params: HashMap<String, Any>, cb: DataWrapperCallback) {
        HttpApi.startPostK(Urls.CAR_LIST, params, cb)
    }

    /**
     * 车主服务
     */
    fun fetchOwnerService(params: HashMap<String, Any>, cb: DataWrapperCallback) {
        HttpApi.startPostK(Urls.OWNER_SERVICE, params, cb)
    }

    /**
     * 获取订单banner
     */
    fun fetchOrderBanner(params: HashMap<String, Any>, cb: DataWrapperCallback) {
        HttpApi.startPostK(Urls.ORDER_BANNER, params, cb)
    }

    /**
     * 我的个人信息
     */
    fun fetchUserData(params: HashMap<String, Any>, cb: DataWrapperCallback) {
        HttpApi.startPostK(Urls.USER_DATA, params, cb)
    }

    /**
     * 添加工行银行卡
     */
    fun addIcbcBankCard(params: HashMap<String, Any>, cb: ApiCallback): Disposable {
        // This is back on the Disposable-returning remoteData path, as are the next two calls, so
        // their callers pass an ApiCallback, not a DataWrapperCallback.
        return remoteData.post(Urls.ADD_ICBC_BANK_CARD, params, cb)
    }

    /**
     * 添加工行银行卡短信验证
     */
    fun addIcbcBankCardSms(params: HashMap<String, Any>, cb: ApiCallback): Disposable {
        return remoteData.post(Urls.ADD_ICBC_BANK_CARD_SMS, params, cb)
    }

    /**
     * 解绑工行银行卡
     */
    fun unboundIcbcBankCard(params: HashMap<String, Any>, cb: ApiCallback): Disposable {
        return remoteData.post(Urls.UNBOUND_ICBC_BANK_CARD, params, cb)
    }

    /**
     * 我的咨询
     */
    fun fetchMyConsultList(params: HashMap<String, Any>, cb: DataWrapperCallback) {
        // This is the last startPostK wrapper, and like the others it gives the caller no handle
        // to cancel the request.
        HttpApi.startPostK(Urls.MY_CONSULT_LIST, params, cb)
    }

}
