/*
 * Runs identity-card capture for a card application. A tap on a card side checks camera and
 * storage permissions, fetches and checks a scan license inside an Observable, then opens the scan
 * screen for a result. Each returned JSON result is parsed as a front or back scan, its image is
 * shown and the matching has-image flag is set. Both flags must be true before the next-step
 * button saves. Saving merges the scanned fields into the current user's stored apply info, or a
 * new record, and passes it to the DAO with ApplyInfoSaveCallback, which routes onward.
 */
package com.calratec.user.ui.verification

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.imageloader.ImageLoaderFactory as ImageLoader
import com.calratec.base.tracker.PageTracker
import app.rx.RxSchedulers as RxUtils
import com.calratec.base.utils.JsonUtils2 as JsonUtils
import com.calratec.base.utils.SpUtils as PreferenceUtils
import com.calratec.base.utils.ToastUtils
import com.calratec.base.widgets.ImageDialog
import app.db.ApplyInfoDao
import com.calratec.foundation.bean.ApplyICBCCardInfo
import com.calratec.foundation.bean.FaceIDCardScanResult
import com.calratec.foundation.util.UserSession
import com.calratec.foundation.router.RouterUtils
import com.calratec.user.R
import com.megvii.idcardquality.IDCardQualityLicenseManager
import com.megvii.licensemanager.Manager

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

@Route(path = "/hshc_user/idcard_verification_activity")
class IdCardVerificationActivity : BaseNavigationActivity() {
  /**
   * Set only by showFrontImage and showBackImage for a non-empty URL and never reset to false;
   * together they gate the next-step save.
   */
  private var hasFrontImage = false
  private var hasBackImage = false

  /**
   * SCAN_REQUEST_CODE is matched in onActivityResult and PERMISSION_REQUEST_CODE in
   * onRequestPermissionsResult.
   */
  private val SCAN_REQUEST_CODE = 3
  private val PERMISSION_REQUEST_CODE = 1

  /**
   * Replaced by parseScanResult with each parsed scan; saveApplyInfo copies fields only from a
   * result whose data is non-null.
   */
  private var frontScanResult = FaceIDCardScanResult()
  private var backScanResult = FaceIDCardScanResult()

  private val applyInfoRepository = ApplyInfoDao()


  override fun getLayoutId(): Int = R.layout.activity_idcard_verification

  override fun initData() {
    super.initData()
    // When stored info exists, its saved image URLs are shown, which sets the has-image flags only
    // for non-empty URLs, and the button is restyled even if one URL is empty.
    applyInfoRepository.queryCurrentUserApplyInfo()?.let {
      showFrontImage(it.idFrontImgUrl)
      showBackImage(it.idBackImgUrl)
      enableNextButton()
    }
  }

  override fun initWidget() {
    super.initWidget()
    setToolBarTitle("办卡申请")
    bindClickListeners()
    showGuideDialog()
  }

  private fun showGuideDialog() {
    ImageDialog.Builder(this)
      .setDialogImage(R.drawable.dialog_idcard)
      .build()
      .apply {
        show()
        setCanceledOnTouchOutside(false)
      }
  }

  private fun bindClickListeners() {
    findViewById<CardView>(R.id.card_bighead).setOnClickListener { onCardSideClicked(0) }
    findViewById<CardView>(R.id.card_emblem).setOnClickListener { onCardSideClicked(1) }
    // The click is handled whatever the button's style; only the has-image flags decide whether
    // saving runs.
    findViewById<Button>(R.id.btn_next_step).setOnClickListener {
      if (isBothSidesUploaded()) {
        saveApplyInfo()
      } else {
        ToastUtils.showShortToast("请先验证身份证件")
      }
    }

  }

