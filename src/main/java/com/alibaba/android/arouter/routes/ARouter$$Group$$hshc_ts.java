/*
 * Registers the six hshc_ts activity routes in the atlas. Each is mapped to its class under the
 * hshc_ts group with one declared bundle field of the same type code. Because every entry has the
 * same shape, opening any of these screens goes through the same parameter injection for bundle.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.ts.ui.AccountActivity;
import com.example.ts.ui.CloudCertificateActivity;
import com.example.ts.ui.ContractListActivity;
import com.example.ts.ui.ContractSigningActivity;
import com.example.ts.ui.TSCreditAuthActivity;
import com.example.ts.ui.YZYLiveActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$hshc_ts implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument matches the first path segment, which is how the router finds this class
    // when a path under /hshc_ts is requested.
    atlas.put("/hshc_ts/account_activity", RouteMeta.build(RouteType.ACTIVITY, AccountActivity.class, "/hshc_ts/account_activity", "hshc_ts", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_ts/cloud_certificate_activity", RouteMeta.build(RouteType.ACTIVITY, CloudCertificateActivity.class, "/hshc_ts/cloud_certificate_activity", "hshc_ts", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_ts/contract_list_activity", RouteMeta.build(RouteType.ACTIVITY, ContractListActivity.class, "/hshc_ts/contract_list_activity", "hshc_ts", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_ts/contract_signing_activity", RouteMeta.build(RouteType.ACTIVITY, ContractSigningActivity.class, "/hshc_ts/contract_signing_activity", "hshc_ts", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_ts/ts_credit_auth_activity", RouteMeta.build(RouteType.ACTIVITY, TSCreditAuthActivity.class, "/hshc_ts/ts_credit_auth_activity", "hshc_ts", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    // Any route added here needs its map key and path argument to be identical, since lookups
    // match on the key.
    atlas.put("/hshc_ts/yzy_live_activity", RouteMeta.build(RouteType.ACTIVITY, YZYLiveActivity.class, "/hshc_ts/yzy_live_activity", "hshc_ts", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
  }
}
