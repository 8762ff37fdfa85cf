/*
 * Binds OrderItem entries to item_order rows, copying the order time, status, product, first
 * payment and the combined rent/term text straight from the bean.
 */
package com.calratec.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.foundation.bean.OrderItem;
import com.calratec.user.R;

public class OrderListAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> {

    public OrderListAdapter() {
        super(R.layout.item_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderItem item) {
        helper.setText(R.id.tv_ordertime, item.getCreateTime());//下单时间
        helper.setText(R.id.tv_order_status, item.getStatus());//订单状态
        helper.setText(R.id.tv_car_brand_name, item.getProduct());//产品品牌车型
        // The first payment is joined as it is, so 3000 shows "3000元".
        helper.setText(R.id.tv_first_pay, item.getFirstMoney() + "元");//首付
        helper.setText(R.id.tv_month_pay, item.getRentAndLeaseTerm());//月租/租期
        helper.setText(R.id.tv_order_status, item.getStatus());
    }
}
