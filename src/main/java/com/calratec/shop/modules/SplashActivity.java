/*
 * Shows a splash screen, records device and app details in AppInfo, and after a short delay opens
 * either the guidance screen or the home screen. initData stores the AppInfo values and posts
 * mNavigateRunnable to the main looper. onDestroy removes the runnable, so leaving early cancels
 * navigation. navigateNext picks the route with isNewVersion, which compares the stored version
 * name with the current one and stores the new one.
 */
package com.calratec.shop.modules;

import android.os.Handler;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.calratec.base.activity.BaseActivity;
import com.calratec.shop.R;
import com.calratec.shop.model.AppInfo;
import com.calratec.shop.util.PrefUtil;

@Route(path = "/hshc_app/splash_activity")
public class SplashActivity extends BaseActivity {

    private Handler mHandler;
    /**
     * Kept as a single instance so onDestroy can remove exactly the runnable that was posted.
     */
    private final Runnable mNavigateRunnable = () -> navigateNext();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initData() {
        super.initData();
        AppInfo.setAndroidId(this);
        AppInfo.setAppVersion(this);
        AppInfo.setSignMD5(this);
        mHandler = new Handler(getMainLooper());
        // Navigation happens 500 ms after setup, on the main thread.
        mHandler.postDelayed(mNavigateRunnable, 500);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Removing the pending runnable keeps a destroyed splash from starting the next
            // screen.
            mHandler.removeCallbacks(mNavigateRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 设置中转页跳转
     */
    private void navigateNext() {
        String route = "/hshc_app/home_activity";
        if (isNewVersion()) {
            route = "/hshc_app/guidance_activity";
        }
        // The splash finishes only in onArrival, after the router has reached the target.
        ARouter.getInstance().build(route).navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }
        });
    }

    /**
     * 是否是新版本
     */
    private boolean isNewVersion() {
        boolean isNewVersion = false;
        try {
            // The version name has "-debug" removed, so debug and release builds of the same
            // version compare equal.
            String currentVersion = AppUtils.getAppVersionName("com.calratec.shop")
                    .replace("-debug", "");
            String lastVersion = PrefUtil.getStringData(this, "last_version", "");
            // Any mismatch stores the current version and returns true, so guidance opens once per
            // version change. Later launches with the same version go home.
            if (!lastVersion.equals(currentVersion)) {
                PrefUtil.saveStringData(this, "last_version", currentVersion);
                isNewVersion = true;
            }
        } catch (Exception e) {
        }
        return isNewVersion;
    }
}
