// A progress dialog with a spinner and a label.
package cn.lansatec.libproject.progresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps one Dialog built in code; the setters return this so create(context).setLabel(text).show()
 * chains as one expression.
 */
public class CwProgressHUD {
    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final TextView label;

    /**
     * Private, so instances come only from create; the layout is a centred vertical column with
     * the spinner above the label.
     */
    private CwProgressHUD(Context context) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        label = new TextView(context);
        layout.addView(label);
        dialog.setContentView(layout);
    }

    public static CwProgressHUD create(Context context) {
        return new CwProgressHUD(context);
    }

    public CwProgressHUD setStyle(Style style) {
        return this;
    }

    public CwProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    public CwProgressHUD setCancellable(boolean cancellable) {
        // With false, the back key cannot dismiss the dialog and dismiss must be called.
        dialog.setCancelable(cancellable);
        return this;
    }

    public CwProgressHUD setAnimationSpeed(int speed) {
        return this;
    }

    public CwProgressHUD setDimAmount(float dimAmount) {
        // If the dialog has no window yet, the dim amount is left unchanged.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(dimAmount);
        }
        return this;
    }

    public CwProgressHUD show() {
        // Needs the UI thread and a context that can show windows, such as a running Activity.
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
