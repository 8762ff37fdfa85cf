/*
 * Shows the signed-in user's account screen, where the user can change the avatar, open the
 * nickname and real-name pages, and start closing the account. initData builds the presenter that
 * the close-account click uses and loads the real-name data into UserSession. initWidget wires the clicks and fills the views from UserSession,
 * and onResume fills them again so edits made on other pages show on return. Each avatar source
 * first runs checkPermission. When a permission is missing, it dims the window, shows an
 * explanation popup, asks the system and returns false, so the user must tap again after granting.
 * Camera and album results arrive in onActivityResult, which routes the image path to the avatar
 * photo page.
 */
package com.calratec.user.ui.usercenter.editinfo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.UriUtils
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.imageloader.ImageLoaderFactory
import com.calratec.base.utils.DateUtils
import com.calratec.base.utils.ToastUtils
import com.calratec.foundation.application.HSHCApplication
import com.calratec.foundation.bean.AccountCloseState
import com.calratec.foundation.bean.User
import com.calratec.foundation.bean.UserCenter
import com.calratec.foundation.util.UserSession
import com.calratec.foundation.widget.HsActionSheetDialog
import com.calratec.user.R
import com.calratec.user.ui.usercenter.editinfo.presenter.MineInfoPresenter

import java.io.File

import app.account.view.AccountCloseView
import kotlinx.android.synthetic.main.activity_user_info.*
import com.calratec.foundation.router.RouterUtils
import com.calratec.base.tracker.PageTracker

@Route(path = "/hshc_user/user_info_activity")
class MineInfoActivity : BaseNavigationActivity(), AccountCloseView {
    /**
     * Built in initData; used by the close-account click, which answers through accountCloseState,
     * and to show the close dialog.
     */
    private lateinit var mPresenter: MineInfoPresenter
    private lateinit var userCenter: UserCenter
    /**
     * Holds the most recent explanation popup so onRequestPermissionsResult and onDestroy can
     * dismiss it and undim the window; each showPermissionPopup call replaces it.
     */
    private var permissionsPopupWindow: PopupWindow? = null
    /**
     * Pattern passed to DateUtils.stampToDate when the pending close application's date is shown.
     */
    private var dateFormat = "yyyy年MM月dd日"
    /**
     * Matched in onRequestPermissionsResult; the album and camera codes below keep the two
     * startActivityForResult replies apart in onActivityResult.
     */
    private val permissionRequestCode = 1
    private val albumRequestCode = 9
    private val cameraRequestCode = 10
    /**
     * Set by takePhoto before the camera starts and read back in onActivityResult. The file path
     * is used on N and above, and the URI's encoded path below N.
     */
    private var captureFile: File? = null
    private var captureUri: Uri? = null
    private var phone = ""

