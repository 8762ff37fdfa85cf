/*
 * Non-cancelable dialog that asks the user to turn on location. When its confirm view is tapped,
 * it closes and opens the system location source settings screen.
 */
package com.ellezo.remotesign.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellezo.remotesign.R;

/**
 * 提示打开定位服务的弹框。
 * 点击确定后进入系统定位设置界面
 */
public class OpenLocationDialog extends Dialog {

    private TextView mConfirmTv;

    public OpenLocationDialog(@NonNull Context context) {
        super(context);
        initDialog(context);
    }

    public OpenLocationDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    protected OpenLocationDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog(context);
    }

    /**
     * 初始化弹框
     * initial dialog
     * */
    private void initDialog(final Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != getWindow()) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Neither the back key nor an outside touch can dismiss it, so the confirm view is the
        // only way out.
        setCancelable(false);
        setContentView(R.layout.dialog_location);
        // The dialog_location layout reuses the tv_error_dialog_ok id for its confirm view.
        mConfirmTv = (TextView)findViewById(R.id.tv_error_dialog_ok);

        //进入手机设置界面，提示打开定位服务
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后关闭此dialog
                dismiss();
                // The dialog is dismissed first, then the settings Activity is started with the
                // constructor's context. The dialog does not reopen itself when the user returns.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
    }

}
