/*
 * Copies the launching intent's "bundle" Parcelable extra into SearchActivity.bundle when ARouter
 * calls inject.
 */
package com.calratec.car.ui

import android.os.Bundle
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 注入参数的类
 */
class `SearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(o: Any?) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)


        // The unchecked cast throws if inject receives null or any object other than a
        // SearchActivity.
        var activity:SearchActivity =o as SearchActivity

        //bundle
        activity.bundle = activity.intent.getParcelableExtra<Bundle>("bundle")

    }
}
