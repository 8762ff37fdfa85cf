/*
 * Settings screen that shows the installed version name, lets the user clear the web cache, and
 * shows a logout button only to logged-in users. When the views are set up it asks the update
 * endpoint whether a newer build exists. If so, a marker is shown, and tapping the version row
 * leads through the storage permission, the update dialog and, on Android O and later, the
 * unknown-sources install permission. Logout waits for both the logout request and the push
 * unregistration before it clears the session and leaves the screen. updateInfo is set by the
 * update check and read by startUpdate; updateDialog is set by showUpdateDialog and used by
 * downloadUpdate and the cancel handler.
 */
package com.calratec.user.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.activity.BaseNavigationFragment;
import com.calratec.base.AppConfig;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.UpdateAppHttpUtil;
import app.rx.RxSchedulers;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.presenter.PresenterHelper;
import com.calratec.base.widgets.LoadingDialog;
import com.calratec.base.widgets.UpdateAppDialog;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.foundation.event.UserEvent;
import com.calratec.foundation.bean.UpdateInfo;
import com.calratec.foundation.http.HttpApi;
import com.calratec.foundation.repository.PushRepository;
import com.calratec.foundation.util.UserSession;
import com.calratec.foundation.router.RouterUtils;
import com.calratec.foundation.ui.BrowserActivity;
import com.calratec.foundation.widget.HshcWebView;
import com.calratec.user.R;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.meituan.android.walle.WalleChannelReader;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/hshc_user/mine_setting_fragment")
public class SettingsFragment extends BaseNavigationFragment {

    /**
     * Used both by the Permissions4M request and by the direct ActivityCompat request in
     * checkInstallPermission.
     */
    private static final int REQUEST_CODE_STORAGE = 0;

    /**
     * The version name of this package, not of the running app, is what checkUpdate reports to the
     * server.
     */
    private static final String APP_PACKAGE_NAME = "com.calratec.shop";

    /**
     * Its visibility doubles as the "update available" flag: onWidgetClick starts the update flow
     * only while it is VISIBLE.
     */
    TextView newVersionText;

    TextView versionNameText;

    LinearLayout checkVersionLayout;

    TextView exitButton;

    ImageView logoImage;

    /**
     * Null until showUpdateDialog runs; downloadUpdate checks for null before using it.
     */
    private UpdateAppDialog updateDialog;
    private LoadingDialog loadingDialog;

