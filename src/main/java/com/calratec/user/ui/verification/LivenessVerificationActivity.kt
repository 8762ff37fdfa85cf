/*
 * Runs the face liveness step of a card application. It loads the current user's stored apply
 * record and, once permissions and an SDK license are in place, opens a camera liveness activity.
 * The returned images are saved as JPG files and sent with the delta string to the view model for
 * verification. A successful verify response swaps in the success layout and captures the best
 * image name and confidence. Next step, active only in SUCCESS state, then submits those values
 * with the stored record; a successful save routes on to the apply page.
 */
package com.calratec.user.ui.verification

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.crash.CrashReporter
import com.calratec.base.tracker.PageTracker
import com.calratec.base.http.DataWrapper as ApiResponse
import app.rx.RxSchedulers as RxUtils
import com.calratec.base.utils.ToastUtils
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.foundation.bean.ApplyIcbcRequestParams
import com.calratec.foundation.bean.LivenessEntity
import com.calratec.foundation.bean.LivenessVerifyResult
import app.db.ApplyInfoDao
import com.calratec.foundation.router.RouterUtils
import com.calratec.foundation.ui.LivenessActivity
import com.calratec.user.R
import com.calratec.user.viewmodel.LivenessVerificationViewModel
import com.megvii.licensemanager.Manager
import com.megvii.livenessdetection.LivenessLicenseManager
import com.megvii.livenesslib.util.ConUtil

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import java.io.File

import org.json.JSONException
import org.json.JSONObject

/**
 * Registered under this path so the router can open the screen by path string.
 */
@Route(path = "/hshc_user/liveness_verification_activity")
class LivenessVerificationActivity : BaseNavigationActivity() {

    /**
     * Built in initWidget from the stored apply record. It stays null when no record exists, and
     * then neither the scan nor the retry button starts a check.
     */
    private var mLivenessEntity: LivenessEntity? = null

    /**
     * Request code for the three-permission request; onRequestPermissionsResult reacts only to
     * this value.
     */
    private val permissionRequestCode = 1

    /**
     * Matched in onActivityResult to pick out results coming back from LivenessActivity.
     */
    private val livenessRequestCode = 101

    /**
     * File name of the first picture from the verify response, sent as faceImg; it stays empty
     * until verification succeeds with at least one picture.
     */
    private var mBestImage = ""

    /**
     * Confidence from the verify response, sent as faceScore; it stays empty under the same
     * conditions as mBestImage.
     */
    private var confidence = ""

    /**
     * Queried both at setup and again at submit time, so the submission uses the record as stored
     * at the moment of the tap.
     */
    private val cardInfoHelper = ApplyInfoDao()

    private val viewModelLazy = lazy { ViewModelProviders.of(this).get(LivenessVerificationViewModel::class.java) }

    /**
     * Resolved on first use, which happens in observeViewModel during initData.
     */
    private val viewModel by viewModelLazy

    /**
     * Starts as SCANNING; only SUCCESS makes the next step button do anything.
     */
    private var viewState = ViewState.SCANNING

    enum class ViewState {
        SCANNING, FAIL, SUCCESS
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_liveness_verification
    }

    override fun initData() {
        super.initData()
        observeViewModel()
    }

