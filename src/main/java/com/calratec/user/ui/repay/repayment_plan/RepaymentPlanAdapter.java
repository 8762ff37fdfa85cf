/*
 * Binds each planned instalment to an item_repayment_plan row: amount due with its instalment
 * number, the amount, the date, and an optional status tag. The tag shows overdue days, or an
 * early-repayment-in-progress note for state "0006", and is hidden otherwise.
 */
package com.calratec.user.ui.repay.repayment_plan;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.foundation.bean.NewMineInfo;
import com.calratec.user.R;

import java.util.ArrayList;
import java.util.List;

public class RepaymentPlanAdapter extends BaseQuickAdapter<NewMineInfo.LoveCarListBean.MyRepaymentBean.PaymentPlanBean,BaseViewHolder> {
    private List<NewMineInfo.LoveCarListBean.MyRepaymentBean.PaymentPlanBean> paymentPlans = new ArrayList<>();
    private Context context;

    public RepaymentPlanAdapter(@Nullable List<NewMineInfo.LoveCarListBean.MyRepaymentBean.PaymentPlanBean> data, @Nullable Context context) {
        super(R.layout.item_repayment_plan, data);
        paymentPlans = data;
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, NewMineInfo.LoveCarListBean.MyRepaymentBean.PaymentPlanBean item) {
        helper.setText(R.id.tv_left,"应还（第"+item.getInstalment()+"期）");

        helper.setText(R.id.tv_right,"￥"+item.getAmount());

        helper.setText(R.id.tv_bottom,item.getDate());

        TextView time = helper.getView(R.id.tv_overdue_day);

        // Overdue days win over the state code. For example, 5 overdue days shows 逾期5天 even when
        // the state is "0006". The state is compared only when the count is 0 or less, and then it
        // must not be null.
        if (item.getOverdueDays() > 0){

            time.setVisibility(View.VISIBLE);

            time.setText("逾期"+item.getOverdueDays()+"天");

        }else if (item.getRepaymentState().equals("0006")){

            time.setVisibility(View.VISIBLE);

            time.setText("提前还款中");

        }else {

            // Hiding the tag again matters because rows are recycled and might still show a
            // previous item's tag.
            time.setVisibility(View.GONE);

        }

    }

}
