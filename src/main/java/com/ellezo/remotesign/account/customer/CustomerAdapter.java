/*
 * Binds a list of report records to RecyclerView rows showing client name, ID card number and
 * formatted creation time, and forwards row taps to an optional OnAdapterClickListener as a
 * position. The list is held by reference, so a caller that appends to its own list and then calls
 * notifyDataSetChanged sees the new rows without passing the list again.
 */
package com.ellezo.remotesign.account.customer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.ReportResult;
import com.ellezo.remotesign.sign.cars.view.OnAdapterClickListener;
import com.ellezo.remotesign.utils.Commons;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter {
    private List<ReportResult.Report> list;
    private Context context;
    private OnAdapterClickListener listener;

    public CustomerAdapter(List<ReportResult.Report> list, Context context) {
        // A null list is replaced with an empty one so getItemCount and onBindViewHolder never see
        // null; a non-null list is kept as given, not copied.
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached (false), so the row gets the parent's
        // layout params while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_info, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ReportResult.Report report = list.get(position);
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.reportNameTv.setText(report.getClientName());
        myViewHolder.reportIdTv.setText(report.getClientIdCard());
        myViewHolder.reportTimeTv.setText(Commons.getFormatTime(report.getCreateDate()));

        // The position is captured when the row is bound, and each rebind replaces the holder's
        // click listener with a new one. Taps are dropped while no listener is set.
        myViewHolder.clickFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView reportNameTv;
        TextView reportIdTv;
        TextView reportTimeTv;
        FrameLayout clickFl;

        public MyViewHolder(View itemView) {
            super(itemView);
            reportNameTv = (TextView) itemView.findViewById(R.id.tv_report_name);
            reportIdTv = (TextView) itemView.findViewById(R.id.tv_report_idno);
            reportTimeTv = (TextView) itemView.findViewById(R.id.tv_report_time);
            clickFl = (FrameLayout) itemView.findViewById(R.id.fl_click);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Rows read the field at tap time, so a listener set after binding still applies to rows
     * already on screen.
     */
    public void setOnItemClickListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }
}
