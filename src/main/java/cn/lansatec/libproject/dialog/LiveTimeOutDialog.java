// Dialog over a given layout; clicks on its cw_cancel and cw_pass views go to the OnDialogClickListener.
package cn.lansatec.libproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.lansatec.libproject.R;

public class LiveTimeOutDialog extends Dialog {
    private OnDialogClickListener onDialogClickListener;

    public LiveTimeOutDialog(Context context, int layoutRes) {
        super(context);
        setContentView(layoutRes);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onDialogClick(LiveTimeOutDialog.this, v.getId());
                }
            }
        };
        findViewById(R.id.cw_cancel).setOnClickListener(listener);
        findViewById(R.id.cw_pass).setOnClickListener(listener);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /** Shows the dialog; the argument names the reason it is shown (1: permission denied). */
    public void show(int type) {
        show();
    }
}
