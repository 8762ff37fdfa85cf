/*
 * The order's signing records (contract, signer, state), each with a button that starts its re-sign.
 */
package com.ellezo.signvisa.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.sign.entity.SignRecordBean;

import java.util.List;

public class SignRecordAdapter extends RecyclerView.Adapter<SignRecordAdapter.ViewHolder> {

    /**
     * The callback gets the tapped button and the record's current adapter position.
     */
    public interface OnInstallClickListener {
        void onInstallClick(View v, int pos);
    }

    private final Activity activity;
    private final List<SignRecordBean> list;
    /**
     * Not final and set after construction; until setOnInstallClickListener is called, taps on the
     * button do nothing.
     */
    private OnInstallClickListener listener;

    public SignRecordAdapter(Activity activity, List<SignRecordBean> list, String taskCode) {
        this.activity = activity;
        this.list = list;
    }

    public void setOnInstallClickListener(OnInstallClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The LinearLayout keeps its default horizontal orientation, so the text and the button
        // share one line.
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(activity);
        Button again = new Button(activity);
        again.setText("重签");
        // Width 0 with weight 1 makes the text take all the width the button leaves, pushing the
        // button to the right end.
        layout.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(again);
        // The holder keeps the text and the button so binding needs no view lookups.
        return new ViewHolder(layout, text, again);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SignRecordBean bean = list.get(position);
        holder.text.setText(bean.getTempName() + "  " + bean.getName() + "  " + bean.getStatusName());
        // Each bind sets a new listener, replacing the one left from the row's previous record.
        holder.again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the button is tapped, not when the row was bound,
                    // so it follows rows that moved since; RecyclerView can report NO_POSITION
                    // (-1) while a change is pending.
                    listener.onInstallClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final Button again;

        ViewHolder(View itemView, TextView text, Button again) {
            super(itemView);
            this.text = text;
            this.again = again;
        }
    }
}
