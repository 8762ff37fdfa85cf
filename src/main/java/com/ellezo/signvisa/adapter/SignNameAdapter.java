/*
 * The order's contract batches, each with its signers (name, role, state); tapping a signer tells the listener
 * the batch and signer positions.
 */
package com.ellezo.signvisa.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.signvisa.entity.SignNameBean;

import java.util.List;

public class SignNameAdapter extends RecyclerView.Adapter<SignNameAdapter.ViewHolder> {

    /**
     * The callback gets the batch's adapter position (group), the signer's index in that batch's
     * taskList (child) and the tapped row, so list.get(group).getTaskList().get(child) is the
     * signer that was tapped.
     */
    public interface OnTaskClickListener {
        void getleteback(int group, int child, View view);
    }

    private final Activity activity;
    private final List<SignNameBean> list;
    private final OnTaskClickListener listener;

    public SignNameAdapter(Activity activity, List<SignNameBean> list, OnTaskClickListener listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Full width so each batch spans the list; the vertical layout stacks the batch title
        // above its signer rows.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LinearLayout layout = (LinearLayout) holder.itemView;
        // Holders are reused for other batches, so the previous batch's rows must be removed
        // before rebuilding, or rows would pile up.
        layout.removeAllViews();
        TextView title = new TextView(activity);
        title.setText(list.get(position).getTempName());
        layout.addView(title);
        List<SignNameBean.TaskList> tasks = list.get(position).getTaskList();
        // A batch with a null taskList shows only its title.
        for (int i = 0; tasks != null && i < tasks.size(); i++) {
            // The loop index is copied into a final local because the anonymous listener can only
            // capture effectively final values.
            final int child = i;
            TextView row = new TextView(activity);
            // Padding is in pixels, not dp.
            row.setPadding(32, 24, 32, 24);
            row.setText(tasks.get(i).getName() + "  " + tasks.get(i).getUserTypeName() + "  " + tasks.get(i).getStatusName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called with no null check, so the constructor must be given
                    // a non-null one.
                    listener.getleteback(position, child, v);
                }
            });
            layout.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
