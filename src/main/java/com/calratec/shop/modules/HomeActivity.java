/*
 * Hosts three home tabs (recommend, new car, mine) as fragments switched by buttons, and runs
 * start-up work: permission checks, push setup, an app update check and a double-back exit.
 * initData(Bundle) creates the fragments on first start or looks them up after recreation.
 * initWidget wires the buttons, and widgetClick and switchToSecondFragment keep currentTab, the
 * selected button and the visible fragment in step. Results from child screens return through
 * onActivityResult and are routed by result code to a tab. The update flow runs checkAppVersion,
 * then showUpdateDialog and openUpdateDialog, detouring through the system install-sources screen
 * when needed.
 */
package com.calratec.shop.modules;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.calratec.base.activity.AppManager;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.http.ApiResponse;
import com.calratec.base.http.HttpCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.util.JsonUtils;
import com.calratec.shop.R;
import com.calratec.shop.model.VersionInfo;
import com.calratec.shop.event.KeywordEvent;
import com.calratec.shop.util.SensorsHelper;
import com.calratec.shop.util.PrefUtil;
import com.calratec.shop.util.ToastUtils;
import com.calratec.shop.widget.UpdateDialog;
import com.calratec.shop.http.HttpClient;
import com.calratec.shop.http.OkGoUpdateHttpUtil;
import com.calratec.shop.modules.hometabs.HomeMineFragment;
import com.calratec.shop.modules.hometabs.HomeNewCarFragment;
import com.calratec.shop.modules.hometabs.HomeRecommendFragment;
import com.calratec.shop.service.GeTuiPushService;
import com.calratec.shop.service.PushIntentService;
import com.igexin.sdk.PushManager;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/hshc_app/home_activity")
public class HomeActivity extends BaseActivity {
    /**
     * Tab indices double as positions in fragments and tabButtons, so both arrays must keep this
     * order.
     */
    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_NEW_CAR = 1;
    public static final int TAB_MINE = 2;

