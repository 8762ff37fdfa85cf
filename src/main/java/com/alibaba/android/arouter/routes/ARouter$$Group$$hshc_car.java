/*
 * Fills the atlas with the twelve hshc_car routes, eight activities and four fragments, each keyed
 * by the same path string that is passed to RouteMeta.build. The router looks a path up in this
 * map to get the destination class and its RouteType, which decides whether navigation starts an
 * activity or returns a fragment instance. Every route here that declares a parameter declares
 * only bundle, with the same type code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calratec.car.ui.AgentActivity;
import com.calratec.car.ui.CarSubjectActivity;
import com.calratec.car.ui.ChooseBrandActivity;
import com.calratec.car.ui.FilterActivity;
import com.calratec.car.ui.HomeNewCarFragment;
import com.calratec.car.ui.HomeRecommendFragment;
import com.calratec.car.ui.HomeSHCarFragment;
import com.calratec.car.ui.MoreOptionsActivity;
import com.calratec.car.ui.SHCarDetailActivity;
import com.calratec.car.ui.SearchActivity;
import com.calratec.car.ui.SpecialSaleCarActivity;
import com.calratec.car.ui.VehicleFinancingFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$hshc_car implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Null for the parameter map means nothing is injected into AgentActivity from the extras; the
    // -1 and Integer.MIN_VALUE arguments are the same on every entry in this group.
    atlas.put("/hshc_car/agent_activity", RouteMeta.build(RouteType.ACTIVITY, AgentActivity.class, "/hshc_car/agent_activity", "hshc_car", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_car/car_subject_activity", RouteMeta.build(RouteType.ACTIVITY, CarSubjectActivity.class, "/hshc_car/car_subject_activity", "hshc_car", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_car/choose_brand_activity", RouteMeta.build(RouteType.ACTIVITY, ChooseBrandActivity.class, "/hshc_car/choose_brand_activity", "hshc_car", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_car/filter_activity", RouteMeta.build(RouteType.ACTIVITY, FilterActivity.class, "/hshc_car/filter_activity", "hshc_car", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    // FRAGMENT type means navigation to this path returns a fragment object instead of launching a
    // screen.
    atlas.put("/hshc_car/home_new_car_fragment", RouteMeta.build(RouteType.FRAGMENT, HomeNewCarFragment.class, "/hshc_car/home_new_car_fragment", "hshc_car", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_car/home_recommend_fragment", RouteMeta.build(RouteType.FRAGMENT, HomeRecommendFragment.class, "/hshc_car/home_recommend_fragment", "hshc_car", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_car/home_sh_car_fragment", RouteMeta.build(RouteType.FRAGMENT, HomeSHCarFragment.class, "/hshc_car/home_sh_car_fragment", "hshc_car", null, -1, Integer.MIN_VALUE));
    // The key and path use home_vehicle_financing_fragment while the class is
    // VehicleFinancingFragment, so callers must use this exact path; it is also the only fragment
    // in this group that declares a bundle parameter.
    atlas.put("/hshc_car/home_vehicle_financing_fragment", RouteMeta.build(RouteType.FRAGMENT, VehicleFinancingFragment.class, "/hshc_car/home_vehicle_financing_fragment", "hshc_car", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_car/more_options_activity", RouteMeta.build(RouteType.ACTIVITY, MoreOptionsActivity.class, "/hshc_car/more_options_activity", "hshc_car", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_car/search_activity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/hshc_car/search_activity", "hshc_car", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_car/sh_car_detail_activity", RouteMeta.build(RouteType.ACTIVITY, SHCarDetailActivity.class, "/hshc_car/sh_car_detail_activity", "hshc_car", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    // put replaces any earlier value for the same key, so two entries sharing a path would leave
    // only the later one; all twelve keys here are distinct.
    atlas.put("/hshc_car/special_sale_car_activity", RouteMeta.build(RouteType.ACTIVITY, SpecialSaleCarActivity.class, "/hshc_car/special_sale_car_activity", "hshc_car", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
  }
}
