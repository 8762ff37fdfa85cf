/*
 * Gives each list adapter in this package one row shape. newBox builds a full-width, wrap-height
 * vertical LinearLayout, and the holder puts the title TextView into it as child 0. addLine
 * appends indented text lines below the title and returns each one, so the caller can attach a
 * click listener.
 */
package com.ellezo.sign.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of the module's lists: a vertical box whose first line is the title.
 */
class RowHolder extends RecyclerView.ViewHolder {

    final LinearLayout box;
    final TextView title;

    RowHolder(LinearLayout box) {
        super(box);
        this.box = box;
        title = new TextView(box.getContext());
        title.setPadding(24, 16, 24, 16);
        box.addView(title);
    }

    static LinearLayout newBox(android.content.Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return box;
    }

    TextView addLine(CharSequence text) {
        TextView line = new TextView(box.getContext());
        line.setPadding(48, 12, 24, 12);
        line.setText(text);
        box.addView(line);
        return line;
    }
}
