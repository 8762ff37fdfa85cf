/*
 * Binds a list of contract items to item_contract_list rows. Each row shows the item's name
 * wrapped in 《》, and a tap on a row passes the item's id to an optional listener. The listener is
 * read when the tap happens, so setClickCallBack can be called before or after binding.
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
 * 查看合同adapter
 * </Pre>
 *
 */
public class LookContractAdapter extends BaseQuickAdapter<ContractList.ContractItem, BaseViewHolder> {

    /**
     * Holds the list given to the constructor, as passed in.
     */
    private List<ContractList.ContractItem> items = new ArrayList<>();
    private Context context;
    public ItemClickListener clickListener;


    public LookContractAdapter(@Nullable List<ContractList.ContractItem> data, @Nullable Context context) {
        super(R.layout.item_contract_list, data);
        this.items = data;
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ContractList.ContractItem item) {
        // For example, a name of "Loan" is shown as 《Loan》.
        baseViewHolder.setText(R.id.tv_protocol, "《" + item.getName()+"》");
        // Views are recycled, so a new listener is attached on each bind. It captures this bind's
        // item, which makes a tap report the id of the row currently shown.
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

    }
}
