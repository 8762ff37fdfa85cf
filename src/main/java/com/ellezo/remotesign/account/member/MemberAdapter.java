/*
 * RecyclerView adapter that shows one row per member, with name, account and report count. It
 * keeps the list it is given, or an empty list for null, and reads it by position on every bind.
 * Rows are built through MyViewHolder, which looks up the three text views once for each inflated
 * row.
 */
package com.ellezo.remotesign.account.member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.ClientResult;
import com.ellezo.remotesign.sign.cars.view.OnAdapterClickListener;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter {
    private List<ClientResult.Member> list;
    private Context context;
    private OnAdapterClickListener listener;

    public MemberAdapter(List<ClientResult.Member> list, Context context) {
        // A null list becomes an empty list, so getItemCount and onBindViewHolder never see null.
        // A non-null list is kept by reference, so later changes to it appear once the adapter is
        // notified.
        if (list == null)      this.list = new ArrayList<>();
        else
            this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so that the RecyclerView does the attaching, while the layout
        // params still come from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_member_info, viewGroup,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ClientResult.Member member = list.get(i);
        MyViewHolder vh = (MyViewHolder) viewHolder;
        vh.memberNameTv.setText(member.getName());
        vh.memberTelTv.setText(member.getAccount());
        // Concatenating with an empty string turns the count into a String before setText.
        vh.membercountTv.setText(member.getReportNum() + "");
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(vh.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView memberNameTv;
        TextView memberTelTv;
        TextView membercountTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            memberNameTv = (TextView) itemView.findViewById(R.id.tv_member_name);
            memberTelTv = (TextView) itemView.findViewById(R.id.tv_member_telephone);
            membercountTv = (TextView) itemView.findViewById(R.id.tv_member_signcount);
        }
    }


}
