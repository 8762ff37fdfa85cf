/*
 * Handles the settings screen's actions: version checks, logout, account closing, push-info
 * reporting, system notification settings, cache clearing and a hidden developer menu. Each
 * request goes through HttpApi with the Activity cast to BaseActivity. Results come back through
 * DataWrapperCallback objects that drive the view's progress, toast and error methods.
 * updateVersion must succeed before showUpdateDialog does anything, because it is what fills
 * updateInfo and hasNewVersion. The developer menu writes static fields on BrowserActivity, so its
 * choices affect every later browser page in the process.
 */
package com.calratec.user.ui.usercenter.setting

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.AppUtils
import com.calratec.base.activity.BaseActivity
import com.calratec.base.http.ApiUrls
import com.calratec.base.http.DataWrapper
import com.calratec.base.http.DataWrapperCallback
import com.calratec.base.http.HttpExceptionHandler.RespondThrowable
import com.calratec.base.http.UpdateAppHttpUtil
import com.calratec.base.presenter.LifecycleAwarePresenter
import com.calratec.base.utils.DeviceUtils2
import com.calratec.base.utils.JsonUtils2
import com.calratec.base.utils.LogUtils2
import com.calratec.base.utils.PriceUtils
import com.calratec.base.utils.SpUtils
import android.app.ProgressDialog
import com.calratec.foundation.bean.AccountCloseState
import com.calratec.foundation.bean.UpdateInfo
import com.calratec.foundation.bean.User
import com.calratec.foundation.http.HttpApi
import com.calratec.foundation.ui.BrowserActivity
import com.calratec.foundation.ui.UpdateDialogFragment
import com.calratec.foundation.util.UserSession
import com.calratec.foundation.widget.HshcWebView
import com.calratec.user.R
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import java.util.HashMap
import com.calratec.foundation.router.RouterUtils
import com.calratec.base.AppConfig

/**
 * The Activity passed in must be a BaseActivity, because the HTTP calls and the update dialog cast
 * the context to it.
 */
