/*
 * Runs the settings screen: it shows the installed version name, shows the logout entry only to
 * logged-in users, and asks the server whether a newer version exists. Each time the view is
 * created, checkVersion runs; its asynchronous callback stores versionInfo and reveals the
 * tvNewversion marker. A tap on the version row while that marker is visible asks for storage
 * permission, and a grant leads to startAppUpdate, which builds the update data from versionInfo
 * and opens UpdateDialog. Confirming in the dialog checks storage permission and, on API 26 and
 * up, the install-unknown-apps permission. The settings screen for that permission returns through
 * onActivityResult with request code 3 to resumeDownload, which reuses the stored updateDialog.
 */
package com.calratec.shop.modules.hometabs;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.fragment.BaseFragment;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.util.JsonUtils;
import com.calratec.base.http.ApiResponse;
import com.calratec.base.http.HttpCallback;
import com.calratec.shop.HSHCApplication;
import com.calratec.shop.R;
import com.calratec.shop.bean.LoginInfo;
import com.calratec.shop.bean.VersionInfo;
import com.calratec.shop.event.LoginChangedEvent;
import com.calratec.shop.util.LoginHelper;
import com.calratec.shop.util.SensorsHelper;
import com.calratec.shop.util.ToastUtils;
import com.calratec.shop.widget.UpdateDialog;
import com.calratec.shop.http.OkGoUpdateHttpUtil;
import com.calratec.shop.http.HttpClient;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.meituan.android.walle.WalleChannelReader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

//设置界面

@Route(path = "/hshc_app/mine_setting_fragment")
public class SettingsFragment extends BaseFragment {

