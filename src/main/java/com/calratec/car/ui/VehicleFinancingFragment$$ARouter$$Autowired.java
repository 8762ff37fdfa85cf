/*
 * Fills VehicleFinancingFragment's routeParams field. inject casts the target to that fragment and
 * reads the Parcelable stored under "bundle" in its arguments, so the fragment must already have
 * arguments when inject runs.
 */
package com.calratec.car.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VehicleFinancingFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VehicleFinancingFragment substitute = (VehicleFinancingFragment)target;
    substitute.routeParams = substitute.getArguments().getParcelable("bundle");
  }
}
