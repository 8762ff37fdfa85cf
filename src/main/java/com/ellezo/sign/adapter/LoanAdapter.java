/*
 * Lists loan details, one row per entry, in RowHolder rows without click handling.
 */
package com.ellezo.sign.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellezo.sign.entity.LoanBean;

import java.util.List;

/**
 * 贷款信息列表：名称与数值各一行
 */
public class LoanAdapter extends RecyclerView.Adapter<RowHolder> {

    private final Activity activity;
    private final List<LoanBean> list;

    public LoanAdapter(Activity activity, List<LoanBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(RowHolder.newBox(activity));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Name and value joined by a full-width colon, e.g. "rate：5".
        holder.title.setText(list.get(position).getName() + "：" + list.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
