/*
 * Sets up the app's libraries at startup through a delegate that Tinker can patch.
 * onBaseContextAttached installs MultiDex and Tinker support first. onCreate then stores the
 * delegate and the host Application in static fields. In the main process only, it initializes, in
 * this order, utilities, the app version string, Sensors analytics, the default Realm
 * configuration, ARouter, the module initializer and Bugly. It then ties a stored logged-in user
 * to Sensors and reports the install channel, and other code reaches the shared state through
 * get() and getAppContext().
 */
package com.calratec.shop;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.calratec.base.IApp;
import com.calratec.shop.model.LoginInfo;
import com.calratec.shop.util.LoginHelper;
import com.calratec.shop.util.SensorsHelper;
import com.meituan.android.walle.WalleChannelReader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.tinker.TinkerApplicationLike;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HSHCApplication extends TinkerApplicationLike {

    /**
     * Both statics are set at the start of onCreate and stay null until then, so get() and
     * getAppContext() return null if called earlier.
     */
    private static HSHCApplication INSTANCE;
    private static Application application;
    // 配置数据库,RealmMigration

    RealmMigration migration = new RealmMigration() {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        }
    };

    /**
     * Passed to the Sensors SDK in initSensorsDataAPI, so the SDK runs with debug mode turned off.
     */
    final SensorsDataAPI.DebugMode SA_DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_OFF;



    public HSHCApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate and before every initializer below, because several of them
        // reach the application through getAppContext().
        INSTANCE = this;
        application = getApplication();
        super.onCreate();
        // Initialization runs only in the main process; other processes skip all SDK setup.
        // getProcessName can return null, which is treated as not the main process.
        if("com.calratec.shop".equals(getProcessName(getApplication()))) {
            Utils.init(getApplication());
            // Removes every S and V and the -debug suffix from the version name, so for example
            // V2.3.1-debug becomes 2.3.1; a null name becomes the text null through
            // String.valueOf.
            IApp.appVersion = String.valueOf(AppUtils.getAppVersionName("com.calratec.shop")).replace("S", "").replace("V", "").replace("-debug", "");

            // Runs before the login and install-channel steps further down, which use the Sensors
            // instance it creates.
            initSensorsDataAPI();

            //初始化realm数据库
            Realm.init(getApplication());
            // The schema version equals the app's version code, so a release with a higher code
            // raises the schema version and Realm calls the migration for an existing database.
            RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                    .name("hshc.realm")
                    .schemaVersion(AppUtils.getAppVersionCode("com.calratec.shop"))
                    .migration(migration)
                    .build();
            Realm.setDefaultConfiguration(realmConfiguration);

            //初始化路由
            ARouter.init(getApplication());

            //ModuleInitializer用于集中初始化模块
            new ModuleInitializer().init(getAppContext());

            initBugly();

            // Only a stored login with a non-empty phone is linked to the Sensors user id and user
            // properties; with no login, or an empty phone, no login call is made.
            LoginInfo loginInfo = LoginHelper.getLoginInfo();
            if (loginInfo != null) {
                String phone = loginInfo.getPhone();
                if (phone != null && !"".equals(phone)) {
                    SensorsDataAPI.sharedInstance(getApplication()).login(loginInfo.getId());
                    SensorsHelper.writeUserProperties(getAppContext(), phone, loginInfo.getId());
                }
            }

            postChannelNameToSensor();
        }
    }

    /**
     * Reads the channel that Walle wrote into the APK and sets it on Bugly before Bugly.init, so
     * crash reports carry that channel.
     */
    private void initBugly() {
        String channel = WalleChannelReader.getChannel(getAppContext());
        Bugly.setAppChannel(getApplication(), channel);
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Reports an AppInstall event whose $utm_source is the Walle channel, or default when the APK
     * has none; any failure is printed and ignored, so startup continues.
     */
    private void postChannelNameToSensor() {
        try {
            JSONObject properties = new JSONObject();
            String channel = WalleChannelReader.getChannel(getAppContext());
            properties.put("$utm_source", TextUtils.isEmpty(channel) ? "default" : channel);
            SensorsDataAPI.sharedInstance(getAppContext()).trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before onCreate: MultiDex must be installed before classes from secondary dex files
     * load, and Tinker is installed here so patches are in place before the rest of startup.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        Beta.installTinker(this);
    }


    /**
     * Registers on the host Application, because the delegate itself is not an Application.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Creates the Sensors instance with its data and config endpoints and adds PlatformType
     * Android as a super property sent with every event. It then turns on automatic tracking of
     * app start, app end, screen views and clicks, and also screen views of fragments.
     */
    private void initSensorsDataAPI() {
        SensorsDataAPI.sharedInstance(getApplication(), "http://sensors.example:8106/sa?project=production", "http://sensors.example:8106/config/?project=production", SA_DEBUG_MODE);
        try {
            JSONObject distinctId = new JSONObject();
            distinctId.put("PlatformType", "Android");
            SensorsDataAPI.sharedInstance(getAppContext()).registerSuperProperties(distinctId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //将需要自动采集的事件存入 list
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        //将 AutoTrackEventType.APP_START 添加到 list 之中
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        //将 AutoTrackEventType.APP_END 添加到 list 之中
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        //将 AutoTrackEventType.APP_VIEW_SCREEN 添加到 list 之中
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        //设置自动采集事件的类型
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        SensorsDataAPI.sharedInstance(getApplication()).enableAutoTrack(eventTypeList);
    }

    /**
     * Finds the name of this process by matching its pid against the running app processes;
     * returns null when that list is null or no entry with a name matches.
     */
    private String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        if (l == null) {
            return null;
        }
        Iterator i = l.iterator();

        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());

            if (info.pid == android.os.Process.myPid() && info.processName != null) {
                return info.processName;
            }
        }
        return null;
    }

    public static HSHCApplication get() {
        return INSTANCE;
    }

    public static Application getAppContext() {
        return application;
    }



}
