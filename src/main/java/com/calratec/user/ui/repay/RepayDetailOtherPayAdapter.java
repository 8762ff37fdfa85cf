/*
 * Binds each other-payment entry of a repayment to an item_repay_record row. The entry's name goes
 * on the left and its amount, prefixed with the yuan sign, goes on the right.
 */
package com.calratec.user.ui.repay;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.foundation.bean.NewMineInfo;
import com.calratec.user.R;

import java.util.ArrayList;
import java.util.List;

public class RepayDetailOtherPayAdapter extends BaseQuickAdapter<NewMineInfo.LoveCarListBean.MyRepaymentBean.OtherPaymentBean,BaseViewHolder> {
    private List<NewMineInfo.LoveCarListBean.MyRepaymentBean.OtherPaymentBean> otherPaymentBeans = new ArrayList<>();
    private Context context;

    public RepayDetailOtherPayAdapter(@Nullable List<NewMineInfo.LoveCarListBean.MyRepaymentBean.OtherPaymentBean> data, @Nullable Context context) {
        super(R.layout.item_repay_record, data);
        otherPaymentBeans = data;
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, NewMineInfo.LoveCarListBean.MyRepaymentBean.OtherPaymentBean item) {

        helper.setText(R.id.tv_left,item.getName());

        // The amount is appended unformatted after the yuan sign, e.g. 1200.5 shows as ￥1200.5.
        helper.setText(R.id.tv_right,"￥"+item.getAmount());

    }

}
