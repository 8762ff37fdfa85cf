/*
 * Shows an app-update dialog, downloads the APK with the system DownloadManager and hands the
 * finished file to the package installer. Update details arrive as a serialized UpdateAppBean in
 * the fragment arguments; a forced update hides the close control and turns the back key into a
 * jump to the home screen. Pressing the main button checks storage permissions, enqueues a
 * download into the app's external files directory and then tracks it two ways: a main-thread
 * Handler polls progress every 300 ms, and a broadcast receiver reacts to completion and
 * notification clicks. The shared downloadId field, with -1 meaning nothing tracked, gates
 * polling, receiver matching and re-registration in onResume. When the download ends, the same
 * button becomes a retry button or an install button that opens the installer through a
 * FileProvider URI.
 */
package com.calratec.foundation.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.R;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.utils.LogUtils2;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.view.NumberProgressBar;

import java.io.File;
import java.util.List;

@Route(path = "/hshc_foundation/update_dialog_fragment")
public class UpdateDialogFragment extends AppCompatDialogFragment {

    /**
     * Arguments key under which bindUpdateArguments reads the Serializable UpdateAppBean, so
     * callers must put the bean in the Bundle passed to newInstance under this key.
     */
    public static final String UPDATE_DIALOG_VALUES_KEY = "update_dialog_values";
    /**
     * Request code for the unknown-sources settings screen opened by openUnknownSourcesSettings;
     * onActivityResult matches on it before rechecking the install permission.
     */
    public static final int REQUEST_UNKNOWN_SOURCES_CODE = 0x0003;
    private static final int STATUS_IDLE = 0;
    private static final int MSG_PROGRESS_POLL = 1001;
    /**
     * Delay between progress polls; each poll schedules the next one only while a download is
     * still tracked.
     */
    private static final long PROGRESS_POLL_INTERVAL_MS = 300;
    /**
     * Request code used by installApp below API 31; because installApp starts the installer from
     * the Activity it is given, the result goes to that activity, not to this fragment.
     */
    public static final int INSTALL_REQUEST_CODE = 99;
    /**
     * Request code for storage permission requests; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private final int requestCode = 111;
    private String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Null until bindUpdateArguments runs, and null-checked wherever it is read; its isConstraint
     * flag switches on the forced-update behaviour.
     */
    private UpdateAppBean updateBean;
    private Handler progressHandler;
    private TextView updateInfoText;
    private Button okButton;
    private NumberProgressBar progressBar;
    /**
     * Sentinel -1 means no download is tracked; registerDownloadReceiver sets it and
     * cancelProgressPolling resets it, so a finished or failed download always leaves it at -1.
     */
    private long downloadId = -1;
    private BroadcastReceiver downloadReceiver;
    private DownloadManager downloadManager;
    /**
     * Destination APK, set when a download is enqueued, possibly replaced in onDownloadSuccess
     * with the path the DownloadManager reports, and read by the install button.
     */
    private File apkFile;
    private LinearLayout closeLayout;
    private ImageView closeIcon;
    private View lineView;
    private TextView ignoreText;
    private DismissListener dismissListener;
    private UpdateAppManager updateManager;

    public interface DismissListener {
        void onDismiss();
    }

