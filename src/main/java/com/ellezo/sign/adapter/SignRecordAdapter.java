/*
 * Lists SignRecordBean entries. The title joins temp name, user type name and name, and a second
 * line shows status and update time. Tapping the row calls the OnItemClickListener, and a row
 * whose task code matches the constructor's gets an extra 重签 line for the OnInstallClickListener.
 * Both listeners are set after construction and may be absent, in which case a tap does nothing.
 */
package com.ellezo.sign.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ellezo.sign.entity.SignRecordBean;
import com.ellezo.sign.listener.OnItemClickListener;

import java.util.List;

/**
 * 签约记录列表：点击一行看详情，行内“重签”交给 OnInstallClickListener。
 */
public class SignRecordAdapter extends RecyclerView.Adapter<RowHolder> {

    public interface OnInstallClickListener {
        void onInstallClick(View view, int position);
    }

    private final Activity activity;
    private final List<SignRecordBean> list;
    private final String taskCode;
    private OnInstallClickListener onInstallClickListener;
    private OnItemClickListener onItemClickListener;

    public SignRecordAdapter(Activity activity, List<SignRecordBean> list, String taskCode) {
        this.activity = activity;
        this.list = list;
        this.taskCode = taskCode;
    }

    public void setOnInstallClickListener(OnInstallClickListener listener) {
        onInstallClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(RowHolder.newBox(activity));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        SignRecordBean bean = list.get(position);
        // Removes the lines left from a recycled row and keeps only the title at child 0. Without
        // this, the status and 重签 lines of earlier records would stay in the row.
        holder.box.removeViews(1, holder.box.getChildCount() - 1);
        holder.title.setText(bean.getTempName() + " " + bean.getUserTypeName() + " " + bean.getName());
        holder.addLine(bean.getStatusName() + " " + bean.getUpdateTime());
        // The listener is set on the whole box, so a tap on the plain status line also counts as
        // an item click. The 重签 line has its own listener and takes its own taps.
        holder.box.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, position);
        });
        // Only records of this order's current task can be signed again.
        if (taskCode != null && taskCode.equals(bean.getTaskCode())) {
            holder.addLine("重签").setOnClickListener(v -> {
                if (onInstallClickListener != null) onInstallClickListener.onInstallClick(v, position);
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
