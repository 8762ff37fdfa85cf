/*
 * Acts as the app's main screen. It hosts five tab fragments in one container and swaps which one
 * is visible when a tab button is clicked or an EventBus event arrives; the visible index lives in
 * currentTab and survives recreation through the saved-state bundle. On setup it asks the server
 * whether a newer version exists, then either shows an update dialog or sends the stored phone
 * number. It also routes any push path carried by an intent and schedules timed Rx jobs that sync
 * stored push message ids, prompt for notification permission and check for an emulator. Request
 * and timer subscriptions share one CompositeDisposable, which onDestroy clears before
 * unregistering from EventBus.
 */
package com.calratec.shop.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.calratec.base.activity.ActivityStack;
import com.calratec.base.activity.CommonBaseActivity;
import com.calratec.base.http.ApiCallback;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.http.UpdateAppHttpUtil;
import com.calratec.base.location.LocationHelper;
import com.calratec.base.location.LocationInfo2;
import com.calratec.base.presenter.BasePresenter2;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.ListUtils;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.NotificationUtils;
import com.calratec.base.utils.PriceUtils;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.viewmodel.ApiResponseState;
import com.calratec.car.ui.HomeNewCarFragment;
import com.calratec.car.ui.HomeRecommendFragment;
import com.calratec.car.ui.HomeSHCarFragment;
import com.calratec.car.ui.VehicleFinancingFragment;
import com.calratec.foundation.bean.EncryptMobile;
import com.calratec.foundation.bean.TransitUmengPushMsg;
import com.calratec.foundation.bean.UmengMessage;
import com.calratec.foundation.bean.UpdateInfo;
import com.calratec.foundation.event.MessageEvent;
import com.calratec.foundation.repository.PushRepository;
import com.calratec.foundation.ui.UpdateDialogFragment;
import com.calratec.foundation.umcustom.LocalLogUploader;
import com.calratec.foundation.umcustom.PushMessageDispatcher;
import com.calratec.foundation.util.UserSession;
import com.calratec.foundation.widget.HshcWebView;
import com.calratec.shop.R;
import com.calratec.shop.presenter.SophixQueryPresenter;
import com.calratec.user.ui.usercenter.home.HomeUserFragment;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;

import com.calratec.base.AppConfig;
import com.calratec.base.crash.CrashReporter;
import app.db.UmengMessageDao;
import events.LoginStickyEvent;
import events.PushRouteEvent;
import event.SearchEvent;
import events.SwitchToSHCarEvent;
import events.PendingPaymentEvent;
import api.DefaultHttpApi;
import com.calratec.foundation.util.RouteHelper;
import app.rx.RxSchedulers;
import app.patch.SophixLoadView;
import com.calratec.base.tracker.PageTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The route path lets ARouter open this activity by string. Implementing SophixLoadView lets
 * SophixQueryPresenter call back into this view; those callbacks are empty further down.
 */
