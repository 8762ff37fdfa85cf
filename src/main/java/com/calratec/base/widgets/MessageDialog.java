/*
 * One-button message dialog. Callers set the title, message, button label and listener, and
 * onCreate copies them into the inflated layout. The values are read only in onCreate, so the
 * setters must be called before the dialog is first shown.
 */
package com.calratec.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.calratec.base.R;

/**
 * 标题 + 内容 + 一个确定按钮的提示框
 */
public class MessageDialog extends Dialog {

    private String title, message, yesText;
    private MessageDialogYesListener yesListener;

    public MessageDialog(Context context) {
        super(context, R.style.dialogTransparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        // A touch outside does not close the dialog, but the back key still cancels it, since
        // cancelable is left at its default.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(message);
        Button yes = findViewById(R.id.yes);
        // A null label keeps the button text defined in the layout.
        if (yesText != null) {
            yes.setText(yesText);
        }
        // A click only calls the listener and does not dismiss the dialog, so the listener must
        // dismiss it when needed.
        yes.setOnClickListener(v -> {
            if (yesListener != null) {
                yesListener.onYesClick();
            }
        });
    }

    public void setTitle(String title) {
        // For String arguments this is chosen over Dialog.setTitle(CharSequence). It only stores
        // the text for the layout's title view.
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setYesOnclickListener(String text, MessageDialogYesListener listener) {
        yesText = text;
        yesListener = listener;
    }

    public interface MessageDialogYesListener {
        void onYesClick();
    }
}