  private fun saveApplyInfo() {
    // If both images were restored in initData and nothing was rescanned, neither result holds
    // data, so nothing is written and the flow goes straight to the result screen.
    if (frontScanResult.data == null && backScanResult.data == null) {
      RouterUtils.route2Activity("/hshc_user/idcard_scan_result_activity")
      return
    }
    // Stored info is updated in place, so the fields of a side not rescanned keep their saved
    // values; a new record gets only the current uid.
    val info = applyInfoRepository.queryCurrentUserApplyInfo() ?: ApplyICBCCardInfo().apply {
      uid = UserSession.getUserInfo().uid
    }

    // Append 族 to the race unless it already contains it
    if (frontScanResult.data != null) {
      // Parts are joined with hyphens and no padding, e.g. year 1990, month 5, day 3 give
      // 1990-5-3.
      val birthdayStr = frontScanResult.data.birthday.let {
        it.year.toString()+"-"+it.month+"-"+it.day
      }
      val race = frontScanResult.data.race.let {
        if (!it.contains("族")) it + "族" else it
      }
      info.birthday = birthdayStr
      info.address = frontScanResult.data.address
      info.gender = frontScanResult.data.gender
      info.race = race
      info.name = frontScanResult.data.name
      info.idCardNumber = frontScanResult.data.id_card_number
      // Only the first picture's newFileName is stored as the image URL; an empty pictures list
      // would throw here.
      info.idFrontImgUrl = (frontScanResult.data.pictures[0] as FaceIDCardScanResult.Data.Pictures).newFileName
    }

    if (backScanResult.data != null) {
      // A valid_date such as 2010.01.01-2030.01.01 splits into two parts, giving 2010-01-01 and
      // 2030-01-01; any other number of parts leaves both dates empty.
      val valid_dates = backScanResult.data.valid_date.split("-")
      var validDateStartStr = ""
      var validDateEndStr = ""
      if (valid_dates.size == 2) {
        validDateStartStr = valid_dates[0].replace(".", "-")
        validDateEndStr = valid_dates[1].replace(".", "-")
      }
      // For 2010.01.01-长期 the end date becomes 长期 and isLongValid is 1.
      val isLongValid = if (backScanResult.data.valid_date.contains("长期")) {
        1
      } else {
        0
      }
      info.validDateStart = validDateStartStr
      info.validDateEnd = validDateEndStr
      info.issuedBy = backScanResult.data.issued_by
      info.isLongValid = isLongValid
      info.idBackImgUrl = (backScanResult.data.pictures[0] as FaceIDCardScanResult.Data.Pictures).newFileName
    }
    // Navigation after the save is left to ApplyInfoSaveCallback's onSuccess.
    applyInfoRepository.insertOrUpdate(info, ApplyInfoSaveCallback(AtomicReference(info)))
  }

  /**
   * The type is 0 from card_bighead and 1 from card_emblem and is passed on as the scan screen's
   * side extra. If permissions are missing, a request starts and this tap ends there, so the user
   * must tap again after granting.
   */
  private fun onCardSideClicked(type: Int) {
    if (checkCameraAndStoragePermissions()) {
      checkLicenseAndScan(type)
      PageTracker.write(6, *arrayOf("工行办卡身份证识别type:$type"))
    }
  }

  @SuppressLint("CheckResult")
  private fun checkLicenseAndScan(type: Int) {
    showLoading()
    // The license request and check run inside this Observable; the single value it emits is the
    // result of checkCachedLicense.
    Observable.create(object : ObservableOnSubscribe<Long> {
      override fun subscribe(emitter: ObservableEmitter<Long>) {
        val manager = Manager(this@IdCardVerificationActivity)
        val licenseManager = IDCardQualityLicenseManager(this@IdCardVerificationActivity)
        manager.registerLicenseManager(licenseManager)
        // getUuID persists its value, so every request after the first sends the same UUID.
        manager.takeLicenseFromNetwork(getUuID())
        emitter.onNext(licenseManager.checkCachedLicense())
        emitter.onComplete()
      }
    })
        .compose(RxUtils.observableToMain())
        .compose(bindToLifecycle())
        .subscribe(object : Consumer<Long> {
          override fun accept(aLong: Long) {
            // hideLoading runs first, so the loading indicator clears on both outcomes.
            hideLoading()

            // A value of zero or below counts as a failed license and shows a retry toast.
            if (aLong <= 0) {
              ToastUtils.showShortToast("授权失败，请重试")
            } else {
              launchScanActivity(type)
            }

          }
        })

  }

  // Returns the stored UUID, or creates, stores and returns a Base64-encoded one
  private fun getUuID(): String {
    val currentUUID = PreferenceUtils.getStringData(KEY_UUID, null)

    // A stored value that is blank after trimming characters up to and including space is treated
    // as missing and replaced.
    return if (currentUUID == null || currentUUID.trim { it <= ' ' }.isEmpty()) {
      val uuID = UUID.randomUUID().toString()
      // Base64.DEFAULT output ends with a newline, and that newline is stored and returned as part
      // of the value.
      val base64UUID = Base64.encodeToString(uuID.toByteArray(), Base64.DEFAULT)
      PreferenceUtils.saveStringData(KEY_UUID, base64UUID)
      base64UUID
    } else {
      currentUUID
    }
  }

