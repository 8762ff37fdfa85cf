/*
 * Binds each payment record to an item_repay_record row. The left text is a label chosen from the
 * record's repayment-state code plus its instalment number, and the right text is the amount after
 * a yuan sign.
 */
package com.calratec.user.ui.repay.payment_history;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.foundation.bean.NewMineInfo;
import com.calratec.user.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentHistoryAdapter extends BaseQuickAdapter<NewMineInfo.LoveCarListBean.MyRepaymentBean.PaymentRecordBean,BaseViewHolder> {
    private List<NewMineInfo.LoveCarListBean.MyRepaymentBean.PaymentRecordBean> paymentRecords = new ArrayList<>();
    private Context context;

    public PaymentHistoryAdapter(@Nullable List<NewMineInfo.LoveCarListBean.MyRepaymentBean.PaymentRecordBean> data, @Nullable Context context) {
        super(R.layout.item_repay_record, data);
        paymentRecords = data;
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, NewMineInfo.LoveCarListBean.MyRepaymentBean.PaymentRecordBean item) {

        // State codes map to labels: "0002" normal, "0005" overdue, "0007" early repayment
        // completed. For example, "0005" with instalment 3 gives 逾期还款（第3期）. getRepaymentState must
        // not be null, because equals is called on it.
        if (item.getRepaymentState().equals("0002")){
            helper.setText(R.id.tv_left, "正常还款（第" + item.getInstalment() + "期）");
        }else if (item.getRepaymentState().equals("0005")){
            helper.setText(R.id.tv_left, "逾期还款（第" + item.getInstalment() + "期）");
        }else if (item.getRepaymentState().equals("0007")){
            helper.setText(R.id.tv_left, "提前还款完成（第" + item.getInstalment() + "期）");
        }else {
            // Any other code blanks the label, so a recycled row never keeps the previous record's
            // text.
            helper.setText(R.id.tv_left, "");
        }

        helper.setText(R.id.tv_right,"￥"+item.getAmount());

    }

}
