/*
 * Binds the date header row, view type 0, using only the item's tradeHeader and ignoring every
 * other field.
 */
package com.calratec.user.ui.traderecord;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.calratec.user.R;

/**
 * 交易明细的日期标题
 */
public class TradeRecordHeaderProvider extends BaseItemProvider<TradeRecordItem, BaseViewHolder> {

    @Override
    public int viewType() {
        // Must match the itemType value used for header items.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_trade_record_header;
    }

    @Override
    public void convert(BaseViewHolder helper, TradeRecordItem data, int position) {
        helper.setText(R.id.tv_trade_header, data.getTradeHeader());
    }
}
