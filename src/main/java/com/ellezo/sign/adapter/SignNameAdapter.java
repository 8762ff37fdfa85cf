/*
 * Shows each SignNameBean as one row, with its temp name as the title and one line for each entry
 * of its task list. Tapping a line passes the bean's position and the line's index in the task
 * list to the listener. The listener can then look up both in the list it gave the constructor.
 */
package com.ellezo.sign.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ellezo.sign.entity.SignNameBean;

import java.util.List;

/**
 * 签约对象列表：每份合同一组，组内每个签约人一行，点击一行交给 TaskClickListener。
 */
public class SignNameAdapter extends RecyclerView.Adapter<RowHolder> {

    public interface TaskClickListener {
        void getleteback(int listpostion, int listchildpos, View view);
    }

    private final Activity activity;
    private final List<SignNameBean> list;
    private final TaskClickListener listener;

    public SignNameAdapter(Activity activity, List<SignNameBean> list, TaskClickListener listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(RowHolder.newBox(activity));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        SignNameBean bean = list.get(position);
        // A recycled row still holds the previous bean's lines, so every child after the title at
        // index 0 is removed. Otherwise lines would pile up. For a fresh row the count is 1, so
        // nothing is removed.
        holder.box.removeViews(1, holder.box.getChildCount() - 1);
        holder.title.setText(bean.getTempName());
        if (bean.getTaskList() == null) {
            return;
        }
        for (int child = 0; child < bean.getTaskList().size(); child++) {
            SignNameBean.TaskList task = bean.getTaskList().get(child);
            // child changes on every pass, so it is copied into a final local for the lambda to
            // capture.
            final int group = position, item = child;
            holder.addLine(task.getUserTypeName() + " " + task.getName() + " " + task.getStatusName())
                    .setOnClickListener(v -> listener.getleteback(group, item, v));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
