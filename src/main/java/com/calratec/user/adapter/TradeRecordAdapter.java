/*
 * Shows trade records as a list that mixes two row kinds. Each item reports its own view type, and
 * that type picks the matching header or content provider registered below.
 */
package com.calratec.user.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.calratec.user.ui.traderecord.TradeRecordContentProvider;
import com.calratec.user.ui.traderecord.TradeRecordHeaderProvider;
import com.calratec.user.ui.traderecord.TradeRecordItem;

import java.util.List;

public class TradeRecordAdapter extends MultipleItemRvAdapter<TradeRecordItem, BaseViewHolder> {
    public TradeRecordAdapter(@Nullable List<TradeRecordItem> data) {
        super(data);
        // Provider registration happens through finishInitialize, so registerItemProvider runs and
        // both providers exist before any row is bound.
        finishInitialize();
    }

    @Override
    protected int getViewType(TradeRecordItem tradeRecordItem) {
        return resolveItemType(tradeRecordItem);
    }

    /**
     * The view type is the item's own getItemType value. It must equal the type of one registered
     * provider, or the row has no provider to render it.
     */
    protected int resolveItemType(TradeRecordItem tradeRecordItem) {
        return tradeRecordItem.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TradeRecordHeaderProvider());
        mProviderDelegate.registerProvider(new TradeRecordContentProvider());
    }
}
