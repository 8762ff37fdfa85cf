/*
 * When ARouter injects a YZYLiveActivity, this fills its bundle field from the launching intent's
 * Parcelable extra "bundle". A missing extra leaves the field null.
 */
package com.example.ts.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YZYLiveActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YZYLiveActivity substitute = (YZYLiveActivity)target;
    substitute.bundle = substitute.getIntent().getParcelableExtra("bundle");
  }
}