    /**
     * These fields are filled by SettingsFragment_ViewBinding after inflation; tvNewversion's
     * visibility also serves as the flag that the server reported an update.
     */
    @BindView(R.id.tv_newversion)
    TextView tvNewversion;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.ll_check_version)
    LinearLayout llCheckVersion;
    @BindView(R.id.tv_exite)
    TextView tvExite;
    @BindView(R.id.iv_setting_logo)
    ImageView ivLogo;
    /**
     * The same request code goes both to Permissions4M and to the direct ActivityCompat request in
     * the dialog's confirm handler.
     */
    private static final int permissionRequestCode = 0;
    /**
     * Kept as a field so resumeDownload can start the download after the user comes back from the
     * system settings screen.
     */
    private UpdateDialog updateDialog;


    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is null, so attachToRoot has no effect and the layout's root view is returned
        // without attaching it to any parent.
        return inflater.inflate(R.layout.fragment_mine_settings,null,true);
    }


    @Override
    protected void onInitData() {
        super.onInitData();


    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // The cast requires the host activity to be a BaseNavigationActivity.
        if (getActivity() != null) {
            ((BaseNavigationActivity) getActivity()).setToolBarTitle(getString(R.string.setting));
        }
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            // Flags 0 request only the basic package data for this app; on NameNotFoundException
            // the version label keeps its layout text.
            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            tvVersionName.setText(packageInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(LoginHelper.isLogined()){
            tvExite.setVisibility(View.VISIBLE);
        }else {
            tvExite.setVisibility(View.GONE);
        }
        // A long press on the logo shows the channel that Walle reads from the installed package;
        // a null channel becomes an empty toast.
        ivLogo.setOnLongClickListener(view1 -> {
            String channel = WalleChannelReader.getChannel(HSHCApplication.getAppContext());
            ToastUtils.showShortToast(channel==null?"":channel);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
        checkVersion();
    }


    @OnClick({R.id.ll_check_version, R.id.tv_exite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_check_version:
                SensorsHelper.saveSenserData(getActivity(), "", "wd_sz_dqbb", "当前版本");
                // The update flow starts only after checkVersion has shown the marker; otherwise
                // the tap only records the analytics event.
                if (tvNewversion.getVisibility() == View.VISIBLE) {
                    requestStoragePermission();
                }

                break;
            case R.id.tv_exite:
                //有登录-退出登录
                LoginInfo loginInfo = LoginHelper.getLoginInfo();
                // The analytics event is recorded only when the stored login has a non-empty
                // phone, but the logout steps below run in every case.
                if(loginInfo != null && loginInfo.getPhone() != null && !"".equals(loginInfo.getPhone())) {
                    SensorsHelper.saveSenserData(getActivity(), "", "wd_sz_tcdl", "退出登录");
                }
                // Order: end the analytics session, erase the stored login, post LoginChangedEvent
                // so listeners can refresh, and then pop this screen.
                SensorsDataAPI.sharedInstance(getActivity()).logout();
                LoginHelper.earseLoginInfoData(getActivity());
                EventBus.getDefault().post(new LoginChangedEvent());
                pop();
                break;
        }
    }

    private void requestStoragePermission() {
        // requestUnderM(true) also asks below Android M, and the listener below receives the
        // outcome.
        Permissions4M.get(this)
            .requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .requestCodes(permissionRequestCode)
            .requestUnderM(true)
            .requestPageType(1)       //    若用户选择禁止后的引导页
            .requestPageType(0)
            .requestListener(new ListenerWrapper.PermissionRequestListener() {
                @Override
                public void permissionGranted(int requestCode) {    //    已获得所有申请过的权限
                    // This is the only call site of startAppUpdate, so the dialog opens only after
                    // storage permission is granted.
                    startAppUpdate();
                }

                @Override
                public void permissionDenied(int requestCode) {     //    用户选择禁止某个权限
                    ToastUtils.showShortToast("请授权权限申请");
                }

                // A rationale callback gets the same toast as a denial and does not retry.
                @Override
                public void permissionRationale(int requestCode) {  //    用户选择禁止某个权限
                    ToastUtils.showShortToast("请授权权限申请");
                }
            })
            .request();
    }

    /**
     * Stays null until a checkVersion response with non-empty data is parsed; startAppUpdate does
     * nothing while it is null.
     */
    private VersionInfo versionInfo;

    private void checkVersion() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("phoneType", "1");
        // The version name has "S", "V" and "-debug" removed, so "V2.3.1-debug" is sent as
        // "2.3.1"; String.valueOf turns a null name into the text "null".
        stringMap.put("versionCode", String.valueOf(AppUtils.getAppVersionName("com.calratec.shop")).replace("S", "").replace("V", "").replace("-debug", ""));
        // The cast requires the host to be a BaseActivity; phoneType is always sent as "1".
        HttpClient.startGet((BaseActivity) getActivity(), "https://api.carshop.example/front-api/unauth/cmall/v1/checkVersion", stringMap, new HttpCallback() {
            @Override
            public void success(ApiResponse userResponse) {
                // Empty data, a false isUpdate, or a failure (whose callback is empty) all leave
                // the marker hidden.
                if (!TextUtils.isEmpty(userResponse.getData())) {
                    versionInfo = JsonUtils.json2Object(userResponse.getData(), VersionInfo.class);
                    if (versionInfo.isUpdate()) {
                        tvNewversion.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable e) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleteRequest() {

            }
        });
    }


    private void startAppUpdate() {
        // Covers a permission grant that arrives before or without a successful version check.
        if (versionInfo == null) {
            return;
        }
        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean.setHttpManager(new OkGoUpdateHttpUtil());

        // The APK target directory is the external storage root, so both the bean and the manager
        // receive this path.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        UpdateAppManager updateManager = new UpdateAppManager.Builder()
                .setActivity(getActivity())
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setUpdateUrl("https://api.carshop.example/front-api/unauth/cmall/v1/checkVersion")
                .setPost(false)
                .setTargetPath(path)
                .build();
        // Concatenating with "" always gives a String (a null message becomes "null"); the
        // server's forced-update flag becomes the dialog's constraint.
        updateAppBean.setUpdate("Yes").setNewVersion(versionInfo.getVersionNumber()).
                setApkFileUrl(versionInfo.getLink()).
                setUpdateLog(versionInfo.getVersionMsg() + "").
                setConstraint(versionInfo.isForcedUpdate()).
                setTargetPath(path);

        showUpdateDialog(updateAppBean, updateManager);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 is the one openUnknownSourcesSettings uses, so this branch runs after returning
        // from the unknown-sources settings screen.
        if (requestCode == 3) {
            // 如果用户在设置页面授予了安装权限，则继续下载
            resumeDownload();
        }
    }

    private void showUpdateDialog(UpdateAppBean updateAppBean, UpdateAppManager updateManager) {

        updateDialog = new UpdateDialog(getActivity(), updateAppBean, updateManager);
        // With cancelable false, the back key does not close the dialog; only the cancel listener
        // dismisses it.
        updateDialog.setCancelable(false);
        updateDialog.setOnCancelUpdateListener(() -> {
            SensorsHelper.saveSenserData(getActivity(), "", "gx_gb", "关闭");
            updateDialog.dismiss();
        });
        // Returns true only if storage permission is held and either the device is below API 26 or
        // installs from this app are allowed; every other path returns false.
        updateDialog.setOnUpdateConfirmClickListener(() -> {
            SensorsHelper.saveSenserData(getActivity(), "", "gx_qdgx", "更新");
            if ((getActivity().getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getActivity().getPackageName())) == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean b = getActivity().getPackageManager().canRequestPackageInstalls();
                    if (b) {
                        return true;
                    } else {
                        // After this prompt, control falls through to return false, and the
                        // download resumes later through onActivityResult.
                        showUnknownSourcesDialog();
                    }
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return true;
                }
                return false;
            } else {
                ToastUtils.showLongToast("请授权写外部存储权限");
                // Asks again with the same request code and returns false.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                return false;
            }
        });
        updateDialog.show();


    }


    private void showUnknownSourcesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("温馨提示");
                builder.setMessage("请您在安装未知应用列表中选择星河出行并允许安装应用");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The version check is needed because openUnknownSourcesSettings is marked
                        // as requiring API 26.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            openUnknownSourcesSettings();
                        }
                    }
                });
        builder.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings() {
        // Started for a result so that onActivityResult receives request code 3 when the user
        // leaves this settings screen.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivityForResult(intent, 3);

    }

    private void resumeDownload() {
        // resultCode is not used, so the install permission is checked again here; below API 26
        // nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (updateDialog != null &&
                    getActivity().getPackageManager().canRequestPackageInstalls()) {
                updateDialog.download();
            } else {
                ToastUtils.showShortToast("请您开启授权");
            }
        }
    }


}
