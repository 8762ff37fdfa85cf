/*
 * Fills TradeRecordActivity's bundle field from the intent's "bundle" extra when ARouter
 * autowiring calls inject with that activity.
 */
package com.calratec.user.ui.applyicbc

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `TradeRecordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(instance: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the instance is not a TradeRecordActivity.
        val substitute = instance as TradeRecordActivity
        substitute.bundle = substitute.intent.getParcelableExtra<Bundle>("bundle")
    }
}
