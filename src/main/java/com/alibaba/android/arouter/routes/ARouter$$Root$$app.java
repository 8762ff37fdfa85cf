/*
 * Lists the app's route groups for the router, mapping each group name to the class that registers
 * its routes; the router loads a group's routes only when a path in that group is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Keys equal the first path segment of the routes in each group; for example,
    // /hshc_videoCall/... lives under hshc_videoCall.
    routes.put("hshc_app", ARouter$$Group$$hshc_app.class);
    routes.put("hshc_base", ARouter$$Group$$hshc_base.class);
    routes.put("hshc_car", ARouter$$Group$$hshc_car.class);
    routes.put("hshc_foundation", ARouter$$Group$$hshc_foundation.class);
    routes.put("hshc_ts", ARouter$$Group$$hshc_ts.class);
    routes.put("hshc_user", ARouter$$Group$$hshc_user.class);
    routes.put("hshc_videoCall", ARouter$$Group$$hshc_videoCall.class);
    routes.put("service", ARouter$$Group$$service.class);
  }
}
