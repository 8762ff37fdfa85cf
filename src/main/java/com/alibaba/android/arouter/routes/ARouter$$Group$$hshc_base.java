/*
 * Maps the two hshc_base container activity paths to their classes and records which extras each
 * one declares, so the router can fill those fields when either activity is opened.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calratec.base.activity.ContainerActivity;
import com.calratec.base.activity.NoArgsFragmentContainerActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$hshc_base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each double-brace HashMap is an anonymous HashMap subclass built fresh on every call; the
    // integers are the library's type codes, and bundle and routerPath carry different ones.
    atlas.put("/hshc_base/container_activity", RouteMeta.build(RouteType.ACTIVITY, ContainerActivity.class, "/hshc_base/container_activity", "hshc_base", new HashMap<String, Integer>() {{put("bundle", 10); put("routerPath", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_base/noargs_fragment_container_activity", RouteMeta.build(RouteType.ACTIVITY, NoArgsFragmentContainerActivity.class, "/hshc_base/noargs_fragment_container_activity", "hshc_base", new HashMap<String, Integer>() {{put("routerPath", 8); }}, -1, Integer.MIN_VALUE));
  }
}
