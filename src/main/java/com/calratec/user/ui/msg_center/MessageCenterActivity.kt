/*
 * Shows a paged list of messages from MsgCenterModel in a pull-to-refresh RecyclerView. initWidget
 * builds the refresh layout and adapter. initData requests page 1 and subscribes to two LiveData
 * streams: one for list pages and one for mark-read results. Each list page goes through
 * showMessageList, which replaces the data for page 1 or appends later pages, and pageNumber is
 * then moved to the next page to request. Tapping an unread item asks the model to mark it read
 * and sets canUpdate, so onResume reloads from page 1; onResume also adds or removes a header
 * prompting the user to enable notifications.
 */
package com.calratec.user.ui.msg_center

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.mvpview.RefreshListView as ListMvpView
import com.calratec.base.utils.ToastUtils
import com.calratec.base.utils.ListUtils
import com.calratec.base.utils.NotificationUtils
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.base.widgets.refreshlayout.CommonHeader
import com.calratec.foundation.bean.MessageCenterBean
import com.calratec.foundation.bean.MessageItem
import com.calratec.foundation.util.UserSession
import com.calratec.user.R
import com.calratec.user.adapter.MessageCenterAdapter
import com.calratec.user.viewmodel.MsgCenterModel

import kotlinx.android.synthetic.main.activity_msg_center.*

import com.calratec.foundation.router.RouteDispatcher

@Route(path = "/hshc_user/message_center_activity")
class MessageCenterActivity : BaseNavigationActivity(),ListMvpView<MessageCenterBean>, BaseQuickAdapter.RequestLoadMoreListener {
    override fun getLayoutId(): Int = R.layout.activity_msg_center
    /**
     * Created lazily on first access and scoped to this activity through
     * ViewModelProviders.of(this).
     */
    private val msgCenterModel by lazy { ViewModelProviders.of(this).get(MsgCenterModel::class.java) }
    private var messageCenterAdapter: MessageCenterAdapter?=null
    /**
     * Set when an unread item is tapped and cleared by onResume, which then triggers one reload
     * from page 1.
     */
    private var canUpdate=false
    /**
     * Tracks whether the notification header is attached, so repeated onResume calls add it only
     * once.
     */
    private var headerShow=false
    /**
     * Next page to request: reset to 1 on refresh and moved past the received page when the
     * response reports hasNext true.
     */
    private var pageNumber=1
    /**
     * Compared against MessageItem.state, where "2" marks unread and "1" marks read.
     */
    private val MESSAGE_UNREAD="2"
    private val MESSAGE_READED="1"
    private val REQUEST_PERMISSION_SETTING = 1
    // only the first loading state triggers an automatic refresh
    private var autoRefreshPending = true

    override fun initWidget() {
        setToolBarTitle("消息中心")
        setRefreshLayout()
    }

