/*
 * Sets the activity's arguments field to the Bundle stored as the parcelable extra "bundle" in its
 * launching Intent, or to null when that extra is missing.
 */
package com.calratec.user.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FaceRecognitionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FaceRecognitionActivity substitute = (FaceRecognitionActivity)target;
    substitute.arguments = (Bundle) substitute.getIntent().getParcelableExtra("bundle");
  }
}