    /**
     * Stays null unless the update check returned non-empty data; startUpdate does nothing while
     * it is null.
     */
    private UpdateInfo updateInfo;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled only when the dialog was showing; the logout callbacks check for
        // null before they dismiss it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 is the request code openUnknownSourcesSettings uses, so coming back from that settings
        // page retries the download whatever resultCode is.
        if (requestCode == 3) {
            downloadUpdate();
        }
    }

    /**
     * 执行下载更新
     */
    private void downloadUpdate(){
        // Below O nothing happens here; on O and later the install permission is checked again
        // because the user may have come back without granting it, and if it is still missing a
        // toast asks for it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (updateDialog != null && getActivity().getPackageManager().canRequestPackageInstalls()) {
                updateDialog.download();
            } else {
                ToastUtils.showShortToast("请您开启授权");
            }
        }
    }

    @Override
    protected int getContentLayoutIdFragment() {
        return R.layout.fragment_mine_settings;
    }

    @Override
    protected void initEvents(Bundle savedInstanceState, View rootView) {
        // Created here and shown or dismissed by logout and its result handlers.
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View rootView) {
        newVersionText = rootView.findViewById(R.id.tv_newversion);
        versionNameText = rootView.findViewById(R.id.tv_version_name);
        checkVersionLayout = rootView.findViewById(R.id.ll_check_version);
        checkVersionLayout.setOnClickListener(this);
        exitButton = rootView.findViewById(R.id.tv_exite);
        exitButton.setOnClickListener(this);
        logoImage = rootView.findViewById(R.id.iv_setting_logo);
        // Debug builds open the debug menu on a tap; other builds show the distribution channel on
        // a long press instead.
        if (AppConfig.DEBUG) {
            logoImage.setOnClickListener(this::onLogoClick);
        } else {
            logoImage.setOnLongClickListener(SettingsFragment::showChannel);
        }

        rootView.findViewById(R.id.ll_earse_webview_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearWebCache();
            }
        });

        setTitle2(getString(R.string.setting));
        // If the package lookup throws, the stack trace is printed and the version text keeps its
        // layout value.
        PackageManager manager = getActivity().getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(getActivity().getPackageName(), 0);
            String version = packageInfo.versionName;
            versionNameText.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 判断用户登录状态
        if (UserSession.isLogined()) {
            // Hidden for guests, so logout can only be triggered while a session exists.
            exitButton.setVisibility(View.VISIBLE);
        } else {
            exitButton.setVisibility(View.GONE);
        }

        // Runs on every view setup; its callback only shows the marker and never hides it.
        checkUpdate();
    }

    private void onLogoClick(View view) {
        showDebugMenu();
    }

    /**
     * Returns true so the long press is consumed; a null channel is shown as an empty toast.
     */
    private static boolean showChannel(View view) {
        String channel = WalleChannelReader.getChannel(HSHCApplication.getAppContext());
        ToastUtils.showShortToast(channel == null ? "" : channel);
        return true;
    }

    private void clearWebCache() {
        HshcWebView.clearWebViewCache(getActivity());
        ToastUtils.showShortToast(getString(R.string.clear_cache_done));
    }

    private boolean showPdfDialog() {
        final EditText editText = new EditText(getActivity());
        editText.setHint("完整URL");
        new AlertDialog.Builder(getActivity())
                .setTitle("打开PDF")
                .setView(editText)
                .setPositiveButton("确定", (dialog, which) -> {
                    SettingsFragment.openPdf(editText, dialog, which);
                })
                .setNegativeButton("取消", null)
                .show();
        return true;
    }

    /**
     * The text is passed to the PDF viewer route as "url" exactly as typed, including when it is
     * empty.
     */
    private static void openPdf(EditText editText, DialogInterface dialog, int which) {
        String url = editText.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        RouterUtils.route2Activity("/hshc_foundation/pdf_viewer_activity", bundle);
    }

    private boolean showUrlDialog() {
        final EditText editText = new EditText(getActivity());
        editText.setHint("完整URL");
        new AlertDialog.Builder(getActivity())
                .setTitle("修改网页")
                .setView(editText)
                .setPositiveButton("确定", (dialog, which) -> {
                    SettingsFragment.applyUrl(editText, dialog, which);
                })
                .setNegativeButton("取消", null)
                .show();

        return true;
    }

    private static void applyUrl(EditText editText, DialogInterface dialog, int which) {
        // Sets static fields on BrowserActivity, so the custom URL and the cleared test flag are
        // shared by every later use of those fields.
        BrowserActivity.currentUrl = editText.getText().toString();
        BrowserActivity.useTestUrl = false;
        ToastUtils.showShortToast("修改成功");
    }

    private void showDebugMenu() {
        AlertDialog.Builder debugMenu = new AlertDialog.Builder(getActivity());
        debugMenu.setTitle("功能选择")
                .setItems(R.array.test_html_funs_array, (dialog, which) -> {
                    onDebugItemSelected(dialog, which);
                });
        debugMenu.show();
    }

    /**
     * Indexes follow R.array.test_html_funs_array: 0 asks for a PDF URL, 1 asks for a page URL, 2
     * clears the custom URL and flips the test flag, and any other index opens the log viewer.
     */
    private void onDebugItemSelected(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            showPdfDialog();
        } else if (which == 1) {
            showUrlDialog();
        } else if (which == 2) {
            BrowserActivity.currentUrl = "";
            BrowserActivity.useTestUrl = !BrowserActivity.useTestUrl;
            ToastUtils.showShortToast("修改成单元测试成功");
        } else {
            RouterUtils.route2Activity("/hshc_foundation/logan_log_activity");
        }
    }

    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        Map<String, Object> params = new HashMap<>();
        // Sends a fixed phoneType "1" and a cleaned version name, e.g. "S1.2.0-debug" loses "S"
        // and "-debug" and is sent as "1.2.0".
        params.put("phoneType", "1");
        params.put("versionCode", String.valueOf(AppUtils.getAppVersionName(APP_PACKAGE_NAME))
                .replace("S", "")
                .replace("V", "")
                .replace("-debug", ""));
        HttpApi.startGet((BaseActivity) getActivity(), ApiUrls.CHECK_UPDATE, params, new DataWrapperCallback() {
            @Override
            public void success(DataWrapper response) {
                // Empty data or isUpdate() false leaves the marker hidden; onStart,
                // onCompleteRequest and failure are empty, so a failed check is silent.
                if (!TextUtils.isEmpty(response.getData())) {
                    updateInfo = JsonUtils2.json2Object(response.getData(), UpdateInfo.class);
                    if (updateInfo.isUpdate()) {
                        newVersionText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleteRequest() {
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable respondThrowable) {
            }
        });
    }

    @Override
    protected void onWidgetClick(View v) {
        super.onWidgetClick(v);
        int id = v.getId();
        if (id == R.id.ll_check_version) {
            // With no update marker, a tap on the version row does nothing.
            if (newVersionText.getVisibility() == View.VISIBLE) {
                requestStoragePermission();
            }
        } else if (id == R.id.tv_exite) {
            logout();
        }
    }

    /**
     * 存储权限申请
     */
    private void requestStoragePermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Granted leads to startUpdate; both denial and the rationale callback only show a toast
        // asking for the permission.
        Permissions4M.get(this).requestPermissions(permission).requestCodes(REQUEST_CODE_STORAGE)
                .requestUnderM(true).requestPageType(1)
                .requestPageType(0)
                .requestListener(new ListenerWrapper.PermissionRequestListener() {
                    @Override
                    public void permissionGranted(int requestCode) {
                        startUpdate();
                    }

                    @Override
                    public void permissionDenied(int requestCode) {
                        ToastUtils.showShortToast("请授权权限申请");
                    }

                    @Override
                    public void permissionRationale(int requestCode) {
                        ToastUtils.showShortToast("请授权权限申请");
                    }
                }).request();
    }

    @SuppressLint("CheckResult")
    private void logout() {
        PushRepository pushManager = new PushRepository(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        // The current user token is sent as parameter "u".
        params.put("u", UserSession.getUserToken());
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // combineLatest emits once both the logout request and the push unregistration have each
        // emitted; the combiner decrypts both responses, dismisses the loading dialog and yields
        // true only if both report success.
        Observable.combineLatest(HttpApi.startPost((BaseActivity) getActivity(), params, ApiUrls.LOGOUT),
                pushManager.unRegisterPushInfoToServer(), (response1, response2) -> {
                    DataWrapper logoutResponse = HttpApi.decryptResponseData(response1);
                    DataWrapper pushResponse = HttpApi.decryptResponseData(response2);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (PresenterHelper.isSuccess(logoutResponse) && PresenterHelper.isSuccess(pushResponse)) {
                        return true;
                    }

                    return false;
                }).compose(RxSchedulers.observableToMain()).subscribe(success -> {
            SettingsFragment.this.onLogoutResult(success);
        }, error -> {
            SettingsFragment.this.onLogoutError(error);
        });
    }

    private void onLogoutResult(Boolean success) throws Exception {
        // On success the web local storage and the stored login are cleared, and a UserEvent
        // carrying null is posted; the fragment pops only if it is still attached.
        if (success) {
            HshcWebView.clearLocalStorage();
            UserSession.earseLoginInfoData();
            EventBus.getDefault().post(new UserEvent(null));
            if (isAdded()) {
                pop();
            }
        } else if (isAdded()) {
            ToastUtils.showShortToast(getString(R.string.server_error));
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    private void onLogoutError(Throwable error) throws Exception {
        // When the fragment is no longer attached, the error is dropped without a toast.
        if (!isAdded()) {
            return;
        }
        ToastUtils.showShortToast(getString(R.string.server_error));
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 开始更新
     */
    private void startUpdate() {
        // Reachable before the update check has returned; in that case the permission grant leads
        // to nothing.
        if (updateInfo == null) {
            return;
        }

        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean.setHttpManager(new UpdateAppHttpUtil());
        // The APK target is the root of external storage, set on both the manager and the bean so
        // they use the same path.
        String apkFolder = Environment.getExternalStorageDirectory().getAbsolutePath();
        UpdateAppManager updateAppManager = new UpdateAppManager.Builder().setActivity(getActivity())
                .setHttpManager(new UpdateAppHttpUtil())
                .setUpdateUrl(ApiUrls.CHECK_UPDATE) // 检测更新接口
                .setPost(false)
                .setTargetPath(apkFolder) // 设置apk下载位置
                .build();
        updateAppBean.setUpdate("Yes") // 更新标志位
                .setNewVersion(updateInfo.getVersionNumber()) // 版本号
                .setApkFileUrl(updateInfo.getLink()) // 下载地址
                .setUpdateLog(String.valueOf(updateInfo.getVersionMsg())) // 更新提示语
                .setConstraint(updateInfo.isForcedUpdate()) // 是否强制更新
                .setTargetPath(apkFolder);
        showUpdateDialog(updateAppBean, updateAppManager);
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(UpdateAppBean updateAppBean, UpdateAppManager updateAppManager) {
        updateDialog = new UpdateAppDialog(getActivity(), updateAppBean, updateAppManager);
        // Not cancelable by back or outside touch, so only the cancel listener closes it.
        updateDialog.setCancelable(false);
        updateDialog.setOnCancelUpdateListener(this::onCancelUpdate);
        // The confirm handler's boolean result comes from checkInstallPermission.
        updateDialog.setOnUpdateConfirmClickListener(this::checkInstallPermission);
        updateDialog.show();
    }

    private void onCancelUpdate() {
        updateDialog.dismiss();
    }

    /**
     * Returns true only when storage is granted and the device is either below O or already
     * allowed to install packages. Without storage it shows a toast, requests the permission and
     * returns false; on O and later without install rights it shows the explanation dialog and
     * returns false.
     */
    private boolean checkInstallPermission() {
        int result = getActivity().getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getPackageName());
        if (result == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getActivity().getPackageManager().canRequestPackageInstalls()) {
                    return true;
                } else {
                    showInstallPermissionDialog();
                }
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return true;
            }
            return false;
        } else {
            ToastUtils.showLongToast("请授权写外部存储权限");
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, REQUEST_CODE_STORAGE);
            return false;
        }
    }

    private void showInstallPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("请您在安装未知应用列表中选择示例应用并允许安装应用");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    openUnknownSourcesSettings();
                }
            }
        });

        builder.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings() {
        // The result arrives in onActivityResult with request code 3, which then calls
        // downloadUpdate.
        startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), 3);
    }
}
