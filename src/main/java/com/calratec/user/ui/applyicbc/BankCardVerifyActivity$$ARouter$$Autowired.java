/*
 * Copies the starting intent's "bundle" parcelable extra into the bundle field. The target must be
 * a BankCardVerifyActivity, otherwise the cast throws.
 */
package com.calratec.user.ui.applyicbc;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class BankCardVerifyActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    BankCardVerifyActivity substitute = (BankCardVerifyActivity)target;
    substitute.bundle = (Bundle) substitute.getIntent().getParcelableExtra("bundle");
  }
}
