/*
 * Shows protocol items in item_protocol rows as one run of titles. Each name is wrapped in 《》, and
 * every row except the last gets a 、 separator. A tap on a row passes the item's id to an optional
 * listener. The text is set in onBindViewHolder rather than in convert because it depends on the
 * row's position.
 */
package com.example.ts.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ts.R;

import bean.ContractList;

import java.util.ArrayList;
import java.util.List;

/**
 * <Pre>
 * 协议adapter
 * </Pre>
 *
 */
public class ProtocolAdapter extends BaseQuickAdapter<ContractList.ContractItem, BaseViewHolder> {

    private List<ContractList.ContractItem> items = new ArrayList<>();
    private Context context;
    public ItemClickListener clickListener;


    public ProtocolAdapter(@Nullable List<ContractList.ContractItem> data, @Nullable Context context) {
        super(R.layout.item_protocol, data);
        // Points at the adapter's own data list, so items is the same list the base class binds
        // from.
        this.items = getData();
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ContractList.ContractItem item) {
        // Only the click listener is set here; the row text is filled in by onBindViewHolder after
        // super runs.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item.getId());
                }
            }
        });
    }

    public void setClickCallBack(ItemClickListener clickCallBack) {
        this.clickListener = clickCallBack;
    }

    public interface ItemClickListener {
        void onItemClick(String id);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The last row gets no separator: with names A, B and C the rows read 《A》、, 《B》、 and 《C》.
        if (position == items.size() - 1) {
            holder.setText(R.id.tv_protocol, "《" + items.get(position).getName() + "》");
        } else {
            holder.setText(R.id.tv_protocol, "《" + items.get(position).getName() + "》" + "、");
        }
    }
}