class SettingPresenter(context: Activity, private var mView: SettingContract.SettingView) :
    LifecycleAwarePresenter(context), SettingContract.SettingPresenterApi {
    /**
     * Set only by updateVersion, and read by showUpdateDialog together with hasNewVersion.
     */
    private var updateInfo: UpdateInfo? = null
    var hasNewVersion = false
    /**
     * Read once when the presenter is built, so it does not follow later changes to the session.
     */
    var user: User = UserSession.getUserInfo()
    private var accountCloseState: AccountCloseState? = null
    private var dialog: ProgressDialog? = null
    private val mContext get() = context
    /**
     * On a code of 1 this chains straight into logout, so a successful close makes a second
     * request with its own progress display.
     */
    private fun closeAccount() {
        val map = HashMap<String, Any>()
        map["phone"] = UserSession.getPhoneNumber()
        HttpApi.startPost(mContext as BaseActivity?, ApiUrls.CLOSE_ACCOUNT, map, object : DataWrapperCallback {
            override fun onStart() {
                mView.showProgress()
            }

            override fun onCompleteRequest() {
                mView.hideProgress()
            }

            override fun success(json: DataWrapper?) {
                if (json!!.code == 1) {
                    mView.showToast("注销成功")
                    logout()
                } else {
                    mView.showErrorMsg(json.msg)
                    mView.hideProgress()
                }
            }

            override fun failure(e: RespondThrowable?) {
                mView.showErrorMsg(e?.message)
                mView.hideProgress()
            }
        })
    }

    /**
     * Sends the current token. Only a response code of 1 counts as success; any other code, or a
     * failure, shows the error message and leaves the user logged in.
     */
    override fun logout() {
        val map = HashMap<String, Any>()
        map["u"] = UserSession.getUserToken()
        HttpApi.startPost(mContext as BaseActivity?, ApiUrls.LOGOUT, map, object : DataWrapperCallback {
            override fun onStart() {
                mView.showProgress()
            }

            override fun onCompleteRequest() {
                mView.hideProgress()
            }

            override fun success(json: DataWrapper?) {
                if (json!!.code == 1) {
                    // pushInfo runs fire-and-forget with a no-op callback, so doLogoutAction runs
                    // without waiting for its result.
                    pushInfo()
                    mView.doLogoutAction()
                } else {
                    mView.showErrorMsg(json.msg)
                    mView.hideProgress()
                }
            }

            override fun failure(e: RespondThrowable?) {
                mView.showErrorMsg(e?.message)
                mView.hideProgress()
            }
        })
    }

    /**
     * Maps the device brand, lower-cased, to a numeric type. Three specific brand names map to 2,
     * 3 and 4, and an empty or unlisted brand maps to 5. For example, an upper-case brand string
     * of one of the listed names still matches once lower-cased.
     */
    private fun getFinePhoneType(): Int {
        var finePhone: String = DeviceUtils2.getAndroidBrand()
        finePhone = finePhone.toLowerCase()
        if (TextUtils.isEmpty(finePhone))
            return 5
        when (finePhone) {
            "xiaomi" -> return 3
            "huawei" -> return 2
            "meizu" -> return 4
        }
        return 5
    }

    /**
     * Reports the stored device token, phone number, version and phone type with isAssociated set
     * to 0. If no token was ever saved, an empty string is sent. The response is ignored.
     */
    fun pushInfo() {
        val token = SpUtils.getStringData("umeng_device_token", "")
        val parameters = HashMap<String, Any>()
        parameters["deviceToken"] = token
        parameters["isAssociated"] = 0
        parameters["loginName"] = UserSession.getPhoneNumber()
        parameters["userId"] = UserSession.getPhoneNumber()
        parameters["userType"] = "TO_C"
        parameters["versionNumber"] = PriceUtils.getJustNumberVersionStr()
        parameters["finePhoneType"] = getFinePhoneType()
        HttpApi.startPost(mContext as BaseActivity?, ApiUrls.PUSH_INFO, parameters, NoOpRequestCallback())
    }

    /**
     * Both lifecycle hooks only log and hold no state.
     */
    override fun onCreate(owner: LifecycleOwner?) {
        LogUtils2.e(SettingPresenter::class.simpleName + "onCreate")
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        LogUtils2.e(SettingPresenter::class.simpleName + "onDestroy")
    }

    /**
     * This counter is never reset, so once it reaches 8 every further tap opens the menu again.
     */
    private var testClickCount = 0

    /**
     * Counts taps, and from the eighth tap on it opens a developer menu.
     */
    override fun showTestItemDialog() {
        testClickCount++

        if (testClickCount >= 8) {
            val builder = AlertDialog.Builder(mContext)
            builder.setTitle("功能选择")
                .setItems(R.array.test_html_funs_array) { dialog, which ->
                    dialog.dismiss()
                    // The indexes follow the order of R.array.test_html_funs_array, so reordering
                    // that array changes which action each entry runs; any index above 4 opens the
                    // log screen.
                    when (which) {
                        0 -> {
                            // 修改token
                            RouterUtils.route2Activity("/hshc_user/edit_user_token_activity")
                        }
                        1 -> {
                            // 修改浏览器
                            showChangeUrlDialog()
                        }
                        2 -> {
                            // 打开vconsole
                            BrowserActivity.debugFlag = true
                            mView.showToast("打开vConsole成功")
                        }
                        3 -> {
                            // 打开pdf
                            showOpenPdfDialog()
                        }
                        4 -> {
                            // 修改成单元测试
                            BrowserActivity.currentUrl = ""
                            BrowserActivity.useTestUrl = !BrowserActivity.useTestUrl
                            mView.showToast("修改成单元测试成功")
                        }
                        else -> {
                            // 打开logan
                            RouterUtils.route2Activity("/hshc_foundation/logan_log_activity")
                        }
                    }
                }
            builder.show()
        }
    }

    /**
     * 打开pdf
     */
    private fun showOpenPdfDialog(): Boolean {
        // The text is passed to the PDF viewer exactly as typed, with no check, even when it is
        // empty.
        val inputServer = EditText(mContext)
        inputServer.hint = "完整URL"
        AlertDialog.Builder(mContext).setTitle("打开PDF").setView(inputServer)
            .setPositiveButton("确定") { dialog, which ->
                val url = inputServer.text.toString()
                val bundle = Bundle()
                bundle.putString("url", url)
                RouterUtils.route2Activity("/hshc_foundation/pdf_viewer_activity", bundle)
            }.setNegativeButton("取消", null).show()
        return true
    }


    /**
     * 修改浏览器打开的网页地址
     */
    private fun showChangeUrlDialog(): Boolean {
        // Confirming stores the typed URL and turns the test-URL flag off, which undoes option 4
        // of the menu.
        val inputServer = EditText(mContext)
        inputServer.hint = "完整URL"
        AlertDialog.Builder(mContext).setTitle("修改网页").setView(inputServer)
            .setPositiveButton("确定") { dialog, which ->
                BrowserActivity.currentUrl = inputServer.text.toString()
                BrowserActivity.useTestUrl = false
                mView.showToast("修改成功")
            }.setNegativeButton("取消", null).show()
        return true
    }

    override fun showUpdateDialog() {
        // Does nothing until updateVersion has found an update, because both conditions are set
        // only in its success callback.
        if (hasNewVersion && updateInfo != null) {
            val updateAppBean = UpdateAppBean()
            updateAppBean.setHttpManager(UpdateAppHttpUtil())
            // Downloads go to the appPackage subfolder of the app's external files directory, and
            // the same path is given to the update bean.
            val targetPath = mContext.getExternalFilesDir("appPackage")!!.absolutePath

            UpdateAppManager.Builder().setActivity(mContext as Activity).setHttpManager(UpdateAppHttpUtil())
                .setUpdateUrl(ApiUrls.APP_VERSION)
                .setPost(false).setTargetPath(targetPath).build()
            // The bean is filled from the server's UpdateInfo: version, APK link, change log and
            // whether the update is forced.
            updateAppBean.setUpdate("Yes").setNewVersion(updateInfo!!.versionNumber)
                .setApkFileUrl(updateInfo!!.link)
                .setUpdateLog(updateInfo!!.versionMsg).setConstraint(updateInfo!!.isForcedUpdate).setTargetPath(targetPath)
            val bundle = Bundle()
            // The dialog fragment gets the bean under the key update_dialog_values.
            bundle.putSerializable("update_dialog_values", updateAppBean)

            // The flag is set before the dialog is shown.
            AppConfig.updateFlag = true
            val updateDialogFragment = UpdateDialogFragment.newInstance(bundle)
            updateDialogFragment.show((mContext as BaseActivity).supportFragmentManager, null)

        }
    }


    /**
     * Clears the web view cache and then confirms it with a string resource.
     */
    override fun cleanCache() {
        HshcWebView.clearWebViewCache(mContext)
        mView.showToast(mContext.getString(R.string.clear_cache_done))
    }

    override fun switchPush() {
        val intent = Intent()
        // First tries the per-app notification settings screen, adding the package and uid under
        // both the standard extras and the plain keys.
        try {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.packageName);
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, UserSession.getUserId());
            intent.putExtra("app_package", mContext.packageName);
            intent.putExtra("app_uid", mContext.applicationInfo.uid);

            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.putExtra("package", mContext.packageName)
            mContext.startActivity(intent)
        }
    }

    override fun updateVersion() {
        val map = HashMap<String, Any>()
        map["phoneType"] = "1"
        // Strips every "S" and "V" and any "-debug" from the version name. For example,
        // "V1.2.3-debug" becomes "1.2.3" before it is sent as versionCode.
        val versionStr = AppUtils.getAppVersionName("com.calratec.shop").toString().replace("S", "")
            .replace("V", "")
            .replace("-debug", "")

        map["versionCode"] = versionStr
        HttpApi.startGet(mContext as BaseActivity?, ApiUrls.APP_VERSION, map, object : DataWrapperCallback {
            override fun onStart() {
            }

            override fun onCompleteRequest() {

            }

            // Acts only when data is non-empty and parses to an UpdateInfo with isUpdate set.
            // Otherwise hasNewVersion keeps its previous value, and failures are ignored silently.
            override fun success(json: DataWrapper) {
                if (!TextUtils.isEmpty(json.data)) {
                    updateInfo = JsonUtils2.json2Object<UpdateInfo>(json.data, UpdateInfo::class.java)
                    if (updateInfo != null && updateInfo!!.isUpdate) {
                        hasNewVersion = true
                        mView.hasNewVersion()
                    }
                }
            }

            override fun failure(e: RespondThrowable) {
            }
        })
    }

    /**
     * Implements every callback as empty, for requests whose outcome does not matter, such as
     * pushInfo.
     */
    class NoOpRequestCallback : DataWrapperCallback {
        override fun onStart() {

        }

        override fun onCompleteRequest() {

        }

        override fun success(json: DataWrapper?) {

        }

        override fun failure(e: RespondThrowable?) {

        }

    }
}