    public void setDismissDialogFragmentListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Commits with commitAllowingStateLoss, so showing the dialog after the host has saved its
     * state does not throw; the trade-off is that the added fragment may be missing after a state
     * restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout draw its own background; the
        // checks cover a dialog or window that is not present.
        if (getDialog() != null && null != getDialog().getWindow()) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.layout_update_dialog, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before the handler and before bindUpdateArguments, which fills
        // them in onActivityCreated.
        initView(view);
        initProgressHandler();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside touches never dismiss the dialog; back-key handling is set up next.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 强制更新时拦截返回键，直接回到桌面
                if (keyCode == KeyEvent.KEYCODE_BACK && updateBean != null && updateBean.isConstraint()) {
                    // For a forced update the back key sends the user to the home screen instead
                    // of closing the dialog, and returning true consumes the key; for an optional
                    // update, false lets the dialog handle back as usual.
                    startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 下载进行中且广播已注销时重新注册
        if (downloadId != -1 && downloadReceiver == null) {
            registerDownloadReceiver(downloadId, apkFile);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered only while the fragment is resumed, while handler polling
        // keeps running during a pause, so progress and completion are still picked up by polling.
        unregisterDownloadReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Polling stops first, then every pending message and callback on the handler is dropped,
        // so handleMessage cannot run on a destroyed fragment.
        cancelProgressPolling();
        unregisterDownloadReceiver();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        downloadManager = null;
    }


    private void initView(View view) {
        closeLayout = view.findViewById(R.id.ll_close);
        closeIcon = view.findViewById(R.id.iv_close);
        lineView = view.findViewById(R.id.line);
        ignoreText = view.findViewById(R.id.tv_ignore);
        okButton = view.findViewById(R.id.btn_ok);
        updateInfoText = view.findViewById(R.id.tv_update_info);
        progressBar = view.findViewById(R.id.npb);

        // This first listener starts a download; handleDownloadStatus and onDownloadSuccess later
        // replace it with the retry or the install listener.
        okButton.setOnClickListener(v -> onDownloadClicked(v));
        closeIcon.setOnClickListener(v -> onCloseClicked(v));
    }

    private void initProgressHandler() {
        // The handler runs on the main looper, so polling and view updates share the UI thread;
        // each MSG_PROGRESS_POLL runs one query and then reschedules itself, which forms a chain
        // that cancelProgressPolling breaks by removing pending messages and resetting downloadId.
        progressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_PROGRESS_POLL) {
                    queryDownloadProgress();
                    // isAdded is tested before requireActivity, which would throw on a detached
                    // fragment; short-circuit evaluation keeps that order safe.
                    if (downloadId != -1 && isAdded() && !requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
                        sendEmptyMessageDelayed(MSG_PROGRESS_POLL, PROGRESS_POLL_INTERVAL_MS);
                    }
                }
            }
        };
    }

    /**
     * With a null bundle no arguments are set, so bindUpdateArguments leaves updateBean null and
     * the layout keeps its default text and close control.
     */
    public static UpdateDialogFragment newInstance(Bundle bundle) {
        UpdateDialogFragment dialogFragment = new UpdateDialogFragment();
        if (null != bundle) {
            dialogFragment.setArguments(bundle);
        }
        return dialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so the views that bindUpdateArguments writes
        // to already exist here.
        bindUpdateArguments();
    }

    private void bindUpdateArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            updateBean = (UpdateAppBean) arguments.getSerializable(UPDATE_DIALOG_VALUES_KEY);
            if (null != updateBean && updateBean.isConstraint()) {
                // INVISIBLE hides the close area but keeps its space, so the rest of the layout
                // does not shift for forced updates.
                closeLayout.setVisibility(View.INVISIBLE);
            }
            if (null != updateBean && !TextUtils.isEmpty(updateBean.getUpdateLog())) {
                String lineSeparator = System.getProperty("line.separator");
                // The regex \\n matches a literal backslash followed by n, so a log sent as "Fix
                // A\nFix B" with those two characters is shown as two lines.
                updateInfoText.setText(updateBean.getUpdateLog().replaceAll("\\\\n", lineSeparator));
            }
        }
    }

    /**
     * 处理下载点击事件（启动下载流程）
     */
    private void onDownloadClicked(View view) {
        // When permission is missing, checkStoragePermissions has already started a request, and
        // the download then runs from onRequestPermissionsResult once everything is granted.
        if (checkStoragePermissions()) {
            download();
        }
    }

    private void onCloseClicked(View view) {
        if (null != dismissListener) {
            // The listener is told before the dismissal, which uses the state-loss-tolerant form
            // to match show.
            dismissListener.onDismiss();
        }
        dismissAllowingStateLoss();
    }

    /**
     * 启动APK下载（封装下载请求配置）
     */
    public void download() {
        // The permission check is repeated because download is public and is also reached from the
        // permission and settings callbacks.
        if (!checkStoragePermissions()) {
            ToastUtils.showShortToast("需要存储权限才能下载更新包");
            requestStoragePermissions();
            return;
        }

        if (!isAdded() || getActivity() == null) {
            return;
        }

        if (updateBean == null) {
            ToastUtils.showShortToast("更新信息为空");
            return;
        }

        String url = updateBean.getApkFileUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShortToast("下载地址无效");
            return;
        }

        // getActivity is used here and below for the system service and the files directory, which
        // is why the fragment must still be attached.
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            ToastUtils.showShortToast("下载服务初始化失败");
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setTitle("示例应用更新");
        request.setDescription("正在下载最新版本...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Files go into an update subfolder of the app-specific external Downloads directory,
        // which mkdirs creates on first use.
        File dir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp gives each attempt its own file, for example appupdate_<millis>.apk, so a
        // retry never targets the file of an earlier attempt.
        String fileName = "appupdate_" + System.currentTimeMillis() + ".apk";
        apkFile = new File(dir, fileName);
        request.setDestinationUri(Uri.fromFile(apkFile));

        try {
            // Any download still tracked is removed first, so at most one enqueued id belongs to
            // this dialog.
            if (downloadId != -1) {
                downloadManager.remove(downloadId);
            }
            downloadId = downloadManager.enqueue(request);

            // Besides registering the receiver, this stores the new id and file in the fields that
            // polling, onResume and installation read.
            registerDownloadReceiver(downloadId, apkFile);

            okButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            // The first poll runs at once; after that, handleMessage repeats it every 300 ms.
            progressHandler.sendEmptyMessage(MSG_PROGRESS_POLL);

        } catch (Exception e) {
            // On failure the same request is enqueued once more with a fresh file name; if that
            // also throws, the progress bar is hidden and the button comes back so the user can
            // try again.
            e.printStackTrace();
            ToastUtils.showShortToast("下载启动失败：" + e.getMessage());
            File fallbackDir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update");
            if (!fallbackDir.exists()) {
                fallbackDir.mkdirs();
            }
            String fallbackFileName = "appupdate_" + System.currentTimeMillis() + ".apk";
            apkFile = new File(fallbackDir, fallbackFileName);
            request.setDestinationUri(Uri.fromFile(apkFile));
            try {
                downloadId = downloadManager.enqueue(request);
                registerDownloadReceiver(downloadId, apkFile);
                okButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressHandler.sendEmptyMessage(MSG_PROGRESS_POLL);
            } catch (Exception e2) {
                e2.printStackTrace();
                ToastUtils.showShortToast("下载启动失败，请检查存储权限");
                progressBar.setVisibility(View.GONE);
                okButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 查询APK下载进度（轮询回调逻辑）
     */
    private void queryDownloadProgress() {
        // Without a manager, a tracked id or an attached activity there is nothing to query, so
        // the polling chain is stopped here.
        if (downloadManager == null || downloadId == -1 || !isAdded() || getActivity() == null) {
            cancelProgressPolling();
            return;
        }

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;

        try {
            cursor = downloadManager.query(query);
            // An empty cursor means the id is no longer known to the DownloadManager, for example
            // after removal, and polling stops.
            if (cursor != null && cursor.moveToFirst()) {
                int currentStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                if (currentStatus == DownloadManager.STATUS_RUNNING) {
                    long downloadedBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    int progressPercent = 0;
                    if (totalSize > 0) {
                        // The percentage comes from integer division, for example 3,145,728 of
                        // 10,485,760 bytes gives 314,572,800 / 10,485,760 = 30; a size that is not
                        // yet positive keeps the bar at 0.
                        progressPercent = (int) (downloadedBytes * 100 / totalSize);
                    }

                    if (progressBar != null) {
                        progressBar.setProgress(progressPercent);
                    }
                } else if (currentStatus == DownloadManager.STATUS_SUCCESSFUL || currentStatus == DownloadManager.STATUS_FAILED) {
                    // cancelProgressPolling resets downloadId to -1, so the id is copied first to
                    // remove a failed download afterwards.
                    long finishedId = downloadId;
                    cancelProgressPolling();
                    // Statuses other than running, successful and failed, such as pending or
                    // paused, change nothing here and the next poll checks again; the cursor is
                    // read inside handleDownloadStatus before the finally block closes it.
                    handleDownloadStatus(currentStatus, cursor);
                    if (currentStatus == DownloadManager.STATUS_FAILED) {
                        // 清理失败的下载记录及残留文件
                        downloadManager.remove(finishedId);
                    }
                }
            } else {
                cancelProgressPolling();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cancelProgressPolling();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 处理下载状态变更（结合错误码细化提示）
     */
    private void handleDownloadStatus(int status, @Nullable Cursor cursor) {
        // A detached fragment gets no toast or view updates.
        if (!isAdded()) {
            return;
        }
        String localUri = "";
        // errorCode stays -1 when there is no cursor or the reason column cannot be read, and then
        // falls to the default message.
        int errorCode = -1;
        if (cursor != null) {
            try {
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                } else if (status == DownloadManager.STATUS_FAILED) {
                    errorCode = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // 下载成功：延迟切换为安装按钮
            final String finalLocalUri = localUri;
            // The switch to the install button waits one second on a separate main-thread handler.
            new Handler(Looper.getMainLooper()).postDelayed(() -> onDownloadSuccess(finalLocalUri), 1000);

        } else if (status == DownloadManager.STATUS_FAILED) {
            // 下载失败：结合错误码Toast细化原因
            String errorMsg = getDownloadErrorMessage(errorCode);
            ToastUtils.showShortToast(errorMsg);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (okButton != null) {
                okButton.setText("重试下载");
                okButton.setVisibility(View.VISIBLE);
                // The retry listener replaces whichever listener the button had.
                okButton.setOnClickListener(this::onRetryClicked);
            }
            Log.e("DownloadError", "下载失败，错误码：" + errorCode + "，原因：" + errorMsg);
        }
    }

    /**
     * 下载成功回调：按钮切换为“安装”并记录APK文件路径
     */
    private void onDownloadSuccess(String localUri) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // 下载成功后，按钮状态变更为“安装”
        if (okButton != null) {
            okButton.setText("安装");
            okButton.setVisibility(View.VISIBLE);
            // 绑定安装点击监听（覆盖原重试逻辑）
            okButton.setOnClickListener(this::onInstallClicked);
        }

        // 解析下载文件路径（供安装点击使用）
        if (!TextUtils.isEmpty(localUri)) {
            // COLUMN_LOCAL_URI holds a file URI, so its path becomes the APK file; when it is
            // empty, apkFile keeps the path that download set.
            Uri uri = Uri.parse(localUri);
            apkFile = new File(uri.getPath());
        }
    }

    private void onRetryClicked(View view) {
        // After a failure, queryDownloadProgress has already reset downloadId to -1, so this
        // removal runs only while an id is still tracked; download then starts over with a new
        // file.
        if (downloadManager != null && downloadId != -1) {
            downloadManager.remove(downloadId);
            downloadId = -1;
        }
        download();
    }

    /**
     * 安装按钮点击处理（手动触发安装）
     */
    private void onInstallClicked(View view) {
        // installApp checks that the file exists and is at least 1 MB before starting the
        // installer.
        installApp(requireActivity(), apkFile);
    }

    /**
     * 注册下载完成广播（匹配当前下载ID）
     */
    private void registerDownloadReceiver(long id, File file) {
        // The id and file are stored here so that onResume can re-register the same pair after a
        // pause.
        this.downloadId = id;
        this.apkFile = file;
        // Dropping any earlier receiver keeps at most one registered.
        unregisterDownloadReceiver();

        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 下载完成广播：查询状态并更新按钮
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // The id is compared with the field at the moment the broadcast arrives; if
                    // polling has already finished the download, downloadId is -1 and the
                    // broadcast is ignored.
                    if (completedId == downloadId) {
                        queryDownloadProgress(); // 触发进度更新，切换按钮状态为“安装”
                    }
                } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                    // 点击下载通知：重新拉起应用
                    relaunchAppActivity();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Android 14+ 注册广播时必须显式声明导出标记（下载广播由系统发送）
                requireContext().registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                requireContext().registerReceiver(downloadReceiver, filter);
            }
        } catch (Exception e) {
            // A failed registration is only logged; polling still drives progress and completion.
            e.printStackTrace();
        }
    }

    private void relaunchAppActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // 拉起应用主界面
        Intent restartIntent = activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName());
        if (restartIntent != null) {
            // NEW_TASK with RESET_TASK_IF_NEEDED brings the app's launch task to the front; if the
            // package has no launch intent, the current activity class is started instead.
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(restartIntent);
        } else {
            Intent forceRestart = new Intent(activity, activity.getClass());
            forceRestart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(forceRestart);
        }
    }

    /**
     * 取消进度轮询（释放Handler消息）
     */
    private void cancelProgressPolling() {
        if (progressHandler != null) {
            progressHandler.removeMessages(MSG_PROGRESS_POLL);
        }
        // Resetting downloadId here marks the download as no longer tracked, which also stops
        // handleMessage from rescheduling and onResume from re-registering.
        downloadId = -1;
    }

    /**
     * 注销下载广播
     */
    private void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            try {
                // Any exception, including the one requireContext throws on a detached fragment,
                // is swallowed, and the finally block always clears the field so a later
                // registration can succeed.
                requireContext().unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                downloadReceiver = null;
            }
        }
    }


    /**
     * 检查存储权限（Android 6.0+ 需动态授权），未授权时发起申请
     *
     * @return 是否已授权
     */
    private boolean checkStoragePermissions() {
        // Below API 23 permissions are granted at install time, and from API 34 this method needs
        // nothing, so both return true without a request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // 下载目录为应用专属目录，无需媒体权限
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 only READ_MEDIA_IMAGES is checked; when it is missing, a request starts
            // and false is returned.
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermissions();
                return false;
            }
        } else {
            // On API 23 to 32 both storage permissions must be granted, otherwise one request asks
            // for both.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermissions();
                return false;
            }
        }
        return true;
    }

    /**
     * 请求存储权限（按系统版本申请对应权限）
     */
    private void requestStoragePermissions() {
        String[] requestPermissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // API34+
            requestPermissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // API33
            requestPermissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // API23-32
            requestPermissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        } else {
            return;
        }
        // The fragment's own requestPermissions sends the result to this fragment's
        // onRequestPermissionsResult with code 111.
        this.requestPermissions(requestPermissions, requestCode);
    }

    /**
     * 检查安装权限并触发下载（Android 8.0+ 需单独申请安装未知应用权限）
     */
    private void checkInstallPermissionAndDownload() {
        // From API 26 it downloads only when the app may request package installs, and otherwise
        // shows a toast; below API 26 it does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = getActivity().getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                download();
            } else {
                ToastUtils.showShortToast("请您开启授权");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 存储权限申请的请求码
        if (requestCode == this.requestCode) {
            // 判断是否所有存储权限都已授权（避免仅授权部分权限导致功能异常）
            boolean allPermissionsGranted = true;
            // Any denied entry fails the whole request; an empty results array leaves the flag
            // true, so download runs and checks the permissions again itself.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }

            if (allPermissionsGranted) {
                // 权限授权成功：开始下载
                download();
            } else {
                // 权限被拒绝：给出明确提示 + 引导用户开启（兼容“不再提示”场景）
                ToastUtils.showShortToast("存储权限被拒绝，无法下载更新包");
                // The dialog's positive button opens this app's details page in system settings,
                // where a permanently denied permission can still be granted.
                new AlertDialog.Builder(requireContext())
                        .setTitle("权限提示")
                        .setMessage("存储权限被拒绝，请到设置页面开启")
                        .setPositiveButton("去设置", (dialog, which) -> openAppSettings(dialog, which))
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the settings screen at this app's own entry.
        Uri uri = Uri.parse("package:" + requireContext().getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UNKNOWN_SOURCES_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0+ 校验安装未知应用权限是否授予
            boolean canInstall = requireActivity().getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                // 权限授予后，重新检测存储权限（用户可能拒绝存储权限）
                if (checkStoragePermissions()) {
                    download(); // 所有权限到位，启动下载
                }
            } else {
                ToastUtils.showShortToast("请开启安装未知应用权限，否则无法更新");
            }
        }
    }

    private void showUnknownSourcesDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle("安装权限申请")
                .setMessage("需要您授权允许安装未知来源应用，才能完成应用更新")
                .setPositiveButton("去设置", (dialog, which) -> {
                    // The button does nothing below API 26, where the per-app unknown-sources
                    // screen and its settings action do not exist.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        openUnknownSourcesSettings();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings() {
        try {
            // 优先跳转本应用的安装权限设置页
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
            // startActivityForResult brings the user back to onActivityResult with
            // REQUEST_UNKNOWN_SOURCES_CODE.
            startActivityForResult(intent, REQUEST_UNKNOWN_SOURCES_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            // 跳转失败时打开通用设置页
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            // If the per-app page cannot be opened, the same action without a package URI opens
            // the general list.
            startActivityForResult(intent, REQUEST_UNKNOWN_SOURCES_CODE);
        }
    }


    /**
     * 结合下载错误码细化提示（覆盖常见失败场景）
     *
     * @param reason 下载错误码
     * @return 友好提示文案
     */
    private String getDownloadErrorMessage(int reason) {
        // Codes without a case, including the -1 set when the reason could not be read, fall to
        // the default text with the number shown, for example 404 appears in the message as is.
        switch (reason) {
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                return "安装包已存在，可直接安装";
            case DownloadManager.ERROR_FILE_ERROR:
                return "文件损坏或写入失败，请检查存储权限";
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                return "下载数据异常（如403/404），请检查网络或下载链接";
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                return "存储空间不足，请清理后重试";
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                return "下载链接重定向次数过多";
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                return "服务器返回异常状态码（如403/500），请稍后再试";
            case DownloadManager.ERROR_UNKNOWN:
                return "下载失败，未知原因，请重试";
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                return "存储设备未找到，请检查SD卡";
            case DownloadManager.ERROR_CANNOT_RESUME:
                return "下载中断，无法恢复，请重试";
            default:
                return "下载失败（码：" + reason + "），请检查网络后重试";
        }
    }

    /**
     * 安装APK（处理FileProvider与权限问题）
     */
    public static boolean installApp(Activity activity, File apkFile) {
        if (apkFile != null) {
            // The size in the log is truncated twice, for example 5,500,000 bytes becomes 5,371 KB
            // and then 5 MB.
            LogUtils2.i("--------", "文件路径：" + apkFile.getAbsolutePath() + "，大小：" + (apkFile.length() / 1024 / 1024) + "MB");
        }
        // 校验安装包有效性
        if (activity == null || apkFile == null || !apkFile.exists()) {
            ToastUtils.showShortToast("安装包不存在");
            return false;
        }
        // 校验文件大小（小于1MB视为损坏文件）
        if (apkFile.length() < 1024 * 1024) {
            ToastUtils.showShortToast("安装包损坏，大小：" + apkFile.length() + "字节");
            return false;
        }

        try {
            // 生成安装意图
            Intent installIntent = getInstallAppIntent(activity, apkFile);
            if (installIntent != null) {
                // 校验系统是否有可处理安装意图的Activity
                List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(installIntent, 0);
                // The installer starts only if some activity resolves the intent; true is returned
                // only on this path.
                if (resolveInfos.size() > 0) {
                    // 启动安装页
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // API31+
                        activity.startActivity(installIntent);
                    } else {
                        activity.startActivityForResult(installIntent, INSTALL_REQUEST_CODE);
                    }
                    return true;
                }
            }
            ToastUtils.showShortToast("无法找到安装程序");
            return false;

        } catch (SecurityException e) {
            // A SecurityException sends the user to this app's unknown-sources settings page, and
            // false is returned.
            ToastUtils.showShortToast("安装权限被拒绝，请在设置中开启");
            e.printStackTrace();
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("安装失败：" + e.getMessage());
            // 降级方案：通过系统选择器打开安装程序
            openInstallChooser(activity, apkFile);
        }
        return false;
    }

    public static Intent getInstallAppIntent(Context context, File file) {
        // Returns null with a toast when the file is missing, and again if building the URI fails,
        // so callers must handle null.
        if (context == null || file == null || !file.exists()) {
            ToastUtils.showShortToast("安装包不存在或路径错误");
            return null;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets any Context start the installer, and the grant flags give the
            // receiving app read access to the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

            // authorities要和AndroidManifest.xml中的一致
            Uri apkUri = FileProvider.getUriForFile(
                    context,
                    "com.calratec.shop" + ".fileprovider",
                    file
            );
            LogUtils2.i("--------APK_URI", apkUri.toString());
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive"); // APK MIME类型

            // 手动授权所有可能处理该Intent的应用
            if (Build.VERSION.SDK_INT >= 31) { // Android 12+
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> resolveInfos = pm.queryIntentActivities(
                        intent,
                        PackageManager.MATCH_DEFAULT_ONLY
                );
                for (ResolveInfo info : resolveInfos) {
                    String packageName = info.activityInfo.packageName;
                    // 为安装器授予读取权限
                    context.grantUriPermission(
                            packageName,
                            apkUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    );
                }
            }

            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("生成安装意图失败：" + e.getMessage());
            return null;
        }
    }


    /**
     * 降级安装方案：打开系统应用选择器（用户手动选安装程序）
     */
    private static void openInstallChooser(Context activity, File apkFile) {
        try {
            Intent chooserIntent = new Intent(Intent.ACTION_VIEW);
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(activity, "com.calratec.shop" + ".fileprovider", apkFile);
            chooserIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            Intent chooser = Intent.createChooser(chooserIntent, "选择安装程序");
            // The chooser starts only when some activity handles the inner intent; otherwise
            // nothing happens and no toast is shown.
            if (chooserIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(chooser);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("自动安装失败，请手动打开下载目录安装");
        }
    }

}
