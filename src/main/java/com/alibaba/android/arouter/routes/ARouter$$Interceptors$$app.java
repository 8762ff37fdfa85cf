/*
 * Registers LoginRouterInterceptor as the app's router interceptor.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.calratec.foundation.router.LoginRouterInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // The key 8 is the priority under which the router stores this interceptor.
    interceptors.put(8, LoginRouterInterceptor.class);
  }
}
