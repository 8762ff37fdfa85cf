/*
 * Shows a list of strings as text rows and highlights the one row at checkItem; setCheckItem moves
 * the highlight and asks the list to redraw.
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

import java.util.List;

/**
 * 下拉菜单里的排序列表，setCheckItem 标出当前排序
 */
public class SortListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> items;
    /**
     * Position of the highlighted row; it defaults to the first row and is not range-checked, so a
     * value outside the list highlights nothing.
     */
    private int checkItem = 0;

    public SortListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setCheckItem(int position) {
        checkItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12dp in pixels; for example, at density 2 the padding is 24 px on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setText(items.get(position));
        // Colour and selected state are set every time, because a recycled row may have been the
        // checked one.
        row.setTextColor(position == checkItem ? 0xFFFEC20D : Color.DKGRAY);
        row.setSelected(position == checkItem);
        return row;
    }
}