  private fun launchScanActivity(type: Int) {
    val bundle = Bundle()
    bundle.putInt("side", type)
    bundle.putString("orderId", "")

    RouterUtils.route2ActivityForResult("/hshc_user/idcard_scan_activity", bundle, this, SCAN_REQUEST_CODE)
  }


  private fun checkCameraAndStoragePermissions(): Boolean {
    // Below API 23, permissions are granted at install time, so no runtime check is needed.
    if (Build.VERSION.SDK_INT < 23) {
      return true
    }
    val readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
    val writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
    // All three must be granted; otherwise one request for all three starts and false stops the
    // current tap.
    return if (readPermission == PackageManager.PERMISSION_GRANTED
      && writePermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED) {
      true
    } else {
      requestCameraAndStoragePermissions()
      false
    }
  }

  private fun requestCameraAndStoragePermissions() {
    if (Build.VERSION.SDK_INT >= 23) {
      requestPermissions(arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), PERMISSION_REQUEST_CODE)
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    if (requestCode == PERMISSION_REQUEST_CODE) {
      // Either way only a toast is shown and no scan starts, so the user taps the card again.
      if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
        ToastUtils.showShortToast("已获取所需权限，请继续操作")
      } else {
        ToastUtils.showShortToast("请允许权限申请,否则无法继续操作")
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    when (requestCode) {
      SCAN_REQUEST_CODE -> {
        // A null Intent is ignored, and resultCode is not checked.
        data?.let {
          val result = it.getStringExtra("info")
          if (TextUtils.isEmpty(result)) {
            //错误的情况
            ToastUtils.showShortToast(getString(R.string.scan_failed_retry))
          } else {
            parseScanResult(result)
          }
        }
      }
    }
  }

  private fun isBothSidesUploaded(): Boolean {
    return hasFrontImage && hasBackImage
  }

  private fun parseScanResult(result: String) {
    JsonUtils.json2Object(result, FaceIDCardScanResult::class.java)?.let {
      // Any side value other than front is treated as the back.
      if ("front" == it.data.side) {
        val frontImgUrl = (it.data.pictures[0] as FaceIDCardScanResult.Data.Pictures).newFileName
        showFrontImage(frontImgUrl)
        frontScanResult = it
      } else {
        val backImgUrl = (it.data.pictures[0] as FaceIDCardScanResult.Data.Pictures).newFileName
        showBackImage(backImgUrl)
        backScanResult = it
      }
      // The button is restyled once both flags are set, whether they came from this scan or from
      // images restored in initData.
      if (isBothSidesUploaded()) {
        enableNextButton()
      }
    }
  }

  private fun enableNextButton() {
    findViewById<Button>(R.id.btn_next_step)
      .setBackgroundResource(R.drawable.bg_radius_4_ffc40a_no_padding)
  }

  private fun showBackImage(url: String) {
    // The overlay is hidden even for an empty URL, but setting the flag and loading the image need
    // a non-empty URL.
    if (findViewById<RelativeLayout>(R.id.rl_emblem_layer).visibility == View.VISIBLE) {
      findViewById<RelativeLayout>(R.id.rl_emblem_layer).visibility = View.GONE
    }
    if (url.isNotEmpty()) {
      hasBackImage = true

      ImageLoader.getRequest().display(
        this@IdCardVerificationActivity,
        findViewById<ImageView>(R.id.iv_emblem),
        url
      )
    }
  }

  private fun showFrontImage(url: String) {
    // The same rule as showBackImage applies: the overlay always hides, and the flag and image
    // load only for a non-empty URL.
    if (findViewById<RelativeLayout>(R.id.rl_bighead_layer).visibility == View.VISIBLE) {
      findViewById<RelativeLayout>(R.id.rl_bighead_layer).visibility = View.GONE
    }
    if (url.isNotEmpty()) {
      hasFrontImage = true
      ImageLoader.getRequest().display(
        this@IdCardVerificationActivity,
        findViewById<ImageView>(R.id.iv_bighead),
        url
      )
    }
  }

  companion object {
    /**
     * Preference key under which getUuID persists the Base64-encoded UUID.
     */
    private val KEY_UUID = "key_uuid"
  }

}
