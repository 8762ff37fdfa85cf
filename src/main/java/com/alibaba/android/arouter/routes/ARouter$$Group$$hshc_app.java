/*
 * Registers two activity routes under the hshc_app group by putting a RouteMeta for each path into
 * the supplied atlas. ARouter calls loadInto when this group is first needed. Neither entry
 * declares parameters to inject.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calratec.shop.ui.HomeActivity;
import com.calratec.shop.ui.SplashActivity;

import java.util.Map;

public class ARouter$$Group$$hshc_app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/hshc_app/home_activity", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/hshc_app/home_activity", "hshc_app", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_app/splash_activity", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/hshc_app/splash_activity", "hshc_app", null, -1, Integer.MIN_VALUE));
  }
}
