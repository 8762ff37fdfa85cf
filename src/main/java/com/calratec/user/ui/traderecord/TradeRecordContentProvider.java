/*
 * Binds one transaction row, view type 1, of the trade-record list: remark, time, signed amount
 * and card number.
 */
package com.calratec.user.ui.traderecord;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.calratec.base.utils.PriceUtils;
import com.calratec.user.R;

/**
 * 交易明细的一笔交易：摘要、时间、金额（借方 drcrf=1 记为支出）、对方卡号
 */
public class TradeRecordContentProvider extends BaseItemProvider<TradeRecordItem, BaseViewHolder> {

    @Override
    public int viewType() {
        // Must match the itemType value used for transaction items.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_trade_record;
    }

    @Override
    public void convert(BaseViewHolder helper, TradeRecordItem data, int position) {
        // A null card number is treated as empty and shown blank.
        String bankNum = data.getBankNum() == null ? "" : data.getBankNum();
        // amountType "1" gives a minus prefix and any other value, including null, gives a plus,
        // so tradeNum "50.00" shows as "-50.00" or "+50.00". Card numbers longer than 8 characters
        // go to getStarString with 4 and length minus 4, which is 4 and 12 for 16 digits; shorter
        // numbers show unchanged.
        helper.setText(R.id.tv_trade_remarks, data.getRemarks())
                .setText(R.id.tv_trade_time, data.getTradeTime())
                .setText(R.id.tv_trade_amount, ("1".equals(data.getAmountType()) ? "-" : "+") + data.getTradeNum())
                .setText(R.id.tv_trade_bank_num, bankNum.length() > 8 ? PriceUtils.getStarString(bankNum, 4, bankNum.length() - 4) : bankNum);
    }
}
