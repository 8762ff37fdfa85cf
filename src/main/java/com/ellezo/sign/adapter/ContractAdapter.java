/*
 * Lists contracts as one row each, showing name and status, and passes a tap on the row with its
 * position to an optional listener. Subclasses change only the row text, through text().
 */
package com.ellezo.sign.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellezo.sign.entity.ContractListBean;
import com.ellezo.sign.listener.OnItemClickListener;

import java.util.List;

/**
 * 合同列表：合同名称与状态，点击一行交给 OnItemClickListener
 */
public class ContractAdapter extends RecyclerView.Adapter<RowHolder> {

    private final Activity activity;
    /**
     * Package-private so subclasses in this package can read the same list.
     */
    final List<ContractListBean> list;
    private OnItemClickListener onItemClickListener;

    public ContractAdapter(Activity activity, List<ContractListBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Row text hook; ContractGroupAdapter overrides it to show the user type name instead.
     */
    CharSequence text(ContractListBean bean) {
        return bean.getTempName() + " " + bean.getStatusName();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(RowHolder.newBox(activity));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.title.setText(text(list.get(position)));
        // The listener gets the position this row had when it was bound, and nothing happens while
        // no listener is set.
        holder.box.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
