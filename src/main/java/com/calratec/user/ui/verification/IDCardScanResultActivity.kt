/*
 * Shows an editable form prefilled from the current user's stored application record. The user can
 * correct the text fields and pick gender, ethnicity and dates, then saves the edits back and
 * moves to the liveness-verification screen. initData loads the record through ApplyInfoDao and
 * fillForm writes it into the form items. bindFormValidation combines four text streams, stores
 * the result in mIsFormAllValid and recolours the next button. The next button reads that flag
 * before saveApplyInfo reloads the record, copies every item into it and calls insertOrUpdate.
 */
package com.calratec.user.ui.verification

import android.annotation.SuppressLint
import android.view.View
import android.widget.AdapterView
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.tracker.PageTracker
import com.calratec.base.crash.CrashReporter
import com.calratec.base.utils.ToastUtils
import com.calratec.foundation.bean.ApplyICBCCardInfo
import app.db.ApplyInfoDao
import com.calratec.foundation.db.callback.SaveCallback
import com.calratec.foundation.router.RouterUtils
import com.calratec.foundation.widget.HsActionSheetDialog
import com.calratec.foundation.widget.PickerViewFactory
import com.calratec.user.R
import com.calratec.widgets.form.OneLineItemView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.functions.Function4
import kotlinx.android.synthetic.main.activity_idcard_scan_result.*
import org.jaaksi.pickerview.picker.TimePicker
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Registers the activity under this ARouter path, so it is opened by path through the router
 * rather than by class.
 */
@Route(path = "/hshc_user/idcard_scan_result_activity")
class IDCardScanResultActivity : BaseNavigationActivity() {
    /**
     * Holds the form-validation subscription; onDestroy clears it so the text watchers stop
     * calling back into a destroyed activity.
     */
    val mCompositeDisposable = CompositeDisposable()//CompositeDisposable 管理多个Disposable
    /**
     * Split on commas at each click of the ethnicity item, and the tapped entry is saved verbatim
     * as race, so entries must not contain commas.
     */
    val mRaces = "汉族,蒙古族,回族,藏族,维吾尔族,苗族,彝族,壮族,布依族,朝鲜族,满族,侗族,瑶族,白族,土家族,哈尼族,哈萨克族,傣族,黎族,傈僳族,佤族,畲族,高山族,拉祜族,水族,东乡族,纳西族,景颇族,柯尔克孜族,土族,达斡尔族,仫佬族,羌族,布朗族,撒拉族,毛难族,仡佬族,锡伯族,阿昌族,普米族,塔吉克族,怒族,乌孜别克族,俄罗斯族,鄂温克族,崩龙族,保安族,裕固族,京族,塔塔尔族,独龙族,鄂伦春族,赫哲族,门巴族,珞巴族,基诺族,其他,外国血统"
    /**
     * 表单是否全部有效
     */
    private var mIsFormAllValid: Boolean = false

    /**
     * One DAO instance serves both the initial load in initData and the reload-and-persist step in
     * saveApplyInfo.
     */
    private val applyInfoRepository = ApplyInfoDao()

    override fun getLayoutId(): Int = R.layout.activity_idcard_scan_result

    /**
     * Validation is hooked up before the click handlers, and mIsFormAllValid stays false until the
     * first combined emission sets it.
     */
    override fun initWidget() {
        super.initWidget()
        setToolBarTitle("办卡申请")
        //初始化后不可用“下一步”
        bindFormValidation()

        setupListeners()
    }

    private fun setupListeners() {
        // One factory is shared by the three date items, but each click builds and shows a new
        // picker.
        val pickerUtils = PickerViewFactory(this)
        //监听出生日期
        item_birthday.setItemClickListener(object : OneLineItemView.ItemClickListener {
            override fun clickItem() {
                // Birthday uses its own picker setup, while both validity items share
                // initIdValidPickerView. Each chosen date is written through formatDate, so 2
                // March 1990 shows as 1990-03-02.
                pickerUtils.initNewBirthdayPickerView(object : TimePicker.OnTimeSelectListener {
                    override fun onTimeSelect(picker: TimePicker?, date: Date) {
                        item_birthday.setTvSelect(formatDate(date))
                    }
                }).show()
            }
        })

        //监听有效期开始日
        item_valid_start.setItemClickListener(object : OneLineItemView.ItemClickListener {
            override fun clickItem() {
                pickerUtils.initIdValidPickerView(object : TimePicker.OnTimeSelectListener {
                    override fun onTimeSelect(picker: TimePicker?, date: Date) {
                        item_valid_start.setTvSelect(formatDate(date))
                    }
                }).show()
            }
        })

        //监听有效期结束日
        item_valid_end.setItemClickListener(object : OneLineItemView.ItemClickListener {
            override fun clickItem() {
                pickerUtils.initIdValidPickerView(object : TimePicker.OnTimeSelectListener {
                    override fun onTimeSelect(picker: TimePicker?, date: Date) {
                        item_valid_end.setTvSelect(formatDate(date))
                    }
                }).show()
            }
        })

        //监听性别
        item_gender.setItemClickListener(object : OneLineItemView.ItemClickListener {
            override fun clickItem() {
                // The dialog reports a row position that indexes this same array, so the label
                // shown and the value later saved are identical.
                val gender = arrayOf("男", "女")
                val genderDialog = HsActionSheetDialog(this@IDCardScanResultActivity, gender)

                genderDialog.isTitleShow(false).show()
                //设置每个item的点击事件
                genderDialog.setOnOperItemClickL(object : com.flyco.dialog.listener.OnOperItemClickL {
                    override fun onOperItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        item_gender.setTvSelect(gender[position])
                        genderDialog.dismiss()
                    }
                })
            }
        })

