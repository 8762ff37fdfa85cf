/*
 * Reacts to the outcome of saving card-application info. On success it logs the held info and
 * routes to the scan result screen; on failure it reports the error, logs the info and shows a
 * retry toast.
 */
package com.calratec.user.ui.verification

import com.calratec.base.crash.CrashReporter
import com.calratec.base.tracker.PageTracker
import com.calratec.base.utils.ToastUtils
import com.calratec.foundation.bean.ApplyICBCCardInfo
import com.calratec.foundation.db.callback.SaveCallback
import com.calratec.foundation.router.RouterUtils

import java.util.concurrent.atomic.AtomicReference

/**
 * The info in the reference is read only to build the log messages.
 */
class ApplyInfoSaveCallback internal constructor(internal val info: AtomicReference<ApplyICBCCardInfo?>) : SaveCallback {

    override fun onSuccess() {
        PageTracker.writePageActivity("身份证识别完成保存成功跳到下一页："+info.get())
        RouterUtils.route2Activity("/hshc_user/idcard_scan_result_activity")
    }

    override fun onError(error: Throwable?) {
        CrashReporter.post(error)
        PageTracker.writePageActivity("保存数据到数据库失败："+info.get())
        ToastUtils.showShortToast("保存失败，请重试")
    }
}
