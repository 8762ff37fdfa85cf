/*
 * Fills BrowserActivity's browserInfo from the launching intent: the "info" string extra is parsed
 * into a BrowserInfo by the SerializationService that ARouter looks up on each inject call.
 * Without that service the field is left unchanged and an error is logged.
 */
package com.calratec.foundation.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calratec.base.beans.BrowserInfo;

public class BrowserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BrowserActivity substitute = (BrowserActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass carries BrowserInfo as the target type for parsing.
      substitute.browserInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("info"), new TypeWrapper<BrowserInfo>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'info' in class 'BrowserActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