@Route(path = "/hshc_app/home_activity")
public class HomeActivity extends CommonBaseActivity implements SophixLoadView {
    /**
     * Tab constants are positions in both the fragments and tabViews arrays, so the order of
     * buttons in initTabs must match the order of fragments in initData.
     */
    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_NEW_CAR = 1;
    public static final int TAB_SALE_CAR = 2;
    public static final int TAB_SH_CAR_FRAGMENT = 3;
    public static final int TAB_MINE = 4;
    /**
     * Request codes that onRequestPermissionsResult switches on; an unknown code falls through to
     * the superclass.
     */
    private static final int REQUEST_CODE_LOCATION_ALL = 0;
    private static final int REQUEST_CODE_LOCATION = 200;
    private static final int REQUEST_CODE_STORAGE = 111;
    /**
     * Two back presses less than this far apart exit the app. Presses at 0 ms and 1500 ms exit;
     * presses at 0 ms and 2500 ms only show the toast again.
     */
    private static final long EXIT_INTERVAL_MS = 2000L;
    /**
     * Holds the same value as TAB_SH_CAR_FRAGMENT; widgetClick and the event handlers use this
     * one.
     */
    public static final int TAB_SH_CAR = 3;
    private TextView[] tabViews;
    private SophixQueryPresenter sophixQueryPresenter;
    private DefaultHttpApi requestManager = new DefaultHttpApi();
    /**
     * currentTab is the visible tab; attachTab is only the tab that widgetClick is switching to.
     */
    private int currentTab;
    private int attachTab;
    /**
     * Five slots, built fresh on first start or looked up by class after a restore.
     */
    private SupportFragment[] fragments = new SupportFragment[5];
    /**
     * Static, so every instance of this activity shares the last back-press time.
     */
    private static long timeOfLastBackPress;
    private PushRepository pushRepository;
    private TextView red_dot_tv;
    /**
     * Every request and timer subscription is added here so that clear() in onDestroy disposes
     * them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_home);
    }


    @Override
    public void initData() {
        super.initData();
        // The presenter receives this activity both as its context and as its SophixLoadView.
        sophixQueryPresenter = new SophixQueryPresenter(this, this);

        // Turns on the @Subscribe handlers below; onDestroy unregisters them.
        registerEventBus();
        //首次进入时 调用接口检查是否有升级
        checkAppUpdate();
        // syncCustomMessageToServer returns early while this is null, and initPushRepository only
        // creates one when it is missing.
        pushRepository = new PushRepository(this);

        // Starts the presenter's load query; the results come back through the empty view
        // callbacks of this class.
        sophixQueryPresenter.sophixQueryLoadAction();
    }

    /**
     * 检查是否是模拟器运行
     */
    private boolean checkRunningInEmulator() {
        //检测当前是否是模拟器应用
        final String[] isEmulatorInfo = new String[1];
        boolean isEmulator;
        // The library reports the detection detail through a callback. It is kept in a one-element
        // array because a lambda can only capture effectively final locals.
        isEmulator = com.lahm.library.EasyProtectorLib.checkIsRunningInEmulator(this, s -> isEmulatorInfo[0] = s);
        // Only a positive result that also came with a detail string is written to the page log.
        // The log is then flushed and today's log uploaded.
        if (isEmulator && isEmulatorInfo[0] != null) {
            PageTracker.writePageActivity("检测出是模拟器运行的，检查日志", isEmulatorInfo[0]);
            PageTracker.flush();
            PageTracker.sendTodayLog(new LocalLogUploader());
        }
        return isEmulator;
    }

    private void checkAppUpdate() {
        // The request sends phone type "1" and the numeric app version; the server decides whether
        // an update exists.
        Map<String, Object> params = new HashMap<>();
        params.put("phoneType", "1");
        params.put("versionCode", PriceUtils.getJustNumberVersionStr());
        Disposable disposable = requestManager.postWithoutUserInfo(ApiUrls.CHECK_UPDATE, params, new ApiCallback() {
            @Override
            public void apiCallStates(ApiResponseState state) {
                //不作任何操作
            }

            @Override
            public void apiCallStateSuccess(DataWrapper responseData) {
                try {
                    // An empty data field means no update information, so the phone number is
                    // uploaded instead of showing a dialog.
                    if (!TextUtils.isEmpty(responseData.getData())) {
                        UpdateInfo info = JsonUtils2.json2Object(responseData.getData(), UpdateInfo.class);
                        if (info == null) {
                            PageTracker.writePageActivity("升级接口返回数据异常info == null");
                            return;
                        }
                        //走强制升级
                        if (info.isForcedUpdate() && info.isUpdate()) {
                            //更新
                            showUpdateDialog(responseData);
                        } else {
                            //如果是普通升级
                            if (info.isUpdate()) {
                                //普通更新逻辑
                                //获取本地储存的上次检查更新时间
                                long lastCheckTime = SpUtils.getLongData(HomeActivity.this, "lastCheckTime", 0L);
                                //如果大于3天，显示弹窗
                                if (System.currentTimeMillis() - lastCheckTime >= 3 * 24 * 60 * 60 * 1000) {
                                    LogUtils.e("大于三天 检查版本是否有升级可用");
                                    //更新
                                    showUpdateDialog(responseData);
                                    //储存检查升级的时间
                                    SpUtils.saveLongData(HomeActivity.this, "lastCheckTime", System.currentTimeMillis());
                                } else {
                                    //上传客户端获取到到手机号
                                    uploadPhoneNumber();
                                }
                            } else {
                                //上传客户端获取到到手机号
                                uploadPhoneNumber();
                            }
                        }
                    } else {
                        //上传客户端获取到到手机号
                        uploadPhoneNumber();
                    }
                } catch (Exception e) {
                    // Parse or dialog errors are reported here rather than thrown out of the
                    // callback; the phone upload is then skipped for that run.
                    CrashReporter.post(e);
                }

            }
        });
        // Disposing on destroy keeps the callback from touching a finished activity.
        disposables.add(disposable);
    }

