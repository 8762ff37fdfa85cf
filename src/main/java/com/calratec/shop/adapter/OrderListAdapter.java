/*
 * Fills order list rows with the time, status, product, first payment and term texts, then colours
 * the status text by its numeric status code. convert hands each row to convertOrder.
 */
package com.calratec.shop.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.shop.R;
import com.calratec.shop.model.OrderInfo;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderInfo, com.chad.library.adapter.base.BaseViewHolder> {

    public OrderListAdapter() {
        super(R.layout.item_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfo item) {
        convertOrder(helper, item);
    }

    /**
     * Like the other constructors, this one always uses the item_order layout and does not pass on
     * layoutResId.
     */
    public OrderListAdapter(int layoutResId, @Nullable List<OrderInfo> data) {
        super(R.layout.item_order, data);
    }

    public OrderListAdapter(@Nullable List<OrderInfo> data) {
        super(R.layout.item_order, data);
    }

    protected void convertOrder(BaseViewHolder helper, OrderInfo item) {
        helper.setText(R.id.tv_ordertime, item.getCreateTime());
        helper.setText(R.id.tv_order_status, item.getStatus());
        helper.setText(R.id.tv_car_brand_name, item.getProduct());
        helper.setText(R.id.tv_first_pay, String.valueOf(item.getFirstMoney()));
        helper.setText(R.id.tv_month_pay, item.getRentAndLeaseTerm());


        // An empty status code leaves the colour as it was; a non-numeric code throws
        // NumberFormatException from parseInt.
        if (!TextUtils.isEmpty(item.getStatusCode())) {
            switch (Integer.parseInt(item.getStatusCode())) {
                // Codes 2, 8 and 9 take textcolor_fd4944, and every other code takes green_11d287.
                case 2:
                case 8:
                case 9:
                    helper.setTextColor(R.id.tv_order_status, mContext.getResources().getColor(R.color.textcolor_fd4944));
                    break;
                default:
                    helper.setTextColor(R.id.tv_order_status, mContext.getResources().getColor(R.color.green_11d287));
                    break;
            }
        }

    }
}
