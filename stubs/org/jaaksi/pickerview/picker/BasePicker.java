// Stand-in for jaaksi pickerview (not served): a bottom dialog with a top bar (cancel, title, confirm) above a row of wheels.
package org.jaaksi.pickerview.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jaaksi.pickerview.widget.PickerView;

import ui.dialog.ConfirmDialogView;

public abstract class BasePicker {

    public static Rect sDefaultPaddingRect;
    public static int sDefaultPickerBackgroundColor = Color.WHITE;
    public static boolean sDefaultCanceledOnTouchOutside = true;
    public static IDefaultTopBarCreator sDefaultTopBarCreator;

    public interface IDefaultTopBarCreator {
        ConfirmDialogView createDefaultTopBar(LinearLayout parent);
    }

    /** Called on each wheel as it is made, to style it. */
    public interface Interceptor {
        void intercept(PickerView pickerView);
    }

    protected final Context context;
    private final LinearLayout wheels;
    private final Dialog dialog;
    Interceptor interceptor;

    protected BasePicker(Context context) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(sDefaultPickerBackgroundColor);
        ConfirmDialogView topBar = sDefaultTopBarCreator != null
                ? sDefaultTopBarCreator.createDefaultTopBar(root) : plainTopBar(context);
        root.addView(topBar.getTopBarView());
        wheels = new LinearLayout(context);
        if (sDefaultPaddingRect != null) {
            Rect p = sDefaultPaddingRect;
            wheels.setPadding(p.left, p.top, p.right, p.bottom);
        }
        root.addView(wheels, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(sDefaultCanceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        topBar.getBtnCancel().setOnClickListener(v -> dialog.dismiss());
        topBar.getBtnConfirm().setOnClickListener(v -> {
            dialog.dismiss();
            onConfirm();
        });
    }

    /** Makes a wheel, lets the interceptor style it and adds it to the row. */
    protected PickerView createPickerView(Object tag) {
        PickerView view = new PickerView(context);
        view.setTag(tag);
        if (interceptor != null) {
            interceptor.intercept(view);
        }
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                PickerView.sDefaultItemSize * view.getVisibleItemCount(), context.getResources().getDisplayMetrics());
        wheels.addView(view, new LinearLayout.LayoutParams(0, height, 1));
        return view;
    }

    protected abstract void onConfirm();

    public Dialog getPickerDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    private static ConfirmDialogView plainTopBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        TextView title = new TextView(context);
        TextView confirm = new TextView(context);
        cancel.setText("取消");
        confirm.setText("确定");
        title.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (TextView t : new TextView[]{cancel, title, confirm}) {
            t.setPadding(pad, pad / 2, pad, pad / 2);
            bar.addView(t, new LinearLayout.LayoutParams(t == title ? 0 : -2, -2, t == title ? 1 : 0));
        }
        return new ConfirmDialogView() {
            @Override
            public View getTopBarView() {
                return bar;
            }

            @Override
            public TextView getTitleView() {
                return title;
            }

            @Override
            public View getBtnConfirm() {
                return confirm;
            }

            @Override
            public View getBtnCancel() {
                return cancel;
            }
        };
    }
}