        //监听民族
        item_race.setItemClickListener(object : OneLineItemView.ItemClickListener {
            override fun clickItem() {
                // Rebuilt on every click; groups[position] maps the tapped row back to its text.
                val groups = mRaces.split(",").toTypedArray()
                val raceDialog = HsActionSheetDialog(this@IDCardScanResultActivity, groups)

                raceDialog.isTitleShow(false).show()
                //设置每个item的点击事件
                raceDialog.setOnOperItemClickL(object : com.flyco.dialog.listener.OnOperItemClickL {
                    override fun onOperItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        item_race.setTvSelect(groups[position])
                        raceDialog.dismiss()
                    }
                })
            }
        })

        //下一步
        btn_next_step.setOnClickListener {
            // The flag reflects only the four text fields as last validated; gender, ethnicity and
            // the dates are not part of the check.
            if (mIsFormAllValid) {
                // Catches exceptions thrown synchronously by saveApplyInfo; failures the DAO
                // reports through SaveCallback arrive in its onError instead.
                try {
                    saveApplyInfo()
                } catch (e: Exception) {
                    CrashReporter.post(e)
                    ToastUtils.showShortToast(resources.getString(com.calratec.foundation.R.string.data_parse_error))
                }
            } else {
                ToastUtils.showShortToast(getString(R.string.please_complete_form))
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun formatDate(date: Date): String {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe; it
        // uses the default locale and time zone.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    override fun initData() {
        super.initData()
        try {
            // A null record leaves the form empty and only shows a toast asking the user to exit
            // and retry.
            val applyICBCCardInfo = applyInfoRepository.queryCurrentUserApplyInfo()
            if (applyICBCCardInfo == null) {
                ToastUtils.showShortToast("未保存数据成功，请退出重试")
            } else {
                fillForm(applyICBCCardInfo)
            }
        } catch (e: Exception) {
            CrashReporter.post(e)
            ToastUtils.showShortToast(resources.getString(com.calratec.foundation.R.string.data_parse_error))
        }
    }

    /**
     * Editable items are filled through setOneEditText and picker items through setTvSelect,
     * matching the getters that saveApplyInfo reads back.
     */
    private fun fillForm(applyICBCCardInfo: ApplyICBCCardInfo) {
        item_name.setOneEditText(applyICBCCardInfo.name)
        item_number.setOneEditText(applyICBCCardInfo.idCardNumber)
        item_gender.setTvSelect(applyICBCCardInfo.gender)
        item_race.setTvSelect(applyICBCCardInfo.race)
        item_birthday.setTvSelect(applyICBCCardInfo.birthday)
        item_address.setOneEditText(applyICBCCardInfo.address)
        item_valid_start.setTvSelect(applyICBCCardInfo.validDateStart)
        item_valid_end.setTvSelect(applyICBCCardInfo.validDateEnd)
        item_issued_by.setOneEditText(applyICBCCardInfo.issuedBy)
    }

    private fun bindFormValidation() {

        // textChanges emits the current text on subscription and then on every edit, so validation
        // also covers text put there by fillForm.
        val obsName = RxTextView.textChanges(item_name.editText)
                .map(NameTextMapper.INSTANCE)
        val obsNumber = RxTextView.textChanges(item_number.editText)
                .map(IdNumberTextMapper.INSTANCE)
        val obsAddress = RxTextView.textChanges(item_address.editText)
                .map(AddressTextMapper.INSTANCE)
        val obsIssuedBy = RxTextView.textChanges(item_issued_by.editText)
                .map(CharSequenceToStringMapper)

        //注册
        val disposable = Observable.combineLatest(obsName, obsNumber, obsAddress, obsIssuedBy,
                object : Function4<String, String, String, String, Boolean> {
                    // combineLatest calls this once all four fields have emitted, then again on
                    // each change to any field, using the latest values of the others.
                    override fun apply(t1: String, t2: String, t3: String, t4: String): Boolean {
                        return validateForm(t1, t2, t3, t4)
                    }
                }).subscribe {
            // Only the background changes; the button stays clickable, and the click handler
            // re-checks the flag.
            if (it)
                enableNextButton()
            else
                disableNextButton()
        }
        mCompositeDisposable.add(disposable)
    }

    /**
     * Takes a String snapshot of the EditText's CharSequence so the combiner receives stable
     * values.
     */
    private class NameTextMapper : Function<CharSequence, String> {
        override fun apply(it: CharSequence): String = it.toString()

        companion object {
            val INSTANCE = NameTextMapper()
        }
    }

    private class IdNumberTextMapper : Function<CharSequence, String> {
        override fun apply(it: CharSequence): String = it.toString()

        companion object {
            val INSTANCE = IdNumberTextMapper()
        }
    }

    private class AddressTextMapper : Function<CharSequence, String> {
        override fun apply(it: CharSequence): String = it.toString()

        companion object {
            val INSTANCE = AddressTextMapper()
        }
    }

    private object CharSequenceToStringMapper : Function<CharSequence, String> {
        override fun apply(it: CharSequence): String = it.toString()
    }

    /**
     * Also stores the result in mIsFormAllValid for the click handler. Lengths count chars of
     * untrimmed text, so surrounding spaces count here even though saving trims them. An address
     * of 6 chars such as 北京市朝阳区 passes, while a 5-char address or an issuing authority of 51 chars
     * fails.
     */
    private fun validateForm(name: String, id: String, addr: String, issuedBy: String): Boolean {
        mIsFormAllValid = name.isNotEmpty() && name.length <= 15
                && id.isNotEmpty() && id.length <= 18
                && addr.length in 6..50
                && issuedBy.isNotEmpty() && issuedBy.length <= 50

        return mIsFormAllValid
    }

    /**
     * 数据给保存一份进数据库
     */
    private fun saveApplyInfo() {
        //Nullable
        val applyICBCCardInfo: ApplyICBCCardInfo? = applyInfoRepository.queryCurrentUserApplyInfo()
        // Reloads instead of reusing the object from initData, so the DAO's current record is the
        // one updated; null aborts with a toast and saves nothing.
        if (applyICBCCardInfo == null) {
            ToastUtils.showShortToast(resources.getString(R.string.data_parse_error))
            return
        }

        // Text-entry fields are trimmed, while picker-backed fields are copied exactly as
        // displayed.
        applyICBCCardInfo.name = item_name.oneLineEditText.trim()//姓名
        applyICBCCardInfo.idCardNumber = item_number.oneLineEditText.trim()//身份证号
        applyICBCCardInfo.gender = item_gender.oneLineText//性别
        applyICBCCardInfo.race = item_race.oneLineText//民族
        applyICBCCardInfo.address = item_address.oneLineEditText.trim()//地址
        applyICBCCardInfo.birthday = item_birthday.oneLineText//出生年月日
        applyICBCCardInfo.issuedBy = item_issued_by.oneLineEditText.trim()//签发机关
        applyICBCCardInfo.validDateStart = item_valid_start.oneLineText//有效期开始日期
        applyICBCCardInfo.validDateEnd = item_valid_end.oneLineText//有效期结束日期


        // Routing happens only in onSuccess, so a failed save keeps the user here to retry.
        // onError logs the whole record's string form to the page tracker.
        applyInfoRepository.insertOrUpdate(applyICBCCardInfo, object : SaveCallback {
            override fun onSuccess() {
                //跳到活体认证页面
                RouterUtils.route2Activity("/hshc_user/liveness_verification_activity")
            }

            override fun onError(error: Throwable?) {
                CrashReporter.post(error)
                PageTracker.writePageActivity("保存数据到数据库失败：$applyICBCCardInfo")
                ToastUtils.showShortToast("保存失败，请重试")
            }

        })
    }

    override fun onDestroy() {
        // clear disposes the subscription but keeps the container usable, and it runs before the
        // base teardown.
        mCompositeDisposable.clear()
        super.onDestroy()
    }

    //激活下一步
    private fun enableNextButton() {
        // Yellow background marks the form as valid.
        btn_next_step.setBackgroundResource(R.drawable.bg_radius_4_ffc40a_no_padding)
    }

    //灰度化下一步按钮
    private fun disableNextButton() {
        // Grey background marks the form as incomplete.
        btn_next_step.setBackgroundResource(R.drawable.bg_radius_4_cccccc)
    }
}
