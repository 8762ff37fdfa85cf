/*
 * The loan's details, one "label：value" line each.
 */
package com.ellezo.signvisa.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellezo.sign.entity.LoanBean;

import java.util.List;

public class LoanAdapter extends RecyclerView.Adapter<LoanAdapter.ViewHolder> {

    private final Activity activity;
    private final List<LoanBean> list;

    public LoanAdapter(Activity activity, List<LoanBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a bare TextView built in code, so no layout file is inflated for it.
        return new ViewHolder(new TextView(activity));
    }

    /**
     * Row text is the name, a full-width colon, then the value, for example "金额：5000"; a null name
     * or value shows as the word null.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position).getName() + "：" + list.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the details arrive.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
