/*
 * Lists the user's consulted cars in two row layouts, chosen per item. The constructor starts with
 * no data and registers a MultiTypeDelegate that maps each Focus's showType to item_common_car (0)
 * or item_sh_common_car (1). convert then dispatches on the view type to bindCommonCar or
 * bindShCommonCar. Both binders load an image through ImageLoaderFactory and build a brand and
 * series line; the second also fills in location, first-registration year, mileage, and a down
 * payment shortened by formatPrice.
 */
package com.calratec.user.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.base.utils.PriceUtils;
import com.calratec.foundation.bean.MyConsultBean;
import com.calratec.user.R;

/**
 * 我的咨询列表适配器
 */
public class MyConsultAdapter extends BaseQuickAdapter<MyConsultBean.Focus, BaseViewHolder> {

    /**
     * These must equal the values getShowType returns. For any other view type, convert binds
     * nothing.
     */
    public static final int TYPE_COMMON_CAR = 0;
    public static final int TYPE_SH_COMMON_CAR = 1;

    public MyConsultAdapter() {
        super(null);

        setMultiTypeDelegate(new MultiTypeDelegate<MyConsultBean.Focus>() {
            @Override
            protected int getItemType(MyConsultBean.Focus focus) {
                // The view type is taken straight from the bean, with no mapping.
                return focus.getShowType();
            }
        });

        getMultiTypeDelegate().registerItemType(TYPE_COMMON_CAR, R.layout.item_common_car)
                .registerItemType(TYPE_SH_COMMON_CAR, R.layout.item_sh_common_car);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyConsultBean.Focus focus) {
        switch (helper.getItemViewType()) {
            case TYPE_COMMON_CAR:
                bindCommonCar(helper, focus);
                break;
            case TYPE_SH_COMMON_CAR:
                bindShCommonCar(helper, focus);
                break;
            default:
                break;
        }

    }

    private void bindCommonCar(BaseViewHolder helper, MyConsultBean.Focus focus) {
        ImageLoaderFactory.getRequest().display(mContext, (ImageView) helper.getView(R.id.iv_image_new_car),
                TextUtils.isEmpty(focus.getFocusImage()) ? "" : focus.getFocusImage());
        // An empty brand or series is dropped along with its trailing space. For example, brand
        // "A" with an empty series gives "A ", and the line keeps one trailing space whenever any
        // part is present.
        String brandSeries = (TextUtils.isEmpty(focus.getBrandName()) ? "" : (focus.getBrandName() + " "))
                + (TextUtils.isEmpty(focus.getSeriesName()) ? "" : (focus.getSeriesName() + " "));
        // Price and first payment go through PriceUtils.getPrice and are followed by the bean's
        // own unit fields. The monthly figure is shown as it is, with 元 appended.
        helper.setText(R.id.tv_brand_series_new_car, brandSeries)
                .setText(R.id.tv_model_new_car, TextUtils.isEmpty(focus.getModelName()) ? "" : focus.getModelName())
                .setText(R.id.tv_guide_price_new_car, "厂商指导价" + PriceUtils.getPrice(Double.valueOf(focus.getPrice())) + focus.getPriceUnit())
                .setText(R.id.tv_downpayment_new_car, "首付" + PriceUtils.getPrice(Double.valueOf(focus.getFirstPayment())) + focus.getFirstPaymentUnit())
                .setText(R.id.tv_monthly_payment_new_car, "月租" + (focus.getMonthlyRepayments() + "元"));
    }

    private void bindShCommonCar(BaseViewHolder helper, MyConsultBean.Focus focus) {
        // Unlike bindCommonCar, this call passes img_place_holder for both extra drawables of the
        // loader.
        ImageLoaderFactory.getRequest().display(mContext, (ImageView) helper.getView(R.id.iv_image_new_car),
                TextUtils.isEmpty(focus.getHshcUrl()) ? "" : focus.getHshcUrl(), R.drawable.img_place_holder, R.drawable.img_place_holder);
        String brandSeries = (TextUtils.isEmpty(focus.getBrandName()) ? "" : (focus.getBrandName() + " "))
                + (TextUtils.isEmpty(focus.getCarSeriesName()) ? "" : (focus.getCarSeriesName() + " "));
        // The registration date is turned into millis, formatted by PriceUtils.checkMillis with
        // YEAR_FORMAT and suffixed with 年. km is parsed as a double before it is converted to 万公里.
        helper.setText(R.id.tv_brand_series_new_car, brandSeries)
                .setText(R.id.tv_model_new_car, TextUtils.isEmpty(focus.getVehicleModelName()) ? "" : focus.getVehicleModelName())
                .setText(R.id.tv_loc, nullToEmpty(focus.getCarProvince()))
                .setText(R.id.tv_date, PriceUtils.checkMillis(focus.getInitRegistDate().getTime(), PriceUtils.YEAR_FORMAT) + "年")
                .setText(R.id.tv_mile, PriceUtils.getTenThousandsPrice1(Double.parseDouble(focus.getKm())) + "万公里")
                .setText(R.id.tv_downpayment_new_car, "首付" + formatPrice(focus.getFirstPayment()));
    }

    /**
     * Prices of 10000 or more go through getTenThousandsPrice with 万 appended, with 10000 itself
     * taking this branch. Lower prices are shown as yuan, so 8500 gives "8500元".
     */
    private String formatPrice(int price) {
        if (price >= 10000) {
            return PriceUtils.getTenThousandsPrice(price) + "万";
        } else {
            return price + "元";
        }
    }

    /**
     * Maps both null and "" to "", since TextUtils.isEmpty treats them alike.
     */
    private String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
