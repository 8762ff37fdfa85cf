/*
 * Copies the int argument "type" into the fragment's couponType when ARouter injects it; if the
 * key is absent, getInt falls back to the field's current value, so couponType stays unchanged.
 */
package com.calratec.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CouponPlaceHolderFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CouponPlaceHolderFragment substitute = (CouponPlaceHolderFragment)target;
    substitute.couponType = substitute.getArguments().getInt("type", substitute.couponType);
  }
}
