/*
 * Registers the route group hshc_videoCall with the router, mapping the path
 * /hshc_videoCall/trtc_call_activity to TRTCCallActivity as an activity route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.videocall.ui.TRTCCallActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$hshc_videoCall implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Declares one parameter, bundle, with the router's type code 10; the priority -1 and the
    // extra Integer.MIN_VALUE are passed as they are.
    atlas.put("/hshc_videoCall/trtc_call_activity", RouteMeta.build(RouteType.ACTIVITY, TRTCCallActivity.class, "/hshc_videoCall/trtc_call_activity", "hshc_videoCall", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
  }
}
