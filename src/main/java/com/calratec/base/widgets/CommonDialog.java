/*
 * Builds a confirm/cancel dialog through the nested Builder2. The builder collects texts,
 * listeners and flags, and build() passes it to the private constructor. That constructor copies
 * every value into fields and then inflates and fills the views at once. Because the views are
 * filled during construction, changing the builder after build() does not affect that dialog. Each
 * button calls its listener with the dialog, or dismisses the dialog when no listener is set.
 */
package com.calratec.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.calratec.base.R;

public final class CommonDialog extends Dialog {

    private TextView titleView;

    private TextView contentView;

    private TextView confirmButton;

    private TextView cancelButton;

    private LinearLayout buttonLayout;

    private String content;

    private Spanned contentSpan;

    private Context context;

    private OnConfirmClickListener confirmListener;

    private OnCancelClickListener cancelListener;

    private String cancelText;

    private String confirmText;

    private boolean oneBtn;

    private String title;

    /**
     * Reads the fields assigned in the constructor, so it must run after they are set. Content and
     * title are applied only when non-empty, so null or "" leaves the layout's text. If both
     * content and contentSpan are given, contentSpan is set last and wins.
     */
    private void initViews() {
        setContentView(R.layout.layout_confirm_dialog);
        buttonLayout = findViewById(R.id.ll_confirm_two_btn);
        confirmButton = findViewById(R.id.tv_confirm_confirm);
        cancelButton = findViewById(R.id.tv_confirm_cancel);
        contentView = findViewById(R.id.tv_confirm_content);
        titleView = findViewById(R.id.tv_confirm_title);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        // One-button mode hides the confirm button and the tv_confirm_view view. Only the cancel
        // button remains, and its listener then handles the single choice.
        if (oneBtn) {
            confirmButton.setVisibility(View.GONE);
            findViewById(R.id.tv_confirm_view).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        // A non-empty title makes the title view visible. It also changes the content padding to
        // 40dp on the left and right, 20dp on top and 30dp at the bottom, converted to pixels for
        // the current screen.
        if (!TextUtils.isEmpty(title)){
            titleView.setVisibility(View.VISIBLE);
            contentView.setPadding(SizeUtils.dp2px(40),SizeUtils.dp2px(20),SizeUtils
                .dp2px(40),SizeUtils.dp2px(30));
            titleView.setText(title);
        }

        if (contentSpan != null) {
            contentView.setText(contentSpan);
        }
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    /**
     * With a listener set, the dialog stays open until the listener dismisses it. Without one, a
     * click just closes it.
     */
    private void onConfirmClick(View view) {
        if (this.confirmListener != null) {
            this.confirmListener.onConfirmBtnCLick(this);
        } else {
            dismiss();
        }
    }

    private void onCancelClick(View view) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancelBtnCLick(this);
        } else {
            dismiss();
        }
    }

    /**
     * These assignments must come before initViews, which reads them. The window theme comes from
     * R.style.Dialog_Loading.
     */
    private CommonDialog(Builder2 builder) {
        super(Builder2.getContext(builder), R.style.Dialog_Loading);
        this.context = Builder2.getContext(builder);
        this.content = Builder2.getContent(builder);
        this.title = Builder2.getTitle(builder);
        this.contentSpan = Builder2.getContentSpan(builder);
        this.cancelListener = Builder2.getCancelListener(builder);
        this.confirmListener = Builder2.getConfirmListener(builder);
        this.oneBtn = Builder2.isOneBtn(builder);
        this.cancelText = Builder2.getCancelText(builder);
        this.confirmText = Builder2.getConfirmText(builder);
        initViews();
    }

    private CommonDialog(@NonNull Context context) {
        super(context);
    }

    private CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private CommonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public interface OnConfirmClickListener {
        void onConfirmBtnCLick(CommonDialog commonDialog);
    }

    public interface OnCancelClickListener {
        void onCancelBtnCLick(CommonDialog commonDialog);
    }

    public static class Builder2 {
        private Context context;

        private String content;

        /**
         * These are the default button labels, kept unless setCancelBtnText or setConfirmBtnText
         * replaces them. Passing null makes the button show empty text.
         */
        private String cancelText = "取消";

        private String confirmText = "确定";

        private OnConfirmClickListener confirmListener;

        private OnCancelClickListener cancelListener;

        private Spanned contentSpan;

        /**
         * Defaults to false, so both buttons show unless setOneBtn(true) is called.
         */
        private boolean oneBtn;

        private String title;

        public Builder2(Context context) {
            // Fails early because the dialog's super constructor and its views both need a
            // context.
            if (context == null) {
                throw new IllegalArgumentException("Context can not be null");
            }
            this.context = context;
        }

        /**
         * Each call makes a new dialog with new views from the builder's current values, so one
         * builder can produce several dialogs.
         */
        public CommonDialog build() {
            return new CommonDialog(this);
        }

        public Builder2 setCancelBtnClick(OnCancelClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder2 setCancelBtnText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder2 setConfirmBtnClick(OnConfirmClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder2 setConfirmBtnText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder2 setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder2 setContentSpan(Spanned contentSpan) {
            this.contentSpan = contentSpan;
            return this;
        }

        public Builder2 setOneBtn(boolean oneBtn) {
            this.oneBtn = oneBtn;
            return this;
        }

        public Builder2 setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * These static accessors are what the CommonDialog constructor uses to read the builder.
         * They return the fields as stored, including the declared default labels.
         */
        static Context getContext(Builder2 builder) {
            return builder.context;
        }

        static OnConfirmClickListener getConfirmListener(Builder2 builder) {
            return builder.confirmListener;
        }

        static OnCancelClickListener getCancelListener(Builder2 builder) {
            return builder.cancelListener;
        }

        static String getContent(Builder2 builder) {
            return builder.content;
        }

        static Spanned getContentSpan(Builder2 builder) {
            return builder.contentSpan;
        }

        static String getTitle(Builder2 builder) {
            return builder.title;
        }

        static boolean isOneBtn(Builder2 builder) {
            return builder.oneBtn;
        }

        static String getCancelText(Builder2 builder) {
            return builder.cancelText;
        }

        static String getConfirmText(Builder2 builder) {
            return builder.confirmText;
        }
    }
}
