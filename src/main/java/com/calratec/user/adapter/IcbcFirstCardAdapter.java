/*
 * Binds each bank card entry into the item_icbc_first_card row layout. The card number text comes
 * from PriceUtils.getStarString, and the row's button is a click target that is shown only when
 * the list holds more than one card.
 */
package com.calratec.user.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.calratec.base.utils.PriceUtils;
import com.calratec.foundation.bean.ApplyIcbcResult;
import com.calratec.user.R;

import java.util.List;

public class IcbcFirstCardAdapter extends BaseQuickAdapter<ApplyIcbcResult.Bank,BaseViewHolder> {
    public IcbcFirstCardAdapter(@Nullable List<ApplyIcbcResult.Bank> data) {
        super(R.layout.item_icbc_first_card, data);
    }
    public IcbcFirstCardAdapter() {
        super(R.layout.item_icbc_first_card, null);
    }
    @Override
    protected void convert(BaseViewHolder helper, ApplyIcbcResult.Bank item) {
        setupCard(helper,item);
    }

    /**
     * PriceUtils.getStarString gets 4 and length minus 4, so a 16-digit number passes 4 and 12. A
     * null card number throws on length().
     */
    protected void setupCard(BaseViewHolder helper, ApplyIcbcResult.Bank card) {
        helper.setText(R.id.tv_first_number, PriceUtils.getStarString(card.getBankCardNum(), 4, card.getBankCardNum().length()-4))
                .addOnClickListener(R.id.btn);
        Button button = helper.getView(R.id.btn);
        // The check uses the whole adapter list, not this item. With zero or one card the button
        // is INVISIBLE, so it keeps its space in the row. VdsAgent is told about each change.
        if (mData != null && mData.size() > 1){
            button.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(button, View.VISIBLE);
        }else {
            button.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(button, View.INVISIBLE);
        }
    }
}