    private fun observeViewModel() {

        // On a successful response with data, switches to the success layout and stores the two
        // values that submitApplyInfo later sends.
        val verifyObserver = Observer<ApiResponseState<LivenessVerifyResult>> {

            // Base handling runs for every emitted state, including loading and failure, before
            // the success check below.
            handleResponseStateWithToast(it)
            // 请求成功
            if (it != null && it.currentState == ApiResponseState.STATE_SUCCESS) {

                it.data?.let {

                    viewState = ViewState.SUCCESS
                    //上传成功重新inflate成功页面
                    findViewById<ViewGroup>(R.id.verification_content_layout).removeAllViews()
                    // Inflated straight into the container, which is cleared first so the scanning
                    // or fail layout does not remain beside it.
                    LayoutInflater.from(context).inflate(R.layout.activity_linveness_verification_success,
                            findViewById(R.id.verification_content_layout), true)
                    // The coloured background marks next step as active, in step with viewState
                    // becoming SUCCESS.
                    findViewById<Button>(R.id.tv_next_step).setBackgroundResource(R.drawable.bg_radius_4_ffc40a_no_padding)

                    //获取最佳截图path
                    if (it.pictures.size >= 1) {
                        // Only the first picture is used. A null entry or a null newFileName gives
                        // the text "null" through toString instead of throwing.
                        mBestImage = it.pictures[0]?.newFileName.toString()

                        //获取confidence
                        val resultObj: LivenessVerifyResult.Result = it.result
                        // Read only when there is at least one picture; with an empty list,
                        // mBestImage and confidence keep their earlier values even though the
                        // state is SUCCESS.
                        val result_faceid: LivenessVerifyResult.Result.Result_faceid = resultObj.result_faceid
                        confidence = result_faceid.confidence
                    }

                }
            }
        }

        // Handles saving the application data. A wrapper code of 1 counts as saved and routes to
        // the apply page; any other code shows a toast and stays on this screen.
        val recordObserver = Observer<ApiResponseState<ApiResponse>> {
            handleResponseStateWithToast(it)
            // 请求成功
            if (it != null && it.currentState == ApiResponseState.STATE_SUCCESS) {
                if (it.data?.code == 1) {
                    PageTracker.writePageActivity("保存数据成功跳到开卡页面")

                    RouterUtils.route2Activity("/hshc_user/apply_icbc_activity")
                } else {
                    //请求成功 服务器报错
                    PageTracker.writePageActivity("保存数据失败${it.failMsg}")
                    ToastUtils.showShortToast("保存用户数据失败")
                }
            }
        }
        // Both observers are bound to this activity's lifecycle, so they only receive updates
        // while it is active.
        viewModel.livenessVerify.observe(this, verifyObserver)
        viewModel.recordCustomerInfo.observe(this, recordObserver)
    }

    private fun submitApplyInfo() {
        // Does nothing when no apply record is stored. The response arrives through
        // recordObserver.
        cardInfoHelper.queryCurrentUserApplyInfo()?.let { applyICBCCardInfo ->
            val requestParams = ApplyIcbcRequestParams()
            // Uppercased before sending, so an ID number ending in x is sent ending in X.
            requestParams.idNum = applyICBCCardInfo.idCardNumber.toUpperCase()
            requestParams.realName = applyICBCCardInfo.name
            // The gender is sent as 1 only when the stored text equals 男 exactly; any other value,
            // including empty, is sent as 0.
            requestParams.gender = if ("男" == applyICBCCardInfo.gender) "1" else "0"
            requestParams.nationality = applyICBCCardInfo.race
            requestParams.bornDate = applyICBCCardInfo.birthday
            requestParams.bornAddress = applyICBCCardInfo.address
            requestParams.faceScore = confidence
            requestParams.isLongValid = applyICBCCardInfo.isLongValid
            requestParams.validStartDate = applyICBCCardInfo.validDateStart
            // When isLongValid is 1, a fixed literal replaces the stored end date.
            requestParams.validEndDate = if (applyICBCCardInfo.isLongValid == 1) "9999-12-30" else applyICBCCardInfo.validDateEnd
            requestParams.issueOrg = applyICBCCardInfo.issuedBy
            requestParams.idFrontImg = applyICBCCardInfo.idFrontImgUrl
            requestParams.idBackImg = applyICBCCardInfo.idBackImgUrl
            requestParams.faceImg = mBestImage
            viewModel.fetchRecordInfoResult(requestParams)
        }
    }


    override fun initWidget() {
        super.initWidget()
        setToolBarTitle("办卡申请")
        // A failure while reading the record is reported and toasted. It leaves mLivenessEntity
        // null, so scanning cannot start.
        try {

            cardInfoHelper.queryCurrentUserApplyInfo()?.let {
                mLivenessEntity = LivenessEntity()
                mLivenessEntity?.name = it.name
                mLivenessEntity?.viewIdCard = it.idCardNumber
                mLivenessEntity?.leaseCode = ""
            }
        } catch (e: Exception) {
            ToastUtils.showShortToast("数据解析异常")
            CrashReporter.post(e)
        }

        // The listener is set once. It checks viewState at click time, so clicks in SCANNING or
        // FAIL are ignored.
        findViewById<Button>(R.id.tv_next_step).setOnClickListener {
            when (viewState) {
                ViewState.SUCCESS -> {
                    submitApplyInfo()
                }
                else -> {
                }
            }
        }
        // Adds the scanning layout without clearing the container, which is empty at this point;
        // later switches clear the container before inflating.
        showScanningView()
    }

