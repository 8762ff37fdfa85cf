/*
 * Copies the "bundle" Parcelable from the fragment's arguments into its bundle field. The !! makes
 * inject throw if no arguments are set, and the cast throws for any object that is not an
 * AvatarPhotoFragment.
 */
package com.calratec.user.ui.usercenter.editinfo

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Injects the @Autowired fields of AvatarPhotoFragment from its arguments.
class `AvatarPhotoFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(any: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        any as AvatarPhotoFragment
        any.bundle = any.arguments!!.getParcelable("bundle")
    }
}