    override fun onResume() {
        super.onResume()
        // canUpdate is cleared before reloading, so later resumes without a new tap do not reload
        // again.
        if(canUpdate) {
            canUpdate=false
            rvMsgList?.smoothScrollToPosition(0)
            loadData(true)
        }
        refreshPushHeader()
    }
    private fun refreshPushHeader(){
        val headerView = View.inflate(this, R.layout.layout_header_msg_center, null)
        val tvOpenPush = headerView.findViewById<TextView>(R.id.tvOpenMsgPush)
        // With notifications off, the header is attached once; with them on, all headers are
        // removed and the flag is reset so it can be re-added later.
        if (!NotificationUtils.areNotificationsEnabled(this)) {
            if (!headerShow) {
                messageCenterAdapter?.addHeaderView(headerView)
                headerShow=true
            }
            tvOpenPush.setOnClickListener {
                // Devices that report manufacturer Xiaomi open the security center's app details
                // page instead of the standard settings screen.
                if ("Xiaomi" == Build.MANUFACTURER) {
                    openMiuiAppDetails()
                } else {
                    openAppSettings()
                }
            }
        }else{
            messageCenterAdapter?.removeAllHeaderView()
            headerShow=false
        }
    }
    private fun openMiuiAppDetails() {
        val intent = Intent()
        intent.component = ComponentName.unflattenFromString("com.miui.securitycenter/com.miui.appmanager.ApplicationsDetailsActivity")
        intent.putExtra("package_name", packageName)
        intent.putExtra("package_label", getString(R.string.app_name))

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        // 检查是否有效
        val queryIntentActivities =
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // The intent starts only when at least one activity resolves it; if none matches, the tap
        // does nothing.
        if (queryIntentActivities.size > 0) {
            try {
                startActivityForResult(intent, REQUEST_PERMISSION_SETTING)
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun openAppSettings() {
        val intent = Intent()
        // Targets the system app-details screen for this package, passed as a "package" scheme
        // URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, REQUEST_PERMISSION_SETTING)
    }

    override fun initData() {
        // Retry on the state view restarts the list from page 1.
        stateView.setOnRetryClickListener {
            loadData(true)
        }
        // The observers are attached right after the request; LiveData hands its latest stored
        // value to a newly active observer.
        loadData(true)
        observeMsgCenterData()
    }

    private fun setRefreshLayout() {
        mRefreshLayout.setRefreshHeader(CommonHeader(this))
        mRefreshLayout.setEnableOverScrollDrag(false)
        mRefreshLayout.setOnRefreshListener {
            loadData(true)
        }
        messageCenterAdapter = MessageCenterAdapter(R.layout.item_msg_center)
        rvMsgList.layoutManager = LinearLayoutManager(this)
        rvMsgList.adapter = messageCenterAdapter
        // Load-more starts disabled and is switched on only after a page reports hasNext true.
        messageCenterAdapter?.setEnableLoadMore(false)
        messageCenterAdapter?.disableLoadMoreIfNotFullPage(rvMsgList)
        messageCenterAdapter?.setOnLoadMoreListener(this, rvMsgList)

        // Every tap routes to item.openAddress, but only items whose state is unread are also sent
        // to markReadStatus.
        messageCenterAdapter?.setOnItemChildClickListener { _, _, position ->
            val item = messageCenterAdapter!!.data[position] as MessageItem
            if (MESSAGE_UNREAD == item.state) {
                //未读
                //点击快捷入口后，再次返回app时，重新去请求页面数据
                canUpdate = true
                // The adapter position is sent along with the id; the mark-read result carries it
                // back so the observer can find the row.
                item.id?.let {
                    msgCenterModel?.markReadStatus(it,
                            position, UserSession.getPhoneNumber())
                }
            }
            RouteDispatcher.getInstance().doRoute(item.openAddress)
        }
    }

    override fun onLoadMoreRequested() {
        loadData(false)
    }

    /**
     * A refresh resets pageNumber to 1; a load-more reuses the value already advanced by the
     * previous page.
     */
    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) pageNumber = 1
        msgCenterModel?.getMsgList(pageNumber)
    }

    private fun observeMsgCenterData() {
        val msgCenterObserver = Observer<ApiResponseState<*>> { state ->
            handleResponseStateNoFail(state)
            when (state?.currentState) {
                ApiResponseState.STATE_SUCCESS -> (state.data as MessageCenterBean?)?.let { showMessageList(it) }
                ApiResponseState.STATE_FAIL_MESSAGE, ApiResponseState.STATE_FAIL -> stateView.showRetry()
                ApiResponseState.STATE_LOADING -> {
                    // The refresh header is opened programmatically once: only while
                    // autoRefreshPending is still true and the header is not already opening.
                    if (mRefreshLayout != null && !mRefreshLayout.state.isOpening && autoRefreshPending) {
                        autoRefreshPending = false
                        mRefreshLayout.autoRefresh(0)
                    }
                }
                ApiResponseState.STATE_COMPLETE -> {
                    // Finishing the refresh on completion happens only when the completion state
                    // carries a MessageCenterBean.
                    if (state.data as MessageCenterBean? != null) {
                        mRefreshLayout.finishRefresh(0)
                    }
                }
            }
        }

        val markReadObserver = Observer<ApiResponseState<*>> {
            if(it?.currentState == ApiResponseState.STATE_SUCCESS){
                // it.data is the position sent to markReadStatus; the item there is switched to
                // read locally and the list redrawn without a reload.
                val item=messageCenterAdapter?.data?.get(it.data as Int) as MessageItem?
                item?.state=MESSAGE_READED
                messageCenterAdapter?.notifyDataSetChanged()
            }
        }

        msgCenterModel.msgCenterData.observe(this, msgCenterObserver)
        msgCenterModel.msgReadStatusData.observe(this, markReadObserver)
    }

    private fun showMessageList(msgData: MessageCenterBean) {
        // An empty list shows the empty state whatever its page; otherwise the response's own
        // pageNumber, not the field, chooses replace (page 1) or append.
        if (ListUtils.empty(msgData.list)) {
            stateView.showEmpty()
        } else if (1 == msgData.pageNumber) {
            updateRefreshView(msgData)
        } else {
            updateLoadMoreView(msgData)
        }
    }

    override fun loadMoreCompleteAndDisableLoadMore() {
    }

    override fun updateRefreshView(data: MessageCenterBean) {
        mRefreshLayout?.finishRefresh()
        messageCenterAdapter?.setNewData(data?.list)
        // Example: response page 1 with hasNext true leaves pageNumber at 2 for the next
        // load-more; with hasNext false load-more is turned off and pageNumber stays 1. A null
        // hasNext runs neither branch.
        pageNumber = data.pageNumber!!
        data?.hasNext?.apply {
            if (this) {
                messageCenterAdapter?.setEnableLoadMore(true)
                pageNumber += 1
            } else {
                messageCenterAdapter?.setEnableLoadMore(false)
            }
        }
    }

    override fun updateLoadMoreView(data: MessageCenterBean) {
        data.list?.let {
            messageCenterAdapter?.addData(it)
        }
        pageNumber = data.pageNumber!!
        // Ends the adapter's load-more footer before the enable state is updated from hasNext.
        messageCenterAdapter?.loadMoreComplete()
        data.hasNext?.apply {
            if (this) {
                messageCenterAdapter?.setEnableLoadMore(true)
                // Example: page 3 with hasNext true sets pageNumber to 4; with hasNext false it
                // stays 3 and load-more is disabled.
                pageNumber = data.pageNumber!! + 1
            } else {
                messageCenterAdapter?.setEnableLoadMore(false)
            }
        }
    }

    override fun showErrorMsg(msg: String?) {
        ToastUtils.showShortToast(msg)
    }

    override fun hideProgress() {
        // Stops the refresh animation, and swaps the state view to content only if its loading
        // layout is currently showing.
        if(mRefreshLayout!=null) {
            mRefreshLayout?.finishRefresh()
        }
        if (stateView != null && stateView.loadingLayoutShowing()) stateView.showContent()
    }

    override fun showProgress() {
        if(stateView!=null ) {
            // The full-screen loading layout is shown only when the refresh header is not opening,
            // so a pull-to-refresh does not also cover the list.
            if(mRefreshLayout!=null && !mRefreshLayout.state.isOpening) {
                stateView.showLoading()
            }
        }
    }


    override fun updateNoData() {
        stateView?.showEmpty()
    }
}
