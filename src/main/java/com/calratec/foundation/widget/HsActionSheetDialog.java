/*
 * Builds a bottom sheet entirely in code by stacking a title, a list of the given strings and a
 * cancel row vertically, then pins the window to the bottom. Row taps go to whatever
 * OnOperItemClickL is set at the moment of the tap, while the cancel row only dismisses the
 * dialog.
 */
package com.calratec.foundation.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calratec.base.R;
import com.flyco.dialog.listener.OnOperItemClickL;

/**
 * 底部弹出的选项列表（可带标题和取消）
 */
public class HsActionSheetDialog extends Dialog {

    private final TextView titleView;
    /**
     * Read at tap time, so it may be set after construction. While it is null, row taps do nothing
     * and the dialog stays open.
     */
    private OnOperItemClickL itemClickListener;

    public HsActionSheetDialog(Context context, String[] items) {
        super(context, R.style.bottom_dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(android.R.color.white);
        titleView = new TextView(context);
        titleView.setText("请选择");
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 24, 0, 24);
        root.addView(titleView);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (itemClickListener != null) {
                itemClickListener.onOperItemClick(parent, view, position, id);
            }
        });
        root.addView(listView);
        TextView cancel = new TextView(context);
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 32, 0, 32);
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // getWindow can return null; in that case the sheet keeps the placement given by its
        // style.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Returns this so it can be chained after the constructor. GONE also frees the space the title
     * would take, not just hides it.
     */
    public HsActionSheetDialog isTitleShow(boolean show) {
        titleView.setVisibility(show ? TextView.VISIBLE : TextView.GONE);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        itemClickListener = listener;
    }
}
