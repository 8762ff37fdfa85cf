/*
 * Hot-patch entry Application: SophixEntry names HSHCApplication as the Application that really
 * runs. In attachBaseContext it installs MultiDex, then configures SophixManager with the version
 * name, credentials and a load listener, and initialises it.
 */
package com.calratec.foundation.application;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.taobao.sophix.PatchStatus;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * 热修复入口 Application，SophixEntry 指定真正的 Application 为 HSHCApplication。
 */

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";

    /**
     * Keep stops shrinking from removing this marker, whose annotation tells Sophix which
     * Application to start.
     */
    @Keep
    @SophixEntry(HSHCApplication.class)
    static class RealApplicationStub {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex goes in before initSophix, so classes in secondary dex files can be loaded
        // during patch setup.
        MultiDex.install(this);

        initSophix();
    }

    private void initSophix() {
        // "0.0.0" stays if the package lookup throws.
        String appVersion = "0.0.0";
        try {
            appVersion = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {
        }
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData("YOUR_SOPHIX_APP_ID", "YOUR_SOPHIX_APP_SECRET", "YOUR_SOPHIX_RSA_SECRET")
                .setEnableDebug(false)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // Only the success and relaunch codes are logged; other codes are ignored.
                        if (code == PatchStatus.CODE_LOAD_SUCCESS) {
                            Log.e(TAG, "sophix load patch success!");
                        } else if (code == PatchStatus.CODE_LOAD_RELAUNCH) {
                            Log.e(TAG, "CODE_LOAD_RELAUNCH");
                        }

                    }
                }).initialize();
    }
}
