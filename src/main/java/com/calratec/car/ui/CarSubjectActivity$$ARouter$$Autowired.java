/*
 * Fills a CarSubjectActivity's extras field from the Parcelable stored under "bundle" in its
 * launching Intent, through the ISyringe inject hook that ARouter calls.
 */
package com.calratec.car.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CarSubjectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CarSubjectActivity substitute = (CarSubjectActivity)target;
    // If the extra is absent this stays null, and CarSubjectActivity then shows its data-error
    // toast and finishes.
    substitute.extras = substitute.getIntent().getParcelableExtra("bundle");
  }
}
