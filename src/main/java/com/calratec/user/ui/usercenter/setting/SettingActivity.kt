/*
 * A settings screen that acts as the view for a presenter: the presenter does the work for the
 * version check, cache cleaning, the push toggle, the test dialog and logout, and calls back
 * through methods such as doLogoutAction, hasNewVersion and the progress hooks. initData creates
 * the presenter and starts an update check. initWidget wires the row click listeners, shows the
 * installed version name and reveals the account rows for a logged-in session. Every click handler
 * that uses mPresenter relies on initData having assigned it first. onResume redraws the push icon
 * each time the screen returns.
 */
package com.calratec.user.ui.usercenter.setting

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.http.ApiUrls2
import com.calratec.base.utils.SpUtils
import com.calratec.base.utils.ToastUtils
import com.calratec.base.utils.NotificationUtils
import com.calratec.foundation.event.UserEvent
import com.calratec.foundation.util.UserSession
import com.calratec.foundation.widget.HshcWebView
import com.calratec.user.R
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.EventBus
import com.calratec.foundation.router.RouterUtils

@Route(path = "/hshc_user/setting_activity")
class SettingActivity : BaseNavigationActivity(), SettingContract.SettingView {
    /**
     * Reading this before initData assigns it throws UninitializedPropertyAccessException, so it
     * must not be touched from initWidget or any earlier callback.
     */
    private lateinit var mPresenter: SettingPresenter
    /**
     * The presenter calls this after logout. It stores the face-recognition flag, then clears
     * shared preferences, the web view cache, local storage and the session. It then posts a
     * UserEvent carrying null so subscribers can react to the signed-out state, and closes the
     * screen.
     */
    override fun doLogoutAction() {
        SpUtils.saveBooleanData("isNeedFaceRecognition", true)
        SpUtils.clearSP(this)
        HshcWebView.clearWebViewCache(this)
        HshcWebView.clearLocalStorage()
        UserSession.earseLoginInfoData()
        EventBus.getDefault().post(UserEvent(null))
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }


    override fun showProgress() {
        showLoading()
    }

    /**
     * This only runs through the presenter's check, started in initData. It overwrites the version
     * name that showVersionName set, so the row then invites an upgrade.
     */
    override fun hasNewVersion() {
        tv_version_name.text = "有新版本,点击升级"
    }


    override fun hideProgress() {
        hideLoading()
    }

    override fun showErrorMsg(msg: String?) {
        ToastUtils.showShortToast(msg)
    }

    override fun initData() {
        super.initData()
        mPresenter = SettingPresenter(this, this)
        mPresenter.updateVersion()

    }

    override fun initWidget() {
        super.initWidget()
        setToolBarTitle("设置")
        setupListeners()
        showVersionName()
        // Only a logged-in session makes these four views visible. Nothing here hides them for a
        // signed-out user, so their default visibility comes from the layout.
        if(UserSession.isLogined()){
            rl_account_security.visibility = View.VISIBLE
            rl_logout.visibility = View.VISIBLE
            vvv1.visibility = View.VISIBLE
            rl_transfer.visibility = View.VISIBLE
        }
    }


    /**
     * The icon is checked again on every resume, so a notification permission changed in system
     * settings shows when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        updatePushIcon()
    }

    private fun setupListeners(){

        rl_account_security.setOnClickListener(View.OnClickListener
        { routeToUserInfo(it) })
        rl_transfer.setOnClickListener(View.OnClickListener
        { openTransferPage(it) })
        rl_feedback.setOnClickListener(View.OnClickListener
        { openFeedbackPage(it) })
        rl_common_questions.setOnClickListener(View.OnClickListener
        { openCommonQuestions(it) })
        rl_about.setOnClickListener(View.OnClickListener
        { openAboutPage(it) })
        // The "about" label also opens the test item dialog
        tv_about.setOnClickListener(View.OnClickListener
        { onTestItemClicked(it) })
        rl_clean_cache.setOnClickListener(View.OnClickListener
        { onCleanCacheClicked(it) })
        rl_version.setOnClickListener(View.OnClickListener
        { onVersionClicked(it) })
        rl_logout.setOnClickListener(View.OnClickListener
        { onLogoutClicked(it) })
        tvMsgPush.setOnClickListener(View.OnClickListener
        { onPushClicked(it) })
    }

    private fun routeToUserInfo(view : View){
        RouterUtils.route2Activity("/hshc_user/user_info_activity")
    }

    /**
     * The phone number and token are put straight into the query string as they are, with no URL
     * encoding.
     */
    private fun openTransferPage(view : View){
        RouterUtils.route2BrowserActivity(ApiUrls2.AUTH_SIMPLIFY_URL + "?phone=${UserSession.getPhoneNumber()}&token=${UserSession.getUserToken()}")
    }

    private fun openFeedbackPage(view : View){
        RouterUtils.route2BrowserActivity(ApiUrls2.FEEDBACK_URL)
    }

    private fun openCommonQuestions(view : View){
        RouterUtils.route2BrowserActivity(ApiUrls2.QA_URL)
    }

    private fun openAboutPage(view : View){
        RouterUtils.route2Activity("/hshc_user/about_hs_activity")
    }

    private fun onTestItemClicked(view: View){
        mPresenter.showTestItemDialog()
    }

    private fun onCleanCacheClicked(view : View){
        mPresenter.cleanCache()
    }

    private fun onVersionClicked(view : View){
        mPresenter.showUpdateDialog()
    }

    private fun onLogoutClicked(view: View){
        showLogoutDialog()
    }

    private fun onPushClicked(view : View){
        mPresenter.switchPush()
    }

    override fun showToast(content: String){
        ToastUtils.showShortToast(content)
    }

    /**
     * Because the dialog cannot be cancelled, back or an outside tap does not close it, and only
     * the two buttons can. Confirming hands the logout to the presenter, and cancelling just
     * dismisses the dialog.
     */
    private fun showLogoutDialog() {
        var builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage("是否确认退出登录？")
        builder.setPositiveButton("确定") { dialog, which -> onLogoutConfirmed(dialog, which)}
        builder.setNegativeButton("取消") { dialog, which -> onLogoutCancelled(dialog, which)}
        builder.setCancelable(false)
        builder.create().show()
    }

    private fun onLogoutConfirmed(dialog: DialogInterface?, which: Int) {
        mPresenter.logout()
    }

    private fun onLogoutCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * The icon follows the system's app-level notification setting rather than any stored flag.
     */
    private fun updatePushIcon(){
        if (NotificationUtils.areNotificationsEnabled(this)){
            tvMsgPush.setBackgroundResource(R.drawable.icon_push_on)
        }else{
            tvMsgPush.setBackgroundResource(R.drawable.icon_push_off)
        }
    }

    /**
     * This reads versionName for this app's own package with flags 0. If NameNotFoundException is
     * thrown, it is only logged, and the label keeps whatever text it already had.
     */
    private fun showVersionName(){
        val packageManager = this.packageManager
        var packInfo: PackageInfo? = null
        try {
            packInfo = packageManager.getPackageInfo(packageName, 0)

            val version = packInfo!!.versionName

            tv_version_name.text = version
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
}
