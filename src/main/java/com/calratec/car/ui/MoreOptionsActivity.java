/*
 * Shows financing options for a car: a header with one down-payment scheme and one monthly scheme,
 * above a vertical list of more schemes from MoreOptionsAdapter. The SHSchemeBean arrives
 * serialized under "shSchemeBean" inside the injected bundle. initData reads it, fills or hides
 * each header block and attaches the adapter, and initWidget sets the toolbar title.
 */
package com.calratec.car.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.PriceUtils;
import com.calratec.car.R;
import com.calratec.car.adapter.MoreOptionsAdapter;
import com.calratec.foundation.bean.SHSchemeBean;

/**
 * 更多金融方案界面，含首付方案和月供方案
 */
@Route(path = "/hshc_car/more_options_activity")
public class MoreOptionsActivity extends BaseNavigationActivity {

    private LinearLayout layoutScheme1, layoutScheme2;

    private SHSchemeBean shScheme;

    private SHSchemeBean.DownPaymentSchemeBean downPaymentScheme;

    private SHSchemeBean.MonthSchemeBean monthScheme;

    private TextView tvDownPay1, tvDownPayUnit1, tvMonRent1, tvPeriod1, tvDownPay2, tvDownPayUnit2, tvMonRent2, tvPeriod2;

    private RecyclerView recyclerView;

    private MoreOptionsAdapter adapter;

    @Autowired
    Bundle bundle;

    /**
     * 格式化金额
     */
    private String formatPrice(int payment){
        // Amounts of 10000 and above are scaled by PriceUtils into ten-thousand units. Smaller
        // amounts print as is, so 8000 gives "8000".
        if (payment >= 10000) {
            return PriceUtils.getTenThousandsPrice((double) payment);
        } else {
            return String.valueOf(payment);
        }
    }

    /**
     * 显示单位
     */
    private String getPriceUnit(int payment){
        // Uses the same 10000 threshold as formatPrice, so the number and the unit (万 or 元) always
        // agree.
        if (payment >= 10000) {
            return "万";
        } else {
            return "元";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_options;
    }

    @Override
    public void initData() {
        super.initData();
        // With no bundle, all three beans stay null. The adapter then gets a null list and both
        // header blocks are hidden.
        if (bundle != null) {
            shScheme = (SHSchemeBean) bundle.getSerializable("shSchemeBean");
            downPaymentScheme = shScheme.getDownPaymentScheme();
            monthScheme = shScheme.getMonthScheme();
        }
        adapter = new MoreOptionsAdapter(shScheme == null ? null : shScheme.getListSchemes(), this);
        recyclerView = findViewById(R.id.rv_more_options);
        //首付方案和月供方案的头布局
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_downpay_and_month, null);
        // The header is added before its views are looked up; the adapter shows it above the
        // scheme list.
        adapter.addHeaderView(headView);
        layoutScheme1 = headView.findViewById(R.id.llayout_1);
        tvDownPay1 = headView.findViewById(R.id.tv_down_pay1);
        tvDownPayUnit1 = headView.findViewById(R.id.tv_down_pay_unit1);
        tvMonRent1 = headView.findViewById(R.id.tv_mon_rent1);
        tvPeriod1 = headView.findViewById(R.id.tv_period1);

        layoutScheme2 = headView.findViewById(R.id.llayout_2);
        tvDownPay2 = headView.findViewById(R.id.tv_down_pay2);
        tvDownPayUnit2 = headView.findViewById(R.id.tv_down_pay_unit2);
        tvMonRent2 = headView.findViewById(R.id.tv_mon_rent2);
        tvPeriod2 = headView.findViewById(R.id.tv_period2);

        // The down payment uses the scaled format and unit, while the monthly payment and term
        // print as plain integers. A missing scheme hides its block.
        if (downPaymentScheme != null) {
            tvDownPay1.setText(formatPrice(downPaymentScheme.getDownPayment()));
            tvDownPayUnit1.setText(getPriceUnit(downPaymentScheme.getDownPayment()));
            tvMonRent1.setText(String.valueOf(downPaymentScheme.getMonthPayment()));
            tvPeriod1.setText(String.valueOf(downPaymentScheme.getTerm()));
        } else {
            layoutScheme1.setVisibility(View.GONE);
        }
        if (monthScheme != null) {
            tvDownPay2.setText(formatPrice(monthScheme.getDownPayment()));
            tvDownPayUnit2.setText(getPriceUnit(monthScheme.getDownPayment()));
            tvMonRent2.setText(String.valueOf(monthScheme.getMonthPayment()));
            tvPeriod2.setText(String.valueOf(monthScheme.getTerm()));
        } else {
            layoutScheme2.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("金融方案");
    }
}
