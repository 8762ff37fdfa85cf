/*
 * Fills RepayDetailActivity's args from the intent that launched it when ARouter injects fields
 * into that activity.
 */
package com.calratec.user.ui.repay

import android.os.Bundle

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RepayDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other target.
        val substitute = target as RepayDetailActivity
        // Reads the Parcelable extra stored under "bundle", and args becomes null when the intent
        // lacks it.
        substitute.args = substitute.intent.getParcelableExtra<Bundle>("bundle")

    }

}