    /**
     * Index of the tab whose fragment is visible. It starts at TAB_RECOMMEND, matching the
     * initially selected button and the fragment shown by loadMultipleRootFragment.
     */
    private int currentTab;
    /**
     * Tab requested by the latest button click; widgetClick copies it into currentTab after
     * swapping fragments.
     */
    private int clickedTab;
    private Button[] tabButtons;
    private SupportFragment[] fragments = new SupportFragment[3];
    private static final int REQUEST_CODE_PERMISSIONS = 0;
    /**
     * Request code for the install-sources settings screen; onActivityResult matches it to retry
     * the download.
     */
    public static final int REQUEST_INSTALL_PERMISSION = 3;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTabButtons();
    }

    @Override
    public void initData() {
        super.initData();

        PackageManager pm = this.getPackageManager();
        boolean permission_write = (pm.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, this.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean permission_readphonestate = (pm.checkPermission(Manifest.permission.READ_PHONE_STATE, this.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        // Requests both permissions when write storage is missing on API 23+, or phone state is
        // missing on any level. In that case push is initialized from onRequestPermissionsResult
        // instead of here.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permission_write) || !permission_readphonestate) {
            requestStoragePermissions();
        } else {
            PushManager.getInstance().initialize(getApplicationContext(), GeTuiPushService.class);
        }

        // Registered whatever the permission outcome.
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushIntentService.class);

        // Paired with unregisterEventBus in onDestroy; switchToSecondFragment needs it to receive
        // KeywordEvent.
        registerEventBus();

        checkAppVersion();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // With no saved state, the fragments are built through the router and all three are loaded
        // into tab_container with the recommend one shown. After recreation the fragment manager
        // already holds them, so only the references are fetched again.
        if (savedInstanceState == null) {
            fragments[TAB_RECOMMEND] = (HomeRecommendFragment) ARouter.getInstance().build("/hshc_app/home_recommend_fragment").navigation();
            fragments[TAB_NEW_CAR] = (HomeNewCarFragment) ARouter.getInstance().build("/hshc_app/home_new_car_fragment").navigation();
            fragments[TAB_MINE] = (HomeMineFragment) ARouter.getInstance().build("/hshc_app/home_mine_fragment").navigation();

            loadMultipleRootFragment(R.id.tab_container, TAB_RECOMMEND, fragments[TAB_RECOMMEND],
                    fragments[TAB_NEW_CAR],
                    fragments[TAB_MINE]);
        } else {
            // 恢复后的Fragment按类型重新取得引用
            fragments[TAB_RECOMMEND] = findFragment(HomeRecommendFragment.class);
            fragments[TAB_NEW_CAR] = findFragment(HomeNewCarFragment.class);
            fragments[TAB_MINE] = findFragment(HomeMineFragment.class);
        }
    }

    @Override
    public void initDataFromThread() {
        super.initDataFromThread();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the result set by ChooseBrandActivity. 98 is forwarded only when the recommend tab
        // is not current, and 97 refreshes the login views only while the mine tab is showing. The
        // early returns on a null fragment also skip the install-permission check below.
        if (resultCode == 99 && fragments[TAB_NEW_CAR] != null) {//选择筛选条件
            fragments[TAB_NEW_CAR].onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == 98) {
            if (fragments[TAB_NEW_CAR] == null) return;
            if (currentTab != TAB_RECOMMEND) {
                fragments[TAB_NEW_CAR].onActivityResult(requestCode, resultCode, data);
            }
        }

        if (resultCode == 97) {//登录返回
            if (fragments[TAB_MINE] == null) return;
            if (currentTab == TAB_MINE) {
                ((HomeMineFragment) fragments[TAB_MINE]).updateLoginViews();
            }
        }
        // Runs on return from the install-sources screen opened by openInstallSettings.
        if(requestCode == REQUEST_INSTALL_PERMISSION){//安装权限
            downloadUpdateIfAllowed();
        }
    }

    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PERMISSIONS);
    }

    private void downloadUpdateIfAllowed() {
        // Below API 26 nothing happens here, since the install-permission query exists only from
        // 26.
        if (Build.VERSION.SDK_INT >= 26) {
            if (updateDialog != null && getPackageManager().canRequestPackageInstalls()) {
                updateDialog.download();
            }else{
                ToastUtils.showShortToast("请您开启授权");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Both branches initialize push the same way, so push starts whether or not the
            // permissions were granted. This also runs when the update dialog requests only write
            // permission under the same code.
            if (grantResults.length == 2 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);
            } else {
                PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Static, so the time of the first back press is kept across recreation of this activity
     * within the process.
     */
    private static long lastBackPressTime;
    private static final long EXIT_INTERVAL_MS = 2000;

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_home_recommend:
                SensorsHelper.saveSenserData(this, "", "tj", "推荐");
                clickedTab = TAB_RECOMMEND;
                // Shows the clicked tab's fragment and hides the current one; the button selection
                // is swapped after the switch.
                showHideFragment(fragments[clickedTab], fragments[currentTab]);
                break;
            case R.id.btn_home_new_car:
                SensorsHelper.saveSenserData(this, "", "xc", "新车");
                clickedTab = TAB_NEW_CAR;
                showHideFragment(fragments[clickedTab], fragments[currentTab]);
                break;
            case R.id.btn_home_mine:
                SensorsHelper.saveSenserData(this, "", "wd", "我的");
                clickedTab = TAB_MINE;
                showHideFragment(fragments[clickedTab], fragments[currentTab]);
                break;
        }
        // For an unmatched id, clickedTab still equals currentTab from the previous click, so
        // these lines leave the selection unchanged.
        tabButtons[currentTab].setSelected(false);
        tabButtons[clickedTab].setSelected(true);
        currentTab = clickedTab;
    }

    private void initTabButtons() {
        tabButtons = new Button[3];
        tabButtons[0] = (Button) findViewById(R.id.btn_home_recommend);
        tabButtons[1] = (Button) findViewById(R.id.btn_home_new_car);
        tabButtons[2] = (Button) findViewById(R.id.btn_home_mine);
        tabButtons[0].setOnClickListener(this);
        tabButtons[1].setOnClickListener(this);
        tabButtons[2].setOnClickListener(this);
        // Matches the initial currentTab of TAB_RECOMMEND.
        tabButtons[0].setSelected(true);
    }

    /**
     * Fired through EventBus with a keyword; it switches to the new-car tab only when that tab is
     * not already current.
     */
    @Subscribe
    public void switchToSecondFragment(KeywordEvent event) {
        if (currentTab != TAB_NEW_CAR && fragments != null) {
            currentTab = TAB_NEW_CAR;
            tabButtons[currentTab].setSelected(true);
            // Only the recommend button and fragment are deselected and hidden, so this switch
            // treats the recommend tab as the one being left.
            tabButtons[TAB_RECOMMEND].setSelected(false);
            // A fragment that is already set up receives the keyword directly. Otherwise the
            // keyword goes in a bundle under "keyword" to onLazyInitView.
            if (((HomeNewCarFragment) fragments[TAB_NEW_CAR]).initialized) {
                ((HomeNewCarFragment) fragments[TAB_NEW_CAR]).setKeywordTag(event.getKeyword());
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("keyword", event.getKeyword());
                fragments[currentTab].onLazyInitView(bundle);
            }
            showHideFragment(fragments[currentTab], fragments[TAB_RECOMMEND]);
        }
    }

    private UpdateDialog updateDialog;

    private void checkAppVersion() {
        Map<String, String> param = new HashMap<>();
        param.put("phoneType", "1");
        // Strips "S", "V" and "-debug" from the version name; for example, "V1.2.3-debug" becomes
        // "1.2.3".
        param.put("versionCode", String.valueOf(AppUtils.getAppVersionName("com.calratec.shop")).replace("S", "").replace("V", "").
                replace("-debug", ""));
        HttpClient.startGet(this, "https://api.shop.example/front-api/unauth/cmall/v1/checkVersion",
                param, new HttpCallback() {
                    @Override
                    public void success(ApiResponse data) {

                        if (!TextUtils.isEmpty(data.getData())) {
                            VersionInfo version = JsonUtils.json2Object(data.getData(), VersionInfo.class);
                            if (version != null) {
                                // A forced update shows the dialog on every check, with no time
                                // limit.
                                if (version.isForcedUpdate() && version.isUpdate()) {
                                    showUpdateDialog(data);
                                } else if (version.isUpdate()) {
                                    long lastCheckTime = PrefUtil.getLongData(HomeActivity.this, "lastCheckTime", 0L);
                                    // 1000*60*60*24*3 = 259,200,000 ms, which is three days and
                                    // fits in an int. The timestamp is saved only after the dialog
                                    // is shown, so an optional update is offered at most once per
                                    // three days.
                                    if (System.currentTimeMillis() - lastCheckTime >= 1000 * 60 * 60 * 24 * 3) {//大于三天
                                        LogUtils.e("大于三天 检查版本是否有升级可用");

                                        showUpdateDialog(data);

                                        PrefUtil.saveLongData(HomeActivity.this, "lastCheckTime", System.currentTimeMillis());
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void failure(HttpExceptionHandler.RespondThrowable data) {

                    }

                    @Override
                    public void onCompleteRequest() {

                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * Parses the response into VersionInfo again, and gives the update bean and the manager the
     * same external storage root as download target.
     */
    private void showUpdateDialog(ApiResponse data) {
        UpdateAppBean updateApp = new UpdateAppBean();
        updateApp.setHttpManager(new OkGoUpdateHttpUtil());
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        UpdateAppManager manager = new UpdateAppManager
                .Builder()
                .setActivity(HomeActivity.this)
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setUpdateUrl("https://api.shop.example/front-api/unauth/cmall/v1/checkVersion")
                .setPost(false)
                .setTargetPath(path)
                .build();
        VersionInfo version = JsonUtils.json2Object(data.getData(), VersionInfo.class);
        // setConstraint carries the forced-update flag into the bean.
        updateApp
                .setUpdate("Yes")
                .setNewVersion(version.getVersionNumber())
                .setApkFileUrl(version.getLink())
                .setUpdateLog(version.getVersionMsg())
                .setConstraint(version.isForcedUpdate())
                .setTargetPath(path);

        openUpdateDialog(updateApp, manager);
    }


    /**
     * 打开版本更新对话框
     *
     * @param updateApp
     * @param updateAppManager
     */
    private void openUpdateDialog(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateDialog = new UpdateDialog(this, updateApp, updateAppManager);
        // Back and outside touches don't close the dialog; only the cancel listener dismisses it.
        updateDialog.setCancelable(false);
        updateDialog.setOnCancelUpdateListener(() -> updateDialog.dismiss());
        // Returns true only when write permission is granted and, on API 26+, this app may install
        // packages. Otherwise it shows the install-sources prompt or requests write permission,
        // and returns false.
        updateDialog.setOnUpdateConfirmClickListener(() -> {
            PackageManager pm = HomeActivity.this.getPackageManager();
            boolean permission_write = (pm.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, HomeActivity.this.getPackageName()) == PackageManager.PERMISSION_GRANTED);
            if (permission_write) {
                if (Build.VERSION.SDK_INT >= 26) {  //允许安装未知来源apk
                    if (!getPackageManager().canRequestPackageInstalls()) {
                        showUnknownSourcesDialog();
                        return false;
                    }
                }

                return true;
            } else {
                ToastUtils.showLongToast("请授权写外部存储权限");
                // Uses REQUEST_CODE_PERMISSIONS, so the answer lands in
                // onRequestPermissionsResult's push branch and does not resume the download.
                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSIONS);
            }
            return false;
        });
        updateDialog.show();
    }

    private void showUnknownSourcesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("请您在安装未知应用列表中选择示例商城并允许安装应用");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The check meets openInstallSettings' API 26 requirement.
                if (Build.VERSION.SDK_INT >= 26) {  //允许安装未知来源apk
                    openInstallSettings();
                }
            }
        });
        builder.show();
    }
    @RequiresApi(api = 26)
    private void openInstallSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // Started for a result so that onActivityResult can call downloadUpdateIfAllowed on
        // return.
        startActivityForResult(intent, REQUEST_INSTALL_PERMISSION);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //按Back键
            // Two back presses within EXIT_INTERVAL_MS (2000 ms) finish every activity held by
            // AppManager and end the process. A single press only records the time, shows a toast
            // and consumes the key by returning true.
            if (System.currentTimeMillis() - lastBackPressTime < EXIT_INTERVAL_MS) {
                AppManager.create().finishAllActivity();
                System.exit(0);
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.showShortToast(R.string.press_again_exit);
                flag = true;
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }
}
