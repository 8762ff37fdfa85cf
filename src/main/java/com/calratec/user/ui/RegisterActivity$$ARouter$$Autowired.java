/*
 * Copies the Parcelable intent extra named "bundle" into RegisterActivity's routeBundle when
 * ARouter runs the injection, after fetching the SerializationService through ARouter navigation;
 * initWidget reads that bundle to prefill the phone field.
 */
package com.calratec.user.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RegisterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RegisterActivity substitute = (RegisterActivity)target;
    substitute.routeBundle = (android.os.Bundle)substitute.getIntent().getParcelableExtra("bundle");
  }
}