    /**
     * 显示升级弹窗，弹窗关闭后上传手机号
     */
    private void showUpdateDialog(DataWrapper responseData) {
        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean.setHttpManager(new UpdateAppHttpUtil());
        // Downloads go to the app-specific external directory "appPackage"; the same path is given
        // to both the manager and the bean.
        String targetPath = getExternalFilesDir("appPackage").getAbsolutePath();
        new UpdateAppManager.Builder().setActivity(this).setHttpManager(new UpdateAppHttpUtil())
                .setUpdateUrl(ApiUrls.CHECK_UPDATE).setPost(false).setTargetPath(targetPath).build();
        // The response is parsed again here, so callers pass the whole DataWrapper rather than the
        // parsed info.
        UpdateInfo info = JsonUtils2.json2Object(responseData.getData(), UpdateInfo.class);
        // setConstraint follows isForcedUpdate, so a forced update produces a dialog that must be
        // acted on.
        updateAppBean.setUpdate("Yes").setNewVersion(info.getVersionNumber()).setApkFileUrl(info.getLink())
                .setUpdateLog(info.getVersionMsg()).setConstraint(info.isForcedUpdate()).setTargetPath(targetPath);
        Bundle bundle = new Bundle();
        bundle.putSerializable("update_dialog_values", updateAppBean);
        // A global flag that other code can read while the dialog is up; onDestroy resets it to
        // false.
        AppConfig.updateDialogShowing = true;
        UpdateDialogFragment dialogFragment = UpdateDialogFragment.newInstance(bundle);
        // Closing the dialog leads to the phone upload, the same step the branches without a
        // dialog take directly.
        dialogFragment.setDismissDialogFragmentListener(() -> uploadPhoneNumber());
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void initDataFromThread() {
        super.initDataFromThread();
    }

    private void initPushRepository() {
        if (pushRepository == null) {
            pushRepository = new PushRepository(this);
        }
    }

    /**
     * Makes sure the repository exists, then asks it to register push info with the server; the
     * token argument itself is not forwarded.
     */
    private void registerPushToken(String deviceToken) {
        initPushRepository();
        pushRepository.registerOrNotPushInfoToServer(true);
    }

    @SuppressLint("CheckResult")
    private void syncCustomMessageToServer() {
        final UmengMessageDao dao = new UmengMessageDao();
        // Stored push messages are sent as a list of their ids. Nothing is sent when the table is
        // empty or the repository does not exist yet.
        List<UmengMessage> sends = dao.queryAll();
        if (ListUtils.empty(sends) || pushRepository == null) {
            return;
        }

        ArrayList<String> msgIds = new ArrayList<>();
        for (UmengMessage msg : sends) {
            msgIds.add(msg.getMsgId());
        }
        pushRepository.SyncMessageStatus(msgIds, new DataWrapperCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleteRequest() {

            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable error) {

            }

            @Override
            public void success(DataWrapper dataWrapper) {
                // The local table is wiped only when the server reports success, so after a failed
                // call the same ids are sent again on the next timer run.
                if (BasePresenter2.isSuccess(dataWrapper)) {
                    try {
                        dao.nukeTable();
                    } catch (Exception e) {
                        CrashReporter.post(e);
                    }
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void initWidget() {
        super.initWidget();
        // Shown or hidden by TransactionInfoEvent according to the pending-payment state.
        red_dot_tv = (TextView) findViewById(R.id.tv_red_dots);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // Maps the clicked button to a tab index and shows that fragment while hiding the current
        // one. An id that matches no tab leaves attachTab at its last value, and the selection
        // lines below still run.
        int id = v.getId();
        if (id == R.id.btn_home_recommend) {
            attachTab = TAB_RECOMMEND;
            showHideFragment(fragments[attachTab], fragments[currentTab]);
        } else if (id == R.id.btn_home_new_car) {
            attachTab = TAB_NEW_CAR;
            showHideFragment(fragments[attachTab], fragments[currentTab]);
        } else if (id == R.id.btn_home_sale_car) {
            attachTab = TAB_SALE_CAR;
            showHideFragment(fragments[attachTab], fragments[currentTab]);
        } else if (id == R.id.btn_home_sh_car) {
            attachTab = TAB_SH_CAR;
            showHideFragment(fragments[attachTab], fragments[currentTab]);
        } else if (id == R.id.btn_home_mine) {
            attachTab = TAB_MINE;
            showHideFragment(fragments[attachTab], fragments[currentTab]);
        }

        // The old tab must be deselected before currentTab is overwritten on the last line;
        // otherwise the old index is lost.
        tabViews[currentTab].setSelected(false);
       //加粗选中的标签
        highlightTab(attachTab);

        tabViews[attachTab].setSelected(true);
        currentTab = attachTab;
    }

    /**
     * 加粗选中的标签，其余标签恢复普通字体
     */
    private void highlightTab(int currentTab) {
        // The parameter shadows the field currentTab. Every tab is reset to normal weight first,
        // so exactly one stays bold.
        if (tabViews != null) {
            for (int i = 0; i < tabViews.length; i++) {
                tabViews[i].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            tabViews[currentTab].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public void initData(Bundle savedState) {
        super.initData(savedState);
        // A null saved state means a fresh start, so new fragments are created. After recreation
        // the fragment manager already holds them, and they are looked up instead to avoid
        // duplicates.
        if (savedState == null) {

            Bundle bundle = new Bundle();
            // The same bundle, with "from" set to 0, goes to the fragments in slots 1 and 2.
            bundle.putInt("from",0);
            fragments[0] = (HomeRecommendFragment) ARouter.getInstance().build("/hshc_car/home_recommend_fragment").navigation();
            //车源筛选列表
            fragments[1] = (VehicleFinancingFragment) ARouter.getInstance().build("/hshc_car/home_vehicle_financing_fragment").withBundle("bundle",bundle).navigation();
            // ARouter hands arguments only to android.app / support-library fragments
            fragments[1].setArguments(ARouter.getInstance().build("/hshc_car/home_vehicle_financing_fragment").withBundle("bundle",bundle).getExtras());
            fragments[2] = HomeNewCarFragment.newInstance(bundle, "0", 3);
            fragments[3] = (HomeSHCarFragment) ARouter.getInstance().build("/hshc_car/home_sh_car_fragment").navigation();
            fragments[4] = (HomeUserFragment) ARouter.getInstance().build("/hshc_user/home_user_fragment").navigation();
            // All five fragments are added to tab_container at once, and only index 0 is shown
            // first; tab switches only toggle visibility afterwards.
            loadMultipleRootFragment(R.id.tab_container, 0, fragments[0], fragments[1], fragments[2], fragments[3], fragments[4]);
        } else {
            // Lookup is by class, so each tab needs a distinct fragment class.
            fragments[0] = findFragment(HomeRecommendFragment.class);
            fragments[1] = findFragment(VehicleFinancingFragment.class);
            fragments[2] = findFragment(HomeNewCarFragment.class);
            fragments[3] = findFragment(HomeSHCarFragment.class);
            fragments[4] = findFragment(HomeUserFragment.class);

        }

        // Must run after the fragments are set up. On a restore it also reads back the saved tab
        // index.
        initTabs(savedState);

        Intent intent = getIntent();
        // A launch intent with a non-empty "pushPath" extra is routed as a push message right
        // after the tabs exist.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("pushPath"))) {
            String targetPath = intent.getStringExtra("pushPath");
            routePushMessage(targetPath);
        }
        // Starts the delayed and repeating jobs that are tied to this activity's lifetime.
        startTimedTasks();


        //在进入app首页的时候，清除掉之前联网保存的缓存
        HshcWebView.clearWebViewCache(this);
    }

    /**
     * Buttons are stored in the same order as the fragments. All five send their clicks to
     * widgetClick through this activity. A restored bundle without "currentTabIndex" gives 0, the
     * recommend tab.
     */
    private void initTabs(Bundle bundle) {
        int count = 5;
        tabViews = new TextView[count];
        tabViews[0] = (TextView) findViewById(R.id.btn_home_recommend);
        tabViews[1] = (TextView) findViewById(R.id.btn_home_new_car);
        tabViews[2] = (TextView) findViewById(R.id.btn_home_sale_car);
        tabViews[3] = (TextView) findViewById(R.id.btn_home_sh_car);
        tabViews[4] = (TextView) findViewById(R.id.btn_home_mine);
        tabViews[0].setOnClickListener(this);
        tabViews[1].setOnClickListener(this);
        tabViews[2].setOnClickListener(this);
        tabViews[3].setOnClickListener(this);
        tabViews[4].setOnClickListener(this);
        if (bundle != null) {
            currentTab = bundle.getInt("currentTabIndex");
            tabViews[currentTab].setSelected(true);
            highlightTab(currentTab);
        } else {
            tabViews[0].setSelected(true);
            highlightTab(0);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Written here and read back by initTabs under the same key.
        savedInstanceState.putInt("currentTabIndex", currentTab);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 两次按返回键退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long timeCurrent = System.currentTimeMillis();
            // Exiting finishes every activity on the stack and returns false; the first press
            // returns true to consume the key and shows the toast instead.
            if (timeCurrent - timeOfLastBackPress < EXIT_INTERVAL_MS) {
                ActivityStack.create().finishAllActivity();
                return false;
            }
            timeOfLastBackPress = timeCurrent;
            ToastUtils.showShortToast(R.string.press_again_exit);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Stops the presenter, disposes all pending requests and timers, resets the global dialog
        // flag and stops event delivery.
        super.onDestroy();
        if (sophixQueryPresenter != null) {
            sophixQueryPresenter.onDestory();
        }
        if (disposables != null) {
            disposables.clear();
        }
        AppConfig.updateDialogShowing = false;
        unregisterEventBus();
    }

    /**
     * 切换第二个Fragment
     */
    @Subscribe
    public void switchToSecondFragment(SearchEvent event) {
        // When tab 1 is already showing, the event's search parameters are not applied.
        if (currentTab == 1) return;
        if (fragments != null) {
            // Switching goes through widgetClick, so the selection and bold styling are updated
            // there.
            widgetClick(tabViews[1]);
            VehicleFinancingFragment financingFragment = (VehicleFinancingFragment) fragments[1];
            // A fragment that has already been set up only has its page changed. Otherwise
            // keyword, brand code, brand name and fromType reach it through onLazyInitView.
            if (financingFragment.initialized) {
                financingFragment.setCurrentItem();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("keyword", event.getKeyword());
                bundle.putString("brandCode", event.getBrandCode());
                bundle.putString("brandName", event.getBrandName());
                bundle.putInt("fromType", event.getFromType());
                fragments[1].onLazyInitView(bundle);
            }

        }
    }


    @Subscribe
    public void SwitchToHomeSHCarFragment(SwitchToSHCarEvent event) {
        // Unlike switchToSecondFragment, this handler updates the tab state itself. It keeps the
        // previous index so that fragment can be hidden once currentTab points at the second-hand
        // car tab.
        if (currentTab == TAB_SH_CAR) return;
        if (fragments != null) {
            int previousTab = currentTab;
            currentTab = TAB_SH_CAR;
            tabViews[TAB_SH_CAR].setSelected(true);

            tabViews[previousTab].setSelected(false);
            highlightTab(TAB_SH_CAR);
            HomeSHCarFragment fragment = (HomeSHCarFragment) fragments[TAB_SH_CAR];
            // A fragment that has already been set up receives the keyword directly. Otherwise the
            // keyword is passed through onLazyInitView before the fragment is shown.
            if (fragment.lazyInitDone) {
                fragment.setSearchcontext(event.getKeyword());
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("keyword", event.getKeyword());
                fragments[currentTab].onLazyInitView(bundle);
            }
            showHideFragment(fragments[currentTab], fragments[previousTab]);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushRouteEvent(PushRouteEvent event) {
        // Runs on the main thread; events with an empty path are ignored.
        if (!TextUtils.isEmpty(event.getPath())) {
            routePushMessage(event.getPath());
        }
    }

    /**
     * 获取最近交易信息
     */
    @Subscribe
    public void TransactionInfoEvent(PendingPaymentEvent event) {
        LogUtils2.i("-----event.isPendingPayment()", String.valueOf(event.isPendingPayment()));
        // The red dot follows the pending-payment flag of the latest event.
        if (event.isPendingPayment()) {
            red_dot_tv.setVisibility(View.VISIBLE);
        } else {
            red_dot_tv.setVisibility(View.GONE);
        }
    }

    private void routePushMessage(String targetPath) {
        LogUtils2.e("HomeActivity-routePushMsg:" + targetPath);
        TransitUmengPushMsg ret = null;
        // The path is JSON describing a push message. A parse failure is logged and leaves ret
        // null, so nothing is routed; otherwise its url goes to RouteHelper.
        try {
            ret = JsonUtils2.json2Object(targetPath, TransitUmengPushMsg.class);
        } catch (Exception e) {
            LogUtils2.e("HomeActivity-routePushMsg:" + e.getMessage());
        }

        if (ret == null) return;

        RouteHelper.getInstance().doRoute(ret.getUrl());
    }


    /**
     * 定时任务
     * 1.消息同步服务器
     * 2.检查通知状态
     */
    @SuppressLint("CheckResult")
    private void startTimedTasks() {

        // Runs the message sync once, 30 seconds after start.
        Disposable first = Observable.timer(30, TimeUnit.SECONDS).compose(RxSchedulers.observableToMain())
                .compose(bindToLifecycle()).subscribe(aLong -> {
                    //业务流程
                    syncCustomMessageToServer();
                });
        disposables.add(first);

        // Checks the notification permission once, 60 seconds after start.
        Disposable two = Observable.timer(60, TimeUnit.SECONDS).compose(RxSchedulers.observableToMain())
                .compose(bindToLifecycle()).subscribe(aLong -> {
                    //检查通知状态
                    showNotificationDialog();
                });
        disposables.add(two);

        // Repeats the sync every 10 minutes, first at the 10-minute mark, so syncs run at 30 s, 10
        // min, 20 min and so on. Each timer is bound to the lifecycle and is also held in
        // disposables.
        Disposable interval = Observable.interval(10, TimeUnit.MINUTES).compose(RxSchedulers.observableToMain())
                .compose(bindToLifecycle()).subscribe(aLong -> {
                    //业务流程
                    syncCustomMessageToServer();
                });
        disposables.add(interval);


        //是否是模拟器运行

        Disposable three = Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // The emulator check runs when this is subscribed and emits one Boolean.
            boolean success = checkRunningInEmulator();
            e.onNext(success);
            e.onComplete();

        }).compose(RxSchedulers.observableToMain())
                .subscribe(aBoolean -> {
                    // An emulator closes the screen with a toast unless the
                    // AppConfig.allowEmulator flag permits it.
                    if (aBoolean && !AppConfig.allowEmulator) {
                        ToastUtils.showShortToast("暂不支持模拟器打开应用");
                        finish();
                    }
                });
        disposables.add(three);
    }

    /**
     * 检查是否需要提醒去开启通知权限
     */
    private void showNotificationDialog() {
        // The dialog only appears when notifications are turned off for this app. It cannot be
        // cancelled by tapping outside, so one of the two buttons must be chosen.
        boolean result = NotificationUtils.areNotificationsEnabled(this);
        if (!result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("检测到您没有打开通知权限，是否去打开");
            builder.setPositiveButton("确定", (dialogInterface, i) -> {
                openNotificationSettings();
            });
            builder.setNegativeButton("取消", (dialogInterface, i) -> {
                dialogInterface.dismiss();
            });
            builder.setCancelable(false);

            Dialog dialog = builder.create();
            dialog.show();
            Window window = dialog.getWindow();
            Display display = this.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is set after show() to 95 percent of the display width; a 1080 px display
            // gives 1026 px, centred.
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

        }
    }

    private void openNotificationSettings() {
        Intent intent = new Intent();
        // The NEW_TASK flag and package extra open the notification settings page for this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }

    /**
     * As a sticky subscriber it also receives a login event that was posted before this activity
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void registerPushInfo(LoginStickyEvent event) {
        registerPushToken(event.getDeviceToken());
    }

    /**
     * 友盟自定义消息通过此方法进入app
     */
    @Subscribe(sticky = true)
    public void uMengCustomEvent(MessageEvent msgEvent) {
        // Null events or null messages are skipped; other messages go to the shared dispatcher.
        if (msgEvent != null && msgEvent.getMessage() != null) {
            //解析数据做处理
            PushMessageDispatcher.getInstance().parseMessageDoWork(msgEvent.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a push tapped while this activity already exists, routing it the same way as in
        // initData.
        if (intent == null) return;
        if (!TextUtils.isEmpty(intent.getStringExtra("pushPath"))) {
            String targetPath = intent.getStringExtra("pushPath");
            routePushMessage(targetPath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 95, 96 and 97 are handed to the fragment in slot 3.
        if (resultCode == 96 || resultCode == 95 || resultCode == 97 && fragments[3] != null) {
            //onActivityResult交给fragment
            fragments[3].onActivityResult(requestCode, resultCode, data);
        }

        // Code 97 also refreshes the mine fragment to its logged-out state, but only when that tab
        // is the visible one.
        if (resultCode == 97) {
            if (fragments[TAB_MINE] == null) return;
            if (currentTab == TAB_MINE) {
                HomeUserFragment fragment = (HomeUserFragment) fragments[TAB_MINE];
                fragment.logoutUI();
            }
        }

    }

    @Override
    public void doSophixQueryLoad() {

    }

    @Override
    public void showErrorMsg(String message) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    /**
     * 上传手机号
     */
    private void uploadPhoneNumber() {
        // Null or empty numbers are not sent.
        String phoneNumber = UserSession.getPhoneNumber();
        if (phoneNumber != null && !"".equals(phoneNumber)) {
            postPhoneNumber(phoneNumber);
        }
    }

    /**
     * 请求网络
     */
    private void postPhoneNumber(String phoneNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        // Unlike the update check, this uses post rather than postWithoutUserInfo. Only a response
        // with code 1 and non-empty data is parsed as EncryptMobile, and it is parsed from
        // getContent().
        Disposable disposable = requestManager.post(ApiUrls.ENCRYPT_MOBILE, params, new ApiCallback() {
            @Override
            public void apiCallStates(ApiResponseState state) {
                //不作任何操作
            }

            @Override
            public void apiCallStateSuccess(DataWrapper responseData) {
                try {
                    if (responseData != null && responseData.getCode() == 1) {
                        if (!TextUtils.isEmpty(responseData.getData())) {
                            EncryptMobile info = JsonUtils2.json2Object(responseData.getContent(), EncryptMobile.class);
                        }
                    }
                } catch (Exception e) {
                    CrashReporter.post(e);
                }

            }
        });
        disposables.add(disposable);
    }


    private void requestFineLocation() {
        //国产真机  定位方式需要动态获取权限
        int hasFineLocationPermission = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        // A request is made only when fine location is not yet granted; a grant then leads to
        // startLocation through the code-200 branch.
        if (hasFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
        }
    }

    private void requestLocationPermissions() {
        // Asks for fine and coarse location together under code 0; a grant of the first one
        // re-runs the update check.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_CODE_LOCATION_ALL);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_LOCATION_ALL) {

            // Only the first result, fine location, decides the outcome.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkAppUpdate();
            }

        } else if (requestCode == REQUEST_CODE_LOCATION) {
            //定位
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            }
        } else if (requestCode == REQUEST_CODE_STORAGE) {
            // Every storage permission must be granted. An empty result array leaves allSuccess
            // true, so no warning is shown.
            boolean allSuccess = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allSuccess = false;
                    break;
                }
            }
            if (!allSuccess) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setTitle("警告!!!");
                builder.setMessage("存储权限未授予，更新功能无法正常使用");
                builder.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //引导用户至设置页手动授权
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void startLocation() {
        // The listener stops the client on the first fix, so one start gives one saved location at
        // most.
        final LocationHelper client = new LocationHelper();
        client.registerLocationListener(locationInfo2 -> {
            saveLocation(client, locationInfo2);

        });
        client.start();
    }

    private static void saveLocation(LocationHelper client, LocationInfo2 locationInfo2) {
        client.stop();
        //没有定位到具体位置
        if (locationInfo2.getLongitude() == 0.0d || locationInfo2.getLatitude() == 0.0d) {

        } else {
            // Coordinates are stored as strings under "lat" and "lng", together with the city name
            // under "bd_city_name", in one batch write.
            Map<String, String> locations = new HashMap<>();
            locations.put("lat", String.valueOf(locationInfo2.getLatitude()));
            locations.put("lng", String.valueOf(locationInfo2.getLongitude()));
            locations.put("bd_city_name", locationInfo2.getCity());
            //储存定位成功的经纬度坐标
            SpUtils.saveBatchStringData(locations);
        }
    }
}
