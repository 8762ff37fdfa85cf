/*
 * Binds City items to item_city rows, showing the name and coloring it by selection. The list
 * given to the constructor becomes BaseQuickAdapter's data and is also kept in cities; context is
 * used only to resolve the two colors.
 */
package com.calratec.user.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.foundation.bean.City;
import com.calratec.user.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseQuickAdapter<City, BaseViewHolder> {

    private List<City> cities = new ArrayList<>();
    private Context context;

    public CityAdapter(@Nullable List<City> data, @Nullable Context context) {
        super(R.layout.item_city, data);
        this.cities = data;
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, City item) {

        helper.setText(R.id.sub_name_tv, item.getName());

        // Both branches set a color, so a recycled row never keeps the highlight left by a
        // previously bound city.
        if(item.isSelected()) {//反显已选择
            helper.setTextColor(R.id.sub_name_tv, context.getResources().getColor(R.color.theme_yellow));
        }else{
            helper.setTextColor(R.id.sub_name_tv, context.getResources().getColor(R.color.textcolor_333333));

        }
    }

}
