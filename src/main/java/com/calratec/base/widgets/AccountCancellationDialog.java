/*
 * Shows a confirmation dialog with a title, three message areas and yes/no buttons. Callers set
 * texts and listeners through the setters. Texts are copied into the views only in onCreate, so
 * they must be set before the dialog is first created, normally before the first show. Listeners
 * are read at click time and can be changed later. Touching outside does not close the dialog, and
 * neither button dismisses it on its own.
 */
package com.calratec.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calratec.base.R;

public class AccountCancellationDialog extends Dialog {

    /**
     * A null field means the layout's own text stays, because bindTexts skips null values.
     */
    private String title, message, redMessage, bottomMessage, yesText, noText;

    private OnYesClickListener yesListener;
    private OnNoClickListener noListener;

    public AccountCancellationDialog(Context context) {
        super(context, R.style.dialogTransparent);
    }

    private Button yesButton, noButton;
    private TextView titleView, messageView, redMessageView, bottomMessageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_cancellation_dialog);
        setCanceledOnTouchOutside(false);
        // findViews must run first, because bindTexts and bindClickListeners use the view fields
        // it fills.
        findViews();
        bindTexts();
        bindClickListeners();
    }

    private void bindClickListeners() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after show still works.
                // With no listener the click does nothing and the dialog stays open.
                if (null != yesListener) {
                    yesListener.onYesClick();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != noListener) {
                    noListener.onNoClick();
                }

            }
        });
    }

    private void findViews() {
        yesButton = (Button) findViewById(R.id.yes);
        noButton = (Button) findViewById(R.id.no);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        redMessageView = (TextView) findViewById(R.id.red_message);
        bottomMessageView = (TextView) findViewById(R.id.message_bottom);
    }

    /**
     * Runs only once, from onCreate. A setter called after that changes the field but not the text
     * on screen.
     */
    private void bindTexts() {
        if (null != title) {
            titleView.setText(title);
        }
        if (null != message) {
            messageView.setText(message);
        }
        if (null != redMessage) {
            redMessageView.setText(redMessage);
        }
        if (null != bottomMessage) {
            bottomMessageView.setText(bottomMessage);
        }
        if (null != yesText) {
            yesButton.setText(yesText);
        }
        if (null != noText) {
            noButton.setText(noText);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRedMessage(String redMessage) {
        this.redMessage = redMessage;
    }

    /**
     * A null label keeps any earlier label. The listener is always replaced, so passing null for
     * it removes the previous one.
     */
    public void setYesOnclickListener(String str, OnYesClickListener onYesClickListener) {
        if (null != str) {
            yesText = str;
        }
        this.yesListener = onYesClickListener;
    }

    /**
     * Follows the same rules as setYesOnclickListener, for the no button.
     */
    public void setNoOnclickListener(String str, OnNoClickListener onNoClickListener) {
        if (null != str) {
            noText = str;
        }
        this.noListener = onNoClickListener;
    }

    public void setBottomMessage(String bottomMessage) {
        this.bottomMessage = bottomMessage;
    }

    public interface OnYesClickListener {
        void onYesClick();
    }

    public interface OnNoClickListener {
        void onNoClick();
    }
}