    /**
     * Returns true below API 23, where permissions are granted at install. Otherwise it picks a
     * set by API level: 34+ needs READ_MEDIA_IMAGES or READ_MEDIA_VISUAL_USER_SELECTED, 33 needs
     * only READ_MEDIA_IMAGES, and older levels need read and write external storage. Type 1 also
     * adds CAMERA. If any one is missing, it shows the popup, requests the whole set and returns
     * false. Any type other than 1 or 2 returns true.
     */
    private fun checkPermission(v: View, type: Int): Boolean {
        if (Build.VERSION.SDK_INT < 23) {
            return true
        }
        when (type) {
            1 -> { //相机权限
                var cameraPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                if (Build.VERSION.SDK_INT >= 34) {
                    // On 34+, having neither full nor selected images access is enough to re-request
                    // all three, even when the camera is already granted.
                    if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED) || cameraPermissions != PackageManager.PERMISSION_GRANTED) {
                        showPermissionPopup(v, type)
                        requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                        ), permissionRequestCode)
                        return false
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED || cameraPermissions != PackageManager.PERMISSION_GRANTED) {
                            showPermissionPopup(v, type)
                            requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES), permissionRequestCode)
                            return false
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || cameraPermissions != PackageManager.PERMISSION_GRANTED) {
                            showPermissionPopup(v, type)
                            requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
                            return false
                        }
                    }
                }
            }
            2 -> {
                if (Build.VERSION.SDK_INT >= 34) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED) {
                        showPermissionPopup(v, type)
                        requestPermissions(arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED), permissionRequestCode)
                        return false
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            showPermissionPopup(v, type)
                            requestPermissions(arrayOf(Manifest.permission.READ_MEDIA_IMAGES), permissionRequestCode)
                            return false
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            showPermissionPopup(v, type)
                            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * 将手机窗口变暗、变亮
     */
    private fun setWindowAlpha(alpha: Float) {
        // Alpha applies to the whole window, and the attributes must be assigned back for the
        // change to take effect. 0.5 dims while the popup is up and 1.0 restores it.
        val lp = this.window.attributes
        lp.alpha = alpha
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        this.window.attributes = lp
    }


    /**********************
     * 相册
     */
    private fun pickFromAlbum(v: View) {
        // Returns early while the system dialog is pending; nothing is launched until the user
        // taps again.
        if (!checkPermission(v, 2)) return
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, albumRequestCode)
        PageTracker.write(6, "从相册选择")
    }

    private fun bindClickListeners() {
        // The avatar and the camera icon open the same sheet, and the tapped view becomes the
        // anchor for any permission popup.
        riv_avatar.setOnClickListener { v -> showAvatarDialog(v) }
        iv_cam.setOnClickListener { v -> showAvatarDialog(v) }
        // Passes the nickname currently shown, which may be the generated default, to the
        // change-nickname page; it is skipped only if the view lookup or its text yields null.
        rl_nickname.setOnClickListener { v ->
            val nickname = findViewById<TextView>(R.id.tv_nickname)?.text
                ?.toString()
            if (nickname != null) {
                val bundle = Bundle()
                bundle.putString("nickname", nickname.takeUnless { it == "" } ?: "")
                RouterUtils.route2FragmentByContainerActvity("/hshc_user/change_nickname_fragment", bundle)
            }
        }
        tv_real_name.setOnClickListener { v -> RouterUtils.route2FragmentByContainerActvity("/hshc_user/real_name_auth_fragment") }

        // Only queries the state; the presenter's reply drives navigation in accountCloseState.
        rl_account_close.setOnClickListener { mPresenter.accountCloseState() }
    }

    /**
     * 弹出头像dialog
     */
    private fun showAvatarDialog(v: View) {
        val items = arrayOf("拍照", "手机相册选择")
        val dialog = HsActionSheetDialog(this, items)
        dialog.isTitleShow(false).show()
        // Position 0 is the camera and every other position is the album; the sheet is dismissed
        // after either one.
        dialog.setOnOperItemClickL { parent, view, position, id ->
            if (position == 0) {
                takePhoto(v)
            } else {
                pickFromAlbum(v)
            }
            dialog.dismiss()
        }
    }

    /**
     * 头像权限弹窗
     *
     * @param type 1相机权限 2 相册权限
     */
    private fun showPermissionPopup(v: View, type: Int) {
        // Both types inflate the same layout. Type 1 fills both text lines, one for the camera and
        // one for the album. Type 2 hides the second line and puts the album text in the first.
        when (type) {
            1 -> {
                val root = LayoutInflater.from(this)
                    .inflate(com.calratec.foundation.R.layout.layout_permissions_popup, null)
                val tvText1 = root.findViewById<TextView>(com.calratec.foundation.R.id.tv_text1)
                tvText1.text = "“花生好车”想使用您的相机，用于帮助您进行后续的上传头像服务"
                val tvText2 = root.findViewById<TextView>(com.calratec.foundation.R.id.tv_text2)
                tvText2.text = "“花生好车”想访问您的相册，用于帮助您导入图片以进行后续的上传头像服务"
                permissionsPopupWindow = PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                permissionsPopupWindow?.setBackgroundDrawable(resources.getDrawable(android.R.color.transparent))
                // The popup is neither focusable nor outside-touchable, so it stays up behind the
                // system permission dialog until code dismisses it.
                permissionsPopupWindow?.isOutsideTouchable = false
                permissionsPopupWindow?.isFocusable = false
                setWindowAlpha(.5f)
                // Shown at the top of the window that holds v, with no offset.
                permissionsPopupWindow?.showAtLocation(v, Gravity.TOP, 0, 0)
            }
            2 -> {
                val root = LayoutInflater.from(this)
                    .inflate(com.calratec.foundation.R.layout.layout_permissions_popup, null)
                val tvText2 = root.findViewById<TextView>(com.calratec.foundation.R.id.tv_text2)
                tvText2.visibility = View.GONE
                val tvText1 = root.findViewById<TextView>(com.calratec.foundation.R.id.tv_text1)
                tvText1.text = "“花生好车”想访问您的相册，用于帮助您导入图片以进行后续的上传头像服务"
                permissionsPopupWindow = PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                permissionsPopupWindow?.setBackgroundDrawable(resources.getDrawable(android.R.color.transparent))
                permissionsPopupWindow?.isOutsideTouchable = false
                permissionsPopupWindow?.isFocusable = false
                setWindowAlpha(.5f)
                permissionsPopupWindow?.showAtLocation(v, Gravity.TOP, 0, 0)
            }
        }
    }

    /**
     * 拍照
     */
    private fun takePhoto(v: View) {
        // Needs camera plus image permissions; it returns without launching while they are being
        // requested.
        if (!checkPermission(v, 1)) return
        // Goes on only when app-specific external storage exists; otherwise the tap does nothing.
        // The file name is the current time in milliseconds with a .jpg suffix.
        if (HSHCApplication.getAppContext().getExternalFilesDir(null) != null) {
            captureFile = File(HSHCApplication.getAppContext().getExternalFilesDir(null)?.absolutePath + '/' + System.currentTimeMillis() + ".jpg")
            val intent = Intent("android.media.action.IMAGE_CAPTURE")
            captureFile?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    captureUri = FileProvider.getUriForFile(this, "com.calratec.shop.fileprovider", it)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } else {
                    captureUri = Uri.fromFile(it)
                }
                // EXTRA_OUTPUT makes the camera write the full image to captureUri, so
                // onActivityResult reads the saved location rather than the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                startActivityForResult(intent, cameraRequestCode)
            }
        }
    }

    /**
     * 刷新头像和昵称
     */
    private fun refreshUserInfo(user: User?) {
        // Does nothing for a null user. With an empty nickname, the label is a fixed prefix plus
        // the last four digits of the phone.
        user?.let { userInfo ->
            ImageLoaderFactory.getRequest().display(this@MineInfoActivity, riv_avatar, userInfo.avatar)
            if (TextUtils.isEmpty(userInfo.nickname)) {
                tv_nickname.text = "花生用户" + userInfo.phone.substring(userInfo.phone.length - 4, userInfo.phone.length)
            } else {
                tv_nickname.text = userInfo.nickname ?: ""
            }
            phone = userInfo.phone
            // Masking runs only for phones longer than 8 characters, and indices 3 to 6 become
            // '*': 13812345678 shows as 138****5678. Otherwise tv_phone keeps its previous text.
            if (!TextUtils.isEmpty(userInfo.phone) && userInfo.phone.length > 8) {
                // 隐藏手机号第4到7位
                val phoneChars = userInfo.phone.toCharArray()
                for (i in 3 until 7) {
                    phoneChars[i] = '*'
                }
                val maskedPhone = String(phoneChars)
                tv_phone.text = maskedPhone
            }
            // A verify state of 0 shows the not-verified label and 1 shows the verified one; any
            // other value leaves both labels as they were.
            if (UserSession.getIsVerify() == 0) {
                tv_no_real_name.visibility = View.VISIBLE
                tv_real_name.visibility = View.GONE
            } else if (UserSession.getIsVerify() == 1) {
                tv_no_real_name.visibility = View.GONE
                tv_real_name.visibility = View.VISIBLE
            }
            // The close-account row is visible only while a session is logged in.
            if (UserSession.isLogined()){
                rl_account_close.visibility = View.VISIBLE
            }else{
                rl_account_close.visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_user_info

    override fun accountCloseState(data: AccountCloseState) {
        // Any applyState other than 1 opens the cancellation page with the state and reason. A
        // state of 1 instead formats applyDate with dateFormat and lets the presenter show the
        // pending-application dialog.
        if (data.applyState == null || data.applyState != 1) {
            val bundle = Bundle()
            bundle.putInt("applyState", data.applyState ?: 0)
            bundle.putString("reason", data.reason)
            RouterUtils.route2Activity("/hshc_user/account_cancellation_activity", bundle)
        } else {
            val applyTime = DateUtils.stampToDate(data.applyDate, dateFormat)
            mPresenter.showAccountCloseDialog(applyTime)
        }
    }

    /**
     * Presenter callbacks map straight onto the base class's loading dialog; showProgress below is
     * the other half.
     */
    override fun hideProgress() {
        hideLoading()
    }

    override fun initData() {
        super.initData()
        mPresenter = MineInfoPresenter(this, this)
        mPresenter.userCenter { data ->
            userCenter = data
            UserSession.setCustomerName(userCenter.customerName)
            UserSession.setCertificateNo(userCenter.certificateNo)
            UserSession.setIsVerify(userCenter.isVerify)
            refreshUserInfo(UserSession.getUserInfo())
        }
    }

    override fun initWidget() {
        super.initWidget()
        setToolBarTitle("账号与安全")
        bindClickListeners()
        refreshUserInfo(UserSession.getUserInfo())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The album branch does not check resultCode and relies on a non-null data URI. UriUtils
        // converts the content URI to a File, and a null result routes nothing.
        if (requestCode == albumRequestCode && data != null && data.data != null) {
            val file = UriUtils.uri2File(data.data!!)
            if (file != null) {
                val bundle = Bundle()
                bundle.putString("path", file.absolutePath)
                RouterUtils.route2FragmentByContainerActvity("/hshc_user/avatar_photo_fragment", bundle)
            }
        } else if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
            // On N and above, captureUri is a content URI whose path is not a file path, so the
            // file's own path is used; below N the file URI's encoded path is the file path.
            var pathUrl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) captureFile?.absolutePath else captureUri?.encodedPath
            if (pathUrl != null) {
                val bundle = Bundle()
                bundle.putString("path", pathUrl)
                RouterUtils.route2FragmentByContainerActvity("/hshc_user/avatar_photo_fragment", bundle)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // If the activity ends while the popup is still up, the window is undimmed and the popup
        // is dismissed so it does not outlive the activity.
        if (permissionsPopupWindow != null) {
            if (permissionsPopupWindow?.isShowing == true) {
                setWindowAlpha(1.0f)
                permissionsPopupWindow?.dismiss()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs for any grant outcome. It only removes the popup and undim, and never relaunches
        // the camera or album, so the user taps again.
        if (requestCode == permissionRequestCode) {
            setWindowAlpha(1.0f)
            permissionsPopupWindow?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from UserSession each time the screen returns, picking up nickname, avatar or
        // verification changes made on other pages.
        refreshUserInfo(UserSession.getUserInfo())
    }

    override fun showErrorMsg(msg: String?) {
        ToastUtils.showShortToast(msg)
    }

    override fun showProgress() {
        showLoading()
    }

    override fun showToast(content: String) {
        ToastUtils.showShortToast(content)
    }
}
