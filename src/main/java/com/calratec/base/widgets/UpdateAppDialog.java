/*
 * Shows a bottom-styled dialog that offers an app update described by an UpdateAppBean and runs
 * the download through UpdateAppManager. The constructors store the context and bean, then
 * initViews inflates the layout, fills in the update log and wires the two click handlers. The
 * bean is read inside initViews, so it must be assigned before that call. Confirming starts the
 * download unless a confirm listener vetoes it. The download callbacks then swap the button for a
 * progress bar and install the finished file.
 */
package com.calratec.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.calratec.base.R;
import com.calratec.base.utils.ToastUtils;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;
import com.vector.update_app.utils.AppUpdateUtils;
import com.vector.update_app.view.NumberProgressBar;

import java.io.File;

public class UpdateAppDialog extends Dialog {

    /**
     * Update metadata, set only by the three-argument constructor; when it is null, the close row
     * stays visible and no log is shown.
     */
    private UpdateAppBean appBean;

    /**
     * Passed to the download and install calls; only the first three constructors assign it.
     */
    private Context context;
    private UpdateAppManager updateListener;
    private LinearLayout closeLayout;
    private ImageView closeIcon;
    private View divider;
    private TextView ignoreView;
    private Button confirmButton;
    private TextView updateInfoView;
    private NumberProgressBar progressBar;

    public UpdateAppDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * The only constructor that takes a bean; it sets the fields before initViews so that the
     * constraint flag and update log are applied.
     */
    public UpdateAppDialog(@NonNull Context context, UpdateAppBean appBean, UpdateAppManager updateListener) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.appBean = appBean;
        this.updateListener = updateListener;

        initViews();
    }

    public UpdateAppDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;

        initViews();
    }

    protected UpdateAppDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();

    }

    private void initViews() {
        setContentView(R.layout.layout_update_dialog);
        closeLayout = findViewById(R.id.ll_close);
        closeIcon = findViewById(R.id.iv_close);
        divider = findViewById(R.id.line);
        ignoreView = findViewById(R.id.tv_ignore);
        confirmButton = findViewById(R.id.btn_ok);
        updateInfoView = findViewById(R.id.tv_update_info);
        progressBar = findViewById(R.id.npb);
        // A forced update hides the close row; INVISIBLE keeps its space in the layout, so the
        // other views do not shift.
        if (appBean != null && appBean.isConstraint()) {
            closeLayout.setVisibility(View.INVISIBLE);
        }

        if (appBean != null && !TextUtils.isEmpty(appBean.getUpdateLog())) {
            String targetContent = appBean.getUpdateLog();
            String lineSeparator = System.getProperty("line.separator");
            // The pattern matches a literal backslash followed by n, so a log holding the escaped
            // text a\nb is shown on two lines; real newline characters are left as they are.
            targetContent = targetContent.replaceAll("\\\\n", lineSeparator);
            updateInfoView.setText(targetContent);
        }

        confirmButton.setOnClickListener(this::onConfirmClick);
        closeIcon.setOnClickListener(this::onCloseClick);
    }

    private UpdateConfirmListener confirmListener;

    /**
     * With no listener set, the download starts at once; a listener that returns false keeps this
     * click from downloading.
     */
    private void onConfirmClick(View v) {
        //开始下载
        if (confirmListener == null || confirmListener.onClick()) {
            download();
        }
    }

    private UpdateCancelListener cancelListener;

    /**
     * Only notifies the cancel listener; nothing here dismisses or changes the dialog, so closing
     * it is up to the listener.
     */
    private void onCloseClick(View v) {
        if (cancelListener != null) {
            cancelListener.onUpdateDialogCancel();
        }
    }

    /**
     * Returning true lets the confirm click go on to download.
     */
    public interface UpdateConfirmListener {
        boolean onClick();
    }

    public interface UpdateCancelListener {
        void onUpdateDialogCancel();
    }

    public void setOnCancelUpdateListener(UpdateCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOnUpdateConfirmClickListener(UpdateConfirmListener clickListener) {
        this.confirmListener = clickListener;
    }

    /**
     * 开始下载
     */
    public void download() {
        // Starts the download for the stored bean; the callbacks below write to this dialog's
        // button and progress bar.
        UpdateAppManager.download(context, appBean, new DownloadService.DownloadCallback() {
            @Override
            public void onError(String msg) {
                // A failure only shows a short toast; once onStart has run, the confirm button
                // stays hidden.
                ToastUtils.showShortToast(msg);
            }

            @Override
            public boolean onFinish(File file) {
                return true;
            }

            @Override
            public void onProgress(float progress, long total) {
                // Scales a fraction to a percent, so 0.456 becomes Math.round(45.6) = 46.
                progressBar.setProgress(Math.round(progress * 100));
            }

            @Override
            public void setMax(long total) {

            }

            @Override
            public void onStart() {
                // An invisible button takes no clicks, so the download cannot be started again
                // from this dialog while it runs.
                confirmButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onInstallAppAndAppOnForeground(File file) {
                // Hands the downloaded file straight to the installer and returns true.
                AppUpdateUtils.installApp(context, file);
                return true;
            }
        });
    }
}
