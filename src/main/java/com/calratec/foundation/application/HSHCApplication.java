/*
 * Application subclass that sets up the app's services when the process starts. onCreate stores
 * this instance in static fields first, because every static init helper reads application or
 * getAppContext. It then sets up routing and the API environment, opens the Realm database and
 * pre-initialises UMConfigure. The heavier chain in mainProcessNeedInits, and the activity
 * lifecycle tracker behind isForeground, run only when the stored agreement flag is true, and that
 * chain only in the three process names isMainProcess accepts. The signalling listener opens the
 * call-waiting screen for flagged invitations and closes it when an invitation is cancelled.
 */
package com.calratec.foundation.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;
import com.github.moduth.blockcanary.BlockCanary;
import com.ellezo.sign.EllezoSdk;
import com.calratec.base.ApiEnvInitializer;
import com.calratec.base.AppConfig;
import com.calratec.base.R;
import com.calratec.base.application.AppContextHolder;
import com.calratec.base.application.BaseApplication;
import com.calratec.base.crash.CrashReporter;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.widgets.IMSignalingManager;
import app.db.UmengMessageDao;
import app.db.DatabaseMigration;
import com.calratec.foundation.bean.TransitUmengPushMsg;
import com.calratec.foundation.bean.UmengMessage;
import com.calratec.foundation.MainNavigator;
import com.calratec.foundation.ui.CallWaitingActivity;
import com.calratec.foundation.router.RouterUtils;
import com.calratec.foundation.util.SecretKeyHolder;
import com.lahm.library.EasyProtectorLib;
import com.meituan.android.walle.WalleChannelReader;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.config.AVChatOptions;
import com.tencent.bugly.Bugly;
import com.tencent.imsdk.v2.V2TIMLogListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserStatus;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class HSHCApplication extends BaseApplication {

    /**
     * Set from initX5Core's callback through onViewInitFinished; it stays false until that
     * callback fires, and also when it reports failure.
     */
    public static boolean isX5CoreInitSuccessful = false;

    /**
     * Filled by getChannelName, which re-reads the channel on every call and falls back to
     * "huasheng-official" when none is found.
     */
    public static String sChannelName;

    /**
     * Created only in mainProcessNeedInits, so saveMsgId does nothing before the user agreement is
     * accepted or in a process isMainProcess rejects.
     */
    private static UmengMessageDao mMessageDAO;

    private static HSHCApplication INSTANCE;
    /**
     * Written only by HshcActivityLifecycle, which is registered only after agreement, so without
     * agreement this stays false for the whole process.
     */
    private static boolean sIsForeground;

    /**
     * Returns null until onCreate has run.
     */
    public static HSHCApplication get() {
        return INSTANCE;
    }

    public static boolean isForeground() {
        return sIsForeground;
    }

    /**
     * Same object as INSTANCE, typed as Application; all static initialisers depend on it being
     * assigned at the top of onCreate.
     */
    private static Application application;

    //主进程 包名
    private String mCurrentHostProcess = "com.calratec.shop";

    public static Application getAppContext() {
        return application;
    }


    @Override
    protected void initLogic() {

    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so get and getAppContext already return this instance
        // while the base class runs.
        INSTANCE = this;
        application = this;
        super.onCreate();
        AppContextHolder.setApplication(getAppContext());
        // ARouter is initialised inside dealWithApiEnv, before Realm and the push pre-init.
        dealWithApiEnv();
        initRealm();
        //预初始化友盟组件，但不包含请求下发信息
        UMConfigure.preInit(getApplicationContext(), "YOUR_UMENG_APP_KEY", getChannelName());
        // With the flag false, none of the service chain runs and no lifecycle callback is
        // registered. mainProcessNeedInits is public and can run later, but the lifecycle callback
        // is registered only here.
        if (SpUtils.getBooleanData("already_show_home_user_agreement", false)) {//用户已同意用户协议
            mainProcessNeedInits();
            //注册自定义Activity生命周期管理回调
            registerActivityLifecycleCallbacks(new HshcActivityLifecycle());
        }

    }

    /**
     * Sets log level 4 and forwards every IM log line to LogUtils2. It then adds a listener whose
     * overrides only call super, and initialises with AppConfig.SDK_APP_ID. The listener is
     * added before initSDK, so it is in place for events raised during init.
     */
    private static void initIMSDK() {
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(4);
        config.setLogListener(new V2TIMLogListener() {
            @Override
            public void onLog(int logLevel, String logContent) {
                LogUtils2.i("-----initIMSDK onLog", logContent);
            }
        });
        V2TIMManager.getInstance().addIMSDKListener(new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                super.onConnecting();
            }

            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
            }

            @Override
            public void onConnectFailed(int code, String error) {
                super.onConnectFailed(code, error);
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
            }

            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                super.onSelfInfoUpdated(info);
            }

            @Override
            public void onUserStatusChanged(List<V2TIMUserStatus> statusList) {
                super.onUserStatusChanged(statusList);
            }
        });
        V2TIMManager.getInstance().initSDK(HSHCApplication.getAppContext(), AppConfig.SDK_APP_ID, config);
    }


    /**
     * Builds a new IMSignalingManager on each call and attaches the listener to it;
     * mainProcessNeedInits calls this once, after initIMSDK.
     */
    private static void initIMListener() {
        IMSignalingManager manager = new IMSignalingManager();
        manager.addSignalingListener(new V2TIMSignalingListener() {
            @Override
            public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
                super.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
                LogUtils2.i("----onReceiveNewInvitation", data);
                // The payload is parsed as JSON. Only a true "platform" value opens the waiting
                // screen, with the invite ID and the raw payload in the bundle under inviteID and
                // data.
                boolean platform = false;
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    platform = jsonObject != null && Boolean.TRUE.equals(jsonObject.getBoolean("platform"));
                } catch (RuntimeException e) {
                    LogUtils2.e(e.getMessage());
                }

                if (platform) {
                    Bundle bundle = new Bundle();
                    bundle.putString("inviteID", inviteID);
                    bundle.putString("data", data);
                    RouterUtils.route2Activity("/hshc_foundation/call_waiting_activity", bundle);
                }

            }

            @Override
            public void onInviteeAccepted(String inviteID, String invitee, String data) {
                super.onInviteeAccepted(inviteID, invitee, data);
                LogUtils2.i("----onInviteeAccepted", inviteID);
            }

            @Override
            public void onInviteeRejected(String inviteID, String invitee, String data) {
                super.onInviteeRejected(inviteID, invitee, data);
                LogUtils2.i("----onInviteeRejected", inviteID);
            }

            @Override
            public void onInvitationCancelled(String inviteID, String inviter, String data) {
                super.onInvitationCancelled(inviteID, inviter, data);
                LogUtils2.i("----onInvitationCancelled", inviteID);
                // Cancellation closes the waiting screen through its static instance if one is
                // showing; the other signalling events are only logged.
                if (CallWaitingActivity.instance != null) {
                    CallWaitingActivity.instance.finish();
                }
            }

            @Override
            public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
                super.onInvitationTimeout(inviteID, inviteeList);
                LogUtils2.i("----onInvitationTimeout", inviteID);
            }

            @Override
            public void onInvitationModified(String inviteID, String data) {
                super.onInvitationModified(inviteID, data);
                LogUtils2.i("----onInvitationModified", inviteID);
            }
        });


    }

    /**
     * Runs the setup chain in a fixed order, and only in an accepted process; calling it again
     * repeats every step.
     */
    public static void mainProcessNeedInits() {
        if (isMainProcess()) {
            //请确保在地图 SDK各接口使用前设置隐私政策合规状态
            LocationClient.setAgreePrivacy(true);
            EasyProtectorLib.checkXposedExistAndDisableIt();
            BlockCanary.install(application, new AppBlockCanaryContext()).start();
            mMessageDAO = new UmengMessageDao();//保存已读PUSH消息的ID,用于去重
            //准备工作
            Utils.init(application);
            // Utils.init above has to come first, because initAppInfo reads the version name
            // through AppUtils.
            initAppInfo();
            // The return value is dropped; the call fills sChannelName before the services below
            // run.
            getChannelName();
            initX5Core();
            initBugly();
            initLogan();
            EllezoSdk.Init(application);
            initAVChatKit();
            handleRxError();
            registerUMPush_Share();
            // initIMSDK runs before initIMListener, so the SDK is initialised when the signalling
            // listener is attached.
            initIMSDK();
            initIMListener();
        }

    }

    /**
     * Sends RxJava errors that no subscriber could receive to CrashReporter.post instead of
     * the default handler, which rethrows them and crashes the app.
     */
    private static void handleRxError() {
        //Rxjava2默认错误处理函数
        RxJavaPlugins.setErrorHandler(CrashReporter::post);
    }

    private static void registerHuaweiXiaomiPush() {
        //华为通道注册
        HuaWeiRegister.register(application);
        //小米通道注册
        MiPushRegistar.register(application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }

    /**
     * Debug builds turn on ARouter logging and debug mode and skip ApiEnvInitializer; release
     * builds run ApiEnvInitializer. Either way ARouter.init comes last, and openLog and openDebug
     * take effect only when called before it.
     */
    private static void dealWithApiEnv() {
        if (AppConfig.DEBUG) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        } else {
            new ApiEnvInitializer().init(getAppContext());
        }

        registerRouteIndexes();
        ARouter.init(application);

    }

    /**
     * Without the arouter-register build plugin ARouter finds its compile-time indexes by scanning
     * the dex files, which finds nothing here: the app hands its route groups, interceptors and
     * providers to ARouter's own registration entry before init, as the plugin would.
     */
    private static void registerRouteIndexes() {
        // arouter-api's own indexes (its autowired and interceptor services), then the app's
        for (String index : new String[]{"Root$$arouterapi", "Providers$$arouterapi", "Root$$app", "Interceptors$$app", "Providers$$app"}) {
            try {
                Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
                register.setAccessible(true);
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + index);
            } catch (ReflectiveOperationException e) {
                CrashReporter.post(e);
            }
        }
    }

    /**
     * 这里需要做进程判断
     * 只有主进程、车商进程、用户进程 才需要添加额外逻辑
     * 其他插件进程无需添加
     */
    private static boolean isMainProcess() {
        // True only for an exact match with one of the three names; a name with a suffix such as
        // ":push" gives false.
        String currentProcessName = getProcessName(application);
        if ("com.calratec.shop".equals(currentProcessName) || "com.calratec.car".equals(currentProcessName) ||
                "com.calratec.user".equals(currentProcessName)) {
            return true;
        }
        return false;
    }


    /**
     * Strips every "S", every "V" and "-debug" from the version name, so "V2.5.0-debug" becomes
     * "2.5.0". A null name becomes the string "null".
     */
    private static void initAppInfo() {
        //获取 app 版本号
        AppConfig.APP_VERSION = String.valueOf(AppUtils.getAppVersionName("com.calratec.shop")).replace("S", "")
                .replace("V", "").replace("-debug", "");
    }

    /**
     * Reads the channel written into the APK by Walle; null or empty falls back to
     * "huasheng-official". The value is kept in sChannelName for later readers.
     */
    private static String getChannelName() {
        sChannelName = WalleChannelReader.getChannel(getAppContext());
        if (!TextUtils.isEmpty(sChannelName)) {
            HSHCApplication.sChannelName = sChannelName;
        } else {
            sChannelName = "huasheng-official";
        }
        return sChannelName;
    }

    private static void initRealm() {
        Realm.init(application);
        // Realm.init must run before the configuration is built. The schema version equals the
        // version code that AppUtils returns for the app's package name, so each version-code
        // bump runs AppRealmMigration on hshc.realm.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder().name("hshc.realm").schemaVersion(AppUtils.getAppVersionCode(application.getPackageName())).migration(new DatabaseMigration()).build();
        Realm.setDefaultConfiguration(realmConfiguration);
    }

    /**
     * X5 setup is asynchronous; only the view-init result is kept, and onCoreInitFinished is
     * ignored.
     */
    private static void initX5Core() {
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                isX5CoreInitSuccessful = isX5Core;
            }

            @Override
            public void onCoreInitFinished() {

            }
        };

        QbSdk.initX5Environment(application, callback);
    }

    private static void initBugly() {
        // Debug builds turn on Bugly's debug mode; initRquestParams is reached only through here.
        Bugly.init(application, AppConfig.BUGLY_APP_ID, AppConfig.DEBUG);
        initRquestParams();
    }

    private static void initAVChatKit() {
        // 初始化音视频通话组件
        AVChatKit.setContext(application);

        // The empty logout override means logout requests from AVChatKit do nothing.
        AVChatOptions options = new AVChatOptions() {
            @Override
            public void logout(Context context) {
            }
        };

        AVChatKit.init(options);
    }

    private static void registerUMPush_Share() {
        // The full push init; it uses the same channel getChannelName gives everywhere else.
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", getChannelName(),
                UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        PushAgent pushAgent = PushAgent.getInstance(application);
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return INSTANCE.getNotification(context, msg);
            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                INSTANCE.saveMsgId(new UmengMessage(msg.msg_id, msg.custom));
                INSTANCE.handleNotifyClick(context, msg);
            }
        });

        //分享配置
        Tencent.setIsPermissionGranted(true);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "com.calratec.shop");
    }

    /**
     * 获取进程名称
     */
    private static String getProcessName(Context context) {
        // Return a list of the RunningAppProcessInfo records, or null if none
        // are running.
        List<ActivityManager.RunningAppProcessInfo> pis = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();

        // Returns null when the system gives no list or no entry matches this pid; the first match
        // with a non-null name wins.
        if (pis == null) {
            return null;
        } else {
            int N = pis.size();
            for (int i = 0; i < N; i++) {
                ActivityManager.RunningAppProcessInfo appProc = pis.get(i);
                if (appProc.pid == android.os.Process.myPid()
                        && appProc.processName != null) {
                    return appProc.processName;
                }
            }
        }
        return null;
    }

    /**
     * 初始化请求参数
     */
    private static void initRquestParams() {
        // Stores the Android ID and app version on HttpRequestUtil for later requests.
        HttpRequestUtil.setAndroidId(getAppContext());
        HttpRequestUtil.setAppVersion(getAppContext());
    }

    /**
     * 点击消息
     *
     * @param context
     * @param msg
     */
    private void handleNotifyClick(Context context, UMessage msg) {
        // A null message or empty custom field is ignored. Otherwise msg_id and custom are
        // wrapped, serialised with fastjson and handed to MainNavigator to open the main screen.
        if (msg != null && !TextUtils.isEmpty(msg.custom)) {
            TransitUmengPushMsg umengPushMsg = new TransitUmengPushMsg(msg.msg_id, msg.custom);
            String paramsJson = JSON.toJSONString(umengPushMsg);
            MainNavigator.getInstance().toMainActivity(this, paramsJson);
        }
    }

    /**
     * 保存点击過的消息ID
     *
     * @param umengMessage 保存消息ID到本地DB，用以去重
     */
    private void saveMsgId(UmengMessage umengMessage) {
        // Skipped silently when the DAO was never created; insert failures are reported, not
        // thrown.
        if (mMessageDAO != null) {
            try {
                mMessageDAO.insert(umengMessage);
            } catch (Exception e) {
                CrashReporter.post(e);
            }
        }
    }

    /**
     * 获取通知
     *
     * @param context 上下文
     * @param msg     消息类
     * @return 通知Notification
     */
    private Notification getNotification(Context context, UMessage msg) {
        Notification notification = null;
        // On API 26 and above a channel with id "1" and high importance is created before
        // building. Creating an existing channel id again leaves its importance unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("1", "消息通知", NotificationManager.IMPORTANCE_HIGH);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            Notification.Builder builder = new Notification.Builder(context, "1");
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setAutoCancel(true);
            notification = builder.build();
            if (notification == null) {
                notification = getLessThan26Notification(context, msg);
            }


        } else {
            notification = getLessThan26Notification(context, msg);
        }

        return notification;
    }

    /**
     * API 26 以下使用的通知构建
     *
     * @param context 上下文
     * @param msg     消息
     */
    private Notification getLessThan26Notification(Context context, UMessage msg) {
        // Builds without a channel id: launcher icon, current time, the message's title and text,
        // and auto-cancel on tap.
        Notification notification;
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true);
        notification = builder.build();
        return notification;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 初始化 日志管理系统
     */
    private static void initLogan() {
        //初始化日志管理系统
        try {
            // The same key bytes serve as both encryption key and IV. Cache files go to internal
            // storage and logs to hshclog under the external files dir. Any failure, such as
            // getExternalFilesDir returning null, is logged and reported, and Logan stays
            // uninitialised.
            String key = SecretKeyHolder.getSecretKey();
            String directory = application.getExternalFilesDir(null)
                    .getAbsolutePath() + File.separator + "hshclog";
            Logan.init(new LoganConfig.Builder()
                    .setCachePath(application.getFilesDir().getAbsolutePath())
                    .setPath(directory)
                    .setEncryptKey16(key.getBytes())
                    .setEncryptIV16(key.getBytes())
                    .build());
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }

    }

    /**
     * Logs every activity lifecycle event by class name and keeps sIsForeground in step with
     * resume and pause.
     */
    private class HshcActivityLifecycle implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Pid and hashCode are logged so entries from different processes and instances can be
            // told apart.
            LogUtils2.info("==onActivityCreated==" + activity.getLocalClassName() +
                    "\n==Pid==" + android.os.Process.myPid() +
                    "hashcode==" + activity.hashCode());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtils2.info("==onActivityStarted==" + activity.getLocalClassName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sIsForeground = true;
            LogUtils2.info("==onActivityResumed==" + activity.getLocalClassName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Moving from activity A to B pauses A before B resumes, so the flag is briefly false
            // even while the app stays visible.
            sIsForeground = false;
            LogUtils2.info("==onActivityPaused==" + activity.getLocalClassName());

        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtils2.info("==onActivityStopped==" + activity.getLocalClassName());

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LogUtils2.info("==onActivitySaveInstanceState==" + activity.getLocalClassName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtils2.info("==onActivityDestroyed==" + activity.getLocalClassName());
        }
    }
}
