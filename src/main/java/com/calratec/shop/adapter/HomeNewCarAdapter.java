/*
 * Shows new-car list items with an image, a brand, series and model name, and prices in units of
 * ten thousand. convertNewCar divides the price and the first payment by 10000, cuts them to two
 * decimals with formatPrice, and writes them together with the monthly payment into the row.
 */
package com.calratec.shop.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.base.image.ImageLoader;
import com.calratec.shop.R;
import com.calratec.shop.model.HomeNewCarList;

import java.math.BigDecimal;
import java.util.List;

public class HomeNewCarAdapter extends BaseQuickAdapter<HomeNewCarList.NewCarItem, com.chad.library.adapter.base.BaseViewHolder> {
    private static final double tenThousand = 10000.0;

    /**
     * The layoutResId argument is not passed on: both list constructors use the normal item
     * layout, while the no-argument constructor uses the big layout.
     */
    public HomeNewCarAdapter(int layoutResId, @Nullable List<HomeNewCarList.NewCarItem> data) {
        super(R.layout.item_home_new_car_list_normal, data);
    }

    public HomeNewCarAdapter(@Nullable List<HomeNewCarList.NewCarItem> data) {
        super(R.layout.item_home_new_car_list_normal, data);
    }

    public HomeNewCarAdapter() {
        super(R.layout.item_home_new_car_list_big);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeNewCarList.NewCarItem item) {
        convertNewCar(helper, item);
    }

    protected void convertNewCar(BaseViewHolder helper, HomeNewCarList.NewCarItem item) {
        double price = 0;
        // Zero or negative amounts stay 0 and print as 0.00; a price of 123456 becomes 12.3456 and
        // shows as 12.34.
        if (item.getPrice() > 0) {
            price = item.getPrice() / tenThousand;
        }

        double firstPayment = 0;
        if (item.getFirstPayment() > 0) {
            firstPayment = item.getFirstPayment() / tenThousand;
        }

        ImageLoader.getRequest().display(mContext, (ImageView) helper.getView(R.id.iv_home_new_car_big), TextUtils.isEmpty(item.getFocusImage()) ? "" : item.getFocusImage());

        // Empty name parts are dropped, and brand and series are each followed by a space, so a
        // missing series puts the model straight after the brand. The monthly payment is cast to
        // int, dropping the fraction, so 2999.9 shows as 2999, and a value that is not positive
        // shows as 0.
        helper.setText(R.id.tv_brand_series_model_new_car, (TextUtils.isEmpty(item.getBrandName()) ? "" : item.getBrandName() + " ")
                + (TextUtils.isEmpty(item.getSeriesName()) ? "" : item.getSeriesName() + " ")
                + (TextUtils.isEmpty(item.getModelsName()) ? "" : item.getModelsName()))
                .setText(R.id.tv_guide_price_new_car_big, "厂商指导价" + (formatPrice(price) != null ? formatPrice(price) : 0.0) + "万")
                .setText(R.id.tv_downpayment_new_car_big, "首付" + (formatPrice(firstPayment) != null ? formatPrice(firstPayment) : 0.0) + "万")
                .setText(R.id.tv_monthly_payment_new_car_big, "月供" + String.valueOf((int) (item.getMonthlyRepayments() > 0 ? item.getMonthlyRepayments() : 0)) + "元");
    }

    /**
     * Passes the double's string form to BigDecimal and cuts it to two places with ROUND_DOWN, so
     * 12.3456 gives 12.34 and 0.0 gives 0.00; it never rounds up.
     */
    private String formatPrice(double price) {
        String priceStr = String.valueOf(price);
        BigDecimal bigDecimal = new BigDecimal(priceStr);
        return bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).toString();
    }
}
