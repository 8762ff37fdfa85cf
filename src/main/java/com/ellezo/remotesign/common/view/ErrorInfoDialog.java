/*
 * Dialog with no title bar and a transparent window that shows one error text and closes itself
 * when its confirm view is tapped. Every constructor runs initDialog, so the text views exist and
 * setErrorInfo can be called right after construction.
 */
package com.ellezo.remotesign.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellezo.remotesign.R;

/**
 * 错误信息提示框。
 * 可以设置错误信息
 */
public class ErrorInfoDialog extends Dialog {

    private TextView mContentTv;
    private TextView mConfirmTv;

    public ErrorInfoDialog(@NonNull Context context) {
        super(context);
        initDialog();
    }

    public ErrorInfoDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    protected ErrorInfoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog();
    }

    /**
     * 初始化弹框
     * */
    private void initDialog() {
        // Must run before setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != getWindow()) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.dialog_error);
        // Looked up only after setContentView, since findViewById searches the inflated
        // dialog_error layout.
        mContentTv = (TextView)findViewById(R.id.tv_error_dialog_content);
        mConfirmTv = (TextView)findViewById(R.id.tv_error_dialog_ok);
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后关闭此dialog
                dismiss();
            }
        });
    }

    /**
     * 设置错误信息文本内容
     * @param errorInfo 错误信息
     */
    public void setErrorInfo(String errorInfo) {
        // Replaces the previous text; the dialog is reused, so each call overwrites the last
        // message.
        mContentTv.setText(errorInfo);
    }
}
