/*
 * Registers nine hshc_foundation routes, eight activities and one fragment, into the atlas that
 * the router passes in. Each entry ties a path to its class and to the names and type codes of the
 * fields the router may fill from the launch extras; entries with null declare none. Most routes
 * take a single bundle field, but the browser route takes info with a different code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calratec.foundation.ui.BrowserActivity;
import com.calratec.foundation.ui.CallWaitingActivity;
import com.calratec.foundation.ui.GalleryActivity;
import com.calratec.foundation.ui.LoganLogActivity;
import com.calratec.foundation.ui.NativeWebViewActivity;
import com.calratec.foundation.ui.PdfViewerActivity;
import com.calratec.foundation.ui.ScanQRCodeActivity;
import com.calratec.foundation.ui.TakePhotoActivity;
import com.calratec.foundation.ui.UpdateDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$hshc_foundation implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // info is the only parameter name in this group other than bundle, and its type code differs
    // as well, so callers must supply a value the router can read as that type under the key info.
    atlas.put("/hshc_foundation/browser_activity", RouteMeta.build(RouteType.ACTIVITY, BrowserActivity.class, "/hshc_foundation/browser_activity", "hshc_foundation", new HashMap<String, Integer>() {{put("info", 11); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_foundation/call_waiting_activity", RouteMeta.build(RouteType.ACTIVITY, CallWaitingActivity.class, "/hshc_foundation/call_waiting_activity", "hshc_foundation", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_foundation/gallery_activity", RouteMeta.build(RouteType.ACTIVITY, GalleryActivity.class, "/hshc_foundation/gallery_activity", "hshc_foundation", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    // Like the QR code scanner route below, this entry passes null, so the router injects no
    // fields when it opens this activity.
    atlas.put("/hshc_foundation/logan_log_activity", RouteMeta.build(RouteType.ACTIVITY, LoganLogActivity.class, "/hshc_foundation/logan_log_activity", "hshc_foundation", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_foundation/native_webview_activity", RouteMeta.build(RouteType.ACTIVITY, NativeWebViewActivity.class, "/hshc_foundation/native_webview_activity", "hshc_foundation", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_foundation/pdf_viewer_activity", RouteMeta.build(RouteType.ACTIVITY, PdfViewerActivity.class, "/hshc_foundation/pdf_viewer_activity", "hshc_foundation", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_foundation/scan_qr_code_activity", RouteMeta.build(RouteType.ACTIVITY, ScanQRCodeActivity.class, "/hshc_foundation/scan_qr_code_activity", "hshc_foundation", null, -1, Integer.MIN_VALUE));
    atlas.put("/hshc_foundation/take_photo_activity", RouteMeta.build(RouteType.ACTIVITY, TakePhotoActivity.class, "/hshc_foundation/take_photo_activity", "hshc_foundation", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    // The dialog is registered as FRAGMENT, so navigation to this path returns the fragment object
    // and leaves showing it to the caller.
    atlas.put("/hshc_foundation/update_dialog_fragment", RouteMeta.build(RouteType.FRAGMENT, UpdateDialogFragment.class, "/hshc_foundation/update_dialog_fragment", "hshc_foundation", null, -1, Integer.MIN_VALUE));
  }
}
