/*
 * Shows a paged list of trade records grouped under date header rows. initData reads the customer
 * fields from the injected bundle, requests page 1 and registers the observer; pull-to-refresh,
 * retry and load-more all call getTradeRecord, which builds the request with buildParam and asks
 * the view model to fetch it. The observer turns each response into record rows and inserts a
 * header row where the date changes. On page 1 it builds a new adapter, and on later pages it
 * appends rows. The last record of each non-empty page becomes the cursor for the next request.
 */
package com.calratec.user.ui.applyicbc

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.utils.ListUtils as CollectionUtils
import com.calratec.base.utils.DateUtils as DateUtil
import com.calratec.base.utils.JsonUtils2 as JsonUtils
import com.calratec.base.widgets.refreshlayout.CommonHeader
import com.calratec.base.widgets.stateview.StateView
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.foundation.bean.TradeRecordBean
import com.calratec.user.R
import com.calratec.user.adapter.TradeRecordAdapter
import com.calratec.user.ui.traderecord.TradeRecordItem
import com.calratec.user.viewmodel.TradeRecordViewModel
import kotlinx.android.synthetic.main.activity_trade_record.*

@Route(path = "/hshc_user/trade_record")
class TradeRecordActivity : BaseNavigationActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    // Page-one rows including headers; refresh and retry set it to null, and it is recreated at
    // index 0 of a non-empty first page.
    var realList: ArrayList<TradeRecordItem>? = null
    private var lastPageList: List<TradeRecordBean.OrderDetailBean>? = null
    var reaAddlList: ArrayList<TradeRecordItem>? = null
    // Filled by the ARouter syringe from the "bundle" extra; initData reads custName, certNo and
    // bankCardNo2 from it.
    @Autowired
    @JvmField
    var bundle: Bundle? = null
    private var adapter: TradeRecordAdapter? = null
    private val viewModel by lazy { ViewModelProviders.of(this).get(TradeRecordViewModel::class.java) }
    private var mNoRecordLayout: View? = null
    // 1-based page counter; 1 selects the first-page query and a full rebuild, while higher values
    // append to the adapter.
    private var page: Int = 1
    // pnRowRecord and pnBusidate form a cursor taken from the last record of the latest non-empty
    // page, and they are sent only with queryMode 3.
    private var pnRowRecord: String = ""
    private var pnBusidate: String = ""
    private var custName: String = ""
    private var certNo: String = ""
    private var bankCardNo: String = ""

    override fun getLayoutId(): Int = R.layout.activity_trade_record

    override fun initWidget() {
        super.initWidget()
        setToolBarTitle("交易明细")
        mNoRecordLayout = LayoutInflater.from(this).inflate(R.layout.layout_icbc_trade_empty, null)
        mNoRecordLayout?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mRefreshLayout.setRefreshHeader(CommonHeader(this))
        mRefreshLayout.setEnableOverScrollDrag(false)
        // Resetting both the list and the page makes the observer rebuild the adapter instead of
        // appending.
        mRefreshLayout.setOnRefreshListener { refreshLayout ->
            realList = null
            page = 1
            getTradeRecord(page)
        }
        mStateView.setOnRetryClickListener(object : StateView.OnRetryClickListener {
            override fun onRetryClick() {
                realList = null
                page = 1
                getTradeRecord(page)
                hideLoading()
            }

        })
    }

    override fun initData() {
        bundle?.let {
            custName = it.getString("custName")
            certNo = it.getString("certNo")
            bankCardNo = it.getString("bankCardNo2")
        }
        page = 1
        getTradeRecord(page)
        initResultObserver()
    }

    private fun getTradeRecord(pageNum: Int) {
        val params: HashMap<String, Any> = buildParam()
        // Page 1 sends queryMode 1 with empty cursor fields; later pages send queryMode 3 with the
        // saved cursor.
        if (pageNum == 1) {
            params["queryMode"] = 1
            params["pnBusidate"] = ""
            params["pnRowRecord"] = ""
        } else {
            params["queryMode"] = 3
            params["pnBusidate"] = pnBusidate
            params["pnRowRecord"] = pnRowRecord
        }
        viewModel.fetchTradeRecordList(params)
    }


    private fun initResultObserver() {
        viewModel.tradeRecordData.observe(this, Observer {
            mRefreshLayout.finishRefresh()
            // Response toasts are only shown when the refresh header is not still opening.
            if (mRefreshLayout.state.isOpening.not())
                handleResponseStateWithToast(it)

            // On failure load-more is re-enabled and completed so scrolling can request again, and
            // a first-page failure shows the retry view.
            if (it?.currentState == ApiResponseState.STATE_FAIL || it?.currentState == ApiResponseState.STATE_FAIL_MESSAGE) {

                adapter?.setEnableLoadMore(true)
                adapter?.loadMoreComplete()
                if (page == 1)
                    mStateView.showRetry()
            }

            if (page > 1)
                hideLoading()

            if (it?.currentState == ApiResponseState.STATE_SUCCESS) {
                mStateView.showContent()
                val finalList = ArrayList<TradeRecordItem>()
                val data = it?.data
                // The payload's data string is parsed as JSON into TradeRecordBean; each
                // orderDetail entry becomes an itemType 1 record row.
                val tradeRecordBean = JsonUtils.json2Object(data?.data, TradeRecordBean::class.java)

                val orderDetail = tradeRecordBean.orderDetail
                lastPageList = orderDetail
                orderDetail.forEach {
                    val tradeRecordItem = TradeRecordItem()
                    tradeRecordItem.bankNum = it.mediumId
                    tradeRecordItem.tradeNum = it.amount
                    tradeRecordItem.tradeTime = it.busitime
                    tradeRecordItem.tradeDate = it.busidate
                    tradeRecordItem.amountType = it.drcrf
                    tradeRecordItem.remarks = it.remarks
                    tradeRecordItem.itemType = 1
                    finalList.add(tradeRecordItem)
                }

                if (page == 1) {
                    if (CollectionUtils.empty(finalList) && mNoRecordLayout != null) {
                        mStateView.showEmpty()
                    } else {
                        // A header item is inserted before the first record and whenever the trade date changes
                        finalList.forEachIndexed { index, tradeRecordItem ->

                            if (index != 0 && !(index > 0 && index <= finalList.size - 1 && DateUtil.date2Stamp(tradeRecordItem.tradeDate, "yyyy-MM-dd") != DateUtil.date2Stamp(finalList[index - 1].tradeDate, "yyyy-MM-dd"))) {
                                // Reached when a record shares its date with the previous one; for
                                // dates 05-01, 05-01, 05-02 this gives header 05-01, r0, r1,
                                // header 05-02, r2.
                                realList?.add(tradeRecordItem)
                            } else {
                                if (index == 0)
                                    // Index 0 always takes this branch, so the list exists before
                                    // the same-date branch adds to it.
                                    realList = ArrayList()
                                var item = TradeRecordItem()
                                item.tradeHeader = finalList[index].tradeDate
                                item.itemType = 0

                                realList?.add(item)
                                realList?.add(tradeRecordItem)
                            }

                        }
                        // A new adapter is created for every first page, so a refresh replaces the
                        // shown rows.
                        adapter = TradeRecordAdapter(realList)
                        adapter?.setOnLoadMoreListener(this, rvTradeRecord)
                        rvTradeRecord.layoutManager = LinearLayoutManager(this)
                        rvTradeRecord.adapter = adapter
                        adapter?.setEnableLoadMore(true)


                        // The cursor comes from the last raw record, not from a header row.
                        val lastOrderDetail = orderDetail.get(orderDetail.size - 1)
                        pnRowRecord = lastOrderDetail.rowRecord
                        pnBusidate = lastOrderDetail.busidate


                    }
                } else {
                    // An empty later page ends load-more, so no further page is requested.
                    if (CollectionUtils.empty(finalList)) {
                        adapter?.setEnableLoadMore(false)
                        adapter?.loadMoreComplete()
                        adapter?.loadMoreEnd()

                    } else {
                        var mFinalList = ArrayList<TradeRecordItem>()
                        finalList.forEachIndexed { index, tradeRecordItem ->
                            var needAdd = false;

                            // The first record of a new page is compared with the last item already shown
                            if (index == 0 && DateUtil.date2Stamp(tradeRecordItem.tradeDate, "yyyy-MM-dd") !=
                                    DateUtil.date2Stamp(adapter?.data?.let { items ->
                                        val lastIndex = items.size - 1
                                        // Every header is added together with its record, so the
                                        // last shown row is a record with tradeDate set.
                                        adapter?.data?.get(lastIndex)
                                    }?.tradeDate, "yyyy-MM-dd")) {
                                needAdd = true;
                            }
                            if (needAdd == false) {
                                // Records after the first are compared with the previous record of
                                // the same page, as on page 1.
                                if ((index > 0 && index <= finalList.size - 1 && DateUtil.date2Stamp(tradeRecordItem.tradeDate, "yyyy-MM-dd") != DateUtil.date2Stamp(finalList[index - 1].tradeDate, "yyyy-MM-dd"))) {
                                    needAdd = true;
                                }
                            }


                            if (!needAdd) {
                                mFinalList.add(tradeRecordItem)
                            } else {
                                //dealwithHeader
                                reaAddlList = ArrayList()
                                var item = TradeRecordItem()
                                item.tradeHeader = finalList[index].tradeDate
                                item.itemType = 0

                                mFinalList.add(item)
                                mFinalList.add(tradeRecordItem)
                            }

                        }

                        // Appended rows continue the shown list; if the last shown row is 05-02
                        // and the new page has 05-02 and 05-03, this adds r, header 05-03, r.
                        adapter?.addData(mFinalList)


                        adapter?.setEnableLoadMore(true)
                        adapter?.loadMoreComplete()
                        // Advances the cursor so the next load-more continues after this page.
                        val lastOrderDetail = orderDetail.get(orderDetail.size - 1)
                        pnRowRecord = lastOrderDetail.rowRecord
                        pnBusidate = lastOrderDetail.busidate
                    }
                }


            }


        })
    }

    private fun buildParam(): HashMap<String, Any> {
        val hashMap = HashMap<String, Any>()
        hashMap["custName"] = custName
        hashMap["certNo"] = certNo
        hashMap["bankCardNo2"] = bankCardNo
        // endDate and beginDate come from DateUtil with a 90-day offset and the yyyy-MM-dd
        // pattern.
        val endDate = DateUtil.getFutureDate(90, "yyyy-MM-dd")
        hashMap["endDate"] = endDate
        val beginDate = DateUtil.getNDayBeforeDate(90, "yyyy-MM-dd")
        hashMap["beginDate"] = beginDate
        // Read from the field, which matches the pageNum that every caller passes.
        hashMap["page"] = page
        return hashMap
    }

    override fun onLoadMoreRequested() {
        // The page is advanced before the request, so the observer handles the response as a later
        // page.
        page++
        getTradeRecord(page)
    }

}
