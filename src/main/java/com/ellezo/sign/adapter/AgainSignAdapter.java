/*
 * Lists contracts for re-signing. Each RowHolder row gets a checkbox at child index 0 that writes
 * straight into the bean's check flag, the batch number as its title, and one extra line per sign
 * record.
 */
package com.ellezo.sign.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ellezo.sign.entity.AgainSignBean;

import java.util.List;

/**
 * 重签合同列表：勾选一行即选中该合同 (isCheck)，其签约记录逐行列出。
 */
public class AgainSignAdapter extends RecyclerView.Adapter<RowHolder> {

    private final Activity activity;
    private final List<AgainSignBean> list;

    public AgainSignAdapter(Activity activity, List<AgainSignBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowHolder holder = new RowHolder(RowHolder.newBox(activity));
        // Added once per holder at index 0, so the bind step can find it with getChildAt(0).
        holder.box.addView(new CheckBox(activity), 0);
        return holder;
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        AgainSignBean bean = list.get(position);
        // Children from index 2 on are the lines added by an earlier bind. Removing them keeps a
        // recycled row from showing the previous contract's records under this one's.
        holder.box.removeViews(2, holder.box.getChildCount() - 2);
        CheckBox check = (CheckBox) holder.box.getChildAt(0);
        // Cleared before setChecked. Otherwise the old listener, still tied to the row's previous
        // bean, would receive this bean's state.
        check.setOnCheckedChangeListener(null);
        check.setChecked(bean.isCheck());
        check.setText(bean.getTempName());
        // Captures this bind's bean, so a toggle updates exactly the contract shown.
        check.setOnCheckedChangeListener((button, checked) -> bean.setCheck(checked));
        holder.title.setText(bean.getEcontractBatchNo());
        if (bean.getSignList() != null) {
            for (AgainSignBean.SignListBean sign : bean.getSignList()) {
                // One line per record, showing user type, status and sign time joined by spaces.
                holder.addLine(sign.getUserTypeName() + " " + sign.getStatusName() + " " + sign.getSignTime());
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
