/*
 * Binds a list of banks to rows that show each agency name, and reports row taps by position to a
 * listener set from outside. The list is held by reference, so the owner edits it and calls
 * notifyDataSetChanged to refresh the rows.
 */
package com.ellezo.remotesign.sign.bank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.BankListResult.BankInfo;
import com.ellezo.remotesign.sign.cars.view.OnAdapterClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:点击查询跳出的对话框的银行列表adapter
 */
public class SearchBankAdapter extends RecyclerView.Adapter {
	private List<BankInfo> list;
	private Context context;
	private OnAdapterClickListener listener;

	public SearchBankAdapter(List<BankInfo> list, Context context) {
		// A null list is replaced by an empty one, so getItemCount and binding never meet null.
		if (list == null) {
			this.list = new ArrayList<>();
		} else {
			this.list = list;
		}
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_searchbank, parent, false);
		MyViewHolder holder = new MyViewHolder(itemView);
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		BankInfo bankInfo = list.get(position);
		MyViewHolder myViewHolder = (MyViewHolder) holder;
		myViewHolder.bankNameTv.setText(bankInfo.getAgencyName());
		// The position is fixed when the row is bound and passed unchanged, so it indexes the list
		// as it stood at that bind.
		myViewHolder.bankNameTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps that come before setOnItemClickListener is called are ignored.
				if (listener != null) {
					listener.onItemClick(position);
                }
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		TextView bankNameTv;

		public MyViewHolder(View itemView) {
			super(itemView);
			bankNameTv = (TextView) itemView.findViewById(R.id.tv_item_searchbank_name);
		}
	}

	public void setOnItemClickListener(OnAdapterClickListener listener) {
		this.listener = listener;
	}
}
