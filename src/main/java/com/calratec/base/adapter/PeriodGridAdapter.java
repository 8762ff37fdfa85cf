/*
 * Renders each filter bean as a centred text cell, colouring and selecting cells whose bean is
 * checked. The checked state lives in the beans, so callers change a bean and then refresh the
 * adapter.
 */
package com.calratec.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calratec.base.beans.DropDownFilterBean;

import java.util.List;

/**
 * 下拉菜单里的格子选项，选中项高亮
 */
public class PeriodGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<DropDownFilterBean> items;

    public PeriodGridAdapter(Context context, List<DropDownFilterBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DropDownFilterBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses any recycled TextView and resets its padding, text, colour and selection, so no
        // state from another position carries over.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts 10dp to pixels on each call; for example, at density 3 this is 30 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(Gravity.CENTER);
        DropDownFilterBean item = items.get(position);
        cell.setText(item.getFilterItem());
        cell.setTextColor(item.isChecked() ? 0xFFFEC20D : Color.DKGRAY);
        cell.setSelected(item.isChecked());
        return cell;
    }
}
