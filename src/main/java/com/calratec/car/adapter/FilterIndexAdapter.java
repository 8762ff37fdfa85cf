/*
 * Renders FilterIndex labels as single text cells. The selected label gets a white background,
 * darker text and 16sp size, and the others get a grey background, lighter text and 14sp size.
 */
package com.calratec.car.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.car.R;
import com.calratec.foundation.bean.FilterIndex;

import java.util.List;

/**
 * 标签选择
 */
public class FilterIndexAdapter extends BaseQuickAdapter<FilterIndex, BaseViewHolder> {
    public FilterIndexAdapter(@Nullable List<FilterIndex> data) {
        super(R.layout.item_filter_index, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterIndex item) {
        helper.setText(R.id.tv, item.getName());
        // Each branch sets the background, text color and size, so a reused holder never mixes the
        // selected and unselected looks.
        if (item.isSelected()) {
            helper.getView(R.id.tv).setBackgroundColor(mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv,mContext.getResources().getColor(R.color.textcolor_222222));
            ((TextView)helper.getView(R.id.tv)).setTextSize(16);
        } else {
            helper.getView(R.id.tv).setBackgroundColor(mContext.getResources().getColor(R.color.text_color_f6f6f6));
            helper.setTextColor(R.id.tv,mContext.getResources().getColor(R.color.text_color_666666));
            ((TextView)helper.getView(R.id.tv)).setTextSize(14);
        }
    }
}
