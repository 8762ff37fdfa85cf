package com.calratec.foundation.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.calratec.base.activity.ContainerActivity;
import com.calratec.base.beans.BrowserInfo;

/**
 * 页面跳转：所有参数 Bundle 都以 "bundle" 传递（页面以 @Autowired Bundle bundle 接收），
 * H5 页面以 BrowserInfo 的 JSON 经 "info" 传递，需要登录的页面带 needLogin 交给 LoginRouterInterceptor 判断
 */
public class RouterUtils {

    public static final String BROWSER_ACTIVITY = "/hshc_foundation/browser_activity";
    public static final String CONTAINER_ACTIVITY = "/hshc_base/container_activity";
    public static final String LOGIN_ACTIVITY = "/hshc_user/login_activity";
    public static final String SEARCH_ACTIVITY = "/hshc_car/search_activity";

    private static Postcard build(String path, Bundle bundle) {
        Postcard postcard = ARouter.getInstance().build(path);
        return bundle == null ? postcard : postcard.withBundle("bundle", bundle);
    }

    public static void route2Activity(String path) {
        build(path, null).navigation();
    }

    public static void route2Activity(String path, Bundle bundle) {
        build(path, bundle).navigation();
    }

    public static void route2ActivityForResult(String path, Bundle bundle, Activity activity, int requestCode) {
        build(path, bundle).navigation(activity, requestCode);
    }

    /** 未登录时由登录拦截器转到登录页 */
    public static void route2ActivityNeedJudgeLoginStatus(String path) {
        build(path, null).withBoolean("needLogin", true).navigation();
    }

    public static void route2LoginActivity(Context context) {
        ARouter.getInstance().build(LOGIN_ACTIVITY).navigation(context);
    }

    public static void route2SearchActivity(int fromType, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", fromType);
        build(SEARCH_ACTIVITY, bundle).navigation(activity);
    }

    private static Postcard browser(String url) {
        return ARouter.getInstance().build(BROWSER_ACTIVITY).withString("info", JSON.toJSONString(new BrowserInfo(url)));
    }

    public static void route2BrowserActivity(String url) {
        browser(url).navigation();
    }

    public static void route2BrowserActivity(BrowserInfo info, Activity activity, NavigationCallback callback) {
        ARouter.getInstance().build(BROWSER_ACTIVITY).withString("info", JSON.toJSONString(info)).navigation(activity, callback);
    }

    public static void route2BrowserActivityNeedJudgeLoginStatus(String url) {
        browser(url).withBoolean("needLogin", true).navigation();
    }

    public static void route2BrowserActivityRequestCode(String url, Activity activity, int requestCode) {
        browser(url).navigation(activity, requestCode);
    }

    /** 用 ContainerActivity 承载 path 对应的 Fragment */
    public static void route2FragmentByContainerActvity(String path) {
        route2FragmentByContainerActvity(path, null);
    }

    public static void route2FragmentByContainerActvity(String path, Bundle bundle) {
        build(CONTAINER_ACTIVITY, bundle).withString(ContainerActivity.ROUTER_PATH_KEY, path).navigation();
    }
}
