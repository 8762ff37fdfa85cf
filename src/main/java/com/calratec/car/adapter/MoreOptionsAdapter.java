/*
 * Renders financing schemes, one row per SHSchemeBean.ListSchemesBean. Each row shows the down
 * payment split into a number and a unit at the 10000 threshold, with the monthly payment and term
 * as plain text.
 */
package com.calratec.car.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.base.utils.PriceUtils;
import com.calratec.car.R;
import com.calratec.foundation.bean.SHSchemeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多方案Adapter
 */
public class MoreOptionsAdapter extends BaseQuickAdapter<SHSchemeBean.ListSchemesBean, BaseViewHolder> {

    private Context context;
    private List<SHSchemeBean.ListSchemesBean> schemes = new ArrayList<>();

    public MoreOptionsAdapter(@Nullable List<SHSchemeBean.ListSchemesBean> data, @Nullable Context mContext) {
        super(R.layout.item_more_options, data);
        schemes = data;
        context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SHSchemeBean.ListSchemesBean item) {
        // Monthly payment and term are shown as their String.valueOf text with no unit or
        // formatting.
        helper.setText(R.id.tv_down_pay, formatDownPayment(item.getDownPayment()))
        .setText(R.id.tv_down_pay_unit,getDownPaymentUnit(item.getDownPayment()))
        .setText(R.id.tv_mon_rent, String.valueOf(item.getMonthPayment()))
        .setText(R.id.tv_period, String.valueOf(item.getTerm()));
    }

    /**
     * For example, 30000 goes through getTenThousandsPrice(30000.0) and pairs with "万", while 8000
     * stays "8000" and pairs with "元".
     */
    private String formatDownPayment(int d) {
        if(d >= 10000) {
            return PriceUtils.getTenThousandsPrice((double) d);
        } else {
            return String.valueOf(d);
        }
    }

    /**
     * Shares the threshold with formatDownPayment so the unit always matches the shape of the
     * number.
     */
    private String getDownPaymentUnit(int d) {
        if(d >= 10000) {
            return "万";
        } else {
            return "元";
        }
    }
}
