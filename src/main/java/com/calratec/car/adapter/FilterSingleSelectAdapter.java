/*
 * Renders FilterIndex options for a single-choice filter, marking the selected item with a
 * highlighted border and theme-yellow text, and the rest with a grey card and dark text.
 */
package com.calratec.car.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.car.R;
import com.calratec.foundation.bean.FilterIndex;

import java.util.List;

/**
 * 单选
 */
public class FilterSingleSelectAdapter extends BaseQuickAdapter<FilterIndex, BaseViewHolder> {
    public FilterSingleSelectAdapter(@Nullable List<FilterIndex> data) {
        super(R.layout.item_filter_single_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterIndex item) {
        helper.setText(R.id.tv, item.getName());
        // Both border and text color are set in each branch so that a recycled card drops its
        // earlier selection styling.
        if (item.isSelected()) {
            helper.getView(R.id.card).setBackground(mContext.getResources().getDrawable(R.drawable.border_filter_selected));
            helper.setTextColor(R.id.tv, mContext.getResources().getColor(R.color.theme_yellow));
        } else {
            helper.getView(R.id.card).setBackground(mContext.getResources().getDrawable(R.drawable.border_filter_grey_no_stroke));
            helper.setTextColor(R.id.tv, mContext.getResources().getColor(R.color.textcolor_222222));
        }
    }
}
