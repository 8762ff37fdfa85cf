/*
 * Renders FilterIndex color options, one card per item, with a bordered background marking the
 * selected one. The swatch is a multicolor drawable for the item named "其他"; every other item gets
 * a solid color parsed from its extra string.
 */
package com.calratec.car.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.car.R;
import com.calratec.foundation.bean.FilterIndex;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 颜色筛选
 */
public class FilterColorAdapter extends BaseQuickAdapter<FilterIndex, BaseViewHolder> {
    public FilterColorAdapter(@Nullable List<FilterIndex> data) {
        super(R.layout.item_filter_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterIndex item) {
        // Keeps this holder out of the recycle pool, because the two swatch branches set different
        // properties (an image drawable or a background color) and a reused view would carry over
        // the one not reset.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv, item.getName());
        if (item.isSelected()) {
            helper.getView(R.id.card).setBackground(mContext.getResources().getDrawable(R.drawable.border_filter_selected));
        } else {
            helper.getView(R.id.card).setBackground(mContext.getResources().getDrawable(R.drawable.border_filter_grey_no_stroke));
        }
        // The match is an exact string comparison on the name, so this item needs no color value
        // in extra.
        if ("其他".equals(item.getName())) {
            RoundedImageView roundedImageView = helper.getView(R.id.riv_hrmd_brand_1);
            roundedImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.colorful_circle));
        } else {
            View iv = helper.getView(R.id.riv_hrmd_brand_1);
            // extra must hold a string Color.parseColor accepts, such as "#RRGGBB"; any other
            // value throws IllegalArgumentException while binding.
            iv.setBackgroundColor(Color.parseColor(item.getExtra()));
        }
    }
}
