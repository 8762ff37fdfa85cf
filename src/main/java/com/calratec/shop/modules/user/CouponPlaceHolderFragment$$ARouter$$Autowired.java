/*
 * Copies the integer argument "type" from the fragment's arguments Bundle into couponType when
 * ARouter injects the fragment.
 */
package com.calratec.shop.modules.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CouponPlaceHolderFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CouponPlaceHolderFragment substitute = (CouponPlaceHolderFragment)target;
    // getArguments() must not be null here, and a missing "type" key reads as 0.
    substitute.couponType = substitute.getArguments().getInt("type");
  }
}