    private fun showScanningView() {
        viewState = ViewState.SCANNING
        LayoutInflater.from(context).inflate(R.layout.activity_linveness_verification_scanning,
                findViewById(R.id.verification_content_layout), true)
        findViewById<Button>(R.id.tv_next_step).setBackgroundResource(R.drawable.bg_radius_4_cccccc)
        // Both checks must pass. When checkPermissions returns false it has already requested the
        // permissions, so the user has to tap again after granting them.
        findViewById<Button>(R.id.scanning_btn).setOnClickListener {
            if (checkPermissions() && mLivenessEntity != null) {
                startLivenessCheck()
                PageTracker.write(3, "进行活体认证")
            }
        }
    }

    /**
     * Reached from onActivityResult for every non-success resultcode. The retry button repeats the
     * scanning button's checks.
     */
    private fun showFailView() {
        PageTracker.writePageActivity("活体识别失败")
        viewState = ViewState.FAIL
        findViewById<ViewGroup>(R.id.verification_content_layout).removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.activity_linveness_verification_fail,
                findViewById(R.id.verification_content_layout), true)
        findViewById<Button>(R.id.tv_next_step).setBackgroundResource(R.drawable.bg_radius_4_cccccc)
        findViewById<Button>(R.id.retry_btn).setOnClickListener {
            if (checkPermissions() && mLivenessEntity != null) {
                startLivenessCheck()
                PageTracker.write(3, "进行活体认证")
            }
        }
    }

    /**
     * The Disposable returned by subscribe is not kept; bindToLifecycle ties the stream to the
     * activity instead.
     */
    @SuppressLint("CheckResult")
    private fun startLivenessCheck() {

        // Runs the network license fetch and then the cached-license check, emitting that one
        // value. A positive value means a usable license, and only then does the camera activity
        // open.
        Observable.create(ObservableOnSubscribe<Long> { emitter ->
            showLoading()
            val manager = Manager(this@LivenessVerificationActivity)
            val lm = LivenessLicenseManager(this@LivenessVerificationActivity)
            manager.registerLicenseManager(lm)
            // The device identifier from ConUtil is passed along with the network license request.
            manager.takeLicenseFromNetwork(ConUtil.getUUIDString(this@LivenessVerificationActivity))

            val expiredTime = lm.checkCachedLicense()
            emitter.onNext(expiredTime)
            emitter.onComplete()
        }).compose(RxUtils.observableToMain())
                .compose(bindToLifecycle()).subscribe({ expireTime ->
                    hideLoading()
                    // A value of 0 or less counts as a failed authorization, so LivenessActivity
                    // is not started.
                    if (expireTime > 0) {
                        startActivityForResult(Intent(this@LivenessVerificationActivity, LivenessActivity::class.java), livenessRequestCode)
                    } else {
                        ToastUtils.showShortToast("联网授权失败！请检查网络或找服务商")
                    }
                }, {
                    // Any error thrown during the license steps lands here. Loading is hidden on
                    // both paths.
                    hideLoading()
                    ToastUtils.showShortToast("操作失败，请重试")
                })
    }


    /**
     * 检验权限
     */
    private fun checkPermissions(): Boolean {
        // Runtime permissions exist only from API 23 (M), so older devices count as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //sdk小于23时不需要申请权限
            return true
        }
        val readSDPermission = ContextCompat
                .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val writeSDPermission = ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val cameraPermissions = ContextCompat
                .checkSelfPermission(this, Manifest.permission.CAMERA)
        if (readSDPermission != PackageManager.PERMISSION_GRANTED
                || writeSDPermission != PackageManager.PERMISSION_GRANTED
                || cameraPermissions != PackageManager.PERMISSION_GRANTED) {
            //没有获得相应的三个权限，需要进行申请
            requestCameraPermissions()
            // Returning false stops the caller from starting the check in the same tap.
            return false
        }
        return true
    }


    private fun requestCameraPermissions() {
        // Repeats the API level guard so that requestPermissions, which needs API 23, is never
        // called below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), permissionRequestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            // An empty array, which is what an interrupted request returns, counts as a refusal.
            // Nothing is started here; the user must tap scan again.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                //这里就要提示已经申请成功
                ToastUtils.showShortToast("已获取所需权限，请继续操作")
            } else {
                ToastUtils.showShortToast("请允许权限申请,否则无法继续操作")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or other results are ignored, leaving the current view unchanged.
        if (requestCode == livenessRequestCode && resultCode == Activity.RESULT_OK) {
            val result = data!!.getStringExtra("result")
            try {
                // The result extra is JSON text. Its resultcode is compared against string
                // resource ids to choose the branch.
                val resultObj = JSONObject(result)
                val resultcode = resultObj.getInt("resultcode")
                if (resultcode == R.string.verify_success) {
                    val delta = data.getStringExtra("delta")
                    val imagesList = ArrayList<ByteArray>()
                    val imageMap = data.getSerializableExtra("images") as Map<String, ByteArray>
                    val bestImages = imageMap["image_best"]
                    val envImages = imageMap["image_env"]
                    val actionImages1 = imageMap["image_action1"]
                    val actionImages2 = imageMap["image_action2"]
                    val actionImages3 = imageMap["image_action3"]

                    // Images are added in a fixed order, best first, and missing keys are skipped.
                    // saveLivenessImages numbers the files in this order, so the best image is
                    // always file 1.
                    if (bestImages != null) imagesList.add(bestImages)
                    if (envImages != null) imagesList.add(envImages)
                    if (actionImages1 != null) imagesList.add(actionImages1)
                    if (actionImages2 != null) imagesList.add(actionImages2)
                    if (actionImages3 != null) imagesList.add(actionImages3)
                    PageTracker.write("活体验证成功", 3)
                    try {
                        // A failure while saving or submitting is reported and toasted without
                        // changing the view.
                        saveLivenessImages(delta, imagesList)
                    } catch (e: Exception) {
                        CrashReporter.post(e)
                        ToastUtils.showShortToast(resources.getString(com.calratec.foundation.R.string.data_parse_error))
                    }
                } else if (resultcode == R.string.liveness_detection_failed_not_video) {
                    ToastUtils.showShortToast(R.string.liveness_detection_failed_not_video)
                    PageTracker.write("活体验证失败:活体检测连续性检测失败", 3)
                    showFailView()
                } else if (resultcode == R.string.liveness_detection_failed_timeout) {
                    ToastUtils.showShortToast(R.string.liveness_detection_failed_timeout)
                    PageTracker.write("活体验证失败:活体检测超时失败", 3)
                    showFailView()
                } else if (resultcode == R.string.liveness_detection_failed) {
                    ToastUtils.showShortToast(R.string.liveness_detection_failed)
                    PageTracker.write("活体验证失败", 3)
                    showFailView()
                } else {
                    // Any unlisted resultcode is handled the same way as a plain detection
                    // failure.
                    ToastUtils.showShortToast(R.string.liveness_detection_failed)
                    PageTracker.write("活体验证失败", 3)
                    showFailView()
                }
            } catch (e: JSONException) {
                // Malformed result JSON is reported and toasted with no change of view.
                CrashReporter.post(e)
                ToastUtils.showShortToast(resources.getString(com.calratec.foundation.R.string.data_parse_error))
            }
        }
    }

    /**
     * 保存图片为JPG文件并提交活体验证
     */
    private fun saveLivenessImages(delta: String?, imagesList: ArrayList<ByteArray>) {
        val filesList = ArrayList<String>()
        // Gives each file a name counting up from 1; for example, three images are saved as 1, 2
        // and 3.
        var count = 0
        for (bytes in imagesList) {
            count++
            val filesPath = ConUtil.saveJPGFile(this, bytes, count.toString())
            filesList.add(filesPath)
        }

        val files = arrayListOf<File>()
        for (filePath in filesList) {
            files.add(File(filePath))
        }
        // Verification is sent only when a delta is present, and its result comes back through
        // verifyObserver. mLivenessEntity is non-null here because a check can only start when it
        // is set.
        if (delta != null) {
            viewModel.fetchLivenessResult(mLivenessEntity!!, delta, files)
        } else {
            ToastUtils.showShortToast(resources.getString(com.calratec.foundation.R.string.data_parse_error))
        }
    }
}
